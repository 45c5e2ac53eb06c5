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
 * Declares payment operations whose Model requests return Observables of order, prepay, coupon and
 * pay-result entities, and each of those result types has a View setter that takes it.
 * setQueryPayResult and setLooperPayResult both take PayResultData, so query and polling results
 * share one type. updateServerTime has no Model request of its own in this contract.
 */
public interface PayContract {

    interface Model extends IModel {
        /**
         * price is a String here, while requestCoupon takes price as an int, so a caller moving
         * one into the other must convert.
         */
        Observable<OrderCreateOrderData> requestCreatePreOrder(String productCode, String policyCode, final String price, final String seriesCode, String couponCode, String couponDictCode);
        Observable<String> requestCreateFreeOrderResult(String orderCode);
        Observable<OrderDetailData> requestOrderDetail(String orderId, int orderStatus);
        Observable<WechatPrePayOrderData> requseCreatePrePayOrderData(String preOrderCode, int payType);
        Observable<PayResultData> requseLooperPayResult(String id);
        Observable<PayResultData> requseQueryPayResult(String preOrderCode, int queryType);
        Observable<CouponData> requestCoupon(String couponType, int price, int pageNum, int pageSize);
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
        void updateServerTime(String result);
    }

    interface Presenter extends IPresenter {
        void goCreatePreOrder(String productCode, String policyCode, String price, final String seriesCode, String couponCode, String couponDictCode);
        void goCreateOrderRnZero(String productCode, String policyCode, String price, final String seriesCode, String couponCode, String couponDictCode);
        void goOrderDetailData(String orderId, int orderStatus);
        void goCreatePrePayOrderData(String preOrderCode, int payType);
        /**
         * Of goStartLooperPayResult, goLooperPayResult and goCancleLooperPayResult, only the first
         * two take the id that requseLooperPayResult needs; the cancel method takes none.
         */
        void goStartLooperPayResult(String id);
        void goLooperPayResult(String id);
        void goCancleLooperPayResult();
        void goQueryPayResult(String preOrderCode, int queryType);
        /**
         * Takes an orderCode, the same parameter name as in requestCreateFreeOrderResult, instead
         * of the preOrderCode and queryType that goQueryPayResult takes.
         */
        void goQueryZeroPayResult(String orderCode);
        void goCoupon(String couponType, int price, int pageNum, int pageSize);
    }
}
