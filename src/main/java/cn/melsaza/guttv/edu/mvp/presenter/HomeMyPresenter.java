/*
 * Loads the personal page's member info and order list. Both methods follow one pattern: a model
 * request, the bindLifecycle() wrapper, then an Observer. The Observer passes the result to a view
 * setter or, on failure, names the error and hands it to onError. The two requests are independent
 * and nothing here orders them or their callbacks.
 */
package cn.melsaza.guttv.edu.mvp.presenter;

import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.UserInfoData;
import cn.melsaza.guttv.edu.entity.UserOrdersData;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.http.manager.Observer;
import cn.melsaza.guttv.edu.mvp.base.BasePresenter;
import cn.melsaza.guttv.edu.mvp.contract.HomeMyContract;

public class HomeMyPresenter extends BasePresenter<HomeMyContract.View, HomeMyContract.Model> implements HomeMyContract.Presenter {


    public HomeMyPresenter(HomeMyContract.View rootView, HomeMyContract.Model model) {
        super(rootView, model);
    }

    @Override
    public void goMemberInfo() {
        // The user info response is passed to the view unchanged.
        mModel.requestUserInfo().as(this.<UserInfoData>bindLifecycle())
                .subscribe(new Observer<UserInfoData>() {
                    @Override
                    public void onSuccess(UserInfoData userData) {
                        mRootView.setUserInfoData(userData);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // STUDENT_STUDENT_INFO marks member-info failures, which keeps them apart
                        // from the order failures named REQUEST_VIP_ORDER below.
                        e.setErrorName(AppConstant.STUDENT_STUDENT_INFO);
                        mRootView.onError(e);
                    }
                });
    }

    @Override
    public void goUserAllOrder(int orderType, int pageLimit, int pageNum) {
        // The arguments pass through unchanged in the order orderType, pageLimit, pageNum. The
        // error name matches HomeMainPresenter's order request.
        mModel.requestUserAllOrder(orderType, pageLimit, pageNum).as(bindLifecycle())
                .subscribe(new Observer<UserOrdersData>() {
                    @Override
                    public void onSuccess(UserOrdersData userOrdersData) {
                        mRootView.setUserAllOrder(userOrdersData);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        e.setErrorName(AppConstant.REQUEST_VIP_ORDER);
                        mRootView.onError(e);
                    }
                });
    }
}
