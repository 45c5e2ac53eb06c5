/*
 * Declares an empty Model and an empty Presenter, plus a View whose only added callback reports
 * failures as ApiException.
 */
package cn.melsaza.guttv.edu.mvp.contract;

import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.mvp.base.IModel;
import cn.melsaza.guttv.edu.mvp.base.IPresenter;
import cn.melsaza.guttv.edu.mvp.base.IView;

public interface MemberCardContract {

    interface Model extends IModel {

    }

    interface View extends IView {
         void onError(ApiException e);
    }

    interface Presenter extends IPresenter {

    }
}
