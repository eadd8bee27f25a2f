/*
 * Adapter for a grid of equipment icons; each item is a drawable resource id shown in a 40dp
 * square ImageView that is reused when the grid recycles cells.
 */
package com.peltebex.awedqq.home.ui.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * 厅房设备图标网格：每格显示一个设备图标（drawable 资源 id）
 */
public class EquipmentAdapter extends BaseAdapter {

    private final Context context;
    private final List<Integer> icons;

    public EquipmentAdapter(Context context, List<Integer> icons) {
        this.context = context;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return icons == null ? 0 : icons.size();
    }

    @Override
    public Integer getItem(int position) {
        return icons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is always an ImageView created below, so the cast holds.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            int size = (int) (40 * context.getResources().getDisplayMetrics().density);
            // AbsListView.LayoutParams because cells live directly inside an AbsListView such as a
            // GridView.
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        // The Integer from the list is unboxed into a resource id.
        imageView.setImageResource(getItem(position));
        return imageView;
    }
}
