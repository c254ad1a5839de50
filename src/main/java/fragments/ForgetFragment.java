/*
 * Forgot-password page. The next button reads the typed email and asks the fragment listener to
 * open the reset page with it. The back button asks the same listener to close this page.
 */
package fragments;

import android.view.View;
import android.widget.EditText;

import com.zaldenia.sdk.R;
import com.zaldenia.sdk.SPGameSdk;
import com.zaldenia.sdk.common.mvp.fragment.CommonFragment;
import com.zaldenia.sdk.model.CommonPresenter;

/**
 * 忘记密码页面：填写邮箱后进入重置密码
 */
public class ForgetFragment extends CommonFragment<CommonPresenter> {
    /**
     * Set in baseInit and read when next is tapped.
     */
    public EditText emailEdit;

    @Override
    public int getLayoutViewId() {
        return R.layout.sp_fg_forget;
    }

    @Override
    public CommonPresenter createPresenter() {
        // Created with this fragment as its view.
        return new CommonPresenter(this, getContext());
    }

    @Override
    public void baseInit() {
        emailEdit = rootView.findViewById(R.id.sp_edit_forget_email);
        setListener(rootView.findViewById(R.id.sp_btn_forget_next));
        setListener(rootView.findViewById(R.id.sp_forget_back));
    }

    @Override
    public void openNetUpdateData() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.sp_btn_forget_next) {
            // The email is passed as typed, without trimming or checking, so an empty field sends
            // "".
            SPGameSdk.GAME_SDK.getiFragmentListener().openFragment("openReset", emailEdit.getText().toString());
        } else if (v.getId() == R.id.sp_forget_back) {
            // Closing is left to the listener, keyed by "closeForget".
            SPGameSdk.GAME_SDK.getiFragmentListener().closeFragment("closeForget");
        }
    }
}
