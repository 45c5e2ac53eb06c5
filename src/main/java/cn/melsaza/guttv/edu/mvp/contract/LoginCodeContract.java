/*
 * Groups the interfaces for logging in with a phone number and verification code, and for binding
 * a phone with a code. Login emits LoginData for loginSuccess, binding emits a String for
 * boundPhoneSuccess, and errors come as ApiException.
 */
package cn.melsaza.guttv.edu.mvp.contract;

import cn.melsaza.guttv.edu.entity.LoginData;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.mvp.base.IModel;
import cn.melsaza.guttv.edu.mvp.base.IPresenter;
import cn.melsaza.guttv.edu.mvp.base.IView;

import io.reactivex.Observable;

public interface LoginCodeContract {
    interface Model extends IModel {
        Observable<LoginData> requestPhoneLogin(String phoneNum, String VerificationCode);

        Observable<String> requestBoundPhone(String phone, String phoneCode);
    }

    interface View extends IView {
        void onError(ApiException e);

        void loginSuccess(LoginData data);

        void boundPhoneSuccess(String msg);
    }

    interface Presenter extends IPresenter {
        void goFromPhoneLogin(String phoneNum, String VerificationCode);

        /**
         * requestBoundPhone names these phone and phoneCode; the two match by position.
         */
        void goBoundPhone(String phoneNum, String VerificationCode);
    }
}
