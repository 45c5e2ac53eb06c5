/*
 * Groups the interfaces for a paged coupon query: getCoupon and requestCoupon take the same coupon
 * type, page number and page size, and the model emits one CouponData for the view's setCoupon,
 * with ApiException for failures.
 */
package cn.melsaza.guttv.edu.mvp.contract;

import cn.melsaza.guttv.edu.entity.CouponData;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.mvp.base.IModel;
import cn.melsaza.guttv.edu.mvp.base.IPresenter;
import cn.melsaza.guttv.edu.mvp.base.IView;

import io.reactivex.Observable;

public interface CouponContract {
    interface Model extends IModel {
        Observable<CouponData> requestCoupon(String couponType, int pageNum, int pageSize);
    }
    interface View extends IView {
        void onError(ApiException e);
        void setCoupon(CouponData data);
    }
    interface Presenter extends IPresenter {
        void getCoupon(String couponType, int pageNum, int pageSize);
    }
}
