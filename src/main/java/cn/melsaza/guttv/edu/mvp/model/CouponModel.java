/*
 * Fetches one page of coupons of a given type and processes the response with BmsServerResultFunc.
 * The request runs on the IO scheduler, and the CouponData result is delivered on the main thread.
 */
package cn.melsaza.guttv.edu.mvp.model;

import cn.melsaza.guttv.edu.entity.CouponData;
import cn.melsaza.guttv.edu.http.RemoteDataSource;
import cn.melsaza.guttv.edu.http.func.BmsServerResultFunc;
import cn.melsaza.guttv.edu.http.func.HttpResultFunc;
import cn.melsaza.guttv.edu.mvp.base.BaseModel;
import cn.melsaza.guttv.edu.mvp.contract.CouponContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 优惠券Model
 */
public class CouponModel extends BaseModel implements CouponContract.Model {

    @Override
    public Observable<CouponData> requestCoupon(String couponType, int pageNum, int pageSize) {
        // pageNum and pageSize are passed through as given. Unlike the member-specific calls in
        // these models, no member code or token is added to this request.
        return RemoteDataSource.getInstance().Apiservice()
                .getCoupon(couponType,pageNum,pageSize)
                .map(new BmsServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
