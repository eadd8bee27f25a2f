/*
 * Lists the point text of each HotTopicHeadPoint as a plain TextView, created in code and styled
 * once, then reused whenever the recycled view is a TextView.
 */
package com.peltebex.wedqq.offlinestore.topic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltebex.wedqq.offlinestore.topic.bean.HotTopicHeadPointBean;

import java.util.List;

import screen.ScreenUtils;

/**
 * 话题详情头部的要点列表：每行一段要点文字
 */
public class TopicAdapter extends BaseAdapter {

    private Context context;
    private List<HotTopicHeadPointBean.HotTopicHeadPoint> points;

    public TopicAdapter(Context context, List<HotTopicHeadPointBean.HotTopicHeadPoint> points) {
        this.context = context;
        this.points = points;
    }

    @Override
    public int getCount() {
        // Null points count as an empty list.
        return points == null ? 0 : points.size();
    }

    @Override
    public HotTopicHeadPointBean.HotTopicHeadPoint getItem(int position) {
        // No null check here; callers rely on getCount having returned a non-zero size.
        return points.get(position);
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
            // Only newly built rows get padding, size and color; recycled rows keep theirs.
            textView = new TextView(context);
            int padding = ScreenUtils.dp2px(context, 15);
            // Vertical padding is a third of 15 dp, using integer division: 45 px gives 15 px top
            // and bottom.
            textView.setPadding(padding, padding / 3, padding, padding / 3);
            textView.setTextSize(14);
            textView.setTextColor(Color.parseColor("#666666"));
        }
        textView.setText(getItem(position).point);
        return textView;
    }
}
