/*
 * Tracks which SDK activity is in front and hides that activity's system bars when it regains
 * focus. handleStart sets the reference. handlePause clears it only when that same activity is
 * finishing. handleFocus reads it.
 */
package com.zaldenia.sdk;

import android.app.Activity;

import com.zaldenia.sdk.common.mvp.activity.BaseActivity;

/**
 * 记录在前台的 SDK 页面，并按游戏的设置隐藏它的系统栏
 */
public class SpGameSdkLogic {

    public Activity frontActivity;

    public void handleStart(Activity activity) {
        frontActivity = activity;
    }

    public void handlePause(Activity activity) {
        // An activity that pauses without finishing stays the front activity. A finishing activity
        // that is not the current one leaves the reference untouched.
        if (activity.isFinishing() && frontActivity == activity) {
            frontActivity = null;
        }
    }

    public void handleFocus(boolean hasFocus) {
        if (hasFocus && SPGameSdk.GAME_SDK.isCloseBar() && frontActivity instanceof BaseActivity) {
            ((BaseActivity) frontActivity).hideSystemNavigationBar();
        }
    }
}
