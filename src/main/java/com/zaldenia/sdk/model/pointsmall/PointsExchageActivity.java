/*
 * Lists shop goods that can be bought with points and sends one-unit exchange requests for them.
 * baseInit loads the list through shopInfo, and a pull-refresh reloads it together with getInfo.
 * Replies come back in onSuccueesData, keyed by typeData. Each buy click queues the chosen item in
 * exchangingGoods and sends exchangeGoods. A successful reply lowers the oldest queued item's
 * count, and onCompleted for exchangeGoods removes that item, pairing each reply with the oldest
 * click still waiting.
 */
package com.zaldenia.sdk.model.pointsmall;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.JsonObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zaldenia.sdk.CodeType;
import com.zaldenia.sdk.R;
import com.zaldenia.sdk.SPGameSdk;
import com.zaldenia.sdk.bean.ShopInfoBean;
import com.zaldenia.sdk.common.mvp.activity.CommonActivity;
import com.zaldenia.sdk.model.CommonPresenter;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import adapters.PointsExchangeAdapter;
import tools.ToastUtil;

public class PointsExchageActivity extends CommonActivity<CommonPresenter> implements PointsExchange.ExchangeListener {
    public PointsExchangeAdapter adapter;
    public XRecyclerView recyclerView;
    /**
     * The item from the last buy click.
     */
    public ShopInfoBean.GoodsListBean selectedGoods;
    /**
     * The items of the exchanges sent and not yet answered, oldest first; a reply is for the oldest.
     */
    public LinkedList<ShopInfoBean.GoodsListBean> exchangingGoods = new LinkedList<>();

    @Override
    public void baseInit() {
        setListener(findViewById(R.id.fl_back));
        recyclerView = findViewById(R.id.pointsmall_list);
        recyclerView.setPullRefreshEnabled(true);
        adapter = new PointsExchangeAdapter(this, null);
        adapter.setItemListener(this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        // The list is requested before the loading listener is set; the listener only covers later
        // pulls.
        presenter.shopInfo(new HashMap<>());
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                presenter.getInfo(new HashMap<>());
                presenter.shopInfo(new HashMap<>());
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    @Override
    public void onSuccueesData(int code, String msg, Object obj, String typeData) {
        super.onSuccueesData(code, msg, obj, typeData);
        switch (typeData) {
            case "shopInfo":
                ShopInfoBean shopInfoBean = (ShopInfoBean) obj;
                // The shop list replaces the adapter's data without a check of code.
                adapter.setData(shopInfoBean.getGoods_list());
                break;
            case "exchangeGoods":
                if (code == 200) {
                    JsonObject jsonObject = (JsonObject) obj;
                    if (jsonObject != null) {
                        // peek, not poll: the item stays queued until onCompleted for this request
                        // removes it. For example, a gift_num of 5 drops to 4 and the row is
                        // redrawn through updateGoods.
                        ShopInfoBean.GoodsListBean goods = exchangingGoods.peek();
                        goods.setGift_num(goods.getGift_num() - 1);
                        adapter.updateGoods(goods);
                    }
                    ToastUtil.showText(this, this.getResources().getString(R.string.exchange_success));
                } else {
                    // On any other code, the toast text is looked up in CodeType by the returned
                    // code.
                    ToastUtil.showText(this, CodeType.ACCESS_TOKEN_ERROR.getCodeType(code));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCompleted(String typeData) {
        super.onCompleted(typeData);
        if ("exchangeGoods".equals(typeData)) {
            // Removes the oldest queued item after every exchange reply, success or not, so the
            // next reply is matched to the next click.
            exchangingGoods.poll();
        }
        if (this.recyclerView == null) {
            return;
        }
        this.recyclerView.refreshComplete();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.fl_back) {
            onBackPressed();
        } else if (id == R.id.shop_buy) {
            // The buy button carries its goods item as its view tag.
            selectedGoods = (ShopInfoBean.GoodsListBean) v.getTag();
            if (selectedGoods == null) {
                return;
            }
            //礼包数量为零
            if (selectedGoods.getGift_num() == 0 && selectedGoods.getShow_num() == 1) {
                ToastUtil.showText(this, CodeType.ACCESS_TOKEN_ERROR.getCodeType(CodeType.GIFT_SOLD_OUT.code));
                return;
            }
            SPGameSdk sdk = SPGameSdk.GAME_SDK;
            // An exchange needs a current role, because role_id and server_id come from it.
            if (sdk.getRoleBean() == null) {
                ToastUtil.showTextRes(this, R.string.showtip_exchangegoods_tip);
                return;
            }
            Map<String, Object> params = new HashMap<>();
            params.put("gift_id", selectedGoods.getGift_id());
            // Each click asks for one unit.
            params.put("num", "1");
            params.put("role_id", sdk.getRoleBean().getRole_id());
            params.put("server_id", sdk.getRoleBean().getServer_id());
            // Queued just before the request, so onSuccueesData can find it when the reply comes.
            exchangingGoods.add(selectedGoods);
            presenter.exchangeGoods(params);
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
        return R.layout.points_webmain_exg;
    }

    @Override
    public void onExchangeComplete() {
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();
        if (this.recyclerView == null) {
            return;
        }
        // Ends the pull-refresh animation when the loading dialog is dismissed, as onCompleted
        // does.
        this.recyclerView.refreshComplete();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
