/*
 * Maps any Throwable from a request chain to an ApiException that holds a string code and a
 * Chinese message for the user, so callers handle one exception type. Retrofit HTTP errors keep
 * their status code as the code. A ServerException keeps the server's own code and message. JSON
 * and parse failures, refused connections, timeouts and unknown hosts get fixed codes from ERROR,
 * and anything else becomes ERROR.UNKNOWN.
 */
package cn.melsaza.guttv.edu.http.exception;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

import retrofit2.HttpException;

public class ExceptionEngine {

    //对应HTTP的状态码
    private static final int UNAUTHORIZED = 401;
    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;
    private static final int REQUEST_TIMEOUT = 408;
    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int BAD_GATEWAY = 502;
    private static final int SERVICE_UNAVAILABLE = 503;
    private static final int GATEWAY_TIMEOUT = 504;

    public static ApiException handleException(Throwable e) {
        ApiException ex;
        if (e instanceof HttpException) {
            /*均视为网络错误*/
            HttpException httpException = (HttpException) e;
            // The HTTP status becomes the code as text, so a 404 response yields code "404" with
            // message 网络出现异常.
            ex = new ApiException(e, httpException.code()+"");

            // Every status, listed or not, falls through to default, so all HTTP errors share one
            // message.
            switch (httpException.code()) {
                case UNAUTHORIZED:
                case FORBIDDEN:
                case NOT_FOUND:
                case REQUEST_TIMEOUT:
                case GATEWAY_TIMEOUT:
                case INTERNAL_SERVER_ERROR:
                case BAD_GATEWAY:
                case SERVICE_UNAVAILABLE:
                default:
                    ex.setErrorMsg("网络出现异常");//均视为网络错误
                    break;
            }
            return ex;
        } else if (e instanceof ServerException) {
            /*服务器返回的错误*/
            ServerException resultException = (ServerException) e;
            // Server-side failures keep their own code and message rather than a fixed one.
            ex = new ApiException(resultException, resultException.getErrorCode());
            ex.setErrorMsg(resultException.getErrorMsg());
            return ex;
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            ex = new ApiException(e, ERROR.PARSE_ERROR + "");
            ex.setErrorMsg("解析错误");//均视为解析错误
            return ex;
        } else if (e instanceof ConnectException) {
            // For example, a refused connection yields code "1002" (ERROR.NETWORD_ERROR) with
            // message 连接失败.
            ex = new ApiException(e, ERROR.NETWORD_ERROR + "");
            ex.setErrorMsg("连接失败");//均视为网络错误
            return ex;
        } else if (e instanceof SocketTimeoutException) {
            ex = new ApiException(e, ERROR.TIME_OUT_ERROR + "");
            ex.setErrorMsg("连接超时");//均视为网络错误
            return ex;
        }else if (e instanceof UnknownHostException) {
            ex = new ApiException(e, ERROR.HOST_DIS_CONNECT + "");
            ex.setErrorMsg("域名访问失败");//均视为网络错误
            return ex;
        } else {
            // Any Throwable not matched above gets code "1000".
            ex = new ApiException(e, ERROR.UNKNOWN + "");
            ex.setErrorMsg("未知错误");//未知错误
            return ex;
        }
    }
}
