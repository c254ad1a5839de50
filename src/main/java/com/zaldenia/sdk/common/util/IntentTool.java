/*
 * Static helpers that build and start intents. They cover explicit launches of SDK screens with
 * extras under shared keys, launches for a result, and result replies. They also cover system
 * actions such as dialing, camera capture, browsing, store pages, APK install and launching other
 * apps. Senders and receivers meet through the key constants, so a screen must read an extra with
 * the same key and value type it was put with. Many plain launches go through startIntent, while
 * result launches call startActivityForResult on the Activity directly.
 */
package com.zaldenia.sdk.common.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import install.ApkInstallUtil;

import java.io.File;
import java.io.Serializable;
import java.util.Map;

@SuppressWarnings(value = "unchecked")
public class IntentTool {
    /**
     * These are the extra keys shared with the receiving screens. They are non-final statics, so
     * changing one at runtime changes every later intent.
     */
    public static String strType = "strType";
    public static String twoStr = "twoStr";
    public static String intStr = "intStr";
    /**
     * strMap holds "map", the same literal the result helpers put maps under. Both kinds of map
     * extra are therefore read with one key.
     */
    public static String strMap = "map";
    public static String strSer = "ser";

    public static void setIntActivityResult(int contentStr, Activity act, Class<?> pre, int requetCode) {
        Intent intent = new Intent(act, pre);
        // The int goes under intStr, and the receiver reads it with getIntExtra.
        intent.putExtra(intStr, contentStr);

        act.startActivityForResult(intent, requetCode);
    }

    /**
     * 设置跳转class
     */
    public static void setIntent(Context mcontext, Class<?> pre) {
        Intent intent = new Intent(mcontext, pre);
        startIntent(mcontext, intent);
    }

    public static void setStringIntent(Context mcontext, Class<?> pre, int str) {
        Intent intent = new Intent(mcontext, pre);
        // This overload stores an int under strType, while the String overload stores a String
        // under the same key. The receiver must read it with the matching getter.
        intent.putExtra(strType, str);
        startIntent(mcontext, intent);
    }

    public static void setSerializable(Context mcontext, Class<?> pre, Serializable io) {

        Intent intent = new Intent(mcontext, pre);
        intent.putExtra(strSer, io);
        startIntent(mcontext, intent);
    }

    public static void setSerActivityResult(Serializable ob, Activity pre, Class<?> cls, int requesCode) {
        Intent intent = new Intent(pre, cls);
        intent.putExtra(strSer, ob);
        pre.startActivityForResult(intent, requesCode);

    }

    public static void setStringIntent(Context mcontext, Class<?> pre, String str) {
        // An empty or null str starts nothing.
        if (TextUtils.isEmpty(str))
            return;
        Intent intent = new Intent(mcontext, pre);
        intent.putExtra(strType, str);
        startIntent(mcontext, intent);
    }

    public static void setStringIntent(Context mcontext, Class<?> pre, int str,
                                       String data) {

        Intent intent = new Intent(mcontext, pre);
        intent.putExtra(strType, str);
        intent.putExtra(twoStr, data);
        startIntent(mcontext, intent);
    }
    public static void startIntent(Context mContext, Intent intent) {
        mContext.startActivity(intent);
    }

    /**
     * 传递参数
     */
    public static void setBundleIntent(Context mContext, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(mContext, cls);
        // The bundle travels as one nested extra under "bundle". startActivityWithFlag differs: it
        // merges its bundle's entries into the intent.
        intent.putExtra("bundle", bundle);
        startIntent(mContext, intent);
    }

    public static void setStrUriIntent(Context mContext, String str, Class<?> cls) {
        if (TextUtils.isEmpty(str))
            return;
        // str is appended as the query part of a fixed URI, which becomes the intent's data.
        // Nothing starts when str is empty.
        String urlStr = "macappstores://itunes.apple.com:80/us/app/xcode/id497799835?" + str;
        Intent intent = new Intent(mContext, cls);
        intent.setData(Uri.parse(urlStr));
        startIntent(mContext, intent);
    }

    /**
     * 拨打电话
     */
    public static void dialPhoneNumber(Context mContext, String phoneNo) {
        // 包含要启动的 ACTION_DIAL 的 Intent 并调用 resolveActivity() 来确保设备有可以接收 intent 的应用。
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNo));
        // ACTION_DIAL only opens the dialer with the number filled in. The resolve check avoids
        // ActivityNotFoundException on devices with no dialer.
        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            mContext.startActivity(intent);
        }
    }
    /**
     * 获取启动 app 隐式 intent
     */
    public static void doActionWithPacjageName(Context mContext, String pkg) {
        try {
            // Any exception here is swallowed, so a failed launch simply does nothing.
            Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(pkg);
            mContext.startActivity(intent);
        } catch (Exception e) {

        }
    }

    public static void setUriIntent(Context mContext, Uri str, Class<?> cls) {

        Intent intent = new Intent(mContext, cls);
        intent.setData(str);
        startIntent(mContext, intent);
    }

    public static void setUriIntent(Context mContext, String str, Class<?> cls) {
        if (TextUtils.isEmpty(str))
            return;

        Intent intent = new Intent(mContext, cls);
        intent.setData(Uri.parse(str));
        startIntent(mContext, intent);
    }

    public static void setActivityResult(Context mContext, Class<?> cls, int requestCode) {
        // The context must be an Activity, or the cast below throws.
        Intent intent = new Intent(mContext, cls);
        ((Activity) mContext).startActivityForResult(intent, requestCode);
    }

    public static void setActivityResult(Context mContext, Class<?> cls, int requestCode, String type) {
        Intent intent = new Intent(mContext, cls);
        intent.putExtra(strType, type);
        ((Activity) mContext).startActivityForResult(intent, requestCode);
    }

    public static void setActivityResult(Activity act, Class<?> cls, int requestCode) {
        Intent intent = new Intent(act, cls);
        act.startActivityForResult(intent, requestCode);
    }

    public static void setMapActivityResult( Map<String, String> pMap,Activity act, Class<?> cls, int requestCode) {
        Intent intent = new Intent(act, cls);//第一个参数：旧的activity，第二个参数：意图要跳转过去的新的activity的名称
        // The map must be a Serializable implementation such as HashMap, or the cast throws
        // ClassCastException.
        intent.putExtra("map",(Serializable) pMap);
        act.startActivityForResult(intent, requestCode);
    }

    public static void setMapIntent(Context mContext, Class<?> cls, Map<String, Object> pMap) {
        // A null or empty map starts nothing.
        if (pMap == null || pMap.isEmpty())
            return;
        Intent intent = new Intent(mContext, cls);
        intent.putExtra(strMap, (Serializable) pMap);
        startIntent(mContext, intent);
    }

    public static void setMapObjectActivityResult(Map<String, Object> pMap, Activity act, Class<?> cls, int requestCode) {
        Intent intent = new Intent(act, cls);//第一个参数：旧的activity，第二个参数：意图要跳转过去的新的activity的名称
        intent.putExtra("map",(Serializable) pMap);
        act.startActivityForResult(intent, requestCode);
    }
    /**
     * Both camera helpers use this request code, so onActivityResult can match a capture by it.
     */
    public static final int TAKE_PICTURE = 1;

    /**
     * 点击拍照
     */
    public static void setIntentPhoto(Activity mContext){
        try {
            // Exceptions, such as no camera app handling the intent, are swallowed.
            mContext.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE),TAKE_PICTURE);
        } catch (Exception e) {
        }
    }
    /**
     * 保存到指定文件
     */
    public static Uri setSava_IMAGE_CAPTURE(Activity mContext){
        //创建ContentValues对象，准备子id
        Uri imageUri = mContext.getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new ContentValues());
        // 照相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 指定存储路径，这样就可以保存原图了
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // The camera writes the full-size image to the MediaStore entry created above. The
        // returned Uri is how the caller finds that image after the result comes back.
        mContext.startActivityForResult(intent, TAKE_PICTURE);

        return imageUri;
    }

    public static void setFinishSetReuslt(Activity act, int requestCode) {
        // In this and the setFinish helpers below, the value passed as requestCode becomes the
        // result code the caller sees in onActivityResult. The activity is not finished here.
        act.setResult(requestCode);
    }

    public static void setFinishStringReuslt(Activity act, int requestCode, String type) {
        Intent intent =new Intent();
        intent.putExtra(strType, type);
        act.setResult(requestCode,intent);
    }



    public static void setFinishMapSetReuslt(Activity act, int requestCode, Map<String, String> pMap) {
        Intent intent =new Intent();
        intent.putExtra("map",(Serializable) pMap);
        act.setResult(requestCode,intent);
    }

    public static void setFinshMapObjectSetReuslt(Activity act, int requestCode, Map<String, Object> pMap) {

        Intent intent =new Intent();
        intent.putExtra("map",(Serializable) pMap);
        act.setResult(requestCode,intent);
    }

    public static void setActionIntent(Context mContext,  String pAction) {
        Intent intent = new Intent(pAction);
        startIntent(mContext, intent);
    }

    public static void setUriIntent(Context mContext,  String struri) {
        Uri uri = Uri.parse(struri);
        //启动网页
        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
        //必须添加该方法
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_ACTIVITY_NEW_TASK lets this launch from a non-Activity context such as the
        // application.
        startIntent(mContext, intent);
    }



    /**
     * 通过包名获取Google PlayStore里面的 App 页链接地址
     */
    public static String getGooglePlayStoreUrl(Context context, String packageName) {
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        Uri marketUri = Uri.parse("market://details?id=" + packageName);
        Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(marketUri);
        if (marketIntent.resolveActivity(packageManager) != null) {
            return "market://details?id=" + packageName;
        }
        return "https://play.google.com/store/apps/details?id=" + packageName;
    }

    /**
     * 通过包名打开Google PlayStore里面的 App 页
     */
    public static void doGooglePlayStoreUrl(Context context, String packageName) {
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        Uri marketUri = Uri.parse("market://details?id=" + packageName);
        Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(marketUri);
        if (marketIntent.resolveActivity(packageManager) != null) {
            context.startActivity(marketIntent);
        } else {
            // The same intent is reused with the web URL so that a browser can open it.
            marketIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            context.startActivity(marketIntent);
        }
    }

    /**
     * 判定包名  app 本地是否安装
     */
    public static boolean getLocalApp(Context paramContext, String paramString)
    {
        // The result is true only when a context and a non-empty name are given and the package
        // has a launch intent. An installed package with no launcher activity therefore counts as
        // not installed.
        boolean bool = false;
        try
        {
            if ((paramContext != null) &&  !TextUtils.isEmpty(paramString))
            {
                PackageManager localPackageManager = paramContext.getPackageManager();
                Intent localIntent1 = localPackageManager.getLaunchIntentForPackage(paramString);
                if (localIntent1 != null) {
                    bool = true;
                }
            }
            return bool;

        }
        catch (Exception localException)
        {
        }
        return false;
    }

    public static void startActivityWithFlag(Context context, Class<?> pClass, Bundle pBundle) {
        Intent intent = new Intent(context, pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }

        // setFlags replaces any existing flags before NO_USER_ACTION is added. CLEAR_TOP closes
        // any activities above an existing instance of pClass in the task. NO_USER_ACTION stops
        // onUserLeaveHint on the activity being left.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        context.startActivity(intent);
    }

    /**
     * 打开Apk
     */
    public static void openApkFile(Context context, String filePath){
        Intent mIntent = new Intent("android.intent.action.INSTALL_PACKAGE");
        // From Android 7 the installer gets a content URI from the FileProvider, with read access.
        ApkInstallUtil.setIntentDataAndType(context, mIntent, "application/vnd.android.package-archive", new File(filePath), false);
        context.startActivity(mIntent);
    }

    /***
     *  点击链接启动app 中的activity
     *
     */
    public static void startAppActivity(Context context, String type) {
        try {
            // type must be a fully qualified class name. An unknown name prints the stack trace
            // and starts nothing.
            setIntent(context, Class.forName(type));
        } catch (ClassNotFoundException pE) {
            pE.printStackTrace();
        }
    }

    /***
     *  点击链接打开浏览器
     *
     */
    public static void startSystemView(Context context, String type) {
        Intent intent = new Intent();
        // Unlike setUriIntent(Context, String), this adds no NEW_TASK flag and no resolve check.
        // context should therefore be an Activity, and some installed app must handle the URI.
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(type);
        intent.setData(content_url);
        context.startActivity(intent);
    }
}
