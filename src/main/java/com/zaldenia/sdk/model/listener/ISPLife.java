/*
 * Mirrors six Activity lifecycle steps, each passing the SDK activity concerned so the game can
 * react to it.
 */
package com.zaldenia.sdk.model.listener;

import android.app.Activity;

/**
 * SDK 页面的生命周期回调，由游戏实现
 */
public interface ISPLife {

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onRestart(Activity activity);

    void onDestroy(Activity activity);
}
