/*
 * Backs the change-phone flow: asking for a code for a number, submitting a number together with a
 * code, and logging out. The code request and the modification both send the stored token, member
 * code and hqhy_way from AppConstant. Each method maps its reply with ServerResultFunc, passes
 * errors to HttpResultFunc, requests on the IO scheduler and delivers on the main thread.
 */
package cn.melsaza.guttv.edu.mvp.model;

import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.http.RemoteDataSource;
import cn.melsaza.guttv.edu.http.func.HttpResultFunc;
import cn.melsaza.guttv.edu.http.func.ServerResultFunc;
import cn.melsaza.guttv.edu.mvp.base.BaseModel;
import cn.melsaza.guttv.edu.mvp.contract.ModifyPhoneContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ModifyPhoneModel extends BaseModel implements ModifyPhoneContract.Model {

    @Override
    public Observable<String> requestVerifyCode(String phoneNum) {
        // This is identical to LoginModel.requestBoundPhoneVerifyCode and to ModifyPhonenumModel's
        // method of that name, including the fixed "0".
        return RemoteDataSource.getInstance().Apiservice()
                .getPhoneVerifyCode(AppConstant.hqhy_token, AppConstant.hqhy_memberCode, AppConstant.agentCode,
                        AppConstant.comboCode, AppConstant.serviceGroupCode,
                        phoneNum, AppConstant.macAddress,
                        System.currentTimeMillis() + "", "0", AppConstant.hqhy_way)
                .map(new ServerResultFunc<String>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())//在子线程去操作(请求网络)
                .observeOn(AndroidSchedulers.mainThread());//在主线程更新UI,回调
    }

    @Override
    public Observable<String> requestModify(String phoneNum, String verifyCode) {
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

    @Override
    public Observable<String> loginOutData() {
        // Logout identifies the user by hqhy_exteranlId and deviceCode rather than the token or
        // member code, so those two fields must still hold their values when this is called,
        // before anything clears them.
        return RemoteDataSource.getInstance().Apiservice()
                .logout(AppConstant.macAddress, System.currentTimeMillis() + "",
                        AppConstant.hqhy_exteranlId, AppConstant.deviceCode)
                .map(new ServerResultFunc<String>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())//在子线程去操作(请求网络)
                .observeOn(AndroidSchedulers.mainThread());//在主线程更新UI,回调
    }


}
