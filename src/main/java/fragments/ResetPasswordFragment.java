/*
 * Shows the email address passed in by the caller and closes itself through the SDK fragment
 * listener when the back control is tapped, with no network work. The framework calls
 * getLayoutViewId and createPresenter, then calls baseInit once rootView exists.
 */
package fragments;

import android.view.View;
import android.widget.TextView;

import com.zaldenia.sdk.R;
import com.zaldenia.sdk.SPGameSdk;
import com.zaldenia.sdk.common.mvp.fragment.CommonFragment;
import com.zaldenia.sdk.model.CommonPresenter;

/**
 * 重置密码页面，显示要重置的邮箱
 */
public class ResetPasswordFragment extends CommonFragment<CommonPresenter> {

    @Override
    public int getLayoutViewId() {
        return R.layout.sp_fg_reset;
    }

    @Override
    public CommonPresenter createPresenter() {
        return new CommonPresenter(this, getContext());
    }

    @Override
    public void baseInit() {
        TextView emailText = rootView.findViewById(R.id.sp_txt_reset_email);
        // Arguments must be set with an emailKey string before the view is built.
        emailText.setText(getArguments().getString("emailKey"));
        setListener(rootView.findViewById(R.id.sp_reset_back));
    }

    @Override
    public void openNetUpdateData() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.sp_reset_back) {
            SPGameSdk.GAME_SDK.getiFragmentListener().closeFragment("closeReseet");
        }
    }
}
