/*
 * Loads the payment proof images for a package code and hands them to the view, tagging any
 * failure with ORDER_REQUEST_IMGS before passing it to the view's onError.
 */
package cn.melsaza.guttv.edu.mvp.presenter;

import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.OrderImgsData;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.http.manager.Observer;
import cn.melsaza.guttv.edu.mvp.base.BasePresenter;
import cn.melsaza.guttv.edu.mvp.contract.OrderPriceContract;

/**
 * create presenter
 */
public class OrderPricePresenter extends BasePresenter<OrderPriceContract.View, OrderPriceContract.Model> implements OrderPriceContract.Presenter {

    public OrderPricePresenter(OrderPriceContract.View rootView, OrderPriceContract.Model model) {
        super(rootView, model);
    }

    /**
     * 请求订单凭证图片
     *
     * @param packageCode 包编码
     */
    public void goOrderImgs(String packageCode) {
        // The package code goes to the model unchanged, and the call is routed through
        // bindLifecycle() from the base presenter like the other presenters' requests.
        mModel.requestOrderImgs(packageCode)
                .as(bindLifecycle())
                .subscribe(new Observer<OrderImgsData>() {
                    @Override
                    public void onSuccess(OrderImgsData data) {
                        mRootView.setOrderImgs(data);
                    }

                    @Override
                    public void onFail(ApiException ex) {
                        ex.setErrorName(AppConstant.ORDER_REQUEST_IMGS);
                        mRootView.onError(ex);
                    }
                });

    }
}
