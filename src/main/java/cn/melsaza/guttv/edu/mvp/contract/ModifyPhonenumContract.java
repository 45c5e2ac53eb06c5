/*
 * Declares one verify-code request for binding a phone, whose String result fits the View's
 * setVerifyCode; startVerifyCodeTimer and onError are the other View callbacks.
 */
package cn.melsaza.guttv.edu.mvp.contract;

import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.mvp.base.IModel;
import cn.melsaza.guttv.edu.mvp.base.IPresenter;
import cn.melsaza.guttv.edu.mvp.base.IView;

import io.reactivex.Observable;

public interface ModifyPhonenumContract {
    interface Model extends IModel {
        /**
         * Same signature as LoginContract.Model.requestBoundPhoneVerifyCode.
         */
        Observable<String> requestBoundPhoneVerifyCode(String phone);
    }

    interface View extends IView {
        void setVerifyCode(String data);
        void startVerifyCodeTimer();
        void onError(ApiException e);
    }

    interface Presenter extends IPresenter {
        void goBoundPhoneVerifyCode(String phone);
    }
}
