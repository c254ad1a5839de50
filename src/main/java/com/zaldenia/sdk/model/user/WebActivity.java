/*
 * Shows a web page, given by the "url" and "title" entries of the launch bundle, in a WebView that
 * exposes this activity to the page's JavaScript as androidUtils. Through the annotated methods
 * the page can run an HTTP request whose JSON result is passed to its netback function, read app,
 * game and role identifiers as JSON, close the screen, or open a photo picker. The chosen photo is
 * handed back to the page's image function from onActivityResult. Links to another scheme or host
 * leave the WebView and open in the system viewer.
 */
package com.zaldenia.sdk.model.user;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zaldenia.sdk.R;
import com.zaldenia.sdk.SPGameSdk;
import com.zaldenia.sdk.common.http.HttpConfig;
import com.zaldenia.sdk.common.manager.ConfigManager;
import com.zaldenia.sdk.common.mvp.activity.CommonActivity;
import com.zaldenia.sdk.common.util.IntentTool;
import com.zaldenia.sdk.model.CommonPresenter;

import java.util.ArrayList;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import util.ActivityStack;
import util.BitmapUtil;
import util.Logger;

import http.HttpCallback;
import http.HttpRequest;

public class WebActivity extends CommonActivity<CommonPresenter> {
    public TextView titleView;

    public WebView webView;
    public String url;

    @Override
    public void baseInit() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // The bundle is used without a null check, so the launch intent must carry the "bundle"
        // extra.
        url = bundle.getString("url");
        titleView = findViewById(R.id.title);
        titleView.setText(bundle.getString("title"));
        webView = findViewById(R.id.web);
        setListener(findViewById(R.id.fl_back));
        webView.getSettings().setJavaScriptEnabled(true);
        // Under this name the page can reach the methods of this activity marked with
        // @JavascriptInterface.
        webView.addJavascriptInterface(this, "androidUtils");
        webView.getSettings().setJavaScriptEnabled(true);// webview支持js脚本
        webView.getSettings().setSupportZoom(false);// 设置是否支持缩放
        webView.getSettings().setBuiltInZoomControls(false);// 设置是否可以缩放
        webView.getSettings().setUseWideViewPort(true);// 将图片调整到适合webview的大小
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 支持内容重新布局
        webView.getSettings().setLoadWithOverviewMode(true);
        // Both clients are field initializers, so they already exist when baseInit runs.
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
        webView.loadUrl(url);
    }

    @JavascriptInterface
    public void checkNet(String googleId) {
        // googleId is given to HttpRequest as its first argument, and the JSON text becomes the
        // bare argument of netback, so the page receives it as an object literal, not as a string.
        new HttpRequest(googleId, null, new HttpCallback() {
            @Override
            public void onResult(final String json) {
                Logger.debug("textData="+json);
                webView.loadUrl("javascript:netback("+json+")");
            }
        }).execute();
    }

    @JavascriptInterface
    public void openPic() {
        // The picker's answer comes back to onActivityResult under REQUEST_PICK_PHOTO.
        startActivityForResult(new Intent(this, BGAPhotoPickerActivity.class), REQUEST_PICK_PHOTO);
    }

    @JavascriptInterface
    public String getInfo() {
        // The page always gets the same seven keys: appId, gameId and uuid, plus the four server
        // and role fields, taken from the current role or set to empty strings when no role is
        // set.
        JsonObject specInfo = new JsonObject();
        specInfo.addProperty("appId", ConfigManager.CONFIG_MANAGER.getSdkParam().getmAppID());
        specInfo.addProperty("gameId", ConfigManager.CONFIG_MANAGER.getSdkParam().getGameId());
        specInfo.addProperty("uuid", SPGameSdk.GAME_SDK.getTokenLogic().getUuid(this));
        if(SPGameSdk.GAME_SDK.getRoleBean() != null){
            specInfo.addProperty("server_id", SPGameSdk.GAME_SDK.getRoleBean().getServer_id());
            specInfo.addProperty("server_name", SPGameSdk.GAME_SDK.getRoleBean().getServer_name());
            specInfo.addProperty("game_role_id",SPGameSdk.GAME_SDK.getRoleBean().getRole_id());
            specInfo.addProperty("game_role_name",SPGameSdk.GAME_SDK.getRoleBean().getRole_name());
        }else{
            specInfo.addProperty("server_id", "");
            specInfo.addProperty("server_name", "");
            specInfo.addProperty("game_role_id","");
            specInfo.addProperty("game_role_name","");
        }
        return HttpConfig.HttpConfig.getGson().toJson(specInfo);
    }

    @JavascriptInterface
    public void onSuccess(String googleId) {
        // Called by the page when it is done, and closes the screen through ActivityStack.
        ActivityStack.getInstance().finishActivity(this);
    }


    public WebViewClient webViewClient = new WebViewClient() {

        // The androidUtils bridge is for the page from the given url: a link to another origin
        // opens in the browser instead of this view.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String link) {
            Uri target = Uri.parse(link);
            Uri home = Uri.parse(url);
            // Scheme and authority must both match the start url, and authority includes any port,
            // so a switch from http to https or a different port counts as another origin.
            if (TextUtils.equals(target.getScheme(), home.getScheme()) && TextUtils.equals(target.getAuthority(), home.getAuthority())) {
                // false lets the WebView load the link itself.
                return false;
            }
            IntentTool.startSystemView(WebActivity.this, link);
            // true stops the WebView from loading the link, as the system viewer now handles it.
            return true;
        }
    };
    public WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

    };

    @Override
    public Object getLayoutViewId() {
        return R.layout.web_view;
    }

    public static final int REQUEST_PICK_PHOTO = 1;
    public static final String EXTRA_SELECTED_PHOTOS = "EXTRA_SELECTED_PHOTOS";


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a result other than OK, so nothing is sent to the page.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICK_PHOTO:
                    ArrayList<String> photos = getSelectedPhotos(data);
                    // Only the first selected path is used; a null or empty list sends nothing.
                    if (photos != null && !photos.isEmpty()) {
                        Logger.debug("photos="+photos.get(0));
                        // The file is decoded to a bitmap and turned into text by BitmapUtil, and
                        // the text goes inside single quotes in an image(...) call.
                        final String encoded=BitmapUtil.bitmapToString(BitmapFactory.decodeFile(photos.get(0)));
                        Logger.debug(encoded);
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                webView.loadUrl("javascript:image('"+encoded+"')");
                            }
                        });

                    }
                    break;
            }
        }
    }

    /**
     * Reads the path list stored under EXTRA_SELECTED_PHOTOS, so data must not be null.
     */
    public static ArrayList<String> getSelectedPhotos(Intent data) {
        return data.getStringArrayListExtra(EXTRA_SELECTED_PHOTOS);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the back frame closes the screen here, and other clicks do nothing beyond the base
        // handler.
        if (v.getId() == R.id.fl_back) {
            ActivityStack.getInstance().finishActivity(this);
        }
    }

    @Override
    public void subscribeEvent(Object eventBean) {

    }

    @Override
    public CommonPresenter createPresenter() {
        // A CommonPresenter is built with this activity passed as both of its arguments.
        return new CommonPresenter(this, this);
    }
}
