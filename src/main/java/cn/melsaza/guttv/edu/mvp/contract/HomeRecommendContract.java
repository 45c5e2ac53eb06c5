/*
 * Groups the interfaces for recommendations under one navigation item: goGetRecommendData and
 * requestRecommendData both take the nav item code, and the view's setRecommendData takes the
 * emitted list of RemmendListBean whole; failures arrive as ApiException.
 */
package cn.melsaza.guttv.edu.mvp.contract;

import cn.melsaza.guttv.edu.entity.HomeRecommendData;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.mvp.base.IModel;
import cn.melsaza.guttv.edu.mvp.base.IPresenter;
import cn.melsaza.guttv.edu.mvp.base.IView;

import io.reactivex.Observable;

import java.util.List;

public interface HomeRecommendContract {
    interface Model extends IModel {
        Observable<List<HomeRecommendData.RemdListBean.RemmendListBean>> requestRecommendData(String navItemCode);
    }
    interface View extends IView {
        void onError(ApiException e);
        void setRecommendData(List<HomeRecommendData.RemdListBean.RemmendListBean> data);
    }
    interface Presenter extends IPresenter {
        void goGetRecommendData(String navItemCode);
    }
}
