/*
 * Requests the SMS code used to bind a mobile number and returns it to the view through
 * setVerifyCode, or reports the failure through onError.
 */
package cn.melsaza.guttv.edu.mvp.presenter;

import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.http.manager.Observer;
import cn.melsaza.guttv.edu.mvp.base.BasePresenter;
import cn.melsaza.guttv.edu.mvp.contract.ModifyPhonenumContract;

public class ModifyPhonenumPresenter extends BasePresenter<ModifyPhonenumContract.View, ModifyPhonenumContract.Model> implements ModifyPhonenumContract.Presenter {

    public ModifyPhonenumPresenter(ModifyPhonenumContract.View view, ModifyPhonenumContract.Model model) {
        super(view, model);
    }

    /**
     * 请求绑定手机号验证码
     */
    @Override
    public void goBoundPhoneVerifyCode(String mobile) {
        mModel.requestBoundPhoneVerifyCode(mobile).as(bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSuccess(String verifyCode) {
                        mRootView.setVerifyCode(verifyCode);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // The error name matches LoginPresenter's verify-code requests, so onError
                        // sees the same name for binding codes and login codes.
                        e.setErrorName(AppConstant.LOGIN_REQUEST_PHONE_VRIFYCODE);
                        mRootView.onError(e);
                    }
                });


    }

}
