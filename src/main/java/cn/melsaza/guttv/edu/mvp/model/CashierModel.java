/*
 * Fetches the prices of all assets for the app's service group and combo. The network work runs on
 * the IO scheduler, and OrderPricesData is delivered on the Android main thread.
 */
package cn.melsaza.guttv.edu.mvp.model;

import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.OrderPricesData;
import cn.melsaza.guttv.edu.http.RemoteDataSource;
import cn.melsaza.guttv.edu.http.func.BmsServerResultFunc;
import cn.melsaza.guttv.edu.http.func.HttpResultFunc;
import cn.melsaza.guttv.edu.mvp.base.BaseModel;
import cn.melsaza.guttv.edu.mvp.contract.CashierContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 收银台界面Model
 */
public class CashierModel extends BaseModel implements CashierContract.Model {

    @Override
    public Observable<OrderPricesData> requestOrderPriceList() {
        // This endpoint's response goes through BmsServerResultFunc rather than ServerResultFunc;
        // errors still fall through to HttpResultFunc.
        return RemoteDataSource.getInstance().Apiservice()
                .getAllAssetPrices(AppConstant.serviceGroupCode, AppConstant.comboCode)
                .map(new BmsServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
