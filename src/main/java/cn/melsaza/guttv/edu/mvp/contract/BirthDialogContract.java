/*
 * Groups the model, view and presenter interfaces for requesting a coupon: the model emits the
 * result as an Observable of String, and the view has callbacks for that String or for an
 * ApiException.
 */
package cn.melsaza.guttv.edu.mvp.contract;

import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.mvp.base.IModel;
import cn.melsaza.guttv.edu.mvp.base.IPresenter;
import cn.melsaza.guttv.edu.mvp.base.IView;

import io.reactivex.Observable;

public interface BirthDialogContract {
    interface Model extends IModel {
        Observable<String> requestCoupon();
    }
    interface View extends IView {
        void onError(ApiException e);
        void setCoupon(String success);
    }
    interface Presenter extends IPresenter {
        void getCoupon();
    }
}
