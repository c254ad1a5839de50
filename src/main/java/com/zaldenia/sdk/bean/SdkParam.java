/*
 * Collects the SDK's start-up parameters from a Bundle into one object. parseMetaData is the only
 * way to build an instance: it reads each key with a fallback and then applies the channel
 * defaults, and isSdkParamComplete then checks the required values. A few setters let callers
 * override the channel, ad channel, API server, channel name, log flag and sender id after
 * parsing. Every other value stays as read.
 */
package com.zaldenia.sdk.bean;

import android.os.Bundle;
import android.text.TextUtils;

import com.zaldenia.sdk.SPGameSdk;

import util.Logger;

public final class SdkParam {
    /**
     * 厂商编号
     */
    private final String CP_ID = "2";
    /**
     * 游戏编号 必填
     */
    private String mGameId;
    /**
     * 游戏包名 必填
     */
    private String mAppID;
    /**
     * 是否处于线上状态 可选，默认false
     */
    private boolean mOnLine;
    /**
     * 日志是否打开 可选，默认false
     */
    private boolean mLogOpen;
    /**
     * 当前版本的版本名称，必须与AndroidManifest.xml里面的versionName保持一致 必填
     */
    private String mVersionName;
    /**
     * umeng+key
     */
    private String AppKey;

    /**
     * 语言 必填
     */
    private String mCountry;
    /**
     * GCM 参数
     */
    private String mSenderID;

    /**
     * Facebook参数
     */
    private String mFacebookAppID;

    private String mCountryId;

    /**
     * 渠道ID
     */
    private String mChannelId;
    /**
     * 接口地址 必填
     */
    private String mFeatureUrl;
    /**
     * 支付接口地址 必填
     */
    private String mPayUrl;
    /**
     * 马甲包接口地址
     */
    private String mVestUrl;
    /**
     * af统计的Key 可选
     */
    private String AppsFlyerKey;
    /**
     * 广告渠道ID
     */
    private String mAdCId;
    /**
     * umeng Key
     */
    private String mUmengKey;
    /**
     * 友盟推送的秘钥
     */
    private String mUmengPushSecret;

    private String mChanneName;

    private String apiServer;

    /**
     * Private, so instances come only from parseMetaData.
     */
    private SdkParam() {

    }

    /**
     * Checks eight string values for being non-null and non-empty; SenderID, VestUrl, the Umeng
     * values, AppsFlyerKey, mChanneName and apiServer are not checked. Because mGameId is built
     * from an int it is at least "0", so a missing GameID still passes this check.
     */
    public static boolean isSdkParamComplete(SdkParam param) {
        return param != null &&
                !TextUtils.isEmpty(param.mGameId) &&
                !TextUtils.isEmpty(param.mAppID) &&
                !TextUtils.isEmpty(param.mVersionName) &&
                !TextUtils.isEmpty(param.mCountry) &&
                !TextUtils.isEmpty(param.mFacebookAppID) &&
                !TextUtils.isEmpty(param.mCountryId) &&
                !TextUtils.isEmpty(param.mFeatureUrl) &&
                !TextUtils.isEmpty(param.mPayUrl);
    }

    public static SdkParam parseMetaData(Bundle bundle) {
        SdkParam param = new SdkParam();
        // Any exception, such as one from a null bundle, is caught and logged, and the object is
        // still returned. Fields set before the failure keep their values and the rest stay null
        // or false, so isSdkParamComplete then fails.
        try {
            // getInt falls back to 0 when GameID is absent or not an int, and the concatenation
            // turns the number into a string: 1234 becomes "1234" and a missing key becomes "0".
            param.mGameId = bundle.getInt("GameID", 0) + "";
            param.mAppID = bundle.getString("AppID", "");
            param.mOnLine = bundle.getBoolean("OnLine", false);
            param.mLogOpen = bundle.getBoolean("logOpen", false);
            param.mVersionName = bundle.getString("versionName", "");
            param.AppKey = bundle.getString("AppKey", "");
            // The Language entry is stored in mCountry, which getCountry returns, while the
            // Country entry goes to mCountryId.
            param.mCountry = bundle.getString("Language", "");
            param.mSenderID = bundle.getString("SenderID", "");
            param.mFacebookAppID = bundle.getString("com.facebook.sdk.ApplicationId", "");
            param.mCountryId = bundle.getString("Country", "");
            param.mUmengKey = bundle.getString("UmengKey", "");
            param.mUmengPushSecret = bundle.getString("UmengPushSecret", "");

            param.mFeatureUrl = bundle.getString("FeatureUrl", "");
            param.mPayUrl = bundle.getString("PayUrl", "");
            param.mVestUrl = bundle.getString("VestUrl", "");
            // Taken from SPGameSdk.GAME_SDK rather than the bundle, as its value at this moment,
            // so later changes there are not seen here. If this call throws, the remaining fields
            // and the defaults below are skipped.
            param.AppsFlyerKey =SPGameSdk.GAME_SDK.getAppsFlyerKey();
            param.mChanneName = bundle.getString("ChanneName", "");
            param.apiServer = bundle.getString("ApiServer", "");
            //设置默认值
            param.setChannelId("1");
            param.setAdCId("-1");
        } catch (Exception e) {
            Logger.error("获取SDK配置参数失败");
            e.printStackTrace();
        }
        return param;
    }

    /**
     * 获取游戏编号
     *
     * @return
     */
    public String getGameId() {
        return mGameId;
    }

    /**
     * 获取AppKey
     *
     * @return
     */
    public String getAppKey() {
        return AppKey;
    }

    /**
     * 获取AppsFlyer Key
     *
     * @return
     */
    public String getAppsFlyerKey() {
        // Returns the value captured by parseMetaData, not a fresh read from SPGameSdk.
        return AppsFlyerKey;
    }
    public String getApiServer() {
        return apiServer;
    }


    /**
     * 获取厂商编号
     *
     * @return
     */
    public String getCpId() {
        return CP_ID;
    }


    /**
     * 获取渠道Id
     *
     * @return
     */
    public String getChannelId() {
        return mChannelId;
    }

    /**
     * 获取广告渠道ID
     *
     * @return
     */
    public String getAdCId() {
        return mAdCId;
    }

    /**
     * 获取当前版本的版本名称
     *
     * @return
     */
    public String getVersionName() {
        return mVersionName;
    }

    /**
     * 是否线上状态
     *
     * @return
     */
    public boolean isOnLine() {
        return mOnLine;
    }

    /**
     * 是否输出日志
     *
     * @return
     */
    public boolean isLogOpen() {
        return mLogOpen;
    }

    /**
     * 获取马甲包接口地址
     *
     * @return
     */
    public String getVestUrl() {
        return mVestUrl;
    }

    /**
     * 获取接口地址
     *
     * @return
     */
    public String getFeatureUrl() {
        return mFeatureUrl;
    }

    /**
     * 获取支付地址
     *
     * @return
     */
    public String getPayUrl() {
        return mPayUrl;
    }

    /**
     * 获取谷歌GCM SenderID
     *
     * @return
     */
    public String getSenderID() {
        return mSenderID;
    }

    /**
     * 获取语言参数
     *
     * @return
     */
    public String getCountry() {
        return mCountry;
    }

    /**
     * 获取包名
     *
     * @return
     */
    public String getmAppID() {
        return this.mAppID;
    }


    public String getmChanneName() {
        return mChanneName;
    }


    /**
     * 获取Facebook appId
     *
     * @return
     */
    public String getFacebookAppID() {
        return mFacebookAppID;
    }

    public String getCountryId() {
        return mCountryId;
    }

    public void setAdCId(final String adCId) {
        mAdCId = adCId;
    }

    public void setApiServer(String apiServer) {
        this.apiServer = apiServer;
    }

    public void setChannelId(final String channelId) {
        mChannelId = channelId;
    }

    /**
     * Overrides the logOpen value read from the bundle.
     */
    public void setLogOpen(final boolean logOpen) {
        mLogOpen = logOpen;
    }

    public void setSenderID(final String senderID) {
        mSenderID = senderID;
    }

    public void setmChanneName(String mChanneName) {
        this.mChanneName = mChanneName;
    }

    public String getUmengKey() {
        return mUmengKey;
    }

    public String getUmengPushSecret() {
        return mUmengPushSecret;
    }

    /**
     * Lists most fields; AppKey, AppsFlyerKey, mChanneName, apiServer and the CP id are left out.
     */
    @Override
    public String toString() {
        return "SdkParam{" +
                "mGameId='" + mGameId + '\'' +
                ", mAppID='" + mAppID + '\'' +
                ", mOnLine=" + mOnLine +
                ", mLogOpen=" + mLogOpen +
                ", mVersionName='" + mVersionName + '\'' +
                ", mCountry='" + mCountry + '\'' +
                ", mCountryId='" + mCountryId + '\'' +
                ", mSenderID='" + mSenderID + '\'' +
                ", mFacebookAppID='" + mFacebookAppID + '\'' +
                ", mChannelId='" + mChannelId + '\'' +
                ", mAdCId='" + mAdCId + '\'' +
                ", mUmengKey='" + mUmengKey + '\'' +
                ", mUmengPushSecret='" + mUmengPushSecret + '\'' +
                ", mFeatureUrl='" + mFeatureUrl + '\'' +
                ", mPayUrl='" + mPayUrl + '\'' +
                ", mVestUrl='" + mVestUrl + '\'' +
                '}';
    }
}
