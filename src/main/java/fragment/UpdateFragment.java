/*
 * Shows the new version and the notice text from the fragment's arguments. On the update button,
 * it starts UpdateDownloadActivity with those same arguments.
 */
package fragment;

import android.view.View;
import android.widget.TextView;

import com.zaldenia.sdk.R;
import com.zaldenia.sdk.common.mvp.fragment.CommonFragment;
import com.zaldenia.sdk.common.util.IntentTool;
import com.zaldenia.sdk.model.CommonPresenter;
import com.zaldenia.sdk.model.update.UpdateDownloadActivity;

/**
 * 版本更新提示，参数来自 UpdateActivity 的 bundle
 */
public class UpdateFragment extends CommonFragment<CommonPresenter> {

    @Override
    public int getLayoutViewId() {
        return R.layout.sp_fg_update;
    }

    @Override
    public CommonPresenter createPresenter() {
        // No presenter, because this page sends no requests.
        return null;
    }

    /**
     * getArguments must be set with "game_version" and "notice". Without arguments, the calls
     * below throw NullPointerException, and a missing key shows empty text.
     */
    @Override
    public void baseInit() {
        ((TextView) rootView.findViewById(R.id.sp_txt_update_version)).setText(getArguments().getString("game_version"));
        ((TextView) rootView.findViewById(R.id.sp_txt_update_notice)).setText(getArguments().getString("notice"));
        // Clicks on the update button reach onClick below.
        setListener(rootView.findViewById(R.id.sp_btn_update));
    }

    /**
     * There is nothing to load from the network here.
     */
    @Override
    public void openNetUpdateData() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.sp_btn_update) {
            // Passes the whole argument bundle on, so the download activity gets every key,
            // including any beyond the two shown here.
            IntentTool.setBundleIntent(getActivity(), UpdateDownloadActivity.class, getArguments());
        }
    }
}
