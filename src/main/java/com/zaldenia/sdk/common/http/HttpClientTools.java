/*
 * Holds one shared OkHttpClient and builds Retrofit service interfaces on it. The interfaces use
 * the shared Gson for JSON, and RxJava call adapters let their methods return Observables.
 */
package com.zaldenia.sdk.common.http;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import util.Logger;

/**
 * 创建 Retrofit 接口
 */
public enum HttpClientTools {

    HTTP_CLIENT_TOOLS;

    /**
     * DownloadManager also uses this client, so the created APIs and the downloads share its
     * settings and connection pool.
     */
    public OkHttpClient client = new OkHttpClient();

    /**
     * 地址不能用时返回 null
     */
    public <T> T createJsonApi(String url, Class<T> service) {
        // baseUrl throws IllegalArgumentException for a url it cannot parse or whose path does not
        // end in a slash. The exception is logged and null is returned, so callers must check the
        // result.
        try {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(HttpConfig.HttpConfig.getGson()))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            return retrofit.create(service);
        } catch (Exception e) {
            Logger.error("api url error: " + url);
            return null;
        }
    }
}
