/*
 * Runs the payment flow: fetching coupons, creating a pre-order or a zero-price order, creating a
 * prepay order, querying pay results once or by polling, and loading order details. Each result
 * goes to a matching view setter, and failures are tagged with a request name and sent to the
 * view's onError. Three Disposable fields let repeated calls replace a running timer or request
 * instead of stacking them. Loading coupons also starts a one-second ticker that advances a local
 * copy of the server time and pushes it to the view, while goStartLooperPayResult and
 * goCancleLooperPayResult start and stop polling.
 */
package cn.melsaza.guttv.edu.mvp.presenter;

import android.util.Log;

import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.CouponData;
import cn.melsaza.guttv.edu.entity.OrderCreateOrderData;
import cn.melsaza.guttv.edu.entity.OrderDetailData;
import cn.melsaza.guttv.edu.entity.PayResultData;
import cn.melsaza.guttv.edu.entity.WechatPrePayOrderData;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.http.manager.Observer;
import cn.melsaza.guttv.edu.mvp.base.BasePresenter;
import cn.melsaza.guttv.edu.mvp.contract.PayContract;
import cn.melsaza.guttv.edu.utils.DateUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * create presenter
 */
public class PayPresenter extends BasePresenter<PayContract.View, PayContract.Model> implements PayContract.Presenter {

    /**
     * In-flight poll request started by goLooperPayResult. It is replaced on each poll and cleared
     * by goCancleLooperPayResult.
     */
    private Disposable queryOrderDisposable;
    /**
     * Three-second timer from goStartLooperPayResult whose ticks trigger each poll.
     */
    private Disposable timerQueryDisposable;
    /**
     * One-second ticker started by updateServerTime and replaced each time that method runs.
     */
    private Disposable updateServerTimeDisposable;
    /**
     * Server time as parsed by DateUtils.timeStrToTimeLong, then raised by 1000 on each ticker
     * tick.
     */
    private long serverTime;
    private String TAG = "PayPresenter";


    public PayPresenter(PayContract.View rootView, PayContract.Model model) {
        super(rootView, model);
    }

    /**
     * 请求优惠券
     *
     * @param couponType 优惠券类型
     */
    public void goCoupon(String couponType, int price, int pageNum, int pageSize) {

        // On success the coupon data goes to the view first, then its time string reseeds the
        // server clock and restarts the ticker.
        mModel.requestCoupon(couponType, price, pageNum, pageSize)
                .as(bindLifecycle())
                .subscribe(new Observer<CouponData>() {
                    @Override
                    public void onSuccess(CouponData data) {
                        mRootView.setCoupon(data);
                        updateServerTime(data.getTime());
                    }

                    @Override
                    public void onFail(ApiException ex) {
                        ex.setErrorName(AppConstant.ORDER_REQUEST_COUPON);
                        mRootView.onError(ex);
                    }
                });
    }

    /**
     * 请求零元订单
     *
     * @param productCode
     * @param policyCode
     * @param price
     * @param seriesCode
     * @param couponCode
     * @param couponDictCode
     */
    public void goCreateOrderRnZero(String productCode, String policyCode, String price, String seriesCode, String couponCode, String couponDictCode) {

        // Uses the same model call as goCreatePreOrder. Instead of giving the order to the view,
        // it chains straight into goQueryZeroPayResult with the new order code, so the view hears
        // only once the free-order result returns. A failure in this step is tagged
        // ORDER_REQUEST_CREATE_ORDER, and a failure in the second step is tagged
        // ORDER_REQUEST_ZERO.
        mModel.requestCreatePreOrder(productCode, policyCode, price, seriesCode, couponCode, couponDictCode)
                .as(bindLifecycle())
                .subscribe(new Observer<OrderCreateOrderData>() {
                    @Override
                    public void onSuccess(OrderCreateOrderData data) {
                        String orderCode = data.getOrderCode();
                        goQueryZeroPayResult(orderCode);
                    }

                    @Override
                    public void onFail(ApiException ex) {
                        ex.setErrorName(AppConstant.ORDER_REQUEST_CREATE_ORDER);
                        mRootView.onError(ex);
                    }
                });
    }

    /**
     * 零元支付获取结果
     *
     * @param orderCode
     */
    public void goQueryZeroPayResult(String orderCode) {
        mModel.requestCreateFreeOrderResult(orderCode)
                .as(bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSuccess(String s) {

                        // The returned string is not passed on; the view always receives an empty
                        // string as the success signal.
                        mRootView.setOrderResult("");
                    }

                    @Override
                    public void onFail(ApiException ex) {

                        ex.setErrorName(AppConstant.ORDER_REQUEST_ZERO);
                        mRootView.onError(ex);
                    }
                });
    }

    /**
     * 生成预订单
     *
     * @param productCode
     * @param policyCode
     * @param price
     * @param seriesCode
     * @param couponCode
     * @param couponDictCode
     */
    public void goCreatePreOrder(String productCode, String policyCode, String price, String seriesCode, String couponCode, String couponDictCode) {
        mModel.requestCreatePreOrder(productCode, policyCode, price, seriesCode, couponCode, couponDictCode)
                .as(bindLifecycle())
                .subscribe(new Observer<OrderCreateOrderData>() {
                    @Override
                    public void onSuccess(OrderCreateOrderData o) {
                        // The created order goes to the view as is, with no further request
                        // chained.
                        mRootView.setCreateOrderResult(o);
                    }

                    @Override
                    public void onFail(ApiException ex) {
                        ex.setErrorName(AppConstant.ORDER_REQUEST_CREATE_ORDER);
                        mRootView.onError(ex);
                    }
                });
    }

    /**
     * 生成预支付订单
     *
     * @param preOrderCode
     * @param payType
     */
    public void goCreatePrePayOrderData(String preOrderCode, int payType) {
        // preOrderCode and payType go to the model unchanged, and the returned prepay data is
        // handed to the view.
        mModel.requseCreatePrePayOrderData(preOrderCode, payType)
                .as(bindLifecycle())
                .subscribe(new Observer<WechatPrePayOrderData>() {
                    @Override
                    public void onSuccess(WechatPrePayOrderData wechatPrePayOrderData) {
                        mRootView.setCreatePrePayOrderData(wechatPrePayOrderData);
                    }

                    @Override
                    public void onFail(ApiException ex) {
                        ex.setErrorName(AppConstant.DEAIL_REQUEST_CREATE_PAY_ORDER);
                        mRootView.onError(ex);
                    }
                });
    }

    /**
     * 请求查询支付结果
     *
     * @param preOrderCode
     * @param queryType
     */
    public void goQueryPayResult(String preOrderCode, int queryType) {
        // A single query whose result reaches the view whatever its status, unlike the polled
        // query in goLooperPayResult, which filters on pay status.
        mModel.requseQueryPayResult(preOrderCode, queryType)
                .as(bindLifecycle())
                .subscribe(new Observer<PayResultData>() {
                    @Override
                    public void onSuccess(PayResultData data) {
                        mRootView.setQueryPayResult(data);
                    }

                    @Override
                    public void onFail(ApiException ex) {
                        ex.setErrorName(AppConstant.REQUEST_QUERY_PAY_RESULT);
                        mRootView.onError(ex);
                    }
                });
    }

    /**
     * 开始获取支付结果
     *
     * @param orderCode 订单
     */
    public void goStartLooperPayResult(String orderCode) {
        // Disposing the old timer keeps a second call from running two polling loops side by side.
        if (timerQueryDisposable != null) {
            timerQueryDisposable.dispose();
            timerQueryDisposable = null;
        }

        // interval emits first after 3 seconds and then every 3 seconds, so the first poll starts
        // 3 seconds after this call, and ticks are observed on the main thread. The error handler
        // is empty, so an error ends polling without informing the view.
        timerQueryDisposable = Observable.interval(3, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(aLong -> goLooperPayResult(orderCode), throwable -> {

                });
    }

    /**
     * 开始后台获取支付结果
     *
     * @param orderCode 订单
     */
    public void goLooperPayResult(String orderCode) {
        // Each tick cancels the previous poll request, so at most one is outstanding. A reply that
        // takes longer than the 3-second gap is dropped when the next tick arrives.
        if (queryOrderDisposable != null) {
            queryOrderDisposable.dispose();
            queryOrderDisposable = null;
        }
        queryOrderDisposable = mModel.requseLooperPayResult(orderCode)
                .as(bindLifecycle())
                .subscribe(data -> {
                    // Only a pay status of 0 reaches the view. Any other status is ignored, and
                    // polling goes on until the timer is stopped.
                    if (data.getPayStatus() == 0) {
                        mRootView.setLooperPayResult(data);
                    }
                }, throwable -> {
                    Log.e(TAG, "throwable");
                });
    }

    /**
     * 停止请求
     */
    public void goCancleLooperPayResult() {
        // Stops both the tick source and any poll in flight. Calling it when neither runs does
        // nothing, since each field is null-checked.
        if (timerQueryDisposable != null) {
            timerQueryDisposable.dispose();
            timerQueryDisposable = null;
        }

        if (queryOrderDisposable != null) {
            queryOrderDisposable.dispose();
            queryOrderDisposable = null;
        }
    }

    /**
     * 请求订单详情
     *
     * @param orderId     订单id
     * @param orderStatus 订单状态
     */
    public void goOrderDetailData(String orderId, int orderStatus) {

        // orderId and orderStatus go to the model unchanged, and failures are tagged
        // REQUEST_ORDER_DETAIL.
        mModel.requestOrderDetail(orderId, orderStatus)
                .as(bindLifecycle())
                .subscribe(new Observer<OrderDetailData>() {
                    @Override
                    public void onSuccess(OrderDetailData data) {
                        mRootView.setOrderDetail(data);
                    }

                    @Override
                    public void onFail(ApiException ex) {
                        ex.setErrorName(AppConstant.REQUEST_ORDER_DETAIL);
                        mRootView.onError(ex);
                    }
                });
    }

    /**
     * 更新服务器时间
     *
     * @param time
     */
    public void updateServerTime(String time) {
        // The string is parsed with the pattern yyyy-MM-dd HH:mm:ss, and the ticker formats with
        // the same pattern, so the view gets text in the same form it came in.
        serverTime = DateUtils.timeStrToTimeLong(time, "yyyy-MM-dd HH:mm:ss");
        // only one ticker may advance the server time
        if (updateServerTimeDisposable != null) {
            updateServerTimeDisposable.dispose();
            updateServerTimeDisposable = null;
        }
        // The first tick comes after 1 second, then one every second, observed on the main thread.
        // For example, if the parsed value is T, after three ticks serverTime is T + 3000 and the
        // view shows that value formatted.
        updateServerTimeDisposable = Observable.interval(1, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(l -> {
                    serverTime += 1000L;
                    mRootView.updateServerTime(DateUtils.timeLongToTimeStr(serverTime, "yyyy-MM-dd HH:mm:ss"));
                });
    }

}
