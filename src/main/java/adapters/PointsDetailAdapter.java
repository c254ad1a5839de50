/*
 * Shows points history rows in a RecyclerView from an adapter-owned list that setData replaces and
 * addData extends, which suits a first page followed by load-more pages. Each row shows a
 * ScoreListBean's title, score and time, and the inviter views of bound rows share one click
 * listener.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldenia.sdk.R;
import com.zaldenia.sdk.bean.PointsDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分明细列表
 */
public class PointsDetailAdapter extends RecyclerView.Adapter<PointsDetailAdapter.ViewHolder> {
    public Context context;
    /**
     * setData and addData copy entries into this list rather than keeping the caller's list, so
     * later changes to that list do not reach the rows.
     */
    public List<PointsDetailBean.ScoreListBean> list = new ArrayList<>();
    public View.OnClickListener itemListener;

    public PointsDetailAdapter(Context context, List<PointsDetailBean.ScoreListBean> list) {
        this.context = context;
        setData(list);
    }

    public void setItemListener(View.OnClickListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * 替换列表
     */
    public void setData(List<PointsDetailBean.ScoreListBean> data) {
        // A fresh list drops earlier pages before the new data is copied in through addData; null
        // data leaves the list empty.
        list = new ArrayList<>();
        addData(data);
    }

    /**
     * 追加到列表后面
     */
    public void addData(List<PointsDetailBean.ScoreListBean> data) {
        // Null data is skipped yet the notify still runs; for example 19 entries followed by an
        // added page of 4 gives 23 rows.
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.points_detail_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PointsDetailBean.ScoreListBean bean = list.get(position);
        holder.titleText.setText(bean.getTitle());
        holder.scoreText.setText(String.valueOf(bean.getScore()));
        holder.timeText.setText(bean.getTime());
        // The listener is read at bind time, so one set after binding reaches only rows bound from
        // then on.
        holder.inviterView.setOnClickListener(itemListener);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView scoreText;
        public TextView timeText;
        public View inviterView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.detail_title);
            scoreText = itemView.findViewById(R.id.detail_score);
            timeText = itemView.findViewById(R.id.detail_time);
            inviterView = itemView.findViewById(R.id.detail_inviter);
        }
    }
}
