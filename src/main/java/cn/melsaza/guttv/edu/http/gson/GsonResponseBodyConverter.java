/*
 * Retrofit converter that reads the envelope code before decoding. A success code returns the body
 * parsed as the requested type, and any other code is thrown as a ServerException.
 */
package cn.melsaza.guttv.edu.http.gson;

import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.http.exception.ServerException;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final Type type;

    public  GsonResponseBodyConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody responseBody) throws IOException {
        // The body can be read only once, so it is kept as a string and parsed twice: first as the
        // envelope, then as the target type.
        String json = responseBody.string();
        Response envelope = gson.fromJson(json, Response.class);
        if (envelope.getRetCode().equals(AppConstant.REQUEST_SUCCESS_CODE)) {  //成功返回
            return gson.fromJson(json, type);
        } else {  //服务器错误
            ErrorResponse error;
            try {  //这里是后台没有按约定返回的错误
                error = gson.fromJson(json, ErrorResponse.class);
            } catch (Exception e) {
                // If the error body does not fit ErrorResponse, the envelope's code is kept and
                // paired with the generic message 系统正忙,请重试!.
                throw new ServerException(envelope.getRetCode(), "系统正忙,请重试!");
            }
            throw new ServerException(error.getRetCode(), error.getRetMsg());
        }
    }
}
