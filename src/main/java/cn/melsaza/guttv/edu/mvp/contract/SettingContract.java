/*
 * Declares logout and upgrade-check flows. Neither Presenter method takes arguments, matching the
 * Model requests, whose String and UpgradeData results match loginOutSuccess and
 * setUpgradeSuccess.
 */
package cn.melsaza.guttv.edu.mvp.contract;

import cn.melsaza.guttv.edu.entity.UpgradeData;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.mvp.base.IModel;
import cn.melsaza.guttv.edu.mvp.base.IPresenter;
import cn.melsaza.guttv.edu.mvp.base.IView;

import io.reactivex.Observable;

public interface SettingContract {

    interface Model extends IModel {
        Observable<String> requestLoginOut();

        /**
         * Returns UpgradeData, while the logout request returns a plain String.
         */
        Observable<UpgradeData> requestUpgrade();
    }

    interface View extends IView {
        void loginOutSuccess(String result);

        void onError(ApiException e);

        void setUpgradeSuccess(UpgradeData upgradeData);
    }

    interface Presenter extends IPresenter {
        void goLoginOutData();

        void goUpgrade();
    }

}
