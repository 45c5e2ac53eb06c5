/*
 * Replaces any upstream error with an error Observable carrying the ApiException built by
 * ExceptionEngine.handleException, so subscribers only receive ApiException.
 */
package cn.melsaza.guttv.edu.http.func;

import cn.melsaza.guttv.edu.http.exception.ExceptionEngine;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class HttpResultFunc<T> implements Function<Throwable, Observable<T>> {
    @Override
    public Observable<T> apply(Throwable throwable) {
        return Observable.error(ExceptionEngine.handleException(throwable));
    }
}
