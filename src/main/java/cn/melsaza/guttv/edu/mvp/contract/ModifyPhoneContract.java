/*
 * Declares three flows: modify, log out and verify code. Each Presenter method takes the same
 * argument types as its Model request, and each String result type matches one View callback.
 */
package cn.melsaza.guttv.edu.mvp.contract;

import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.mvp.base.IModel;
import cn.melsaza.guttv.edu.mvp.base.IPresenter;
import cn.melsaza.guttv.edu.mvp.base.IView;

import io.reactivex.Observable;

public interface ModifyPhoneContract {
    interface Model extends IModel {
        Observable<String> requestModify(String mobile,String verifyCode);
        Observable<String> loginOutData();
        Observable<String> requestVerifyCode(String oldPhone);
    }
    interface View extends IView {
        void modifySuccess(String result);
        void loginOutSuccess(String result);
        void onError(ApiException e);
        void setVerifyCode(String data);
        /**
         * Sits beside setVerifyCode but takes no argument, so neither a duration nor a result is
         * passed in.
         */
        void startVerifyCodeTimer();
    }
    interface Presenter extends IPresenter{
        void getModifyResult(String phone, String verifyCode);
        void getLoginOutData();
        void getVerifyCode(String phone);
    }
}
