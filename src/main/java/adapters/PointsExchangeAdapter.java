/*
 * Lists point-shop gifts in a RecyclerView, one points_exchange_item row per GoodsListBean, with
 * name, score and an optional count. Each row's buy view carries its gift as the view tag and
 * shares one click listener, so the listener reads the gift from the clicked view; after an
 * exchange updateGoods redraws just that gift's row.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldenia.sdk.R;
import com.zaldenia.sdk.bean.ShopInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分商城礼包列表，兑换按钮带着它的礼包
 */
public class PointsExchangeAdapter extends RecyclerView.Adapter<PointsExchangeAdapter.ViewHolder> {
    public Context context;
    public List<ShopInfoBean.GoodsListBean> list = new ArrayList<>();
    public View.OnClickListener itemListener;

    public PointsExchangeAdapter(Context context, List<ShopInfoBean.GoodsListBean> list) {
        this.context = context;
        setData(list);
    }

    public void setItemListener(View.OnClickListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setData(List<ShopInfoBean.GoodsListBean> data) {
        // Keeps the caller's list itself rather than a copy, so the caller's later edits change
        // what binds; null becomes an empty list.
        list = data == null ? new ArrayList<ShopInfoBean.GoodsListBean>() : data;
        notifyDataSetChanged();
    }

    /**
     * 刷新一个礼包的那一行
     */
    public void updateGoods(ShopInfoBean.GoodsListBean goods) {
        // indexOf matches with equals, so the gift must be found in list, such as the tag read
        // back from a buy view; a gift not found redraws nothing.
        int position = list.indexOf(goods);
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.points_exchange_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ShopInfoBean.GoodsListBean goods = list.get(position);
        holder.nameText.setText(goods.getGift_name());
        holder.scoreText.setText(String.valueOf(goods.getScore()));
        holder.numText.setText(String.valueOf(goods.getGift_num()));
        // Only show_num 1 shows the count; any other value hides it and, as GONE does, frees its
        // space.
        holder.numText.setVisibility(goods.getShow_num() == 1 ? View.VISIBLE : View.GONE);
        holder.buyView.setTag(goods);
        holder.buyView.setOnClickListener(itemListener);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView scoreText;
        public TextView numText;
        public View buyView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.shop_name);
            scoreText = itemView.findViewById(R.id.shop_score);
            numText = itemView.findViewById(R.id.shop_num);
            buyView = itemView.findViewById(R.id.shop_buy);
        }
    }
}
