/*
 * OkHttp interceptor that routes requests by a url_name header. When that header is present, it is
 * removed, Authorization is set to AppConstant.hqhy_token, and the first value picks a base URL
 * whose scheme, host and port replace the request's own. The final URL is stored in the shared
 * AppConstant.lastRequestUrl and logged. Requests without url_name go out untouched.
 */
package cn.melsaza.guttv.edu.http.interceptor;

import android.util.Log;

import cn.melsaza.guttv.edu.constant.AppConstant;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 添加头部信息拦截器
 *
 */
public class RequestInterceptor implements Interceptor {
    private String TAG = "RequestInterceptor";
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Request.Builder builder = originalRequest.newBuilder()
                .header("Authorization", AppConstant.hqhy_token);

        // OkHttp returns an empty list when the header is absent, so the size check decides
        // whether any routing happens.
        List<String> urlnameList = originalRequest.headers("url_name");
        if (urlnameList != null && urlnameList.size() > 0) {
            builder.removeHeader("url_name");
            HttpUrl httpUrl = null;
            // Only the first url_name value is used, and names match case-sensitively.
            String urlname = urlnameList.get(0);
            if ("oms".equals(urlname)) {
                // HttpUrl.parse returns null for a malformed base URL, which sends the request
                // down the branch that keeps the URL as is.
                httpUrl = HttpUrl.parse(AppConstant.OMS_BASE_URL);
            } else if ("bms".equals(urlname)) {
                httpUrl = HttpUrl.parse(AppConstant.BMS_BASE_URL);
            } else if ("ums".equals(urlname)) {
                
                httpUrl = HttpUrl.parse(AppConstant.UMS_BASE_URL);
            }else if ("crm".equals(urlname)) {
                
                httpUrl = HttpUrl.parse(AppConstant.CRM_BASE_URL);
            }else if ("edu".equals(urlname)) {    // 教育
                httpUrl = HttpUrl.parse(AppConstant.EDU_BASE_URL);
            }else if ("report".equals(urlname)) {    // 统计报表
                httpUrl = HttpUrl.parse(AppConstant.REPORT_BASE_URL);
            }else if ("ccms".equals(urlname)) {
                httpUrl = HttpUrl.parse(AppConstant.CARD_BASE_URL);
            }else if ("wms".equals(urlname)) {
                httpUrl = HttpUrl.parse(AppConstant.WMS_BASE_URL);
            }
            if (httpUrl != null&&!"".equals(httpUrl)) {
                HttpUrl newFullUrl = originalRequest.url()
                        .newBuilder()
                        .scheme(httpUrl.scheme())
                        .host(httpUrl.host())
                        .port(httpUrl.port())
                        .build();
                AppConstant.lastRequestUrl = newFullUrl.toString();
                Log.e(TAG , "最终 : " + newFullUrl.toString());
                return chain.proceed(builder.url(newFullUrl).build());
            } else {
                // Unrecognised url_name: the URL is left as is, and the request is sent with the
                // token set and url_name removed.
                return chain.proceed(builder.build());
            }
        } else {
            return chain.proceed(originalRequest);
        }
    }
}
