/*
 * Declares paged order listing and order cancelling. Each Presenter method mirrors the arguments
 * of one Model request; OrderListData goes to setOrderData, and the cancel request's String result
 * type matches setCancleOrder.
 */
package cn.melsaza.guttv.edu.mvp.contract;

import cn.melsaza.guttv.edu.entity.OrderListData;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.mvp.base.IModel;
import cn.melsaza.guttv.edu.mvp.base.IPresenter;
import cn.melsaza.guttv.edu.mvp.base.IView;

import io.reactivex.Observable;

public interface OrderListContract {

    interface Model extends IModel {
        /**
         * orderType, pageNum and pageLimit appear in the same order on goOrderList.
         */
        Observable<OrderListData> requestOrderList(int orderType, int pageNum, int pageLimit);
        /**
         * Takes only an order id, so cancelling needs no page or type from the listing.
         */
        Observable<String> requestCancleOrder(String orderId);
    }

    interface View extends IView {
        void setOrderData(OrderListData result);
        void setCancleOrder(String result);
        void onError(ApiException e);
    }

    interface Presenter extends IPresenter {
        void goOrderList(int orderType, int pageNum, int pageLimit);
        void goCancleOrder(String orderId);
    }
}
