/*
 * Handles code-based login and phone binding. Each method sends the phone number and code
 * unchanged to its model request. A success goes to loginSuccess or boundPhoneSuccess, and a
 * failure is named for its request and passed to the shared onError.
 */
package cn.melsaza.guttv.edu.mvp.presenter;

import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.LoginData;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.http.manager.Observer;
import cn.melsaza.guttv.edu.mvp.base.BasePresenter;
import cn.melsaza.guttv.edu.mvp.contract.LoginCodeContract;

public class LoginCodePresenter extends BasePresenter<LoginCodeContract.View, LoginCodeContract.Model> implements LoginCodeContract.Presenter {
    public LoginCodePresenter(LoginCodeContract.View rootView,
                              LoginCodeContract.Model model) {
        super(rootView, model);
    }


    @Override
    public void goFromPhoneLogin(String phone, String code) {
        // The LoginData response is forwarded whole, and nothing is stored in the presenter.
        mModel.requestPhoneLogin(phone,code).as(this.<LoginData>bindLifecycle())
                .subscribe(new Observer<LoginData>() {
                    @Override
                    public void onSuccess(LoginData loginData) {
                        mRootView.loginSuccess(loginData);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        e.setErrorName(AppConstant.LOGIN_REQUEST_PHONE_LOGIN);
                        mRootView.onError(e);
                    }
                });
    }

    @Override
    public void goBoundPhone(String phone, String code) {
        // Binding returns a plain string, which the view receives as it is.
        mModel.requestBoundPhone(phone,code).as(this.<String>bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSuccess(String s) {
                        mRootView.boundPhoneSuccess(s);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // Bind failures are named PERSONAL_REQUEST_MODIFY_PHONE, which keeps them
                        // apart from the LOGIN_REQUEST_PHONE_LOGIN name used for login.
                        e.setErrorName(AppConstant.PERSONAL_REQUEST_MODIFY_PHONE);
                        mRootView.onError(e);
                    }
                });
    }
}
