/*
 * Shows the user agreement page with a back button. Tapping it tells the fragment listener
 * "closeAgreement" and finishes the activity through ActivityStack. The page sends no requests, so
 * it creates no presenter.
 */
package com.zaldenia.sdk.model.login;

import android.view.View;

import com.zaldenia.sdk.R;
import com.zaldenia.sdk.SPGameSdk;
import com.zaldenia.sdk.common.mvp.activity.CommonActivity;
import com.zaldenia.sdk.model.CommonPresenter;

import util.ActivityStack;

/**
 * 用户协议
 */
public class AgreementActivity extends CommonActivity<CommonPresenter> {

    @Override
    public void baseInit() {
        // Clicks on the back view reach onClick below.
        setListener(findViewById(R.id.fl_back));
    }

    @Override
    public Object getLayoutViewId() {
        return R.layout.sp_activity_agreement;
    }

    @Override
    public void subscribeEvent(Object event) {
    }

    @Override
    public CommonPresenter createPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.fl_back) {
            // The listener is told before the activity is removed from the stack and finished.
            SPGameSdk.GAME_SDK.getiFragmentListener().closeFragment("closeAgreement");
            ActivityStack.getInstance().finishActivity(this);
        }
    }
}
