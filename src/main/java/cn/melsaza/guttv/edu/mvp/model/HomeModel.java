/*
 * Two requests: the category list for the service group, and an IsRecivedBirthdayCouponData value.
 * Both chain a remote call, unwrap its reply and send errors to HttpResultFunc. Both run on the io
 * scheduler and deliver on the main thread.
 */
package cn.melsaza.guttv.edu.mvp.model;

import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.IsRecivedBirthdayCouponData;
import cn.melsaza.guttv.edu.entity.ListCateGoryData;
import cn.melsaza.guttv.edu.http.RemoteDataSource;
import cn.melsaza.guttv.edu.http.func.BmsServerResultFunc;
import cn.melsaza.guttv.edu.http.func.HttpResultFunc;
import cn.melsaza.guttv.edu.http.func.ServerResultFunc;
import cn.melsaza.guttv.edu.mvp.base.BaseModel;
import cn.melsaza.guttv.edu.mvp.contract.HomeContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class HomeModel extends BaseModel implements HomeContract.Model {

    @Override
    public Observable<List<ListCateGoryData>> requestCategory() {

        // The reply is unwrapped straight to a List of ListCateGoryData; no emptiness check is
        // made here, unlike the other list models.
        return RemoteDataSource.getInstance().Apiservice()
                .getCategory(AppConstant.serviceGroupCode)
                .map(new ServerResultFunc<List<ListCateGoryData>>())
                .onErrorResumeNext(new HttpResultFunc<List<ListCateGoryData>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<IsRecivedBirthdayCouponData> requestIsRecivedBirthdayCoupon() {
        // Takes no arguments, and its reply is unwrapped by BmsServerResultFunc instead of
        // ServerResultFunc.
        return RemoteDataSource.getInstance().Apiservice()
                .getIsRecivedBirthdayCoupon()
                .map(new BmsServerResultFunc<IsRecivedBirthdayCouponData>())
                .onErrorResumeNext(new HttpResultFunc<IsRecivedBirthdayCouponData>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


}
