/*
 * Groups the interfaces for navigation items and the user's orders: each model request has a
 * presenter method with the same parameters and a view setter for its result, with ApiException
 * for failures.
 */
package cn.melsaza.guttv.edu.mvp.contract;

import cn.melsaza.guttv.edu.entity.HomeNavigationData;
import cn.melsaza.guttv.edu.entity.UserOrdersData;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.mvp.base.IModel;
import cn.melsaza.guttv.edu.mvp.base.IPresenter;
import cn.melsaza.guttv.edu.mvp.base.IView;

import io.reactivex.Observable;

import java.util.List;

public interface HomeMainContract {
    interface Model extends IModel {
        Observable<List<HomeNavigationData.NavigationItemBean>> requestNavData();
        /**
         * Same signature as requestUserAllOrder in HomeMyContract: orderType, then pageLimit
         * before pageNum.
         */
        Observable<UserOrdersData> requestUserAllOrder(int orderType, int pageLimit, int pageNum);
    }
    interface View extends IView {
        void onError(ApiException e);
        void setNavData(List<HomeNavigationData.NavigationItemBean> data);
        void setUserAllOrder(UserOrdersData data);
    }
    interface Presenter extends IPresenter {
        void goGetNavData();
        void goUserAllOrder(int orderType, int pageLimit, int pageNum);
    }
}
