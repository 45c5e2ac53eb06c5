/*
 * Fetches the recommendation list for one navigation item and passes it to the view. Any failure
 * is named MAIN_REQUEST_RECOMMEND before it is reported through onError.
 */
package cn.melsaza.guttv.edu.mvp.presenter;

import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.HomeRecommendData;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.http.manager.Observer;
import cn.melsaza.guttv.edu.mvp.base.BasePresenter;
import cn.melsaza.guttv.edu.mvp.contract.HomeRecommendContract;

import java.util.List;

public class HomeRecommendPresenter extends BasePresenter<HomeRecommendContract.View, HomeRecommendContract.Model> implements HomeRecommendContract.Presenter {
    /**
     * Hands view and model to the base presenter; goGetRecommendData uses them as mModel and
     * mRootView.
     */
    public HomeRecommendPresenter(HomeRecommendContract.View rootView, HomeRecommendContract.Model model) {
        super(rootView, model);
    }

    @Override
    public void goGetRecommendData(String navItemCode) {
        // navItemCode is passed through to the model. Only the inner recommend list reaches the
        // view.
        mModel.requestRecommendData(navItemCode).as(this.<List<HomeRecommendData.RemdListBean.RemmendListBean>>bindLifecycle())
                .subscribe(new Observer<List<HomeRecommendData.RemdListBean.RemmendListBean>>() {
                    @Override
                    public void onSuccess(List<HomeRecommendData.RemdListBean.RemmendListBean> recommendData) {
                        mRootView.setRecommendData(recommendData);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // The error name lets the view's shared onError handler recognise a failed
                        // recommendation load.
                        e.setErrorName(AppConstant.MAIN_REQUEST_RECOMMEND);
                        mRootView.onError(e);
                    }
                });
    }
}
