/*
 * Serves an order-list screen with two calls: fetching a page of the member's orders of one type,
 * and cancelling an order by its number. Both identify the member through
 * AppConstant.hqhy_memberCode, read when the method runs. Both share the ServerResultFunc,
 * HttpResultFunc and scheduler chain.
 */
package cn.melsaza.guttv.edu.mvp.model;

import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.OrderListData;
import cn.melsaza.guttv.edu.http.RemoteDataSource;
import cn.melsaza.guttv.edu.http.func.HttpResultFunc;
import cn.melsaza.guttv.edu.http.func.ServerResultFunc;
import cn.melsaza.guttv.edu.mvp.base.BaseModel;
import cn.melsaza.guttv.edu.mvp.contract.OrderListContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class OrderListModel extends BaseModel implements OrderListContract.Model {


    @Override
    public Observable<String> requestCancleOrder(String orderNo) {
        // Only the member code and the order number are sent, with no service codes or timestamp,
        // unlike most other requests in these models.
        return RemoteDataSource.getInstance().Apiservice()
                .getCancleOrder(AppConstant.hqhy_memberCode, orderNo)
                .map(new ServerResultFunc<String>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())//在子线程去操作(请求网络)
                .observeOn(AndroidSchedulers.mainThread());//在主线程更新UI,回调
    }

    /**
     * For example, requestOrderList(2, 3, 20) sends orderType 2, then 20, then 3, then 1.
     */
    @Override
    public Observable<OrderListData> requestOrderList(int orderType, int pageNum, int pageLimit) {
        // Arguments are positional. pageLimit goes before pageNum, the reverse of this method's
        // parameters, and the trailing 1 is sent on every call.
        return RemoteDataSource.getInstance().Apiservice()
                .getOrderList(AppConstant.hqhy_memberCode, AppConstant.agentCode, AppConstant.comboCode,
                        AppConstant.serviceGroupCode, orderType, pageLimit, pageNum, 1)
                .map(new ServerResultFunc<OrderListData>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())//在子线程去操作(请求网络)
                .observeOn(AndroidSchedulers.mainThread());//在主线程更新UI,回调
    }
}
