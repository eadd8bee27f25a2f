/*
 * Shows each reading category's name as one plain text row. getView reuses the recycled TextView
 * or builds one with 15dp padding and dark grey text, then sets cate_name from the item at that
 * position. A null list counts as empty.
 */
package com.peltebex.bwedqq.prepare.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltebex.bwedqq.prepare.ui.bean.WeddingReadingBean;

import java.util.List;

import screen.ScreenUtils;

/**
 * 婚礼必读的分类：每行是分类名。
 */
public class ReadingCategoryAdapter extends BaseAdapter {

    private Context context;
    private List<WeddingReadingBean.WeddingReadingOne> items;

    public ReadingCategoryAdapter(Context context, List<WeddingReadingBean.WeddingReadingOne> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The recycled view is cast straight to TextView, so every view this adapter hands out
        // must be a bare TextView, as built below.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(context);
            int padding = ScreenUtils.dip2px(context, 15);
            textView.setPadding(padding, padding, padding, padding);
            textView.setTextColor(Color.parseColor("#333333"));
        }
        // Style is set only when the view is created; each bind changes just the text, so a
        // recycled view keeps its padding and colour.
        WeddingReadingBean.WeddingReadingOne item = items.get(position);
        textView.setText(item.cate_name);
        return textView;
    }
}
