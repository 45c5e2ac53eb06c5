/*
 * Declares the Model, View and Presenter interfaces for login. Each Model request returns an
 * RxJava Observable, each View callback receives an unwrapped result, and each Presenter method
 * starts one flow. LoginData comes from three Model requests and goes to two View callbacks,
 * loginSuccess and boundPhone.
 */
package cn.melsaza.guttv.edu.mvp.contract;

import cn.melsaza.guttv.edu.entity.AliAuthData;
import cn.melsaza.guttv.edu.entity.LoginData;
import cn.melsaza.guttv.edu.entity.UserInformationData;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.mvp.base.IModel;
import cn.melsaza.guttv.edu.mvp.base.IPresenter;
import cn.melsaza.guttv.edu.mvp.base.IView;

import io.reactivex.Observable;

public interface LoginContract {

    interface Model extends IModel {

        Observable<LoginData> requestPhoneLogin(String phone, String verifyCode);

        Observable<LoginData> requestUpLoginData(int registeType, int sex, String externalId, String showName, String showPicture);

        Observable<String> requestVerifyCode(String mobile);

        Observable<UserInformationData> memberInfo(String memberId);

        /**
         * Takes both an auth code and a user id, and returns the same LoginData type as the phone
         * login and requestUpLoginData.
         */
        Observable<LoginData> requestAliLoginData(String authCode, String userId);

        Observable<String> requestBoundPhoneVerifyCode(String phone);

        /**
         * Takes no arguments and yields AliAuthData, which is the type the View's getAliAuthInfo
         * receives.
         */
        Observable<AliAuthData> requestAliAuthInfo();
    }

    interface View extends IView {

        void loginSuccess(LoginData loginData);

        void setVerifyCode(String data);

        void onError(ApiException e);

        void startVerifyCodeTimer();

        void boundPhone(LoginData loginData);

        void getAliAuthInfo(AliAuthData data);
    }

    interface Presenter extends IPresenter {

        void fromPhoneLogin(String phone, String verifyCode);

        void upLoginData(int registeType, int sex, String externalId, String showName,String showPicture);

        void getVerifyCode(String phone);

        void getAliLogin(String authCode, String userId);

        void goBoundPhoneVerifyCode(String phone);

        void getAliAuthInfo();
    }
}
