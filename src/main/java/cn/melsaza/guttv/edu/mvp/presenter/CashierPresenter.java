/*
 * Loads the cashier's price list through the model and hands it to the view. Any failure is tagged
 * with ORDER_REQUEST_ALL_PRICE before it goes to the view's error handler.
 */
package cn.melsaza.guttv.edu.mvp.presenter;

import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.OrderPricesData;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.http.manager.Observer;
import cn.melsaza.guttv.edu.mvp.base.BasePresenter;
import cn.melsaza.guttv.edu.mvp.contract.CashierContract;

public class CashierPresenter extends BasePresenter<CashierContract.View, CashierContract.Model> implements CashierContract.Presenter {
    public CashierPresenter(CashierContract.View rootView, CashierContract.Model model) {
        super(rootView, model);
    }

    @Override
    public void goOrderPriceList() {
       // The presenter passes no arguments to the price-list request.
       mModel
                .requestOrderPriceList()
                .as(bindLifecycle())
                .subscribe(new Observer<OrderPricesData>() {
                    @Override
                    public void onSuccess(OrderPricesData data) {
                        mRootView.setOrderPricesData(data);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // The tag is set on the exception itself, so the view's onError can tell a
                        // failure of this price request apart from other errors.
                        e.setErrorName(AppConstant.ORDER_REQUEST_ALL_PRICE);
                        mRootView.onError(e);
                    }
                });
    }
}
