/*
 * Login page that starts Google or Facebook sign-in through SocialLoginHelper. It opens the
 * register and forgot-password pages, or closes itself, through the fragment listener. Activity
 * results are forwarded to the helper, and the presenter's answer arrives in onSuccueesData. A
 * successful login saves the token and finishes the hosting activity.
 */
package fragments;

import android.content.Intent;
import android.view.View;

import com.zaldenia.sdk.R;
import com.zaldenia.sdk.SPGameSdk;
import com.zaldenia.sdk.bean.LoginBean;
import com.zaldenia.sdk.common.mvp.fragment.CommonFragment;
import com.zaldenia.sdk.model.CommonPresenter;

import login.SocialLoginHelper;
import util.ActivityStack;

/**
 * 登录页面：Google、Facebook 登录，注册与找回密码入口
 */
public class LoginFragment extends CommonFragment<CommonPresenter> {
    /**
     * One helper per fragment, shared by both sign-in buttons and by the result forwarding.
     */
    public SocialLoginHelper socialLoginHelper = new SocialLoginHelper();

    @Override
    public int getLayoutViewId() {
        return R.layout.sp_fg_login;
    }

    @Override
    public CommonPresenter createPresenter() {
        return new CommonPresenter(this, getContext());
    }

    @Override
    public void baseInit() {
        setListener(rootView.findViewById(R.id.sp_btn_google));
        setListener(rootView.findViewById(R.id.sp_btn_facebook));
        setListener(rootView.findViewById(R.id.sp_txt_register));
        setListener(rootView.findViewById(R.id.sp_txt_forget));
        setListener(rootView.findViewById(R.id.sp_btn_login_close));
        // Gives the helper the same presenter, created with this fragment as its view, that
        // answers into onSuccueesData.
        socialLoginHelper.setPresenter(presenter);
    }

    @Override
    public void openNetUpdateData() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.sp_btn_google) {
            socialLoginHelper.signInWithGoogle(getActivity());
        } else if (id == R.id.sp_btn_facebook) {
            // Unlike the Google path, the Facebook call is given the presenter and this fragment
            // directly.
            socialLoginHelper.loginWithFacebook(getActivity(), presenter, this);
        } else if (id == R.id.sp_txt_register) {
            // Register and forget pass no email; only the forget page later passes one, with
            // openReset.
            SPGameSdk.GAME_SDK.getiFragmentListener().openFragment("openRegister", null);
        } else if (id == R.id.sp_txt_forget) {
            SPGameSdk.GAME_SDK.getiFragmentListener().openFragment("openForget", null);
        } else if (id == R.id.sp_btn_login_close) {
            // Closing only tells the listener, and this fragment does not finish the activity
            // itself.
            SPGameSdk.GAME_SDK.getiFragmentListener().closeFragment("closeLogin");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is handed to the helper, whatever its request code.
        socialLoginHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 登录成功后保存登录信息并关闭登录页面
     */
    @Override
    public void onSuccueesData(int responseCode, String msg, Object data, String type) {
        // super runs first, so the base handling applies to every response before the login check.
        super.onSuccueesData(responseCode, msg, data, type);
        // Only code 200 with a LoginBean payload counts here; other codes and payload types are
        // left to the base class.
        if (responseCode == 200 && data instanceof LoginBean) {
            LoginBean loginBean = (LoginBean) data;
            // saveLoginInfo receives the token and the whole bean; mActivity comes from the base
            // class.
            SPGameSdk.GAME_SDK.getTokenLogic().saveLoginInfo(mActivity, loginBean.getLogin_token(), loginBean);
            // Finishes the hosting activity through ActivityStack, which ends the login pages
            // shown in it.
            ActivityStack.getInstance().finishActivity(mActivity);
        }
    }
}
