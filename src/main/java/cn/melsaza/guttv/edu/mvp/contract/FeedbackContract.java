/*
 * Groups the interfaces for submitting feedback text: getFeedBackData and the model's FeedBackData
 * take the content String, the model emits a String, and the view has feedbackSuccess for a
 * message and onError for an ApiException.
 */
package cn.melsaza.guttv.edu.mvp.contract;

import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.mvp.base.IModel;
import cn.melsaza.guttv.edu.mvp.base.IPresenter;
import cn.melsaza.guttv.edu.mvp.base.IView;

import io.reactivex.Observable;

public interface FeedbackContract {
    interface Model extends IModel {
        Observable<String> FeedBackData(String content);
    }
    interface View extends IView {
        void onError(ApiException e);
        void feedbackSuccess(String msg);
    }
    interface Presenter extends IPresenter {
        void getFeedBackData(String content);
    }
}
