/*
 * Handles the change-phone screen: checking a mobile number against its SMS code, requesting that
 * SMS code, and logging out. Each request's result goes to a matching view callback.
 */
package cn.melsaza.guttv.edu.mvp.presenter;

import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.http.manager.Observer;
import cn.melsaza.guttv.edu.mvp.base.BasePresenter;
import cn.melsaza.guttv.edu.mvp.contract.ModifyPhoneContract;

public class ModifyPhonePresenter extends BasePresenter<ModifyPhoneContract.View, ModifyPhoneContract.Model> implements ModifyPhoneContract.Presenter {

    public ModifyPhonePresenter(ModifyPhoneContract.View view, ModifyPhoneContract.Model model) {
        super(view, model);
    }

    /**
     * 验证手机号
     */
    @Override
    public void getModifyResult(final String mobile,String mobileVerify) {
        // The server's result string goes to modifySuccess as it is. Failures are named
        // PERSONAL_REQUEST_MODIFY_PHONE, the same name MofifyPhoneCodePresenter uses when binding
        // a phone.
        mModel.requestModify(mobile,mobileVerify).as(bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSuccess(String result) {
                        mRootView.modifySuccess(result);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        e.setErrorName(AppConstant.PERSONAL_REQUEST_MODIFY_PHONE);
                        mRootView.onError(e);
                    }
                });

    }


    //获取短信验证码
    @Override
    public void getVerifyCode(String mobile) {
        mModel.requestVerifyCode(mobile).as(bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSuccess(String verifyCode) {
                        mRootView.setVerifyCode(verifyCode);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // Shares the LOGIN_REQUEST_PHONE_VRIFYCODE error name with
                        // LoginPresenter's verify-code requests, so that name alone does not show
                        // which screen's request failed.
                        e.setErrorName(AppConstant.LOGIN_REQUEST_PHONE_VRIFYCODE);
                        mRootView.onError(e);
                    }
                });

    }

    /**
     * 登出接口
     */
    //登出
    @Override
    public void getLoginOutData() {
        mModel.loginOutData().as(bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // The logout result string is forwarded to loginOutSuccess; this presenter
                        // does not change AppConstant.hqhy_token.
                        mRootView.loginOutSuccess(result);
                    }

                    @Override
                    public void onFail(ApiException e) {

                    }
                });

    }


}
