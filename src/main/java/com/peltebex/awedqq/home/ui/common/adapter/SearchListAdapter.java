package com.peltebex.awedqq.home.ui.common.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltebex.awedqq.home.ui.common.bean.SearchBean;

import java.util.List;

/**
 * 搜索历史与搜索联想的列表：每行显示一条的 name
 */
public class SearchListAdapter extends BaseAdapter {

    private final Context context;
    private final List<SearchBean.Data> list;

    public SearchListAdapter(Context context, List<SearchBean.Data> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested and getItem is never called.
        return list == null ? 0 : list.size();
    }

    @Override
    public SearchBean.Data getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because every recycled view was made by this method as a TextView.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(context);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setTextColor(Color.parseColor("#323038"));
            // 12 dp in pixels, truncated; density 3 gives 36 px on all four sides.
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            textView.setPadding(padding, padding, padding, padding);
        }
        textView.setText(getItem(position).name);
        return textView;
    }
}
