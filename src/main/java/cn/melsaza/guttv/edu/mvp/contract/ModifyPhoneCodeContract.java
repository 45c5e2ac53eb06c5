/*
 * Declares one bind-phone flow. The Presenter's goBoundPhone takes the same new phone and
 * verifyCode as the Model request, and the request's String result matches the parameter of the
 * View's boundPhoneSuccess.
 */
package cn.melsaza.guttv.edu.mvp.contract;

import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.mvp.base.IModel;
import cn.melsaza.guttv.edu.mvp.base.IPresenter;
import cn.melsaza.guttv.edu.mvp.base.IView;

import io.reactivex.Observable;

public interface ModifyPhoneCodeContract {

    interface Model extends IModel {
        Observable<String> requestBoundPhone(String newPhone, String verifyCode);
    }

    interface Presenter extends IPresenter {
        void goBoundPhone(String newPhone, String verifyCode);
    }

    interface View extends IView {
        void onError(ApiException e);
        void boundPhoneSuccess(String string);
    }
}
