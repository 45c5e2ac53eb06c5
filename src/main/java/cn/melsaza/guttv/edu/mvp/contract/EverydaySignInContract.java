/*
 * Groups the interfaces for daily sign-in: the model loads the sign record as SigninData and
 * performs a sign request that emits a String, each paired with a presenter method and a view
 * setter, with ApiException for failures.
 */
package cn.melsaza.guttv.edu.mvp.contract;

import cn.melsaza.guttv.edu.entity.SigninData;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.mvp.base.IModel;
import cn.melsaza.guttv.edu.mvp.base.IPresenter;
import cn.melsaza.guttv.edu.mvp.base.IView;

import io.reactivex.Observable;

public interface EverydaySignInContract {
    interface Model extends IModel {
        Observable<SigninData> requestSignList();
        Observable<String> requestSign();
    }
    interface View extends IView {
        void onError(ApiException e);
        void setSignData(SigninData data);
        void setSignSuccess(String str);
    }
    interface Presenter extends IPresenter {
        void goSignList();
        void goSign();
    }
}
