/*
 * Reads the SDK settings from the app's manifest meta-data and the app's version from its package
 * info, caching each on first request. Both need SPGameSdk's application to be set before first
 * use. A failed lookup is printed and a default is cached instead, so later calls do not retry.
 */
package com.zaldenia.sdk.common.manager;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.zaldenia.sdk.SPGameSdk;
import com.zaldenia.sdk.bean.SdkParam;

/**
 * 读取应用 meta-data 中的 SDK 配置与安装包信息
 */
public enum ConfigManager {

    CONFIG_MANAGER;

    public SdkParam sdkParam;
    public ApkInfo apkInfo;

    public SdkParam getSdkParam() {
        if (sdkParam == null) {
            // Starts empty so parseMetaData gets a Bundle even when the app declares no meta-data
            // or the lookup fails.
            Bundle metaData = new Bundle();
            try {
                Application application = SPGameSdk.GAME_SDK.getApplication();
                // Without GET_META_DATA, info.metaData would stay null.
                ApplicationInfo info = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
                if (info.metaData != null) {
                    metaData = info.metaData;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // The result is cached even when it was built from an empty bundle.
            sdkParam = SdkParam.parseMetaData(metaData);
        }
        return sdkParam;
    }

    public ApkInfo getApkInfo() {
        if (apkInfo == null) {
            // Assigned before the lookup, so a failed lookup leaves a cached ApkInfo with a null
            // name and code 0.
            apkInfo = new ApkInfo();
            try {
                Application application = SPGameSdk.GAME_SDK.getApplication();
                PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
                apkInfo.versionName = info.versionName;
                apkInfo.versionCode = info.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return apkInfo;
    }

    /**
     * 安装包版本
     */
    public static class ApkInfo {
        public String versionName;
        public int versionCode;

        public String getVersionName() {
            return versionName;
        }

        public int getVersionCode() {
            return versionCode;
        }
    }
}
