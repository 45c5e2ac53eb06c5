/*
 * Supplies the network requests the login flow uses: a verification code, phone sign-in, the Ali
 * auth info, the two third-party sign-ins, a member lookup, and a code for binding a phone. Each
 * method builds positional arguments from its parameters and AppConstant, then runs the same
 * chain. That chain maps the reply through ServerResultFunc to the typed payload, hands errors to
 * HttpResultFunc, requests on the IO scheduler and delivers on the main thread. The class keeps no
 * fields; it only reads AppConstant and the RemoteDataSource singleton.
 */
package cn.melsaza.guttv.edu.mvp.model;

import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.AliAuthData;
import cn.melsaza.guttv.edu.entity.LoginData;
import cn.melsaza.guttv.edu.entity.UserInformationData;
import cn.melsaza.guttv.edu.http.RemoteDataSource;
import cn.melsaza.guttv.edu.http.func.HttpResultFunc;
import cn.melsaza.guttv.edu.http.func.ServerResultFunc;
import cn.melsaza.guttv.edu.mvp.base.BaseModel;
import cn.melsaza.guttv.edu.mvp.contract.LoginContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LoginModel extends BaseModel implements LoginContract.Model {

    @Override
    public Observable<String> requestVerifyCode(String phoneNum) {
        // The timestamp is the epoch time in milliseconds turned into a decimal string, taken when
        // this method runs, so each call sends a fresh value. "0" and deviceCode fill the last two
        // slots on every call.
        return RemoteDataSource.getInstance().Apiservice()
                .getVerifyCode(AppConstant.agentCode, AppConstant.comboCode, AppConstant.serviceGroupCode,
                        phoneNum, AppConstant.macAddress,
                        System.currentTimeMillis() + "", "0",  AppConstant.deviceCode)
                .map(new ServerResultFunc<String>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())//在子线程去操作(请求网络)
                .observeOn(AndroidSchedulers.mainThread());//在主线程更新UI,回调
    }

    @Override
    public Observable<LoginData> requestPhoneLogin(String phoneNum, String verifyCode) {
        // This is the same request, with the same arguments, as LoginCodeMode.requestPhoneLogin,
        // so a change to the phone-login arguments has to be made in both places.
        return RemoteDataSource.getInstance().Apiservice()
                .fromPhoneLogin(AppConstant.agentCode, AppConstant.comboCode, AppConstant.serviceGroupCode,
                        phoneNum, verifyCode, AppConstant.macAddress, System.currentTimeMillis() + "")
                .map(new ServerResultFunc<LoginData>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())//在子线程去操作(请求网络)
                .observeOn(AndroidSchedulers.mainThread());//在主线程更新UI,回调
    }

    @Override
    public Observable<AliAuthData> requestAliAuthInfo() {
        // macAddress is the only argument, so no user input or login state goes into this request.
        return RemoteDataSource.getInstance().Apiservice()
                .getAliAuthInfo(AppConstant.macAddress)
                .map(new ServerResultFunc<AliAuthData>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())//在子线程去操作(请求网络)
                .observeOn(AndroidSchedulers.mainThread());//在主线程更新UI,回调
    }

    @Override
    public Observable<LoginData> requestUpLoginData(int registeType, int sex, String externalId,
                                                    String showName, String showPicture) {
        // Arguments are positional. An empty string fills the fourth slot and agentCode is sent
        // twice. sex goes before registeType, the reverse of this method's parameter order.
        return RemoteDataSource.getInstance().Apiservice()
                .threeLogin(AppConstant.agentCode, AppConstant.comboCode, AppConstant.serviceGroupCode,
                        "", AppConstant.agentCode, AppConstant.macAddress,
                        sex, registeType, System.currentTimeMillis() + "", externalId, showName, showPicture)
                .map(new ServerResultFunc<LoginData>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())//在子线程去操作(请求网络)
                .observeOn(AndroidSchedulers.mainThread());//在主线程更新UI,回调
    }

    @Override
    public Observable<LoginData> requestAliLoginData(String authCode, String userId) {
        // The trailing "0" is fixed. authCode and userId are passed through unchecked.
        return RemoteDataSource.getInstance().Apiservice()
                .aliLogin(AppConstant.agentCode, AppConstant.comboCode, AppConstant.serviceGroupCode,
                        AppConstant.deviceCode, AppConstant.macAddress, authCode, userId,
                        System.currentTimeMillis() + "","0")
                .map(new ServerResultFunc<LoginData>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())//在子线程去操作(请求网络)
                .observeOn(AndroidSchedulers.mainThread());//在主线程更新UI,回调
    }

    @Override
    public Observable<UserInformationData> memberInfo(String memberCode) {
        // The member code comes from the caller rather than from AppConstant.hqhy_memberCode, so
        // the caller decides which member is queried. cityCode is sent along with the three
        // service codes.
        return RemoteDataSource.getInstance().Apiservice()
                .queryMemberInfo(memberCode, AppConstant.agentCode, AppConstant.comboCode,
                        AppConstant.serviceGroupCode, AppConstant.cityCode)
                .map(new ServerResultFunc<UserInformationData>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> requestBoundPhoneVerifyCode(String bindPhoneNum) {
        // This sends the stored token, member code and hqhy_way, which the plain requestVerifyCode
        // above leaves out. The identical call appears in ModifyPhonenumModel, and in
        // ModifyPhoneModel as requestVerifyCode.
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
