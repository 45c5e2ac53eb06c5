/*
 * Unwraps a SignBaseEntity. A retCode other than AppConstant.REQUEST_SUCCESS_CODE, null included,
 * throws a ServerException with retCode and retMsg, and success returns getRetInfo().
 */
package cn.melsaza.guttv.edu.http.func;

import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.http.bean.SignBaseEntity;
import cn.melsaza.guttv.edu.http.exception.ServerException;

import io.reactivex.functions.Function;

public class SignServerResultFunc<T> implements Function<SignBaseEntity<T>, T> {
    @Override
    public T apply(SignBaseEntity<T> httpResult) {
        if (!AppConstant.REQUEST_SUCCESS_CODE.equals(httpResult.retCode)) {
            throw new ServerException(httpResult.retCode, httpResult.retMsg);
        }
        return httpResult.getRetInfo();
    }
}
