/*
 * Requests a verification code for a phone number to be bound to the signed-in member, sending the
 * stored token, member code and hqhy_way with it. The call and its chain match those in LoginModel
 * and ModifyPhoneModel.
 */
package cn.melsaza.guttv.edu.mvp.model;

import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.http.RemoteDataSource;
import cn.melsaza.guttv.edu.http.func.HttpResultFunc;
import cn.melsaza.guttv.edu.http.func.ServerResultFunc;
import cn.melsaza.guttv.edu.mvp.base.BaseModel;
import cn.melsaza.guttv.edu.mvp.contract.ModifyPhonenumContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ModifyPhonenumModel extends BaseModel implements ModifyPhonenumContract.Model {

    @Override
    public Observable<String> requestBoundPhoneVerifyCode(String bindPhoneNum) {
        // The timestamp string is taken when the method runs, and the "0" is sent unchanged on
        // every call.
        return RemoteDataSource.getInstance().Apiservice()
                .getPhoneVerifyCode(AppConstant.hqhy_token, AppConstant.hqhy_memberCode, AppConstant.agentCode,
                        AppConstant.comboCode, AppConstant.serviceGroupCode,
                        bindPhoneNum, AppConstant.macAddress,
                        System.currentTimeMillis() + "", "0", AppConstant.hqhy_way)
                .map(new ServerResultFunc<String>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())//在子线程去操作(请求网络)
                .observeOn(AndroidSchedulers.mainThread());//在主线程更新UI,回调
    }

}
