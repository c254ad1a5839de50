/*
 * Runs onFragmentFirstVisible once per view lifetime, on the first resume while the fragment is
 * not hidden.
 */
package com.zaldenia.sdk.common.mvp.fragment;

import androidx.fragment.app.Fragment;

/**
 * 懒加载：页面第一次显示时调用 onFragmentFirstVisible
 */
public abstract class LazyLoadFragment extends Fragment {

    public boolean isFirstVisible = true;

    @Override
    public void onResume() {
        super.onResume();
        // A resume while hidden is skipped and the flag stays true, so a later resume while shown
        // still triggers the call. onHiddenChanged is not overridden, so calling show() alone does
        // not trigger it.
        if (isFirstVisible && !isHidden()) {
            isFirstVisible = false;
            onFragmentFirstVisible();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 视图重建后再次显示时重新初始化
        isFirstVisible = true;
    }

    public abstract void onFragmentFirstVisible();
}
