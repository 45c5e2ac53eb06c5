/*
 * Drives the login screen: each method sends one model request, passes it through bindLifecycle()
 * from BasePresenter and subscribes with an Observer whose result goes to a view callback. Before
 * any failure reaches the view's single onError, it gets a request-specific error name. Phone
 * login reports success at once. Ali login and upLoginData both go through goQueryMemberInfo,
 * which stores the token in the static AppConstant.hqhy_token and then looks up the member to
 * choose between loginSuccess and boundPhone.
 */
package cn.melsaza.guttv.edu.mvp.presenter;

import android.text.TextUtils;

import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.AliAuthData;
import cn.melsaza.guttv.edu.entity.LoginData;
import cn.melsaza.guttv.edu.entity.UserInformationData;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.http.manager.Observer;
import cn.melsaza.guttv.edu.mvp.base.BasePresenter;
import cn.melsaza.guttv.edu.mvp.contract.LoginContract;
import cn.melsaza.guttv.edu.utils.TokenUtil;

import java.util.List;

public class LoginPresenter extends BasePresenter<LoginContract.View, LoginContract.Model> implements LoginContract.Presenter {
    public LoginPresenter(LoginContract.View rootView, LoginContract.Model model) {
        super(rootView, model);
    }

    /**
     * 获取手机号验证码
     */
    @Override
    public void getVerifyCode(String phoneNumber) {
        // The model's String result goes to the view unchanged as the verify code; nothing is
        // checked or stored here.
        mModel.requestVerifyCode(phoneNumber).as(bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSuccess(String verifyCode) {
                        mRootView.setVerifyCode(verifyCode);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // Naming the exception lets the view's one onError tell which request
                        // failed.
                        e.setErrorName(AppConstant.LOGIN_REQUEST_PHONE_VRIFYCODE);
                        mRootView.onError(e);
                    }
                });
    }

    /**
     * 请求绑定手机号验证码
     */
    @Override
    public void goBoundPhoneVerifyCode(String phoneNumber) {
        // Same flow as getVerifyCode but through requestBoundPhoneVerifyCode; success uses the
        // same setVerifyCode callback and failure the same error name, so the view sees both
        // requests alike.
        mModel.requestBoundPhoneVerifyCode(phoneNumber).as(bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSuccess(String verifyCode) {
                        mRootView.setVerifyCode(verifyCode);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        e.setErrorName(AppConstant.LOGIN_REQUEST_PHONE_VRIFYCODE);
                        mRootView.onError(e);
                    }
                });
    }

    /**
     * 手机号登录
     */
    @Override
    public void fromPhoneLogin(String telephone, String smsCode) {
        // Unlike the Ali and upLoginData paths, success goes straight to loginSuccess: no token is
        // stored in AppConstant.hqhy_token and no member lookup or phone check happens here.
        mModel.requestPhoneLogin(telephone, smsCode).as(bindLifecycle())
                .subscribe(new Observer<LoginData>() {
                    @Override
                    public void onSuccess(LoginData data) {
                        mRootView.loginSuccess(data);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        e.setErrorName(AppConstant.LOGIN_REQUEST_PHONE_LOGIN);
                        mRootView.onError(e);
                    }
                });
    }

    @Override
    public void getAliAuthInfo() {
        mModel.requestAliAuthInfo().as(bindLifecycle())
                .subscribe(new Observer<AliAuthData>() {
                    @Override
                    public void onSuccess(AliAuthData data) {
                        mRootView.getAliAuthInfo(data);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        e.setErrorName(AppConstant.LOGIN_REQUEST_ALI_AUTHINFO);
                        mRootView.onError(e);
                    }
                });
    }

    @Override
    public void getAliLogin(String authCode, String userId) {
        mModel.requestAliLoginData(authCode, userId).as(bindLifecycle())
                .subscribe(new Observer<LoginData>() {
                    @Override
                    public void onSuccess(LoginData data) {
                        // A successful Ali login is not reported yet: goQueryMemberInfo first
                        // stores the token and checks whether the member has a phone number.
                        goQueryMemberInfo(data);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        e.setErrorName(AppConstant.LOGIN_REQUEST_ALI_LOGIN);
                        mRootView.onError(e);
                    }
                });
    }

    /**
     * 上报登录数据
     */
    @Override
    public void upLoginData(int registeType, int sex, String externalId, String showName, String showPicture) {
        mModel.requestUpLoginData(registeType, sex, externalId, showName, showPicture).as(bindLifecycle())
                .subscribe(new Observer<LoginData>() {
                    @Override
                    public void onSuccess(LoginData data) {
                        // Same hand-off as getAliLogin, so the view learns the outcome from
                        // loginSuccess, boundPhone or onError, all raised by goQueryMemberInfo.
                        goQueryMemberInfo(data);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // Failures get the LOGIN_REQUEST_WX_LOGIN name whatever registeType and
                        // sex were passed.
                        e.setErrorName(AppConstant.LOGIN_REQUEST_WX_LOGIN);
                        mRootView.onError(e);
                    }
                });
    }

    /**
     * 查询用户个人信息
     */
    private void goQueryMemberInfo(final LoginData data){
        //登录成功后-存储Token
        AppConstant.hqhy_token = data.getToken();
        // The token must be in the static field before this call, because the request reads it
        // back from there through TokenUtil.dealToken.
        mModel.memberInfo(TokenUtil.dealToken(AppConstant.hqhy_token)).as(bindLifecycle())
                .subscribe(new Observer<UserInformationData>() {
                    @Override
                    public void onSuccess(UserInformationData data1) {
                        List<UserInformationData.UserInformationItem> memberInfo = data1.getMemberInfo();
                        // Only the first member entry is checked, and both branches pass the outer
                        // LoginData, not the member info. A null or empty member list gives the
                        // view no callback and leaves the token stored.
                        if (memberInfo != null && memberInfo.size() > 0){
                            if (!TextUtils.isEmpty(memberInfo.get(0).getPhoneNum())){
                                mRootView.loginSuccess(data);
                            }else {
                                mRootView.boundPhone(data);
                            }
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // Clearing the token means a failed lookup leaves no stored login, even
                        // though the login request itself succeeded.
                        AppConstant.hqhy_token = "";//置空tocken
                        e.setErrorName(AppConstant.PERSONAL_REQUEST_DATAS);
                        mRootView.onError(e);
                    }
                });
    }
}
