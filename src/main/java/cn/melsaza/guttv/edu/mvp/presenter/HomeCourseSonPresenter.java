/*
 * Loads one page of a category's list into the view, keeping at most one list subscription live at
 * a time through the stored Disposable.
 */
package cn.melsaza.guttv.edu.mvp.presenter;

import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.mvp.base.BasePresenter;
import cn.melsaza.guttv.edu.mvp.contract.HomeCourseSonContract;

import io.reactivex.disposables.Disposable;

public class HomeCourseSonPresenter extends BasePresenter<HomeCourseSonContract.View, HomeCourseSonContract.Model> implements HomeCourseSonContract.Presenter{
    /**
     * Handle of the latest list subscription; it stays null until the first request.
     */
    private Disposable movieListDisposable;

    public HomeCourseSonPresenter(HomeCourseSonContract.View rootView, HomeCourseSonContract.Model model) {
        super(rootView, model);
    }

    @Override
    public void goMovieListData(String categoryCode,int pageNo,int pageSize) {

        // Only the newest page can reach the view because the previous subscription is disposed
        // first. If page 1 and then page 2 are requested before page 1 returns, page 1's result is
        // dropped.
        if(movieListDisposable!=null){
            movieListDisposable.dispose();
            movieListDisposable =null;
        }
        movieListDisposable =mModel.requestListData(categoryCode,pageNo,pageSize).as(bindLifecycle())
                .subscribe(listData ->

                           mRootView.setMovieListData(listData),e -> {
                            // Any error that is not already an ApiException is replaced by a new
                            // one with a fixed code and message. This way onError always receives
                            // an ApiException tagged LIST_REQUEST_LIST.
                            ApiException apiException;
                            if (e instanceof ApiException) {
                                apiException = (ApiException) e;
                            } else {
                                apiException = new ApiException("-11111111", "\u6570\u636e\u4e3a\u7a7a");
                            }
                            apiException.setErrorName(AppConstant.LIST_REQUEST_LIST);
                            mRootView.onError(apiException);
                        });
    }
}
