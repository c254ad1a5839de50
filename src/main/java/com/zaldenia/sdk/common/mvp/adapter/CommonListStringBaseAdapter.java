/*
 * List adapter base backed by a Gson JsonArray. It handles the row count, item lookup and swapping
 * in a new data set. It keeps an inflater and a click listener for subclasses, which still build
 * each row in getView.
 */
package com.zaldenia.sdk.common.mvp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import com.google.gson.JsonArray;

@SuppressWarnings("unchecked,rawtypes")
public abstract class CommonListStringBaseAdapter extends BaseAdapter {
    public Context context;

    /**
     * 布局填充器
     */
    public LayoutInflater layoutInflater;

    /**
     * 获取列表项数据的集合
     */
    public JsonArray list;
    public View.OnClickListener onClickListener;

    public CommonListStringBaseAdapter(Context _context, JsonArray _list) {
        this.context = _context;
        this.list = _list;
        layoutInflater = LayoutInflater.from(_context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return list != null ? list.size() : 0;
    }

    public JsonArray getList() {
        return list;
    }

    public void setList(JsonArray list) {
        // Replacing the array and then notifying makes the list view query getCount again and
        // redraw.
        this.list = list;
        notifyDataSetChanged();
    }


    @Override
    public Object getItem(int i) {
        // There is no null or range check, so the list must be set and i must lie within 0 to size
        // minus 1.
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not stay stable across setList.
        return i;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

}
