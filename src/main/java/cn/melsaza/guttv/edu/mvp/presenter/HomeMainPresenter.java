/*
 * Feeds the home main screen with its navigation items and the user's orders. Each method requests
 * data from the model, wraps the stream with bindLifecycle() and subscribes an Observer. A success
 * goes to a dedicated view setter, and a failure is tagged with an error name before it reaches
 * the shared onError. The two requests share no state, and nothing here orders them.
 */
package cn.melsaza.guttv.edu.mvp.presenter;

import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.HomeNavigationData;
import cn.melsaza.guttv.edu.entity.UserOrdersData;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.http.manager.Observer;
import cn.melsaza.guttv.edu.mvp.base.BasePresenter;
import cn.melsaza.guttv.edu.mvp.contract.HomeMainContract;

import java.util.List;

public class HomeMainPresenter extends BasePresenter<HomeMainContract.View, HomeMainContract.Model> implements HomeMainContract.Presenter{
    public HomeMainPresenter(HomeMainContract.View rootView, HomeMainContract.Model model) {
        super(rootView, model);
    }


    @Override
    public void goGetNavData() {
        // The model already yields the list of navigation items, so the view receives it with no
        // unpacking here.
        mModel.requestNavData().as(this.<List<HomeNavigationData.NavigationItemBean>>bindLifecycle())
                .subscribe(new Observer<List<HomeNavigationData.NavigationItemBean>>() {
                    @Override
                    public void onSuccess(List<HomeNavigationData.NavigationItemBean> navData) {
                        mRootView.setNavData(navData);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // MAIN_REQUEST_NAV lets onError tell a navigation failure apart from an
                        // order failure.
                        e.setErrorName(AppConstant.MAIN_REQUEST_NAV);
                        mRootView.onError(e);
                    }
                });
    }

    @Override
    public void goUserAllOrder(int orderType, int pageLimit, int pageNum) {
        // The type and paging arguments are passed to the model in the same order: orderType,
        // pageLimit, pageNum.
        mModel.requestUserAllOrder(orderType, pageLimit, pageNum).as(bindLifecycle())
                .subscribe(new Observer<UserOrdersData>() {
                    @Override
                    public void onSuccess(UserOrdersData userOrdersData) {
                        mRootView.setUserAllOrder(userOrdersData);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // HomeMyPresenter tags its order failures with this same name.
                        e.setErrorName(AppConstant.REQUEST_VIP_ORDER);
                        mRootView.onError(e);
                    }
                });
    }

}
