/*
 * Builds one RequestService on first use and returns that same instance afterwards. Every request
 * passes through HttpRequestInterceptor and resolves against BuildConfig.BASE_URL. Replies are
 * converted from JSON by fastjson, and service methods may return RxJava 1 Observables.
 */
package com.example.cp800.http;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.example.cp800.BuildConfig;
import com.example.cp800.http.interceptor.HttpRequestInterceptor;
import com.example.cp800.http.service.RequestService;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * 网络请求：OkHttp + Retrofit
 */
public class RetrofitClient {

    private static RequestService requestService;

    /**
     * Synchronized so that two threads calling it for the first time cannot build two clients.
     */
    public static synchronized RequestService getRequestService() {
        if (requestService == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new HttpRequestInterceptor())
                    .build();
            requestService = new Retrofit.Builder()
                    .baseUrl(BuildConfig.BASE_URL)
                    .client(client)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(new Retrofit2ConverterFactory())
                    .build()
                    .create(RequestService.class);
        }
        return requestService;
    }
}
