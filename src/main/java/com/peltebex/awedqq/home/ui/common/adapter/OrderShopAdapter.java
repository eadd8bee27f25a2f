package com.peltebex.awedqq.home.ui.common.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.awedqq.home.ui.common.bean.OrderShopData;

import java.util.List;

/**
 * 预约页的可享优惠列表：每行左边优惠标签（有时显示），右边优惠标题
 */
public class OrderShopAdapter extends BaseAdapter {

    private final Context context;
    private final List<OrderShopData> list;

    public OrderShopAdapter(Context context, List<OrderShopData> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public OrderShopData getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            float density = context.getResources().getDisplayMetrics().density;
            // 10 dp in pixels, truncated; at density 2.625 this is 26 px. The tag's side padding
            // below uses 4 dp the same way.
            int padding = (int) (10 * density);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            holder = new ViewHolder();
            holder.tagView = new TextView(context);
            holder.tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            holder.tagView.setTextColor(Color.WHITE);
            holder.tagView.setBackgroundColor(Color.parseColor("#F25B5B"));
            holder.tagView.setPadding((int) (4 * density), 0, (int) (4 * density), 0);
            holder.titleView = new TextView(context);
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            holder.titleView.setTextColor(Color.parseColor("#323038"));
            holder.titleView.setPadding(padding, 0, 0, 0);
            row.addView(holder.tagView);
            // Width 0 with weight 1 lets the title take all the width left after the tag.
            row.addView(holder.titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderShopData data = getItem(position);
        // Visibility is set in both branches because a recycled row may have hidden its tag for an
        // earlier item. A null or empty tag removes the label and its space, so the title moves to
        // the left edge.
        if (TextUtils.isEmpty(data.tag)) {
            holder.tagView.setVisibility(View.GONE);
        } else {
            holder.tagView.setVisibility(View.VISIBLE);
            holder.tagView.setText(data.tag);
        }
        holder.titleView.setText(data.title);
        return convertView;
    }

    /**
     * Holds a row's child views so a reused row can be filled without rebuilding or searching its
     * children.
     */
    static class ViewHolder {
        TextView tagView;
        TextView titleView;
    }
}
