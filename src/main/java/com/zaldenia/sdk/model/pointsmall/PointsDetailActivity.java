/*
 * Shows the user's points history as a paged list with pull-to-refresh and load-more, and shares
 * an invite link. Each request asks the presenter for one page through scoreList. The reply
 * arrives in onSuccueesData, which replaces or extends the adapter's list depending on page.
 * onCompleted and dismissDialog end the refresh animation. page is the state shared between the
 * loading listener and the reply handler.
 */
package com.zaldenia.sdk.model.pointsmall;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zaldenia.sdk.R;
import com.zaldenia.sdk.SPGameSdk;
import com.zaldenia.sdk.bean.PointsDetailBean;
import com.zaldenia.sdk.common.mvp.activity.CommonActivity;
import com.zaldenia.sdk.model.CommonPresenter;
import com.zaldenia.sdk.model.fb.FBUrl;

import java.util.HashMap;
import java.util.Map;

import adapters.PointsDetailAdapter;

public class PointsDetailActivity extends CommonActivity<CommonPresenter> {
    public PointsDetailAdapter adapter;
    public XRecyclerView recyclerView;
    /**
     * Created on the first inviter click and kept, so onActivityResult can pass share results back
     * to it.
     */
    public FBUrl shareHelper;
    /**
     * The page last requested, starting at 1; load-more raises it before sending, so the second
     * request asks for page 2.
     */
    public int page = 1;
    public TextView titleView;

    @Override
    public void baseInit() {
        setListener(findViewById(R.id.fl_back));
        titleView = findViewById(R.id.point_detail_title);
        titleView.setText(getResources().getString(R.string.points_details));
        recyclerView = findViewById(R.id.points_detail_list);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        // The adapter starts with no data; the first scoreList reply fills it.
        adapter = new PointsDetailAdapter(this, null);
        adapter.setItemListener(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh resets to page 1, which makes onSuccueesData replace the list instead of
                // appending to it, and lets load-more reach the later pages again.
                page = 1;
                recyclerView.setLoadingMoreEnabled(true);
                Map<String, Object> params = new HashMap<>();
                params.put("page", page);
                presenter.scoreList(params);
            }

            @Override
            public void onLoadMore() {
                // page rises before the reply is known, so after a failed request the next
                // load-more asks for the page after it.
                page++;
                Map<String, Object> params = new HashMap<>();
                params.put("page", page);
                presenter.scoreList(params);
            }
        });
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        // The first page is requested once at start, without a pull gesture.
        presenter.scoreList(params);
    }

    @Override
    public void onSuccueesData(int code, String msg, Object obj, String typeData) {
        super.onSuccueesData(code, msg, obj, typeData);
        // Only code 200 changes the list; a null bean returns before loadMoreComplete runs.
        if (code == 200) {
            PointsDetailBean bean = (PointsDetailBean) obj;
            if (bean == null) {
                return;
            }
            if (page == 1) {
                adapter.setData(bean.getScore_list());
            } else {
                adapter.addData(bean.getScore_list());
            }
            recyclerView.loadMoreComplete();
            // A page with fewer than 19 entries, or with none, is taken as the last one, and
            // load-more is turned off. For example, 12 items means no more pages. A refresh turns
            // load-more back on.
            if (bean.getScore_list() != null && (bean.getScore_list().isEmpty() || bean.getScore_list().size() < 19)) {
                recyclerView.setLoadingMoreEnabled(false);
            }
        }
    }

    @Override
    public void onCompleted(String type) {
        super.onCompleted(type);
        // Ends the pull-refresh animation when a request completes; the check covers a call made
        // while recyclerView is not yet set.
        if (recyclerView == null) {
            return;
        }
        recyclerView.refreshComplete();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.fl_back) {
            onBackPressed();
        } else if (id == R.id.detail_inviter) {
            if (shareHelper == null) {
                shareHelper = new FBUrl();
            }
            // The invite link is read at each click rather than cached.
            String inviterUrl = SPGameSdk.GAME_SDK.getTokenLogic().getShareLink(this);
            shareHelper.shareContent(inviterUrl, this, 0);
        }
    }


    @Override
    public CommonPresenter createPresenter() {
        return new CommonPresenter(this, this);
    }

    @Override
    public void subscribeEvent(Object object) {

    }


    @Override
    public Object getLayoutViewId() {
        return R.layout.points_detail_activity;
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();
        if (this.recyclerView == null) {
            return;
        }
        this.recyclerView.refreshComplete();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareHelper == null) {
            return;
        }
        // Share results reach the helper only after it has been created by an inviter click.
        shareHelper.onActivityResult(requestCode, resultCode, data);
    }
}
