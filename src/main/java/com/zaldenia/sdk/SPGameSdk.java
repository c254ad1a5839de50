/*
 * Holds the SDK's shared state in a single enum instance: the application, stored tokens through
 * LoginStorage, the helper logic objects, the game's listeners and role, and three flags. init
 * stores the application, starts Facebook and AppsFlyer, then posts the game id to the init
 * endpoint and saves the returned config and access token through the token logic on the main
 * thread. The game calls init once at start and then hands in its listeners and role, which
 * screens read back through the getters.
 */
package com.zaldenia.sdk;

import android.app.Application;

import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.google.gson.JsonObject;

import com.zaldenia.sdk.bean.InitBean;
import com.zaldenia.sdk.bean.RoleBean;
import com.zaldenia.sdk.common.http.HttpClientTools;
import com.zaldenia.sdk.common.http.HttpConfig;
import com.zaldenia.sdk.common.manager.ConfigManager;
import com.zaldenia.sdk.model.listener.IFragmentListener;
import com.zaldenia.sdk.model.listener.ILoginListener;
import com.zaldenia.sdk.model.listener.IPurchasingListener;
import com.zaldenia.sdk.model.listener.ISPGameListener;
import com.zaldenia.sdk.model.listener.ISPLife;

import k.NetCallback;
import login.LoginStorage;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import util.Logger;

/**
 * SDK 入口：游戏启动时调用一次 init，再交入监听与角色
 */
public enum SPGameSdk {

    GAME_SDK;

    public Application application;
    /**
     * Created with the enum instance, so these helpers exist before init and are shared by every
     * caller.
     */
    public LoginStorage tokenLogic = new LoginStorage();
    public AutoLoginLogic autoLoginLogic = new AutoLoginLogic();
    public SpGameSdkLogic spGameSdkLogic = new SpGameSdkLogic();
    public ISPLife ispLife;
    public ILoginListener iLoginListener;
    public IPurchasingListener iPurchasingListener;
    public ISPGameListener ispGameListener;
    public IFragmentListener iFragmentListener;
    public RoleBean roleBean;
    /**
     * The three flags start false; login is set true by AutoLoginLogic after a successful double
     * login.
     */
    public boolean closeBar;
    public boolean openRegistered;
    public boolean login;

    @SuppressWarnings("deprecation")
    public void init(Application application) {
        // The application is stored first because getAppsFlyerKey on the next lines reads the
        // stored init config through it.
        this.application = application;
        // Facebook 登录与分享需要先初始化，已初始化时不做任何事
        FacebookSdk.sdkInitialize(application);
        // The key comes from the init config saved by an earlier init answer, since the request
        // for a new one is sent only below.
        AppsFlyerLib.getInstance().init(getAppsFlyerKey(), null, application);
        // 向后台取初始化配置并存下
        SdkApi api = HttpClientTools.HTTP_CLIENT_TOOLS.createJsonApi(HttpConfig.HttpConfig.getApiServerUrl(), SdkApi.class);
        // Without an API client the init request is skipped, and nothing is reported to the game.
        if (api == null) {
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("game_id", ConfigManager.CONFIG_MANAGER.getSdkParam().getGameId());
        api.init(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetCallback<InitBean>() {
                    @Override
                    public void onSuccessData(int code, String msg, InitBean data) {
                        // A non-200 code is logged and nothing is saved, so whatever config and
                        // token were stored before stay in place.
                        if (code != 200) {
                            Logger.error("init fail " + code + " " + msg);
                            return;
                        }
                        // The access token is passed alongside the whole config; the saved config
                        // later feeds getInitBean and so getAppsFlyerKey.
                        getTokenLogic().saveInitConfig(application, data.getAccess_token(), data);
                    }

                    @Override
                    public void onCom() {
                    }

                    @Override
                    public void onFail(String message, int code) {
                        Logger.error("init fail " + code + " " + message);
                    }
                });
    }

    public Application getApplication() {
        return application;
    }

    public LoginStorage getTokenLogic() {
        return tokenLogic;
    }

    /**
     * 初始化接口存下的配置
     */
    public InitBean getInitBean() {
        // Reads the stored config through the application, so it needs init to have run first;
        // before init the application field is null.
        return tokenLogic.getInitBean(application);
    }

    public String getAppsFlyerKey() {
        return getInitBean().getAppsflyer_key();
    }

    public AutoLoginLogic getAutoLoginLogic() {
        return autoLoginLogic;
    }

    public SpGameSdkLogic getSpGameSdkLogic() {
        return spGameSdkLogic;
    }

    public ISPLife getIspLife() {
        return ispLife;
    }

    public void setIspLife(ISPLife ispLife) {
        this.ispLife = ispLife;
    }

    public ILoginListener getiLoginListener() {
        return iLoginListener;
    }

    public void setiLoginListener(ILoginListener iLoginListener) {
        this.iLoginListener = iLoginListener;
    }

    public IPurchasingListener getiPurchasingListener() {
        return iPurchasingListener;
    }

    public void setiPurchasingListener(IPurchasingListener iPurchasingListener) {
        this.iPurchasingListener = iPurchasingListener;
    }

    public void setIspGameListener(ISPGameListener ispGameListener) {
        this.ispGameListener = ispGameListener;
    }

    public IFragmentListener getiFragmentListener() {
        return iFragmentListener;
    }

    public void setiFragmentListener(IFragmentListener iFragmentListener) {
        this.iFragmentListener = iFragmentListener;
    }

    public RoleBean getRoleBean() {
        return roleBean;
    }

    public void setRoleBean(RoleBean roleBean) {
        this.roleBean = roleBean;
    }

    public boolean isCloseBar() {
        return closeBar;
    }

    public void setCloseBar(boolean closeBar) {
        this.closeBar = closeBar;
    }

    public boolean isOpenRegistered() {
        return openRegistered;
    }

    public void setOpenRegistered(boolean openRegistered) {
        this.openRegistered = openRegistered;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }
}
