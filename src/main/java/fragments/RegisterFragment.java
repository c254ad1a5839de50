/*
 * Register page that wires two links. The agreement link asks the fragment listener to open the
 * agreement page. The back link asks it to close this page.
 */
package fragments;

import android.view.View;

import com.zaldenia.sdk.R;
import com.zaldenia.sdk.SPGameSdk;
import com.zaldenia.sdk.common.mvp.fragment.CommonFragment;
import com.zaldenia.sdk.model.CommonPresenter;

/**
 * 注册页面
 */
public class RegisterFragment extends CommonFragment<CommonPresenter> {

    @Override
    public int getLayoutViewId() {
        return R.layout.sp_fg_register;
    }

    @Override
    public CommonPresenter createPresenter() {
        // The presenter is created with this fragment as its view, though the code here sends no
        // request.
        return new CommonPresenter(this, getContext());
    }

    @Override
    public void baseInit() {
        // Clicks on these two views reach onClick below.
        setListener(rootView.findViewById(R.id.sp_txt_agreement));
        setListener(rootView.findViewById(R.id.sp_register_back));
    }

    @Override
    public void openNetUpdateData() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.sp_txt_agreement) {
            // No email is passed, and AgreementActivity later answers with "closeAgreement".
            SPGameSdk.GAME_SDK.getiFragmentListener().openFragment("openAgreement", null);
        } else if (v.getId() == R.id.sp_register_back) {
            SPGameSdk.GAME_SDK.getiFragmentListener().closeFragment("closeRegister");
        }
    }
}
