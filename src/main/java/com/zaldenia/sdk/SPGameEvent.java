/*
 * A single-instance enum for event reporting: it reads the log switch from the SDK settings and
 * sends the AppsFlyer complete-registration event.
 */
package com.zaldenia.sdk;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.zaldenia.sdk.common.manager.ConfigManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件上报
 */
public enum SPGameEvent {

    SPEVENT;

    /**
     * 是否输出日志，取自 SdkParam
     */
    public boolean isLog() {
        return ConfigManager.CONFIG_MANAGER.getSdkParam().isLogOpen();
    }

    /**
     * AppsFlyer 注册完成事件
     */
    public void afCompleteRegistration(String success) {
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put(AFInAppEventParameterName.SUCCESS, success);
        // Uses the application stored by SPGameSdk.init, so this must run after init.
        AppsFlyerLib.getInstance().logEvent(SPGameSdk.GAME_SDK.getApplication(), AFInAppEventType.COMPLETE_REGISTRATION, eventValue);
    }
}
