/*
 * Base for dialog fragments that pair a layout with a presenter. The presenter is made in
 * onCreate, the layout is inflated and init is run in onCreateView, and the presenter is detached
 * in onDestroy.
 */
package com.zaldenia.sdk.common.mvp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.zaldenia.sdk.common.mvp.presenter.BasePresenter;

/**
 * Mvp 对话框基础类
 */
public abstract class CommonDialogFragment extends DialogFragment {

    /**
     * Set in onCreateView before init runs, so init can find views in it.
     */
    public View rootView;
    public BasePresenter presenter;

    /**
     * May return null; onDestroy checks for that.
     */
    public abstract <P extends BasePresenter> P createPresenter();

    public abstract int getContentView();

    public abstract void init();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        rootView = inflater.inflate(getContentView(), container, false);
        init();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // detachView drops the view reference and unsubscribes pending requests, so results do not
        // arrive after destruction.
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
