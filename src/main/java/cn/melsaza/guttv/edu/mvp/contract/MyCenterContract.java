/*
 * Declares one init flow. The Presenter's goAuthAndInit takes the same five strings in the same
 * order as requestAuthInit, and that request's InitData result is the type initSuccess accepts.
 */
package cn.melsaza.guttv.edu.mvp.contract;

import cn.melsaza.guttv.edu.entity.InitData;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.mvp.base.IModel;
import cn.melsaza.guttv.edu.mvp.base.IPresenter;
import cn.melsaza.guttv.edu.mvp.base.IView;

import io.reactivex.Observable;

public interface MyCenterContract {
    interface Model extends IModel {
        /**
         * All five parameters are Strings, so code with two arguments swapped still compiles
         * without warning.
         */
        Observable<InitData> requestAuthInit(String token, String os, String appName, String platform, String deviceId);
    }

    interface View extends IView {
        void initSuccess(InitData data);
        void onError(ApiException e);
    }

    interface Presenter extends IPresenter {
        void goAuthAndInit(String token, String os, String appName, String platform, String deviceId);
    }
}
