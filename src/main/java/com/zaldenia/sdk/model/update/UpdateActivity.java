/*
 * Hosts the update fragment: it takes the "bundle" extra from the launching intent, passes it as
 * the fragment's arguments, and places the fragment in the sp_main_content container of the shared
 * main layout.
 */
package com.zaldenia.sdk.model.update;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zaldenia.sdk.R;
import com.zaldenia.sdk.common.mvp.activity.CommonActivity;
import com.zaldenia.sdk.model.CommonPresenter;

import fragment.UpdateFragment;

public class UpdateActivity extends CommonActivity<CommonPresenter> {


    public UpdateFragment fragment;
    public FragmentManager fragmentManager;
    public FragmentTransaction fragmentTransaction;
    public Bundle bundle;

    @Override
    public void baseInit() {
        // getBundleExtra gives null when the intent has no such extra, and the fragment then gets
        // null arguments.
        bundle = getIntent().getBundleExtra("bundle");
        fragment = new UpdateFragment();
        fragment.setArguments(bundle);
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.sp_main_content, fragment).commit();

    }

    @Override
    public void subscribeEvent(Object eventBean) {


    }

    @Override
    public Object getLayoutViewId() {
        return R.layout.sp_activity_main;
    }

    @Override
    public CommonPresenter createPresenter() {
        // No presenter is created for this screen.
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false without calling super, so the base Activity key handling never runs for
        // this screen.
        return false;
    }

}
