/*
 * Groups the interfaces for the user's profile and orders: requestUserInfo emits UserInfoData for
 * setUserInfoData, while the paged order request emits UserOrdersData for setUserAllOrder, with
 * ApiException for failures.
 */
package cn.melsaza.guttv.edu.mvp.contract;

import cn.melsaza.guttv.edu.entity.UserInfoData;
import cn.melsaza.guttv.edu.entity.UserOrdersData;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.mvp.base.IModel;
import cn.melsaza.guttv.edu.mvp.base.IPresenter;
import cn.melsaza.guttv.edu.mvp.base.IView;

import io.reactivex.Observable;

public interface HomeMyContract {
    interface Model extends IModel {
        Observable<UserInfoData> requestUserInfo();
        Observable<UserOrdersData> requestUserAllOrder(int orderType, int pageLimit, int pageNum);
    }
    interface View extends IView {
        void onError(ApiException e);
        void setUserInfoData(UserInfoData data);
        void setUserAllOrder(UserOrdersData data);
    }
    interface Presenter extends IPresenter {
        /**
         * Pairs by type with requestUserInfo; neither takes arguments.
         */
        void goMemberInfo();
        void goUserAllOrder(int orderType, int pageLimit, int pageNum);
    }
}
