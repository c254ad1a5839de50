/*
 * Hosts the login flow's screens as fragments in one container and swaps them when the fragments
 * ask through IFragmentListener. baseInit resets the SDK listeners, runs the auto-login check,
 * clears the login token and shows the login fragment. openFragment pushes the register, forget or
 * reset screen onto the back stack, and closeFragment takes it off and puts the previous screen
 * back. The fragment fields and emailAddress record which screen is open, and
 * onConfigurationChanged reads them to rebuild that screen. The start, pause and focus callbacks
 * are passed on to the SDK logic.
 */
package com.zaldenia.sdk.model.login;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zaldenia.sdk.R;
import com.zaldenia.sdk.SPGameSdk;
import com.zaldenia.sdk.common.mvp.activity.CommonActivity;
import com.zaldenia.sdk.common.util.IntentTool;
import com.zaldenia.sdk.model.CommonPresenter;
import com.zaldenia.sdk.model.listener.IFragmentListener;

import fragments.ForgetFragment;
import fragments.LoginFragment;
import fragments.RegisterFragment;
import fragments.ResetPasswordFragment;
import util.ActivityStack;

public class LoginActivity extends CommonActivity<CommonPresenter> implements IFragmentListener {
    /**
     * The screen shown first and the one put back when register or forget is closed;
     * onActivityResult forwards results to it.
     */
    public LoginFragment loginFragment;
    /**
     * The register, forget and reset fields are non-null while that screen counts as open;
     * closeFragment sets them back to null, and onConfigurationChanged uses them to choose which
     * screen to rebuild.
     */
    public RegisterFragment registerFragment;
    public ForgetFragment forgetFragment;
    public ResetPasswordFragment resetFragment;
    public FragmentManager fragmentManager;
    public FragmentTransaction fragmentTransaction;
    /**
     * The last email given to openFragment, kept so a rebuilt reset screen gets the same email
     * argument.
     */
    public String emailAddress;


    @Override
    public void baseInit() {
        SPGameSdk.GAME_SDK.setIspGameListener(null);
        // This activity is registered as the fragment listener before the login fragment is
        // created, so that fragment can reach openFragment and closeFragment.
        SPGameSdk.GAME_SDK.setiFragmentListener(this);
        SPGameSdk.GAME_SDK.getAutoLoginLogic().checkAutoLogin(this);
        SPGameSdk.GAME_SDK.getTokenLogic().clearLoginToken(this);
        // initFragment must run first so loginFragment is non-null when it goes into the
        // container; this first screen is not added to the back stack.
        this.initFragment();
        this.fragmentManager = this.getSupportFragmentManager();
        this.fragmentTransaction = this.fragmentManager.beginTransaction();
        this.fragmentTransaction.replace(R.id.sp_main_content, loginFragment);
        this.fragmentTransaction.commit();
    }

    //加载页面
    public final void initFragment() {
        loginFragment = new LoginFragment();
    }

    @Override
    public void subscribeEvent(Object object) {

    }

    @Override
    public CommonPresenter createPresenter() {
        return new CommonPresenter(this, this);
    }

    @Override
    public Object getLayoutViewId() {
        return R.layout.sp_activity_main;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (loginFragment == null) {
            return;
        }
        // Results go only to the login fragment; the other screens don't receive them here.
        loginFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (loginFragment == null) {
            loginFragment = new LoginFragment();
        }
        // A new instance of the open screen replaces the old one, checked in the order register,
        // reset, forget, with login as the fallback. For example, with both registerFragment and
        // forgetFragment set, the register screen is shown. Unlike openFragment, this adds no
        // back-stack entry and uses commit.
        Fragment newFragment = loginFragment;
        if (registerFragment != null) {
            registerFragment = new RegisterFragment();
            newFragment = registerFragment;
        } else if (resetFragment != null) {
            resetFragment = new ResetPasswordFragment();
            newFragment = resetFragment;
            // The rebuilt reset screen gets emailAddress under the same emailKey argument that
            // openFragment uses.
            Bundle bundle = new Bundle();
            bundle.putString("emailKey", emailAddress);
            newFragment.setArguments(bundle);
        } else if (forgetFragment != null) {
            forgetFragment = new ForgetFragment();
            newFragment = forgetFragment;
        }
        if (newFragment == null) {
            return;
        }
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.sp_main_content, newFragment);
        fragmentTransaction.commit();
    }

    //监听返回按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back on the visible login screen finishes the activity through ActivityStack and
            // returns false without calling super; on other screens super handles the key, which
            // can pop the back stack.
            if (loginFragment != null && loginFragment.isVisible()) {
                ActivityStack.getInstance().finishActivity(this);
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Lifecycle callbacks already run on the UI thread, so runOnUiThread runs the SDK hook at
        // once rather than queuing it.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SPGameSdk.GAME_SDK.getSpGameSdkLogic().handlePause(LoginActivity.this);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SPGameSdk.GAME_SDK.getSpGameSdkLogic().handleStart(LoginActivity.this);
            }
        });

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SPGameSdk.GAME_SDK.getSpGameSdkLogic().handleFocus(true);
            }
        });
    }

    @Override
    public void openFragment(String typeData, String email) {
        emailAddress = email;
        // Each call begins a fresh transaction; a typeData that matches no case leaves it
        // uncommitted and only updates emailAddress.
        fragmentTransaction = fragmentManager.beginTransaction();
        switch (typeData) {
            // The register, forget and reset screens go on the back stack, so Back returns to the
            // previous screen; commitAllowingStateLoss lets the swap go through even after the
            // activity state has been saved.
            case "openRegister":
                registerFragment = new RegisterFragment();
                fragmentTransaction.replace(R.id.sp_main_content, registerFragment)
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
                break;
            case "openForget":
                forgetFragment = new ForgetFragment();
                fragmentTransaction.replace(R.id.sp_main_content, forgetFragment)
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
                break;
            case "openReset":
                resetFragment = new ResetPasswordFragment();
                Bundle bundle = new Bundle();
                bundle.putString("emailKey", email);
                resetFragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.sp_main_content, resetFragment)
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
                break;
            case "openAgreement":
                // The agreement opens as its own activity through IntentTool; no fragment changes
                // and the begun transaction is not committed.
                IntentTool.setIntent(this, AgreementActivity.class);
                break;
        }
    }

    @Override
    public void closeFragment(String typeData) {
        // Any exception from building or committing the transaction is caught and dropped here.
        try {
            fragmentTransaction = fragmentManager.beginTransaction();
            switch (typeData) {
                case "closeRegister":
                    // Removing the screen and putting loginFragment back in one transaction, then
                    // nulling the field, stops onConfigurationChanged from rebuilding a closed
                    // screen.
                    fragmentTransaction.remove(registerFragment)
                            .replace(R.id.sp_main_content, loginFragment)
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .commitAllowingStateLoss();
                    registerFragment = null;
                    break;
                case "closeForget":
                    fragmentTransaction.remove(forgetFragment)
                            .replace(R.id.sp_main_content, loginFragment)
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .commitAllowingStateLoss();
                    forgetFragment = null;
                    break;
                case "closeReseet":
                    // Closing reset returns to the forget screen, not to login.
                    fragmentTransaction.remove(resetFragment)
                            .replace(R.id.sp_main_content, forgetFragment)
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .commitAllowingStateLoss();
                    resetFragment = null;
                    break;
                case "closeAgreement":
                    // Closing the agreement puts the register screen back in the container.
                    fragmentTransaction.replace(R.id.sp_main_content, registerFragment)
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .commitAllowingStateLoss();
                    break;
                case "closeLogin":
                    // The login listener is told before the activity finishes; this step is
                    // skipped when no listener is set.
                    if (SPGameSdk.GAME_SDK.getiLoginListener() != null) {
                        SPGameSdk.GAME_SDK.getiLoginListener().loginClose();
                    }
                    ActivityStack.getInstance().finishActivity(this);
                    break;
            }
        } catch (Exception e) {
        }

    }

}
