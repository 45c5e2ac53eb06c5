/*
 * Declares one flow keyed by a package code, in which the Presenter's goOrderImgs takes the same
 * single String as the Model request.
 */
package cn.melsaza.guttv.edu.mvp.contract;

import cn.melsaza.guttv.edu.entity.OrderImgsData;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.mvp.base.IModel;
import cn.melsaza.guttv.edu.mvp.base.IPresenter;
import cn.melsaza.guttv.edu.mvp.base.IView;

import io.reactivex.Observable;

public interface OrderPriceContract {

    interface Model extends IModel {
        /**
         * Takes a packageCode and returns OrderImgsData, the type setOrderImgs accepts. Failures
         * reach onError as ApiException.
         */
        Observable<OrderImgsData> requestOrderImgs(String packageCode);
    }

    interface View extends IView {
        /**
         * Receives the already unwrapped result, so this View interface uses no Observable types
         * itself.
         */
        void setOrderImgs(OrderImgsData result);
        void onError(ApiException e);
    }

    interface Presenter extends IPresenter {
        void goOrderImgs(String packageCode);
    }
}
