/*
 * Reopens a session from a stored login token: checkAutoLogin posts the token to the double-login
 * endpoint on an io thread and handles the answer on the main thread. A code 200 answer re-saves
 * the token, marks the SDK logged in and finishes the given activity through ActivityStack; a
 * missing token, no API client, another code or a failed call leaves the activity open.
 */
package com.zaldenia.sdk;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.zaldenia.sdk.common.http.HttpClientTools;
import com.zaldenia.sdk.common.http.HttpConfig;

import k.NetCallback;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import util.ActivityStack;
import util.Logger;

/**
 * 自动登录：有登录 token 时二次登录，成功后关闭登录页面
 */
public class AutoLoginLogic {

    public void checkAutoLogin(final Activity activity) {
        final String loginToken = SPGameSdk.GAME_SDK.getTokenLogic().getLoginToken(activity);
        // Without a stored token no request is made at all.
        if (TextUtils.isEmpty(loginToken)) {
            return;
        }
        SdkApi api = HttpClientTools.HTTP_CLIENT_TOOLS.createJsonApi(HttpConfig.HttpConfig.getApiServerUrl(), SdkApi.class);
        if (api == null) {
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("login_token", loginToken);
        api.doubleLogin(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetCallback<Object>() {
                    @Override
                    public void onSuccessData(int code, String msg, Object data) {
                        // Any code other than 200 returns quietly, leaving the login flag and the
                        // activity as they were.
                        if (code != 200) {
                            return;
                        }
                        // 登录页面已清掉 token，成功后存回
                        SPGameSdk.GAME_SDK.getTokenLogic().saveLoginToken(activity, loginToken);
                        SPGameSdk.GAME_SDK.setLogin(true);
                        ActivityStack.getInstance().finishActivity(activity);
                    }

                    @Override
                    public void onCom() {
                    }

                    @Override
                    public void onFail(String message, int code) {
                        // A failed call is only logged; the caller gets no signal and the activity
                        // stays up.
                        Logger.error("double login fail " + code + " " + message);
                    }
                });
    }
}
