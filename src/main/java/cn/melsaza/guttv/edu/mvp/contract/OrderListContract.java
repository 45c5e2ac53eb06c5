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
         * current, pageSize and type appear in the same order on goOrderList.
         */
        Observable<OrderListData> requestOrderList(int current, int pageSize, int type);
        /**
         * The cancel reply is a plain String, which matches the argument of setCancleOrder.
         */
        Observable<String> requestCancleOrder(String orderId);
    }

    interface View extends IView {
        void setOrderData(OrderListData result);
        void setCancleOrder(String result);
        void onError(ApiException e);
    }

    interface Presenter extends IPresenter {
        void goOrderList(int current, int pageSize, int type);
        void goCancleOrder(String orderId);
    }
}
