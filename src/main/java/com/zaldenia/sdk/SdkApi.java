/*
 * Declares the Retrofit endpoints the SDK calls on its backend: payment receipt checks,
 * pre-registration checks and tokens, initialization, login and second login, user info and
 * logout, points history, the points shop and exchanges, and referral code binding. Every method
 * posts a Gson JsonObject as the request body and returns an RxJava Observable of a Bean wrapper.
 * The type parameter is the expected payload: a dedicated bean, a raw JsonObject or Object. The
 * caller builds the body and subscribes to the result.
 */
package com.zaldenia.sdk;

import com.google.gson.JsonObject;
import com.zaldenia.sdk.bean.InitBean;
import com.zaldenia.sdk.bean.LoginBean;
import com.zaldenia.sdk.bean.PointsDetailBean;
import com.zaldenia.sdk.bean.ShopInfoBean;
import com.zaldenia.sdk.common.http.Bean;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Retrofit resolves paths without a leading slash against the base URL, but doubleLogin's path
 * starts with a slash and so resolves from the host root. For example, a base URL whose path is
 * /api/ sends login to /api/user/login but doubleLogin to /user/double-login.
 */
public interface SdkApi {

    /**
     * 支付校验
     */
    @POST("pnotify/check-google-play-receipt-v3")
    Observable<Bean<JsonObject>> checkGooglePlayReceiptV3(@Body JsonObject jsonObject);

    /**
     * gp 预注册校验
     */
    @POST("pnotify/check-google-pre-register")
    Observable<Bean<Object>> checkGooglePreRegister(@Body JsonObject jsonObject);


    /**
     * 初始化
     */
    @POST("init/init")
    Observable<Bean<InitBean>> init(@Body JsonObject jsonObject);


    /**
     * 登录
     */
    @POST("user/login")
    Observable<Bean<LoginBean>> login(@Body JsonObject jsonObject);

    /**
     * 积分明细
     */
    @POST("score/score-list")
    Observable<Bean<PointsDetailBean>> scoreList(@Body JsonObject jsonObject);

    /**
     * 积分商城礼包
     */
    @POST("score/shop-info")
    Observable<Bean<ShopInfoBean>> shopInfo(@Body JsonObject jsonObject);

    /**
     * 用户信息
     */
    @POST("user/get-info")
    Observable<Bean<JsonObject>> getInfo(@Body JsonObject jsonObject);

    /**
     * 积分兑换礼包
     */
    @POST("score/exchange-goods")
    Observable<Bean<JsonObject>> exchangeGoods(@Body JsonObject jsonObject);

    /**
     * 注销账号
     */
    @POST("user/logout")
    Observable<Bean<Object>> logout(@Body JsonObject jsonObject);

    /**
     * 二次登录
     */
    @POST("/user/double-login")
    Observable<Bean<Object>> doubleLogin(@Body JsonObject jsonObject);

    /**
     * 设置GP 预注册token
     */
    @POST("init/set-token")
    Observable<Bean<Object>> setToken(@Body JsonObject jsonObject);

    /**
     * 推广员绑定
     */
    @POST("commission/bind-code")
    Observable<Bean<Object>> bindCommissionCode(@Body JsonObject jsonObject);

    /**
     * gp 预注册 信息校验并且通知后台
     */
    @POST("pnotify/check-google-activity")
    Observable<Bean<JsonObject>> checkGoogleActivity(@Body JsonObject jsonObject);

    /**
     * 获取 gp 预注册状态
     */
    @POST("pnotify/get-state")
    Observable<Bean<JsonObject>> getState(@Body JsonObject jsonObject);
}
