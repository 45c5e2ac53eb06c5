/*
 * Groups the interfaces for loading order prices: the model's request takes no arguments and emits
 * one OrderPricesData, which the view's setOrderPricesData takes, with ApiException for failures.
 */
package cn.melsaza.guttv.edu.mvp.contract;

import cn.melsaza.guttv.edu.entity.OrderPricesData;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.mvp.base.IModel;
import cn.melsaza.guttv.edu.mvp.base.IPresenter;
import cn.melsaza.guttv.edu.mvp.base.IView;

import io.reactivex.Observable;

public interface CashierContract {
    interface Model extends IModel {
        Observable<OrderPricesData> requestOrderPriceList();
    }
    interface View extends IView {
        void onError(ApiException e);
        void setOrderPricesData(OrderPricesData data);
    }
    interface Presenter extends IPresenter {
        void goOrderPriceList();
    }
}
