/*
 * Drives a daily sign-in screen with two independent requests. goSignList loads the sign-in record
 * into the view, and goSign performs a sign-in and passes the returned string on. Each failure
 * carries its own error name, so the view's single onError can tell a failed record load from a
 * failed sign-in.
 */
package cn.melsaza.guttv.edu.mvp.presenter;

import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.SigninData;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.http.manager.Observer;
import cn.melsaza.guttv.edu.mvp.base.BasePresenter;
import cn.melsaza.guttv.edu.mvp.contract.EverydaySignInContract;

public class EverydaySignInPresenter extends BasePresenter<EverydaySignInContract.View, EverydaySignInContract.Model>
        implements EverydaySignInContract.Presenter {
    public EverydaySignInPresenter(EverydaySignInContract.View rootView, EverydaySignInContract.Model model) {
        super(rootView, model);
    }

    @Override
    public void goSignList() {
        // The record request takes no arguments. Which member it concerns is decided by the model.
        mModel.requestSignList().as(bindLifecycle()).subscribe(new Observer<SigninData>() {
            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.PERSONAL_REQUEST_CLICK_RECORD);
                mRootView.onError(e);
            }

            @Override
            public void onSuccess(SigninData signinData) {
                mRootView.setSignData(signinData);
            }
        });
    }

    @Override
    public void goSign() {
        // The server's reply string goes to the view as is; it is not parsed or checked here.
        mModel.requestSign().as(bindLifecycle()).subscribe(new Observer<String>() {
            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.PERSONAL_REQUEST_CLICK);
                mRootView.onError(e);
            }

            @Override
            public void onSuccess(String s) {
                mRootView.setSignSuccess(s);
            }
        });
    }
}
