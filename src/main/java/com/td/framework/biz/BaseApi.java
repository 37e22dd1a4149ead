/*
 * Holds a single Retrofit, built lazily in getRetrofit from the NetProvider passed to
 * registerConfigProvider. That registration must come first, or the first getRetrofit throws on
 * the null provider. The provider supplies the timeouts, cookie jar, interceptors, HTTPS setup,
 * base URL and converter.
 */
package com.td.framework.biz;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The one Retrofit client, built on first use from the registered NetProvider.
 */
public class BaseApi {
    public static final String AUTHORIZATION = "Authorization";
    public static final String REFRESH_TOKEN = "refresh_token";

    private static final BaseApi INSTANCE = new BaseApi();
    private static NetProvider sProvider;

    private Retrofit mRetrofit;

    public static BaseApi getInstance() {
        return INSTANCE;
    }

    public static void registerConfigProvider(NetProvider provider) {
        sProvider = provider;
    }

    /**
     * Built once; the provider's base URL is read then. With useRx the calls return RxJava types.
     */
    public synchronized Retrofit getRetrofit(boolean useRx) {
        // synchronized together with this null check builds the client only once, even with
        // concurrent callers. useRx counts only on that first call, so getRetrofit(true) after
        // getRetrofit(false) returns a Retrofit without the Rx adapter.
        if (mRetrofit == null) {
            OkHttpClient.Builder client = new OkHttpClient.Builder()
                    .connectTimeout(sProvider.configConnectTimeoutMills(), TimeUnit.MILLISECONDS)
                    .readTimeout(sProvider.configReadTimeoutMills(), TimeUnit.MILLISECONDS)
                    .cookieJar(sProvider.configCookie());
            // Interceptors are added in the provider's order and run in that order.
            for (Interceptor interceptor : sProvider.configInterceptors()) {
                client.addInterceptor(interceptor);
            }
            sProvider.configHttps(client);
            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl(sProvider.configBaseUrl())
                    .client(client.build())
                    .addConverterFactory(sProvider.configConverterFactory());
            if (useRx) {
                builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            }
            mRetrofit = builder.build();
        }
        return mRetrofit;
    }
}
