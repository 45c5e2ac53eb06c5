/*
 * Loads the home screen's category menu and checks whether the birthday coupon has been received.
 * The category list goes straight to setMenusDealInfo. The coupon check calls the view only when
 * the response's received flag is "0". It then passes along the URL supplied by the caller rather
 * than anything from the response.
 */
package cn.melsaza.guttv.edu.mvp.presenter;

import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.IsRecivedBirthdayCouponData;
import cn.melsaza.guttv.edu.entity.ListCateGoryData;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.http.manager.Observer;
import cn.melsaza.guttv.edu.mvp.base.BasePresenter;
import cn.melsaza.guttv.edu.mvp.contract.HomeContract;

import java.util.List;

public class HomePresenter extends BasePresenter<HomeContract.View, HomeContract.Model> implements HomeContract.Presenter {
    public HomePresenter(HomeContract.View rootView, HomeContract.Model model) {
        super(rootView, model);
    }


    @Override
    public void goCategoryData() {
        mModel.requestCategory().as(this.<List<ListCateGoryData>>bindLifecycle())
                .subscribe(new Observer<List<ListCateGoryData>>() {
                    @Override
                    public void onSuccess(List<ListCateGoryData> listCateGoryDatas) {
                        mRootView.setMenusDealInfo(listCateGoryDatas);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        e.setErrorName(AppConstant.LIST_REQUEST_MENU);
                        mRootView.onError(e);
                    }
                });
    }

    @Override
    public void getIsRecivedBirthdayCoupon(String couponUrl) {
        // couponUrl is captured by the callback, since the request itself takes no arguments.
        mModel.requestIsRecivedBirthdayCoupon().as(bindLifecycle()).subscribe(new Observer<IsRecivedBirthdayCouponData>() {
            @Override
            public void onSuccess(IsRecivedBirthdayCouponData isRecivedBirthdayCouponData) {
                // Comparing as "0".equals(...) means a null getIsReceived() just skips the view
                // call. Any other value, such as "1", also shows nothing.
                if ("0".equals(isRecivedBirthdayCouponData.getIsReceived())) { //0: 未领取优惠券
                    mRootView.setIsRecivedBirthdayCoupon(couponUrl);
                }
            }

            @Override
            public void onFail(ApiException e) {
                // Failures here reach onError with no error name, unlike the category request,
                // which sets LIST_REQUEST_MENU.
                mRootView.onError(e);
            }
        });
    }


}
