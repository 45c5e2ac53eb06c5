/*
 * Loads the detail of one order and shows it through the view, or passes the failure to onError.
 */
package cn.melsaza.guttv.edu.mvp.presenter;

import cn.melsaza.guttv.edu.entity.OrderDetailData;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.http.manager.Observer;
import cn.melsaza.guttv.edu.mvp.base.BasePresenter;
import cn.melsaza.guttv.edu.mvp.contract.OrderDetailContract;

public class OrderDetailPresenter  extends BasePresenter<OrderDetailContract.View, OrderDetailContract.Model> implements OrderDetailContract.Presenter {

    public OrderDetailPresenter(OrderDetailContract.View view, OrderDetailContract.Model model) {
        super(view, model);
    }

    @Override
    public void goOrderDetail(String orderId, int orderStatus) {
        // orderId and orderStatus are passed through unchanged. The view gets the detail only on
        // success.
        mModel.requestOrderDetail(orderId,orderStatus).as(bindLifecycle())
                .subscribe(new Observer<OrderDetailData>() {
                    @Override
                    public void onSuccess(OrderDetailData data) {
                        mRootView.setOrderDetail(data);

                    }

                    @Override
                    public void onFail(ApiException e) {
                        // No error name is set here, unlike most presenters in this package, so
                        // the exception reaches the view with the name the model gave it.
                        mRootView.onError(e);
                    }
                });
    }
}
