/*
 * Binds a mobile number using its SMS verify code and reports the server's result string to the
 * view, or the failure through onError.
 */
package cn.melsaza.guttv.edu.mvp.presenter;

import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.http.manager.Observer;
import cn.melsaza.guttv.edu.mvp.base.BasePresenter;
import cn.melsaza.guttv.edu.mvp.contract.ModifyPhoneCodeContract;

public class MofifyPhoneCodePresenter extends BasePresenter<ModifyPhoneCodeContract.View, ModifyPhoneCodeContract.Model> implements ModifyPhoneCodeContract.Presenter {

    public MofifyPhoneCodePresenter(ModifyPhoneCodeContract.View view, ModifyPhoneCodeContract.Model model) {
        super(view, model);
    }

    //绑定手机号
    @Override
    public void goBoundPhone(String mobile, String mobileVerify) {
        mModel.requestBoundPhone(mobile,mobileVerify).as(bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSuccess(String result) {
                        mRootView.boundPhoneSuccess(result);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // Uses the same error name as ModifyPhonePresenter's verification request,
                        // so onError gets one name for both the bind flow and the change flow.
                        e.setErrorName(AppConstant.PERSONAL_REQUEST_MODIFY_PHONE);
                        mRootView.onError(e);
                    }
                });



    }
}
