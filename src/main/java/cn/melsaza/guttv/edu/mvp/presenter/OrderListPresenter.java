/*
 * Drives the order list screen: it asks the model to cancel an order or to fetch one page of
 * orders, and passes each result or error to the view. Both requests go through bindLifecycle()
 * from the base presenter. The list request also keeps its subscription in mDisposable, so a newer
 * request can drop an older one before it replies.
 */
package cn.melsaza.guttv.edu.mvp.presenter;

import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.OrderListData;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.http.manager.Observer;
import cn.melsaza.guttv.edu.mvp.base.BasePresenter;
import cn.melsaza.guttv.edu.mvp.contract.OrderListContract;

import io.reactivex.disposables.Disposable;

/**
 * create presenter
 */
public class OrderListPresenter extends BasePresenter<OrderListContract.View, OrderListContract.Model> implements OrderListContract.Presenter {
    /**
     * Subscription of the latest list request. It is set in onSubscribe and disposed when
     * goOrderList runs again, and it is null before any list request has started.
     */
    private Disposable mDisposable;

    public OrderListPresenter(OrderListContract.View rootView, OrderListContract.Model model) {
        super(rootView, model);
    }

    /**
     * 取消订单
     *
     * @param orderId 订单id
     */
    public void goCancleOrder(String orderId) {
        // The view gets the raw code string the model returns. Failures are tagged
        // REQUEST_CANCLE_ORDER so the view's shared onError can tell them apart from list
        // failures.
        mModel.requestCancleOrder(orderId)
                .as(bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSuccess(String code) {

                        mRootView.setCancleOrder(code);
                    }

                    @Override
                    public void onFail(ApiException ex) {
                        ex.setErrorName(AppConstant.REQUEST_CANCLE_ORDER);
                        mRootView.onError(ex);
                    }
                });
    }

    /**
     * 请求订单列表
     *
     * @param orderType
     * @param pageNum
     * @param pageLimit
     */
    public void goOrderList(int orderType, int pageNum, int pageLimit) {
        // Dropping the previous request first means a late reply for an earlier page or order type
        // cannot reach setOrderData after a newer request was made.
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
        mModel.requestOrderList(orderType, pageNum, pageLimit)
                .as(bindLifecycle())
                .subscribe(new io.reactivex.Observer<OrderListData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(OrderListData data) {
                        mRootView.setOrderData(data);
                    }

                    @Override
                    public void onError(Throwable e) {

                        ApiException ex;
                        // Errors that are not already an ApiException are wrapped in one with a
                        // fixed code and message, so every path hands the view an ApiException
                        // tagged REQUEST_ORDER_LIST.
                        if (e instanceof ApiException) {
                            ex = (ApiException) e;
                        } else {
                            ex = new ApiException("-sssss", "未知错误");
                        }
                        ex.setErrorName(AppConstant.REQUEST_ORDER_LIST);
                        mRootView.onError(ex);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
