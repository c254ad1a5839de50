/*
 * Fragment base for the MVP screens, built on LazyLoadFragment. It keeps the host activity,
 * creates the presenter in onCreate, and inflates its layout once, reusing that view while the
 * fragment lives. The subclass's baseInit runs only when LazyLoadFragment reports the first
 * visibility. As an IView it opens the network error screen on a 429 failure; the other callbacks
 * are empty for subclasses to fill. onDestroy detaches and drops both the presenter and the cached
 * view.
 */
package com.zaldenia.sdk.common.mvp.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldenia.sdk.common.mvp.presenter.BasePresenter;
import com.zaldenia.sdk.common.mvp.view.IView;
import com.zaldenia.sdk.common.util.IntentTool;
import com.zaldenia.sdk.model.dialog.NetErrorDialog;

/**
 * Mvp基础库
 */
@SuppressWarnings(value = "unchecked")
public abstract class CommonFragment<T extends BasePresenter> extends LazyLoadFragment
        implements IView, View.OnClickListener {

    public Context context;
    public Activity mActivity;
    public View rootView;
    public T presenter;


    @Override
    public void onCompleted(String type) {
    }

    @Override
    public void noNetwork(String type) {
    }

    @Override
    public void onSuccueesData(int responseCode, String msg, Object data, String type) {

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void failData(int responseCode, String msg, String type) {
        if (responseCode == 429) {
            IntentTool.setIntent(getActivity(), NetErrorDialog.class);
        }
    }

    @Override
    public void dismissDialog() {
    }


    public View getStateViewRoot() {
        return rootView;
    }

    /**
     * 初始化一个布局文件id
     */
    public abstract int getLayoutViewId();


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity; any other context throws
        // ClassCastException.
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //上下文联系
        this.context = getActivity();
        //正常的presenter初始化
        presenter = createPresenter();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == rootView) {
            // On first creation the layout is inflated without being attached. The fragment
            // manager adds the returned view to container.
            rootView = inflater.inflate(getLayoutViewId(), container, false);
        } else {
            // A reused view may still sit in its old parent. A view can have only one parent, so
            // adding it again without removing it first would throw.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 子类再销毁的时候，销毁该Presenter，防止内存泄漏
        if (presenter != null) {
            presenter.detachView();
            // Clearing the presenter here, and rootView below, means a recreated fragment gets a
            // new presenter and a freshly inflated layout.
            presenter = null;
        }

        // 解除找到的视图
        rootView = null;
    }


    /**
     * 需要延迟加载的业务，事件绑定等等；
     */
    public abstract void baseInit();

    /**
     * 创建一个presenter
     */
    public abstract T createPresenter();

    public abstract void openNetUpdateData();

    @Override
    public void onFragmentFirstVisible() {
        // baseInit runs here rather than in onCreateView, so that work waits until the page is
        // first shown.
        baseInit();
    }

    public void setListener(View view) {
        // Unlike the activity version, there is no null check here, so view must be non-null.
        view.setOnClickListener(this);
    }

}
