/*
 * Requests the birthday coupon for the logged-in member through the shared API service and returns
 * it as an Observable. The request runs on the IO scheduler, and results reach subscribers on the
 * Android main thread.
 */
package cn.melsaza.guttv.edu.mvp.model;

import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.http.RemoteDataSource;
import cn.melsaza.guttv.edu.http.func.HttpResultFunc;
import cn.melsaza.guttv.edu.http.func.ServerResultFunc;
import cn.melsaza.guttv.edu.mvp.base.BaseModel;
import cn.melsaza.guttv.edu.mvp.contract.BirthDialogContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 生日弹窗Model
 */
public class BirthDialogModel extends BaseModel implements BirthDialogContract.Model{

    @Override
    public Observable<String> requestCoupon() {
        // Sends the stored AppConstant.hqhy_token. The response passes through ServerResultFunc,
        // and any error, including one thrown there, is replaced by the Observable that
        // HttpResultFunc returns.
        return RemoteDataSource.getInstance().Apiservice()
                .getBirthCoupon(AppConstant.hqhy_token)
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
