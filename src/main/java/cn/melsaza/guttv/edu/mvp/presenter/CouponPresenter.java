/*
 * Fetches one page of coupons of the given type through the model and passes the CouponData to the
 * view. On failure the view gets the exception tagged with the coupon error name, so its shared
 * onError can tell which request failed.
 */
package cn.melsaza.guttv.edu.mvp.presenter;

import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.CouponData;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.http.manager.Observer;
import cn.melsaza.guttv.edu.mvp.base.BasePresenter;
import cn.melsaza.guttv.edu.mvp.contract.CouponContract;

public class CouponPresenter extends BasePresenter<CouponContract.View, CouponContract.Model> implements CouponContract.Presenter {

    private String TAG = CouponPresenter.class.getSimpleName();

    public CouponPresenter(CouponContract.View rootView, CouponContract.Model model) {
        super(rootView, model);
    }

    /**
     * 优惠卷界面
     *
     * @param couponType
     * @param pageNum
     * @param pageSize
     */
    @Override
    public void getCoupon(String couponType, int pageNum, int pageSize) {
        // couponType, pageNum and pageSize reach the model unchanged. The lifecycle binding
        // decides when these callbacks stop being delivered.
        mModel.requestCoupon(couponType, pageNum, pageSize).as(bindLifecycle()).subscribe(new Observer<CouponData>() {
            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.SETTING_REQUEST_COUPON);
                mRootView.onError(e);
            }

            @Override
            public void onSuccess(CouponData couponData) {
                mRootView.setCoupon(couponData);
            }
        });
    }
}
