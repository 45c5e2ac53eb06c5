/*
 * Declares one order-detail flow. The Presenter's goOrderDetail takes the same arguments as the
 * Model request, its OrderDetailData result matches setOrderDetail, and failures are typed as
 * ApiException for onError.
 */
package cn.melsaza.guttv.edu.mvp.contract;

import cn.melsaza.guttv.edu.entity.OrderDetailData;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.mvp.base.IModel;
import cn.melsaza.guttv.edu.mvp.base.IPresenter;
import cn.melsaza.guttv.edu.mvp.base.IView;

import io.reactivex.Observable;

public interface OrderDetailContract {

    interface Model extends IModel {
        /**
         * The int orderStatus travels with orderId. PayContract.requestOrderDetail has the same
         * signature and also returns OrderDetailData.
         */
        Observable<OrderDetailData> requestOrderDetail(String orderId, int orderStatus);
    }

    interface View extends IView {
        /**
         * Takes the unwrapped OrderDetailData, not the Observable that the Model returns.
         */
        void setOrderDetail(OrderDetailData result);
        void onError(ApiException e);
    }

    interface Presenter extends IPresenter {
        void goOrderDetail(String orderId, int orderStatus);
    }
}
