package com.zaldenia.sdk;

import com.google.gson.JsonObject;
import com.zaldenia.sdk.common.http.Bean;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 数据上报接口
 */
public interface EventApi {

    /**
     * 事件上报
     */
    @POST("event/commit-data")
    Observable<Bean<Object>> commitData(@Body JsonObject jsonObject);
}
