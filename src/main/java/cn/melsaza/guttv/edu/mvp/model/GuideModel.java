/*
 * Device start-up requests: a delayed authorisation followed by initialisation, a version report,
 * an upgrade query and a logout. Each method builds an RxJava chain over the shared
 * RemoteDataSource API. The chain unwraps the reply with ServerResultFunc, hands errors to
 * HttpResultFunc, runs on the io scheduler and delivers on the main thread. The identifiers all
 * come from AppConstant, so they must be filled before these chains are subscribed.
 */
package cn.melsaza.guttv.edu.mvp.model;

import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.InitData;
import cn.melsaza.guttv.edu.entity.UpgradeData;
import cn.melsaza.guttv.edu.http.RemoteDataSource;
import cn.melsaza.guttv.edu.http.func.HttpResultFunc;
import cn.melsaza.guttv.edu.http.func.ServerResultFunc;
import cn.melsaza.guttv.edu.mvp.base.BaseModel;
import cn.melsaza.guttv.edu.mvp.contract.GuideContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class GuideModel extends BaseModel implements GuideContract.Model {

    @Override
    public Observable<InitData> requestAuthInit() {
        // After a 2 second timer, deviceAuth runs, and each reply it emits starts deviceInit with
        // the same five arguments. authData itself is not read, and only the deviceInit reply is
        // unwrapped to InitData. An error from either call skips the rest of the chain and goes to
        // HttpResultFunc.
        return Observable.timer(2, TimeUnit.SECONDS)
                .flatMap(aLong -> RemoteDataSource.getInstance().Apiservice()
                        .deviceAuth(AppConstant.macAddress, AppConstant.externalUserCode, AppConstant.agentCode,
                                AppConstant.comboCode, AppConstant.extraInformation))
                .flatMap(authData -> RemoteDataSource.getInstance().Apiservice()
                        .deviceInit(AppConstant.macAddress, AppConstant.externalUserCode, AppConstant.agentCode,
                                AppConstant.comboCode, AppConstant.extraInformation))
                .map(new ServerResultFunc<InitData>())
                .onErrorResumeNext(new HttpResultFunc<InitData>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> requestReportVersion() {
        // The fixed 3 and the empty last argument are sent as they stand; the mac, combo and
        // version values come from AppConstant.
        return RemoteDataSource.getInstance().Apiservice()
                .deviceVersion(AppConstant.macAddress,AppConstant.comboCode,3,AppConstant.versionName,AppConstant.versionCode,"")
                .map(new ServerResultFunc<String>())
                .onErrorResumeNext(new HttpResultFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<UpgradeData> requestUpgrade() {

        return RemoteDataSource.getInstance().Apiservice()
                .deviceUpgrade(AppConstant.macAddress,AppConstant.comboCode)
                .map(new ServerResultFunc<UpgradeData>())
                .onErrorResumeNext(new HttpResultFunc<UpgradeData>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> requestLoginOut() {

        // The second argument is the current time in milliseconds, made into a String by
        // concatenation with an empty string.
        return RemoteDataSource.getInstance().Apiservice()
                .logout(AppConstant.macAddress,""+System.currentTimeMillis(),AppConstant.hqhy_exteranlId,AppConstant.deviceCode)
                .map(new ServerResultFunc<String>())
                .onErrorResumeNext(new HttpResultFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
