/*
 * Handles the settings screen: checking for an upgrade and logging out. The upgrade data, or a
 * failure tagged GUIDE_REQUEST_UPGRADE, goes to the view. Logout tells the view it succeeded after
 * a fixed delay, independent of the server reply.
 */
package cn.melsaza.guttv.edu.mvp.presenter;

import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.UpgradeData;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.http.manager.Observer;
import cn.melsaza.guttv.edu.mvp.base.BasePresenter;
import cn.melsaza.guttv.edu.mvp.contract.SettingContract;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

/**
 * create presenter
 */
public class SettingPresenter extends BasePresenter<SettingContract.View, SettingContract.Model> implements SettingContract.Presenter {

    public SettingPresenter(SettingContract.View rootView, SettingContract.Model model) {
        super(rootView, model);
    }

    /**
     * 请求升级信息
     */
    public void goUpgrade() {
        mModel.requestUpgrade()
                .as(bindLifecycle())
                .subscribe(new Observer<UpgradeData>() {
                    @Override
                    public void onSuccess(UpgradeData upgradeData) {

                        mRootView.setUpgradeSuccess(upgradeData);
                    }

                    @Override
                    public void onFail(ApiException ex) {
                        ex.setErrorName(AppConstant.GUIDE_REQUEST_UPGRADE);
                        mRootView.onError(ex);
                    }
                });
    }

    /**
     * 退出登录
     */
    public void goLoginOutData() {

        // The view is told of logout 500 ms after the call, whatever the logout request returns.
        // The timer is started before the request, and both run at the same time.
        Observable.timer(500L, TimeUnit.MILLISECONDS)
                .as(bindLifecycle())
                .subscribe(l -> {
                    mRootView.loginOutSuccess("");
                });

        mModel.requestLoginOut()
                .as(bindLifecycle())
                .subscribe(new Observer<String>() {
                    // Both callbacks are empty, so neither a successful nor a failed logout reply
                    // affects the view.
                    @Override
                    public void onSuccess(String s) {
                    }

                    @Override
                    public void onFail(ApiException ex) {
                    }
                });

    }
}
