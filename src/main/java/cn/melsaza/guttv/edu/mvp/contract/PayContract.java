package cn.melsaza.guttv.edu.mvp.contract;

import cn.melsaza.guttv.edu.entity.CouponData;
import cn.melsaza.guttv.edu.entity.OrderCreateOrderData;
import cn.melsaza.guttv.edu.entity.OrderDetailData;
import cn.melsaza.guttv.edu.entity.PayResultData;
import cn.melsaza.guttv.edu.entity.WechatPrePayOrderData;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.mvp.base.IModel;
import cn.melsaza.guttv.edu.mvp.base.IPresenter;
import cn.melsaza.guttv.edu.mvp.base.IView;

import io.reactivex.Observable;

/**
 * Covers the payment flow. The presenter has more steps than the model has requests, such as
 * starting and cancelling the looping result query.
 */
public interface PayContract {

    interface Model extends IModel {
        Observable<OrderCreateOrderData> requestCreatePreOrder(String token, String courseId, final String payType, final String liveId, String couponCode, String os);
        Observable<String> requestCreateFreeOrderResult(String payInfo);
        Observable<OrderDetailData> requestOrderDetail(String orderId, int type);
        Observable<WechatPrePayOrderData> requseCreatePrePayOrderData(String orderId, int type);
        Observable<PayResultData> requseLooperPayResult(String id);
        Observable<PayResultData> requseQueryPayResult(String orderId, int type);
        /**
         * All four arguments appear in the same order and with the same types on goCoupon.
         */
        Observable<CouponData> requestCoupon(String orderId, int amount, int evoteOrderId, int coupon);
    }

    interface View extends IView {
        void setOrderResult(String result);
        void setCreateOrderResult(OrderCreateOrderData results);
        void setOrderDetail(OrderDetailData result);
        void setCreatePrePayOrderData(WechatPrePayOrderData result);
        void setLooperPayResult(PayResultData result);
        void setQueryPayResult(PayResultData result);
        void setCoupon(CouponData data);
        void onError(ApiException e);
        /**
         * No Model method here returns a value for this callback, so its String does not come from
         * a request declared in this contract.
         */
        void updateServerTime(String result);
    }

    interface Presenter extends IPresenter {
        /**
         * Takes courseName, which requestCreatePreOrder does not, and lacks the os argument that
         * the request requires.
         */
        void goCreatePreOrder(String token, String courseId, String courseName, final String payType, String liveId, String couponCode);
        /**
         * Has the same parameters as goCreatePreOrder. setOrderResult takes a String, the same
         * type requestCreateFreeOrderResult returns.
         */
        void goCreateOrderRnZero(String token, String courseId, String courseName, final String payType, String liveId, String couponCode);
        void goOrderDetailData(String order_id, int status);
        void goCreatePrePayOrderData(String order_code, int payment);
        void goStartLooperPayResult(String id);
        void goLooperPayResult(String id);
        /**
         * Takes no id, so it cannot choose among several running loops.
         */
        void goCancleLooperPayResult();
        void goQueryPayResult(String order_code, int status);
        void goQueryZeroPayResult(String order_code);
        void goCoupon(String orderId, int amount, int evoteOrderId, int coupon);
    }
}
