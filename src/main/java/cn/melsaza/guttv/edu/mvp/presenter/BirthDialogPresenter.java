/*
 * Keeps the dialog's coupon text current by polling. A timer fires at once and then every 30
 * minutes, and each tick asks the model for the coupon string and passes it, or the failure, to
 * the view. The timer handle is the presenter's working state, so a second getCoupon call replaces
 * the running poll instead of adding another.
 */
package cn.melsaza.guttv.edu.mvp.presenter;

import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.http.manager.Observer;
import cn.melsaza.guttv.edu.mvp.base.BasePresenter;
import cn.melsaza.guttv.edu.mvp.contract.BirthDialogContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class BirthDialogPresenter extends BasePresenter<BirthDialogContract.View, BirthDialogContract.Model> implements BirthDialogContract.Presenter {
    /**
     * Handle of the running coupon poll, or null when none has been started.
     */
    private Disposable couponInquireDisposable;
    private Disposable memberPictureDisposable;

    public BirthDialogPresenter(BirthDialogContract.View rootView, BirthDialogContract.Model model) {
        super(rootView, model);
    }

    /**
     * 每30分钟轮询查询优惠券状态
     */
    @Override
    public void getCoupon() {
        // Dispose the earlier timer first so repeated calls never leave two polls firing.
        if (couponInquireDisposable != null) {
            couponInquireDisposable.dispose();
            couponInquireDisposable = null;
        }
        // An initial delay of 0 sends the first request immediately; later ones follow every 30
        // minutes.
        couponInquireDisposable = Observable.interval(0, 30, TimeUnit.MINUTES)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(n -> {
                    // Each tick starts its own request without waiting for the previous one, so a
                    // slow reply does not delay the next tick.
                    mModel.requestCoupon()
                            .as(bindLifecycle())
                            .subscribe(new Observer<String>() {
                                @Override
                                public void onSuccess(String data) {
                                    mRootView.setCoupon(data);
                                }

                                @Override
                                public void onFail(ApiException e) {
                                    mRootView.onError(e);
                                }
                            });
                }, throwable -> {
                });
    }
}
