/*
 * Static helpers that read device and app facts: proxy settings, app name and package, versions
 * and SDK levels, declared services, requested permissions and meta-data values. PackageManager
 * lookups that fail return an empty string, 0 or null instead of throwing.
 */
package com.zaldenia.sdk.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * 系统与应用信息
 */
public class SystemUtil {

    /**
     * 是否设置了代理
     */
    public static boolean isWifiProxy(Context context) {
        // Reads JVM-wide proxy properties, and the context argument is not used. Only a non-empty
        // host together with a non-empty port counts as a proxy.
        String proxyHost = System.getProperty("http.proxyHost");
        String proxyPort = System.getProperty("http.proxyPort");
        return !TextUtils.isEmpty(proxyHost) && !TextUtils.isEmpty(proxyPort);
    }

    public static String getAppName(Context context) {
        // loadLabel resolves the label as shown to the user, including one taken from a string
        // resource.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Returns null for a package that is not installed, and each caller below maps that null to
     * its own default.
     */
    public static PackageInfo getPackageInfo(Context context, String packageName, int flags) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppVersionName(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName, 0);
        // A missing package gives "" here, and 0 from getAppVersionCode.
        return info == null ? "" : info.versionName;
    }

    public static int getAppVersionCode(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName, 0);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 应用声明的服务，一行一个
     */
    public static String getServiceAction(Context context) {
        // GET_SERVICES is needed for info.services to be filled, and it stays null when the app
        // declares no services.
        PackageInfo info = getPackageInfo(context, context.getPackageName(), PackageManager.GET_SERVICES);
        StringBuilder services = new StringBuilder();
        if (info != null && info.services != null) {
            for (ServiceInfo service : info.services) {
                // Writes fully qualified class names, each followed by a newline, so a non-empty
                // result ends with a newline. For two services A and B, the result is "A\nB\n".
                services.append(service.name).append('\n');
            }
        }
        return services.toString();
    }

    /**
     * 应用 meta-data 中的值，没有时为空字符串
     */
    public static String getMetaData(Context context, String key) {
        try {
            // metaData is null when the manifest declares none, hence the check below.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(key);
            // Any stored type is turned to text with toString, so an integer 5 becomes "5". A
            // missing key and a missing package both give "".
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 应用申请的权限，一行一个
     */
    public static String getPermissions(Context context) {
        PackageInfo info = getPackageInfo(context, context.getPackageName(), PackageManager.GET_PERMISSIONS);
        // requestedPermissions is null when the app requests none.
        if (info == null || info.requestedPermissions == null) {
            return "";
        }
        // Unlike getServiceAction, there is no trailing newline: two permissions P and Q give
        // "P\nQ".
        return TextUtils.join("\n", info.requestedPermissions);
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemVersionName() {
        // Returns the API level as text, so level 29 gives "29".
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static int getAppTargetSdkVersion(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName, 0);
        // Read through the package info's applicationInfo, giving 0 when the package is missing.
        return info == null ? 0 : info.applicationInfo.targetSdkVersion;
    }

    public static int getAppMinSdkVersion(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName, 0);
        // ApplicationInfo.minSdkVersion exists only from API level 24, so this call needs a device
        // at that level or above.
        return info == null ? 0 : info.applicationInfo.minSdkVersion;
    }
}
