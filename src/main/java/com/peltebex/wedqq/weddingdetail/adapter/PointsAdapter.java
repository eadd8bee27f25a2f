/*
 * Lists highlight strings, one inflated row per point, and reuses recycled rows.
 */
package com.peltebex.wedqq.weddingdetail.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltebex.wedqq.R;

import java.util.List;

/**
 * 婚礼详情-亮点列表
 */
public class PointsAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<String> points;

    public PointsAdapter(Activity activity, List<String> points) {
        this.activity = activity;
        this.points = points;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return points == null ? 0 : points.size();
    }

    @Override
    public String getItem(int position) {
        return points.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when none is offered for reuse.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_wedding_detail_point, parent, false);
        }
        // No holder is kept, so this lookup runs on every bind, including for recycled rows.
        TextView contentView = (TextView) convertView.findViewById(R.id.tv_point_content);
        contentView.setText(getItem(position));
        return convertView;
    }
}
