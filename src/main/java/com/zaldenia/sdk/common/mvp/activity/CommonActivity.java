/*
 * Activity base for the MVP screens. It creates the presenter, registers itself in ActivityStack,
 * and forwards each lifecycle callback (start, resume, pause, stop, restart, destroy) to the SDK's
 * optional lifecycle listener after logging it. As the default IView it reacts to two response
 * codes by opening a dialog screen. It also hides the soft keyboard when a touch reaches the
 * activity itself. Subclasses supply createPresenter plus the layout and init hooks from
 * BaseActivity.
 */
package com.zaldenia.sdk.common.mvp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zaldenia.sdk.CodeType;
import com.zaldenia.sdk.SPGameSdk;
import com.zaldenia.sdk.common.mvp.presenter.BasePresenter;
import com.zaldenia.sdk.common.mvp.view.IView;
import com.zaldenia.sdk.common.util.IntentTool;
import com.zaldenia.sdk.model.dialog.LoginTokenDialog;
import com.zaldenia.sdk.model.dialog.NetErrorDialog;

import util.ActivityStack;
import util.Logger;

/**
 * 基类页面
 */
public abstract class CommonActivity<T extends BasePresenter> extends BaseActivity implements IView, View.OnClickListener {
    public T presenter;


    /**
     * 创建一个presenter
     */
    public abstract T createPresenter();

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The presenter is created before super.onCreate because BaseActivity.onCreate calls
        // baseInit, where subclasses may already use it.
        presenter = createPresenter();
        super.onCreate(savedInstanceState);

        // The activity is registered only after setup has finished. onDestroy removes this same
        // instance.
        ActivityStack.getInstance().add(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * 无网络
     */
    @Override
    public void noNetwork(String type) {

    }

    @Override
    public void onCompleted(String type) {

    }

    /**
     * 请求失败，429时提示网络错误
     */
    @Override
    public void failData(int responseCode, String msg, String type) {
        // Only code 429 is handled here. Other failure codes are left to subclasses that override
        // failData.
        if (responseCode == 429) {
            IntentTool.setIntent(this, NetErrorDialog.class);
        }
    }

    /**
     * 统一接收处理
     */
    @Override
    public void onSuccueesData(int responseCode, String msg, Object data, String type) {
        // The expired-login code arrives through the success path but opens the login token screen.
        if (responseCode == CodeType.ACCESS_TOKEN_ERROR.code) {
            IntentTool.setIntent(this, LoginTokenDialog.class);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 子类再销毁的时候，销毁该Presenter，防止内存泄漏
        if (presenter != null) {
            // Detaching stops the presenter from calling back into this finished activity. The
            // presenter field itself is kept.
            presenter.detachView();
        }
        Logger.log("common===>onDestroy");
        // The lifecycle listener is optional, so every forward checks getIspLife for null first.
        if (SPGameSdk.GAME_SDK.getIspLife() != null) {
            SPGameSdk.GAME_SDK.getIspLife().onDestroy(this);
        }

        ActivityStack.getInstance().remove(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.log("common===>onPause");
        if (SPGameSdk.GAME_SDK.getIspLife() != null) {
            SPGameSdk.GAME_SDK.getIspLife().onPause(this);
        }
    }


    @Override
    public void onRestart() {
        super.onRestart();
        Logger.log("common===>onRestart");
        if (SPGameSdk.GAME_SDK.getIspLife() != null) {
            SPGameSdk.GAME_SDK.getIspLife().onRestart(this);
        }
    }

    @Override
    public void onResume() {
        // super.onResume runs first, so BaseActivity hides the system bars again before the
        // listener is told.
        super.onResume();
        Logger.log("common===>onResume");
        if (SPGameSdk.GAME_SDK.getIspLife() != null) {
            SPGameSdk.GAME_SDK.getIspLife().onResume(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.log("common===>onStart");
        if (SPGameSdk.GAME_SDK.getIspLife() != null) {
            SPGameSdk.GAME_SDK.getIspLife().onStart(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.log("common===>onStop");
        if (SPGameSdk.GAME_SDK.getIspLife() != null) {
            SPGameSdk.GAME_SDK.getIspLife().onStop(this);
        }
    }

    @Override
    public void dismissDialog() {

    }


    /**
     * Null views are ignored, so callers can pass a view lookup result straight in.
     */
    public void setListener(View view) {
        if (null != view) {
            view.setOnClickListener(this);
        }
    }

    /**
     * Activity.onTouchEvent only receives touches that no child view consumed, so tapping empty
     * space closes the keyboard.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 如果点击的时候有弹出键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // MotionEvent.ACTION_DOWN按下（0），ACTION_MOVE移动(2).ACTION_UP松开(1)
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Hiding the keyboard needs the focused view's window token. Without a focused view
            // there is nothing to hide.
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

}
