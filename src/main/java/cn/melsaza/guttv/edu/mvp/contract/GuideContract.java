/*
 * Groups the interfaces for four requests without arguments: version report, logout, upgrade check
 * and auth init. Each model request has a presenter counterpart without arguments, but the view
 * has result callbacks only for upgrade and init, so the version report and logout have no view
 * setter.
 */
package cn.melsaza.guttv.edu.mvp.contract;

import cn.melsaza.guttv.edu.entity.InitData;
import cn.melsaza.guttv.edu.entity.UpgradeData;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.mvp.base.IModel;
import cn.melsaza.guttv.edu.mvp.base.IPresenter;
import cn.melsaza.guttv.edu.mvp.base.IView;

import io.reactivex.Observable;

public interface GuideContract {
    interface Model extends IModel {
        Observable<String> requestReportVersion();

        Observable<String> requestLoginOut();

        Observable<UpgradeData> requestUpgrade();

        Observable<InitData> requestAuthInit();
    }

    interface View extends IView {
        void onError(ApiException e);

        void setUpgradeSuccess(UpgradeData cibnData);

        void initSuccess(InitData initData);
    }

    interface Presenter extends IPresenter {
        void reportVersion();

        void goLoginOutData();

        void goUpgrade();

        void goAuthAndInit();
    }
}
