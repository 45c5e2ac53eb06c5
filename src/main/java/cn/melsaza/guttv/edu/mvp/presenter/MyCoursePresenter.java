/*
 * Fetches one page of the user's courses and hands the list to the view, or passes the failure to
 * onError.
 */
package cn.melsaza.guttv.edu.mvp.presenter;

import cn.melsaza.guttv.edu.entity.MyCourse;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.http.manager.Observer;
import cn.melsaza.guttv.edu.mvp.base.BasePresenter;
import cn.melsaza.guttv.edu.mvp.contract.MyCourseContract;

import java.util.List;

public class MyCoursePresenter extends BasePresenter<MyCourseContract.View, MyCourseContract.Model> implements MyCourseContract.Presenter {

    public MyCoursePresenter(MyCourseContract.View view, MyCourseContract.Model model) {
        super(view, model);
    }

    @Override
    public void goMyCourse(int pageLimit, int pageNum) {
        // pageLimit and pageNum go to the model unchanged; this presenter checks neither value.
        mModel.request(pageLimit,pageNum).as(bindLifecycle())
                .subscribe(new Observer<List<MyCourse>>() {
                    @Override
                    public void onSuccess(List<MyCourse> myCourse) {
                        mRootView.onSucceed(myCourse);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // No error name is set before onError here, so the exception keeps the
                        // name it already had.
                        mRootView.onError(e);
                    }
                });
    }
}
