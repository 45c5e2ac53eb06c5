/*
 * Wraps the logout and upgrade-check service calls as Observables. Each is identified by device
 * values from AppConstant, mapped through ServerResultFunc, with errors handed to HttpResultFunc,
 * run on the IO scheduler and observed on the Android main thread.
 */
package cn.melsaza.guttv.edu.mvp.model;

import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.UpgradeData;
import cn.melsaza.guttv.edu.http.RemoteDataSource;
import cn.melsaza.guttv.edu.http.func.HttpResultFunc;
import cn.melsaza.guttv.edu.http.func.ServerResultFunc;
import cn.melsaza.guttv.edu.mvp.base.BaseModel;
import cn.melsaza.guttv.edu.mvp.contract.SettingContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SettingModel extends BaseModel implements SettingContract.Model {

    @Override
    public Observable<String> requestLoginOut() {
        // Takes no arguments. Every value comes from AppConstant (MAC address, external id, device
        // code) except the current time, which is sent in milliseconds as a string.
        return RemoteDataSource.getInstance()
                .Apiservice()
                .logout(AppConstant.macAddress,System.currentTimeMillis()+"",AppConstant.hqhy_exteranlId,AppConstant.deviceCode)
                .map(new ServerResultFunc<String>())
                .onErrorResumeNext(new HttpResultFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<UpgradeData> requestUpgrade() {
        // The upgrade check is keyed only by the MAC address and the combo code.
        return RemoteDataSource.getInstance()
                .Apiservice()
                .deviceUpgrade(AppConstant.macAddress,AppConstant.comboCode)
                .map(new ServerResultFunc<UpgradeData>())
                .onErrorResumeNext(new HttpResultFunc<UpgradeData>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
