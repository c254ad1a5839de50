/*
 * Builds an event report from an event name, a map of event values and optional server and role
 * details, adds the stored account identifiers, and posts it as one JSON object through an API
 * bound to the configured API server. The resulting observable is passed to the inherited
 * commonIViewReslut with the tag "commitData", tying the request to the view given to the
 * constructor.
 */
package com.zaldenia.sdk;

import android.text.TextUtils;

import com.zaldenia.sdk.common.http.HttpClientTools;
import com.zaldenia.sdk.common.http.HttpConfig;
import com.zaldenia.sdk.common.mvp.presenter.CommonIViewPersenter;
import com.zaldenia.sdk.common.mvp.view.IView;

import java.util.HashMap;
import java.util.Map;

import json.JsonTools;

/**
 * 数据上报
 */
public class DataCommitPresenter extends CommonIViewPersenter {
    /**
     * Created once when the presenter is constructed; reportEvent returns without sending anything
     * while this is null.
     */
    public EventApi api = HttpClientTools.HTTP_CLIENT_TOOLS.createJsonApi(HttpConfig.HttpConfig.getApiServerUrl(), EventApi.class);

    public DataCommitPresenter(IView view) {
        super(view);
    }

    public void reportEvent(String eventName, Map<String, Object> eventValue, String server_id, String server_name, String role_name,
                            String role_level, String role_id) {
        if (api == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("event_name", eventName);
        // The event map is serialized with the configured Gson, so the server receives it as one
        // JSON string field rather than a nested object.
        params.put("event_value", HttpConfig.HttpConfig.getGson().toJson(eventValue));
        // TextUtils.isEmpty is true for both null and "", so a missing value such as a null
        // role_level is sent as the literal "no" and every key is always present.
        params.put("server_id", TextUtils.isEmpty(server_id) ? "no" : server_id);
        params.put("server_name", TextUtils.isEmpty(server_name) ? "no" : server_name);
        params.put("role_name", TextUtils.isEmpty(role_name) ? "no" : role_name);
        params.put("role_level", TextUtils.isEmpty(role_level) ? "no" : role_level);
        params.put("role_id", TextUtils.isEmpty(role_id) ? "no" : role_id);
        // Account fields are read from the token logic on each call using the application context,
        // so a report reflects whatever account is stored at that moment.
        params.put("uuid", SPGameSdk.GAME_SDK.getTokenLogic().getUuid(SPGameSdk.GAME_SDK.getApplication().getApplicationContext()));
        params.put("username", SPGameSdk.GAME_SDK.getTokenLogic().getUsername(SPGameSdk.GAME_SDK.getApplication().getApplicationContext()));
        params.put("access_token", SPGameSdk.GAME_SDK.getTokenLogic().getAccessToken(SPGameSdk.GAME_SDK.getApplication().getApplicationContext()));
        // Milliseconds since the epoch, stored as a Long rather than a string.
        params.put("time", System.currentTimeMillis());
        params.put("login_token", SPGameSdk.GAME_SDK.getTokenLogic().getLoginToken(SPGameSdk.GAME_SDK.getApplication().getApplicationContext()));
        commonIViewReslut(api.commitData(JsonTools.toJsonObject(params)), "commitData");
    }

}
