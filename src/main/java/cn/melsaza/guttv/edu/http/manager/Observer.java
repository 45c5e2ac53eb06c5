/*
 * Splits RxJava's Observer into onSuccess for each value and onFail for errors. An error that is
 * not an ApiException is replaced by a new ApiException with message 未知错误, and the original is
 * dropped.
 */
package cn.melsaza.guttv.edu.http.manager;

import cn.melsaza.guttv.edu.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

public abstract class Observer<T> implements io.reactivex.Observer<T> {

    public abstract void onSuccess(T t);

    public abstract void onFail(ApiException e);

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof ApiException) {
            onFail((ApiException) e);
        } else {
            onFail(new ApiException("-sssss", "未知错误"));
        }
    }

    @Override
    public void onComplete() {

    }

    /**
     * The Disposable is discarded here.
     */
    @Override
    public void onSubscribe(Disposable d) {

    }
}
