/*
 * Wraps the payment service calls as Observables: coupons, order and prepay-order creation, free
 * orders, payment result checks and order detail. Each method takes the API service from the
 * RemoteDataSource singleton and adds the fixed member, agent, combo, service-group or device
 * values from AppConstant that the call needs. The reply then goes through a mapping function,
 * errors go to HttpResultFunc, the request runs on the Rx IO scheduler and results arrive on the
 * Android main thread. No state is kept between calls.
 */
package cn.melsaza.guttv.edu.mvp.model;

import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.CouponData;
import cn.melsaza.guttv.edu.entity.OrderCreateOrderData;
import cn.melsaza.guttv.edu.entity.OrderDetailData;
import cn.melsaza.guttv.edu.entity.PayResultData;
import cn.melsaza.guttv.edu.entity.WechatPrePayOrderData;
import cn.melsaza.guttv.edu.http.RemoteDataSource;
import cn.melsaza.guttv.edu.http.func.BmsServerResultFunc;
import cn.melsaza.guttv.edu.http.func.HttpResultFunc;
import cn.melsaza.guttv.edu.http.func.ServerResultFunc;
import cn.melsaza.guttv.edu.mvp.base.BaseModel;
import cn.melsaza.guttv.edu.mvp.contract.PayContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * @describe 支付
 */
public class PayModel extends BaseModel implements PayContract.Model {
    /**
     * Unlike every other request here, the reply is unwrapped with BmsServerResultFunc rather than
     * ServerResultFunc, and all four arguments come from the caller with nothing added from
     * AppConstant.
     */
    @Override
    public Observable<CouponData> requestCoupon(String couponType,int price,int pageNum,int pageSize) {
        return RemoteDataSource.getInstance()
                .Apiservice()
                .getCoupon(couponType, price, pageNum, pageSize)
                .map(new BmsServerResultFunc<CouponData>())
                .onErrorResumeNext(new HttpResultFunc<CouponData>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 生成预付单编号
     */
    @Override
    public Observable<OrderCreateOrderData> requestCreatePreOrder(String productCode,String policyCode,String price,String seriesCode,String couponCode,String couponDictCode) {
        // The price travels as a String. The caller's codes are sent along with AppConstant's
        // member, agent, combo and service-group codes, a fixed "1", and the current time in
        // milliseconds as a decimal string; for example, a currentTimeMillis() of 12345 is sent as
        // "12345".
        return RemoteDataSource.getInstance()
                .Apiservice()
                .createPreOrder(productCode, AppConstant.hqhy_memberCode,AppConstant.agentCode,AppConstant.comboCode,AppConstant.serviceGroupCode,policyCode,price,"1",seriesCode,System.currentTimeMillis() + "",couponCode,couponDictCode)
                .map(new ServerResultFunc<OrderCreateOrderData>())
                .onErrorResumeNext(new HttpResultFunc<OrderCreateOrderData>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 微信预付单
     */
    @Override
    public Observable<WechatPrePayOrderData> requseCreatePrePayOrderData(String preOrderCode,int payType) {
        // Sends AppConstant.phoneIP and the time in whole seconds from getSecondTimestampTwo,
        // whereas requestCreatePreOrder sends milliseconds.
        return RemoteDataSource.getInstance()
                .Apiservice()
                .requestCreatePrePayOrder(preOrderCode, AppConstant.phoneIP, payType, getSecondTimestampTwo() + "")
                .map(new ServerResultFunc<WechatPrePayOrderData>())
                .onErrorResumeNext(new HttpResultFunc<WechatPrePayOrderData>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 口令、充值码支付
     */
    @Override
    public Observable<String> requestCreateFreeOrderResult(String orderCode) {
        // Only the order code is sent; no member or device value is added.
        return RemoteDataSource.getInstance()
                .Apiservice()
                .createFreeOrder(orderCode)
                .map(new ServerResultFunc<String>())
                .onErrorResumeNext(new HttpResultFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 查询订单支付结果
     */
    @Override
    public Observable<PayResultData> requseQueryPayResult(String preOrderCode, int queryType) {
        // Scoped to AppConstant.hqhy_memberCode; queryType is forwarded unchanged.
        return RemoteDataSource.getInstance()
                .Apiservice()
                .requestQueryPayResult(AppConstant.hqhy_memberCode, preOrderCode, queryType)
                .map(new ServerResultFunc<PayResultData>())
                .onErrorResumeNext(new HttpResultFunc<PayResultData>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 轮询订单支付结果
     */
    @Override
    public Observable<PayResultData> requseLooperPayResult(String orderNo) {
        // Same member scope as requseQueryPayResult, but keyed by orderNo and with no query type;
        // this method sets up no timer of its own, so any repetition is up to the subscriber.
        return RemoteDataSource.getInstance()
                .Apiservice()
                .requestLooperPayResult(AppConstant.hqhy_memberCode, orderNo)
                .map(new ServerResultFunc<PayResultData>())
                .onErrorResumeNext(new HttpResultFunc<PayResultData>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<OrderDetailData> requestOrderDetail(String orderNo, int orderStatus) {
        // Combines orderNo and orderStatus with AppConstant's member, agent, combo and
        // service-group codes.
        return RemoteDataSource.getInstance()
                .Apiservice()
                .getOrderDetail(AppConstant.hqhy_memberCode, orderNo, AppConstant.agentCode, AppConstant.comboCode,AppConstant.serviceGroupCode, orderStatus)
                .map(new ServerResultFunc<OrderDetailData>())
                .onErrorResumeNext(new HttpResultFunc<OrderDetailData>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Integer division turns milliseconds into whole seconds, so 1234567 ms gives 1234; that value
     * is turned into a decimal string and parsed back to an int.
     */
    public  int getSecondTimestampTwo() {
        return Integer.valueOf(String.valueOf(System.currentTimeMillis() / 1000));
    }
}
