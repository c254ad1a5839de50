/*
 * Diagnostic screen that lists app, configuration, SDK and device details in a RecyclerView, each
 * row a "label:\nvalue" string built once by getInfoList when the screen opens. When event logging
 * is on, it also shows the register_rw_l and register_copy views. A switch writes SPGameSdk's
 * open-registered flag directly, and three buttons copy the signing certificate's SHA-1, its
 * SHA-256 and the key hash to the clipboard. Any click routed to onClick closes the screen.
 */
package com.zaldenia.sdk.model.user;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.zaldenia.sdk.R;
import com.zaldenia.sdk.SPGameEvent;
import com.zaldenia.sdk.SPGameSdk;
import com.zaldenia.sdk.common.http.HttpConfig;
import com.zaldenia.sdk.common.manager.ConfigManager;
import com.zaldenia.sdk.common.mvp.activity.CommonActivity;
import com.zaldenia.sdk.common.util.SystemUtil;
import com.zaldenia.sdk.model.CommonPresenter;

import adapter.SettingAdapter;

import java.util.ArrayList;
import java.util.List;

import util.ClipboardUtil;
import util.KeyHashUtil;
import util.CertUtil;

public class SettingDataAct extends CommonActivity<CommonPresenter> {
    public TelephonyManager telephonyManager;

    @Override
    public void baseInit() {

        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Clicks on the back frame go through setListener, and onClick below finishes the screen
        // for any view it receives.
        setListener(findViewById(R.id.fl_back));
        RecyclerView rv = findViewById(R.id.settinglist_data);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // The rows are computed once here, so values that change later stay as they were until the
        // screen is opened again.
        rv.setAdapter(new SettingAdapter(this, getInfoList()));
        // The two views keep the visibility the layout gives them and are only ever made visible
        // here, never hidden.
        if (SPGameEvent.SPEVENT.isLog()) {
            findViewById(R.id.register_rw_l).setVisibility(View.VISIBLE);
            findViewById(R.id.register_copy).setVisibility(View.VISIBLE);
        }
        Switch openRegisteredSwitch = findViewById(R.id.open_off_register);
        // The switch shows the current flag before the listener is attached, so setting its first
        // state does not write the flag back.
        openRegisteredSwitch.setChecked(SPGameSdk.GAME_SDK.isOpenRegistered());
        openRegisteredSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Each toggle writes straight to the SDK singleton; nothing is saved by this
                // screen.
                SPGameSdk.GAME_SDK.setOpenRegistered(b);
            }
        });
        findViewById(R.id.key_shaone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The SHA-1 is computed for this app's own package each time the button is
                // pressed.
                ClipboardUtil.copyText(CertUtil.getSha1(getApplicationContext(), getPackageName()), getApplicationContext());
            }
        });
        findViewById(R.id.key_shatwo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardUtil.copyText(CertUtil.getSha256(getApplicationContext(), getPackageName()), getApplicationContext());
            }
        });
        findViewById(R.id.key_hashkey).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardUtil.copyText(KeyHashUtil.getKeyHash(getApplicationContext()), getApplicationContext());
            }
        });
    }

    @Override
    public void subscribeEvent(Object eventBean) {

    }

    @Override
    public Object getLayoutViewId() {
        return R.layout.layout_settingdata;
    }

    /**
     * Rows come out in a fixed order, and most configuration values fall back to the placeholder
     * "未配置" when empty; for example an empty GameId gives the row "GameId：\n未配置".
     */
    public List<String> getInfoList() {
        List<String> infoList = new ArrayList<>();
        infoList.add("App名称：\n" + SystemUtil.getAppName(this));
        infoList.add("APP包名：\n" + SystemUtil.getPackageName(this));
        // Version name and code are both read for this package and joined on one row, three spaces
        // apart.
        infoList.add("APP版本：\n" + "versionName:" + SystemUtil.getAppVersionName(this, SystemUtil.getPackageName(this)) + "   " + "versionCode:" + SystemUtil.getAppVersionCode(this, SystemUtil.getPackageName(this)));
        ConfigManager manage = ConfigManager.CONFIG_MANAGER;
        // Joins the ConfigManager apk info as name_code, so name 1.2 with code 5 gives 1.2_5.
        infoList.add("package_version：\n" + manage.getApkInfo().getVersionName() + "_" + manage.getApkInfo().getVersionCode());
        infoList.add("GameId：\n" + (TextUtils.isEmpty(manage.getSdkParam().getGameId()) ? "未配置" : manage.getSdkParam().getGameId()));
        infoList.add("AppId:\n" + (TextUtils.isEmpty(manage.getSdkParam().getmAppID()) ? "未配置" : manage.getSdkParam().getmAppID()));
        infoList.add("AppKey:\n" + (TextUtils.isEmpty(manage.getSdkParam().getAppKey()) ? "未配置" : manage.getSdkParam().getAppKey()));
        infoList.add("apiServer:\n" + (TextUtils.isEmpty(manage.getSdkParam().getApiServer()) ? "未配置" : manage.getSdkParam().getApiServer()));
        // This value is shown as returned, with no placeholder when it is empty.
        infoList.add("apiHttp:\n" + HttpConfig.HttpConfig.getApiServerUrl());
        infoList.add("facebookId:\n" + (TextUtils.isEmpty(FacebookSdk.getApplicationId()) ? "未配置" : FacebookSdk.getApplicationId()));
        SPGameSdk contraller = SPGameSdk.GAME_SDK;
        // Unlike the rows above, an empty key shows a failure text instead of the placeholder.
        infoList.add("AppsFlyerKey:\n" + (TextUtils.isEmpty(contraller.getAppsFlyerKey()) ? "AFkey 配置失败" : contraller.getAppsFlyerKey()));
        // An empty FCM token gives a failure text; otherwise a success label is followed by the
        // token on its own line, and getFcmToken is called once for the check and again for the
        // text.
        infoList.add("fcmtoken:\n" + (TextUtils.isEmpty(contraller.getTokenLogic().getFcmToken(this)) ? "卸载接入失败" : "卸载接入成功：\n" + contraller.getTokenLogic().getFcmToken(this)));
        infoList.add("卸载相关服务：\n" + SystemUtil.getServiceAction(this));
        // Only an init status of exactly 1 reads as on; any other value, 0 included, reads as off.
        infoList.add("初始化开关配置：\n" + (contraller.getTokenLogic().getInitStatus(this) == 1 ? "开启" : "关闭"));
        // Both rows below are left out entirely while there is no init bean, so the list can be
        // two rows shorter.
        if (contraller.getInitBean() != null) {
            infoList.add("AF上报日志：\n" + (contraller.getInitBean().getEvent_status() == 1 ? "开启" : "关闭"));
            // log_on is compared as the string "1", while event_status above is compared as the
            // number 1.
            infoList.add("日志打印：\n" + (TextUtils.equals(contraller.getInitBean().getLog_on(), "1") ? "开启" : "关闭"));
        }
        infoList.add("AF CHANNEL : \n" + SystemUtil.getMetaData(this, "CHANNEL"));
        infoList.add("facebookVersion:\n" + FacebookSdk.getSdkVersion());
        infoList.add("appsflyerVersion:\n" + AppsFlyerLib.getInstance().getSdkVersion());
        infoList.add("sdkVersion:\n" + manage.getSdkParam().getVersionName());
        // This row and the three firebase rows below are fixed text, not read from the libraries
        // at runtime.
        infoList.add("gp支付库版本billingclient:\n" + "6.2.0");
        infoList.add("firebase \n" + "20.3.1");
        infoList.add("firebase-messaging:\n" + "23.1.2");
        infoList.add("firebase-iid\n" + "21.1.0");
        infoList.add("APP内相关权限：\n" + SystemUtil.getPermissions(this));
        // Puts the system version, the Android version name and the device model on one row, split
        // by vertical bars.
        infoList.add("系统：\n" + "system：" + SystemUtil.getSystemVersion() + "   " + "安卓(" + SystemUtil.getSystemVersionName() + ")    |   " + "model：" + Build.MODEL);
        infoList.add("兼容性：\n" + "targetSdkVersion：" + SystemUtil.getAppTargetSdkVersion(this, SystemUtil.getPackageName(this)) + "    |   " + "minSdkVersion：" + SystemUtil.getAppMinSdkVersion(this, SystemUtil.getPackageName(this)));

        return infoList;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Any click that reaches here closes the screen, after the base handler has run.
        finish();
    }

    @Override
    public CommonPresenter createPresenter() {
        return new CommonPresenter(this, this);
    }
}
