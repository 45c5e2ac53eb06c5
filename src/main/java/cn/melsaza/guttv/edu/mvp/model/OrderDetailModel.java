/*
 * Loads the details of one order for the signed-in member, combining the caller's order number and
 * status with the member and service codes from AppConstant. The reply is mapped to
 * OrderDetailData and errors go to HttpResultFunc. The request runs on the IO scheduler and
 * results arrive on the main thread.
 */
package cn.melsaza.guttv.edu.mvp.model;

import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.OrderDetailData;
import cn.melsaza.guttv.edu.http.RemoteDataSource;
import cn.melsaza.guttv.edu.http.func.HttpResultFunc;
import cn.melsaza.guttv.edu.http.func.ServerResultFunc;
import cn.melsaza.guttv.edu.mvp.base.BaseModel;
import cn.melsaza.guttv.edu.mvp.contract.OrderDetailContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class OrderDetailModel extends BaseModel implements OrderDetailContract.Model {


    /**
     * orderNo is forwarded without any check, so a null or empty value is not caught here.
     */
    @Override
    public Observable<OrderDetailData> requestOrderDetail(String orderNo, int orderStatus) {
        // orderStatus is passed last as an int. The member code is read from AppConstant when this
        // method runs, not on subscribe.
        return RemoteDataSource.getInstance().Apiservice()
                .getOrderDetail(AppConstant.hqhy_memberCode, orderNo, AppConstant.agentCode, AppConstant.comboCode,
                        AppConstant.serviceGroupCode, orderStatus)
                .map(new ServerResultFunc<OrderDetailData>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())//在子线程去操作(请求网络)
                .observeOn(AndroidSchedulers.mainThread());//在主线程更新UI,回调
    }
}
