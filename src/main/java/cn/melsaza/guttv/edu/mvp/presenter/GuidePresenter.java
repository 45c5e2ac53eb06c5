/*
 * Drives the guide screen's four network calls. Each public method asks the model for one request,
 * wraps the stream with the base class's bindLifecycle() converter and subscribes an Observer
 * whose onSuccess or onFail then runs. Auth-init and upgrade results go to dedicated view setters,
 * and their failures are tagged with a per-request error name before reaching the shared onError.
 * The logout and version-report calls subscribe with empty callbacks, so neither their results nor
 * their failures reach the view.
 */
package cn.melsaza.guttv.edu.mvp.presenter;

import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.InitData;
import cn.melsaza.guttv.edu.entity.UpgradeData;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.http.manager.Observer;
import cn.melsaza.guttv.edu.mvp.base.BasePresenter;
import cn.melsaza.guttv.edu.mvp.contract.GuideContract;

public class GuidePresenter extends BasePresenter<GuideContract.View, GuideContract.Model> implements GuideContract.Presenter{


    /**
     * Hands the view and model to the base presenter; the methods below reach them through
     * mRootView and mModel.
     */
    public GuidePresenter(GuideContract.View rootView, GuideContract.Model model) {
        super(rootView, model);
    }

    @Override
    public void goAuthAndInit() {
        mModel.requestAuthInit().as(this.<InitData>bindLifecycle())
                .subscribe(new Observer<InitData>() {
                    @Override
                    public void onSuccess(InitData initData) {
                        mRootView.initSuccess(initData);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // The error name lets the view's single onError tell an auth-init failure
                        // apart from an upgrade failure, which is tagged GUIDE_REQUEST_UPGRADE
                        // instead.
                        e.setErrorName(AppConstant.GUIDE_REQUEST_AUTH);
                        mRootView.onError(e);
                    }
                });
    }

    @Override
    public void goUpgrade() {
        mModel.requestUpgrade().as(this.<UpgradeData>bindLifecycle())
                .subscribe(new Observer<UpgradeData>() {
                    @Override
                    public void onSuccess(UpgradeData upgradeData) {
                        mRootView.setUpgradeSuccess(upgradeData);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        e.setErrorName(AppConstant.GUIDE_REQUEST_UPGRADE);
                        mRootView.onError(e);
                    }
                });
    }

    @Override
    public void goLoginOutData() {
        mModel.requestLoginOut().as(this.<String>bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSuccess(String result) {

                    }

                    @Override
                    public void onFail(ApiException e) {

                    }
                });
    }

    @Override
    public void reportVersion() {
        mModel.requestReportVersion().as(this.<String>bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSuccess(String result) {

                    }

                    @Override
                    public void onFail(ApiException e) {

                    }
                });
    }
}
