/*
 * Base activity that sets the screen's content from a layout id or view the subclass supplies,
 * then hands off to the subclass's baseInit. When the SDK's close-bar switch is on, onResume and
 * onRestart apply the immersive full-screen flags again each time the activity comes back to the
 * foreground. Subclasses provide the layout, the init step and an event hook.
 */
package com.zaldenia.sdk.common.mvp.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.zaldenia.sdk.SPGameSdk;

@SuppressWarnings(value = "unchecked")
public abstract class BaseActivity extends AppCompatActivity {

    // 当前页面的上下文；
    public Context mContext;
    /**
     * 控件的根布局；
     */
    public View rootView;

    /**
     * 隐藏NavigationBar
     **/
    public void hideSystemNavigationBar() {
        // Any failure in here is swallowed, and the system bars stay as they were.
        try {
            int currentApiVersion = Build.VERSION.SDK_INT;
            View decorView = this.getWindow().getDecorView();
            if (decorView == null) {
                return;
            }
            // Sticky immersive mode hides the navigation and status bars. A swipe from the screen
            // edge shows them briefly, and then they hide again.
            int flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(flags);
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            // Cutout mode only exists from API 28, which is why the version check is here. It lets
            // content extend into short-edge display cutouts.
            if (currentApiVersion >= Build.VERSION_CODES.P) {
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }

        } catch (Exception e) {
        }
    }

    public abstract void subscribeEvent(Object event);

    // 初始化对象；
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here. Content is set before baseInit so subclasses can look up their views
        // there. getLayoutViewId also runs before mContext is assigned, so it must not read
        // mContext.
        super.onCreate(savedInstanceState);
        //设置布局
        setContentLayoutView();
        mContext = this;
        //基类初始化
        baseInit();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (SPGameSdk.GAME_SDK.isCloseBar()) {
            hideSystemNavigationBar();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (SPGameSdk.GAME_SDK.isCloseBar()) {
            hideSystemNavigationBar();
        }

    }

    public abstract void baseInit();

    public abstract Object getLayoutViewId();

    public void setContentLayoutView() {
        try {
            // getLayoutViewId is called up to three times and should return the same kind of value
            // each time. A return that is neither an Integer nor a View sets no content.
            if (getLayoutViewId() instanceof Integer) {
                setContentView((int) getLayoutViewId());
            } else if (getLayoutViewId() instanceof View) {
                rootView = (View) getLayoutViewId();
                setContentView(rootView);
            }
            // Whichever branch ran, rootView ends up as the decor view's root, replacing any view
            // stored just above.
            rootView = getWindow().getDecorView().getRootView();
        } catch (Exception e) {
        }
    }

}
