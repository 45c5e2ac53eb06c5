/*
 * Declares the three interfaces with Model and Presenter left empty, so only the base IModel and
 * IPresenter members apply, and the view's sole addition is an ApiException callback.
 */
package cn.melsaza.guttv.edu.mvp.contract;

import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.mvp.base.IModel;
import cn.melsaza.guttv.edu.mvp.base.IPresenter;
import cn.melsaza.guttv.edu.mvp.base.IView;

public interface HomeCourseContract {
    interface Model extends IModel {

    }

    interface View extends IView {
        void onError(ApiException e);
    }

    interface Presenter extends IPresenter {

    }
}
