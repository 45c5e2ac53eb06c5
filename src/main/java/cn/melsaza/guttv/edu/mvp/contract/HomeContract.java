/*
 * Groups the interfaces for loading the category menu and checking a birthday coupon. The model
 * emits the categories as a list of ListCateGoryData, which the view takes whole in
 * setMenusDealInfo; errors come as ApiException.
 */
package cn.melsaza.guttv.edu.mvp.contract;

import cn.melsaza.guttv.edu.entity.IsRecivedBirthdayCouponData;
import cn.melsaza.guttv.edu.entity.ListCateGoryData;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.mvp.base.IModel;
import cn.melsaza.guttv.edu.mvp.base.IPresenter;
import cn.melsaza.guttv.edu.mvp.base.IView;

import io.reactivex.Observable;

import java.util.List;

public interface HomeContract {
    interface Model extends IModel {
        Observable<List<ListCateGoryData>> requestCategory();

        /**
         * Takes no couponUrl, though getIsRecivedBirthdayCoupon receives one, and the view gets
         * only a message String rather than IsRecivedBirthdayCouponData.
         */
        Observable<IsRecivedBirthdayCouponData> requestIsRecivedBirthdayCoupon();
    }

    interface View extends IView {
        void onError(ApiException e);

        void setMenusDealInfo(List<ListCateGoryData> data);

        void setIsRecivedBirthdayCoupon(String msg);
    }

    interface Presenter extends IPresenter {
        /**
         * Takes no arguments, matching requestCategory.
         */
        void goCategoryData();

        void getIsRecivedBirthdayCoupon(String couponUrl);
    }
}
