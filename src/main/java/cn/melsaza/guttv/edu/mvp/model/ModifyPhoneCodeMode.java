/*
 * Rebinds the member's phone number once the user has a verification code. It uses the same
 * modifyBindPhoneNum call and AppConstant values as LoginCodeMode.requestBoundPhone and
 * ModifyPhoneModel.requestModify.
 */
package cn.melsaza.guttv.edu.mvp.model;

import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.http.RemoteDataSource;
import cn.melsaza.guttv.edu.http.func.HttpResultFunc;
import cn.melsaza.guttv.edu.http.func.ServerResultFunc;
import cn.melsaza.guttv.edu.mvp.base.BaseModel;
import cn.melsaza.guttv.edu.mvp.contract.ModifyPhoneCodeContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ModifyPhoneCodeMode extends BaseModel implements ModifyPhoneCodeContract.Model {


    @Override
    public Observable<String> requestBoundPhone(String phoneNum, String verifyCode) {
        // The stored token and member code are read when this method runs, so they must already
        // hold the signed-in member's values. The timestamp string is fresh on each call.
        return RemoteDataSource.getInstance().Apiservice()
                .modifyBindPhoneNum(AppConstant.hqhy_token, AppConstant.hqhy_memberCode, phoneNum,
                        AppConstant.agentCode, AppConstant.comboCode, AppConstant.serviceGroupCode,
                        AppConstant.cityCode, verifyCode, AppConstant.macAddress, System.currentTimeMillis() + "",
                        AppConstant.hqhy_way)
                .map(new ServerResultFunc<String>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())//在子线程去操作(请求网络)
                .observeOn(AndroidSchedulers.mainThread());//在主线程更新UI,回调
    }
}
