/*
 * Backs a list with one plain TextView per HotTopicData, showing its content text. Views are built
 * in code and reused whenever the recycled view is already a TextView.
 */
package com.peltebex.wedqq.offlinestore.topic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltebex.wedqq.offlinestore.topic.bean.HotTopicBean;

import java.util.List;

import screen.ScreenUtils;

/**
 * 话题搜索结果：每行一个话题文字
 */
public class HotTopicSearchAdapter extends BaseAdapter {

    private Context context;
    private List<HotTopicBean.HotTopicData> data;

    public HotTopicSearchAdapter(Context context, List<HotTopicBean.HotTopicData> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list shows as empty instead of failing.
        return data == null ? 0 : data.size();
    }

    @Override
    public HotTopicBean.HotTopicData getItem(int position) {
        // Unlike getCount this has no null check, so it relies on positions coming from a non-null
        // list.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            // Styling is applied only when a fresh view is made; reused views keep it and only get
            // new text.
            textView = new TextView(context);
            int padding = ScreenUtils.dp2px(context, 15);
            // Vertical padding is three quarters of the horizontal, using integer division: 45 px
            // gives 22 + 11 = 33 px.
            textView.setPadding(padding, padding / 2 + padding / 4, padding, padding / 2 + padding / 4);
            textView.setTextSize(14);
            textView.setTextColor(Color.parseColor("#333333"));
        }
        textView.setText(getItem(position).content);
        return textView;
    }
}
