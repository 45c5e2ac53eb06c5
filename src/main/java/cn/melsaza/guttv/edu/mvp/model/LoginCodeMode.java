/*
 * Builds the two requests for a phone-code screen: signing in with a phone number and code, and
 * binding a phone number to the current member. Each method gets the API service from the
 * RemoteDataSource singleton and maps the reply through ServerResultFunc into the typed result.
 * Errors go to HttpResultFunc, the request is subscribed on the IO scheduler, and results are
 * delivered on the Android main thread.
 */
package cn.melsaza.guttv.edu.mvp.model;

import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.LoginData;
import cn.melsaza.guttv.edu.http.RemoteDataSource;
import cn.melsaza.guttv.edu.http.func.HttpResultFunc;
import cn.melsaza.guttv.edu.http.func.ServerResultFunc;
import cn.melsaza.guttv.edu.mvp.base.BaseModel;
import cn.melsaza.guttv.edu.mvp.contract.LoginCodeContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LoginCodeMode extends BaseModel implements LoginCodeContract.Model {

    @Override
    public Observable<LoginData> requestPhoneLogin(String phoneNum, String verifyCode) {
        return RemoteDataSource.getInstance().Apiservice()
                .fromPhoneLogin(AppConstant.agentCode, AppConstant.comboCode, AppConstant.serviceGroupCode,
                        phoneNum, verifyCode, AppConstant.macAddress, System.currentTimeMillis() + "")
                .map(new ServerResultFunc<LoginData>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> requestBoundPhone(String phoneNum, String verifyCode) {
        // Unlike the login call above, this one also sends the stored token, member code, cityCode
        // and hqhy_way. It sends whatever values AppConstant holds at the moment the method runs.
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
