/*
 * Sends the SDK's shared requests. Each method turns a parameter map into a JSON object, calls the
 * matching endpoint of the Retrofit API and passes the result to commonIViewReslut. It also passes
 * a type string, which reaches the view's result callback.
 */
package com.zaldenia.sdk.model;

import android.content.Context;

import com.zaldenia.sdk.SdkApi;
import com.zaldenia.sdk.common.http.HttpClientTools;
import com.zaldenia.sdk.common.http.HttpConfig;
import com.zaldenia.sdk.common.mvp.presenter.CommonIViewPersenter;
import com.zaldenia.sdk.common.mvp.view.IView;

import java.util.Map;

import json.JsonTools;

/**
 * SDK 页面共用的请求
 */
public class CommonPresenter extends CommonIViewPersenter {
    public Context context;
    /**
     * Built once per presenter from the configured server address. createJsonApi returns null for
     * an unusable address, and then every request method here fails with a NullPointerException.
     */
    public SdkApi api = HttpClientTools.HTTP_CLIENT_TOOLS.createJsonApi(HttpConfig.HttpConfig.getApiServerUrl(), SdkApi.class);

    public CommonPresenter(IView view, Context context) {
        super(view);
        this.context = context;
    }

    /**
     * 登录，type 区分登录方式
     */
    public void login(Map<String, Object> params, String type) {
        // The caller picks the type, so one view can tell several login methods apart in its
        // result callback.
        commonIViewReslut(api.login(JsonTools.toJsonObject(params)), type);
    }

    public void scoreList(Map<String, Object> params) {
        // The type names here are fixed strings that views match on, so renaming one must be
        // mirrored in those views.
        commonIViewReslut(api.scoreList(JsonTools.toJsonObject(params)), "scoreList");
    }

    public void shopInfo(Map<String, Object> params) {
        commonIViewReslut(api.shopInfo(JsonTools.toJsonObject(params)), "shopInfo");
    }

    public void getInfo(Map<String, Object> params) {
        commonIViewReslut(api.getInfo(JsonTools.toJsonObject(params)), "getInfo");
    }

    public void exchangeGoods(Map<String, Object> params) {
        commonIViewReslut(api.exchangeGoods(JsonTools.toJsonObject(params)), "exchangeGoods");
    }
}
