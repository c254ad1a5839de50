/*
 * A RecyclerView that calls onLoadMore when scrolling stops with the last row in view, and
 * onRefresh after a downward drag of over 100 pixels at the top. Unlike XRecyclerView, it draws no
 * refresh header or loading footer.
 */
package com.jcodecraeer.xrecyclerview;

// Stand-in for the XRecyclerView library, which no registry here serves: a RecyclerView that asks
// for more rows when its last row shows and for a refresh when it is pulled down at the top.

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class XRecyclerView extends RecyclerView {
    private static final float PULL_DISTANCE = 100;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;
    private LoadingListener loadingListener;

    public XRecyclerView(Context context) {
        super(context);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void refreshComplete() {
        refreshing = false;
    }

    public void loadMoreComplete() {
        loadingMore = false;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || !loadingMoreEnabled || loadingMore || loadingListener == null
                || !(getLayoutManager() instanceof LinearLayoutManager) || getAdapter() == null) {
            return;
        }
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        if (getAdapter().getItemCount() > 0 && last >= getAdapter().getItemCount() - 1) {
            loadingMore = true;
            loadingListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && pullRefreshEnabled && !refreshing
                && loadingListener != null && !canScrollVertically(-1) && event.getY() - downY > PULL_DISTANCE) {
            refreshing = true;
            loadingListener.onRefresh();
        }
        return super.onTouchEvent(event);
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }
}
