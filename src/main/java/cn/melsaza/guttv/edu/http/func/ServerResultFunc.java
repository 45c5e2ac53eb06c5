/*
 * Unwraps a BaseEntity. Unless retCode equals AppConstant.REQUEST_SUCCESS_CODE (a null code counts
 * as failure), it throws a ServerException with retCode and the error field; on success, retMsg
 * itself is returned as the payload.
 */
package cn.melsaza.guttv.edu.http.func;

import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.http.bean.BaseEntity;
import cn.melsaza.guttv.edu.http.exception.ServerException;

import io.reactivex.functions.Function;

public class ServerResultFunc<T> implements Function<BaseEntity<T>, T> {
    @Override
    public T apply(BaseEntity<T> httpResult) {
        if (!AppConstant.REQUEST_SUCCESS_CODE.equals(httpResult.retCode)) {
            throw new ServerException(httpResult.retCode, httpResult.error);
        }
        return httpResult.retMsg;
    }
}
