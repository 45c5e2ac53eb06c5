/*
 * Lazily built, process-wide singleton that owns one OkHttp client and the RetrofitService built
 * on it. getInstance() creates it at most once with double-checked locking, and Apiservice() hands
 * out the same service object every time. Every call passes through RequestInterceptor, is parsed
 * by the project's GsonConverterFactory and is wrapped as an RxJava2 type.
 */
package cn.melsaza.guttv.edu.http;

import cn.melsaza.guttv.edu.http.gson.GsonConverterFactory;
import cn.melsaza.guttv.edu.http.interceptor.RequestInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The one Retrofit client. Its base URL is only a placeholder: RequestInterceptor sends each call
 * to the host that its url_name header picks.
 */
public class RemoteDataSource {
    /**
     * volatile is needed for the double-checked locking, so that another thread never sees a
     * reference to a half-built instance.
     */
    private static volatile RemoteDataSource instance;
    private final RetrofitService retrofitService;

    private RemoteDataSource() {
        // A connection gives up after 10 s, and a read that waits 15 s with no data fails with a
        // timeout that reaches the Rx error path.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new RequestInterceptor())
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
        // RxJava2CallAdapterFactory lets RetrofitService methods return Observable or similar
        // types instead of Call.
        retrofitService = new Retrofit.Builder()
                .baseUrl("http://localhost/")
                .client(client)
                .addConverterFactory(new GsonConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(RetrofitService.class);
    }

    public static RemoteDataSource getInstance() {
        // The unsynchronized first check skips the lock once the instance exists; the second check
        // inside the lock stops two racing threads from each building a client.
        if (instance == null) {
            synchronized (RemoteDataSource.class) {
                if (instance == null) {
                    instance = new RemoteDataSource();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the service built in the constructor, with no new client per call.
     */
    public RetrofitService Apiservice() {
        return retrofitService;
    }
}
