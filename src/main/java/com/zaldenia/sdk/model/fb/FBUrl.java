/*
 * Shares a link through Facebook's ShareDialog and logs the outcome. One CallbackManager is
 * registered on each dialog. The host activity must forward its onActivityResult to this object,
 * or the share callbacks are not reached.
 */
package com.zaldenia.sdk.model.fb;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import util.Logger;

/**
 * Facebook 分享链接
 */
public class FBUrl {
    /**
     * One manager per FBUrl; each shareContent call registers a new callback with it.
     */
    public CallbackManager callbackManager = CallbackManager.Factory.create();

    /**
     * mode 为 ShareDialog.Mode 的序号，0 为自动选择
     */
    public void shareContent(String url, Activity activity, int mode) {
        // A new dialog is made per call and tied to the given activity.
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                // Results are only logged, and the caller is not told.
                Logger.log("share success");
            }

            @Override
            public void onCancel() {
                Logger.log("share cancel");
            }

            @Override
            public void onError(FacebookException error) {
                Logger.error("share fail " + error.getMessage());
            }
        });
        ShareLinkContent content = new ShareLinkContent.Builder().setContentUrl(Uri.parse(url)).build();
        // mode indexes ShareDialog.Mode.values(), so it must lie within that array. A value
        // outside it throws ArrayIndexOutOfBoundsException before anything is shown.
        shareDialog.show(content, ShareDialog.Mode.values()[mode]);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Must be called from the hosting activity's onActivityResult so the registered callback
        // receives the share result.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
