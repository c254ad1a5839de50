package com.zaldenia.sdk.common.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * 系统与应用信息
 */
public class SystemUtil {

    /**
     * 是否设置了代理
     */
    public static boolean isWifiProxy(Context context) {
        String proxyHost = System.getProperty("http.proxyHost");
        String proxyPort = System.getProperty("http.proxyPort");
        return !TextUtils.isEmpty(proxyHost) && !TextUtils.isEmpty(proxyPort);
    }
}
