/*
 * Single holder of the shared Gson instance and of the API server address, which is read from the
 * SDK configuration.
 */
package com.zaldenia.sdk.common.http;

import com.google.gson.Gson;
import com.zaldenia.sdk.common.manager.ConfigManager;

/**
 * 网络配置
 */
public enum HttpConfig {

    HttpConfig;

    public Gson gson = new Gson();

    public Gson getGson() {
        return gson;
    }

    /**
     * 接口地址，取自 SdkParam 的 ApiServer
     */
    public String getApiServerUrl() {
        // Each call goes through ConfigManager, which parses meta-data only on first use.
        return ConfigManager.CONFIG_MANAGER.getSdkParam().getApiServer();
    }
}
