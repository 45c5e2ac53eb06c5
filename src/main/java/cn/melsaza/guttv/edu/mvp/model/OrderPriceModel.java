/*
 * Backs the order price screen with a single request whose reply ServerResultFunc maps to
 * OrderImgsData. Errors pass to HttpResultFunc, the call runs on the IO scheduler and results are
 * delivered on the main thread.
 */
package cn.melsaza.guttv.edu.mvp.model;

import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.OrderImgsData;
import cn.melsaza.guttv.edu.http.RemoteDataSource;
import cn.melsaza.guttv.edu.http.func.HttpResultFunc;
import cn.melsaza.guttv.edu.http.func.ServerResultFunc;
import cn.melsaza.guttv.edu.mvp.base.BaseModel;
import cn.melsaza.guttv.edu.mvp.contract.OrderPriceContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Fetches the images for one packageCode.
 */
public class OrderPriceModel extends BaseModel implements OrderPriceContract.Model {


    /**
     * packageCode is not checked, and no member code or token is sent, so this request carries no
     * login state.
     */
    @Override
    public Observable<OrderImgsData> requestOrderImgs(String packageCode) {
        // The second argument is always an empty string. Only serviceGroupCode and packageCode
        // vary.
        return RemoteDataSource.getInstance().Apiservice()
                .getOrderImgs(AppConstant.serviceGroupCode, "", packageCode)
                .map(new ServerResultFunc<OrderImgsData>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())//在子线程去操作(请求网络)
                .observeOn(AndroidSchedulers.mainThread());//在主线程更新UI,回调
    }
}
