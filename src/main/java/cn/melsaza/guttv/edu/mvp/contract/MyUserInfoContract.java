package cn.melsaza.guttv.edu.mvp.contract;

import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.mvp.base.IModel;
import cn.melsaza.guttv.edu.mvp.base.IPresenter;
import cn.melsaza.guttv.edu.mvp.base.IView;

import io.reactivex.Observable;

public interface MyUserInfoContract {

    interface Model extends IModel {
        Observable<String> requestUpUserInfo(String userInfo);
    }

    interface View extends IView {
        void setUpSucceed(String value, String type);
        void onError(ApiException e);
    }

    interface Presenter extends IPresenter {
        /**
         * Takes three values, while requestUpUserInfo takes a single string and setUpSucceed
         * reports a value plus a type.
         */
        void goUpUserInfo(String userInfo, String value, String type);
    }
}
