package com.peltebex.awedqq.home.ui.hotel.adapter;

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

import com.peltebex.awedqq.home.ui.hotel.bean.HotelMenuData;

import java.util.List;

/**
 * 酒店菜谱列表：每行左边菜谱名称，右边单桌价格
 */
public class HotelMenuAdapter extends BaseAdapter {

    private final Context context;
    private final List<HotelMenuData> menus;

    public HotelMenuAdapter(Context context, List<HotelMenuData> menus) {
        this.context = context;
        this.menus = menus;
    }

    @Override
    public int getCount() {
        return menus == null ? 0 : menus.size();
    }

    @Override
    public HotelMenuData getItem(int position) {
        return menus.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // 12 dp in pixels, truncated, e.g. 24 px at density 2.
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            holder = new ViewHolder();
            holder.nameView = createText(Color.parseColor("#323038"));
            holder.priceView = createText(Color.parseColor("#F25B5B"));
            // Width 0 with weight 1 gives the name all the spare width, so the price sits at the
            // right edge.
            row.addView(holder.nameView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.addView(holder.priceView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HotelMenuData menu = getItem(position);
        holder.nameView.setText(menu.menu_name);
        // A null or empty price leaves the field blank; otherwise the currency sign and the
        // per-table unit wrap it, so "3888" becomes "￥3888/桌". It is set on each bind so a reused
        // row does not keep an old price.
        holder.priceView.setText(TextUtils.isEmpty(menu.menu_price) ? "" : "￥" + menu.menu_price + "/桌");
        return convertView;
    }

    /**
     * Both columns use 15 sp text and differ only in color.
     */
    private TextView createText(int color) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setTextColor(color);
        return textView;
    }

    static class ViewHolder {
        TextView nameView;
        TextView priceView;
    }
}
