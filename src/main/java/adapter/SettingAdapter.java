/*
 * Shows a list of strings in a RecyclerView, one string per setting_item row bound to its
 * setting_info text view. The adapter holds the caller's list itself rather than a copy, so later
 * changes to that list show up only after a notify call.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldenia.sdk.R;

import java.util.List;

/**
 * 配置信息列表，一行一条
 */
public class SettingAdapter extends RecyclerView.Adapter<SettingAdapter.ViewHolder> {
    public Context context;
    public List<String> list;

    public SettingAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.setting_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position indexes straight into list, so the list must not shrink without notifying the
        // adapter.
        holder.infoText.setText(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView infoText;

        public ViewHolder(View itemView) {
            super(itemView);
            infoText = itemView.findViewById(R.id.setting_info);
        }
    }
}
