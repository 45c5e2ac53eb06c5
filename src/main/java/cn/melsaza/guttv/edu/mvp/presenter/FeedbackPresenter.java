/*
 * Submits the user's problem text through the model and reports the outcome to the view. On
 * success the view gets the returned string; on failure it gets the exception tagged with the
 * feedback error name.
 */
package cn.melsaza.guttv.edu.mvp.presenter;

import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.http.manager.Observer;
import cn.melsaza.guttv.edu.mvp.base.BasePresenter;
import cn.melsaza.guttv.edu.mvp.contract.FeedbackContract;

public class FeedbackPresenter extends BasePresenter<FeedbackContract.View, FeedbackContract.Model> implements FeedbackContract.Presenter {

    public FeedbackPresenter(FeedbackContract.View rootView, FeedbackContract.Model model) {
        super(rootView, model);
    }
    /**
     * 反馈界面
     * @param problem
     */
    @Override
    public void getFeedBackData(String problem) {
        // The problem text is passed on as given; this method does not check for empty or null
        // text.
        mModel.FeedBackData(problem).as(bindLifecycle()).subscribe(new Observer<String>() {
            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.PERSONAL_REQUEST_FEEDBACK);
                mRootView.onError(e);
            }

            @Override
            public void onSuccess(String feedbackData) {
                mRootView.feedbackSuccess(feedbackData);
            }
        });
    }
}
