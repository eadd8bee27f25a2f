/*
 * Adapter for the map page's input hints: each row is a name line over a smaller
 * district-plus-address line. Rows are built in code rather than inflated. A holder kept in the
 * row's tag lets recycled rows skip creating and finding views.
 */
package com.peltebex.wedqq.invitationcard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.help.Tip;

import java.util.List;

/**
 * 地图页输入提示列表：每行显示提示的名称，下面一行是区域+地址
 */
public class TipAdapter extends BaseAdapter {

    private final Context context;
    private final List<Tip> tips;

    public TipAdapter(Context context, List<Tip> tips) {
        this.context = context;
        this.tips = tips;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return tips == null ? 0 : tips.size();
    }

    @Override
    public Tip getItem(int position) {
        return tips.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            // Twelve dp converted to pixels for the current screen density, used on all four
            // sides.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
            root.setPadding(padding, padding, padding, padding);
            holder = new ViewHolder();
            holder.nameView = new TextView(context);
            holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            holder.nameView.setTextColor(Color.parseColor("#333333"));
            holder.addressView = new TextView(context);
            holder.addressView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            holder.addressView.setTextColor(Color.parseColor("#999999"));
            root.addView(holder.nameView);
            root.addView(holder.addressView);
            // The holder rides on the tag so the else branch can get it back from a recycled row.
            root.setTag(holder);
            convertView = root;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Tip tip = tips.get(position);
        holder.nameView.setText(tip.getName());
        // A null district or address becomes empty so the concatenation never prints "null";
        // district "X" with a null address shows "X".
        String district = tip.getDistrict() == null ? "" : tip.getDistrict();
        String address = tip.getAddress() == null ? "" : tip.getAddress();
        holder.addressView.setText(district + address);
        // The second line is hidden when both parts are empty, so the row shrinks to the name
        // alone. It is set on every bind because a recycled row may have been hidden before.
        holder.addressView.setVisibility(TextUtils.isEmpty(district + address) ? View.GONE : View.VISIBLE);
        return convertView;
    }

    private static class ViewHolder {
        TextView nameView;
        TextView addressView;
    }
}
