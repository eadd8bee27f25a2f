/*
 * A ListView adapter for banquet menus that shows each item's name and price plus an optional
 * divider. getView inflates the row only when there is no view to recycle, keeps its child views
 * in a ViewHolder stored as the view's tag, and reads them back on reuse. A null menu list gives a
 * count of zero.
 */
package com.peltebex.wedqq.hoteldetail.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.licheng.hotel.bean.WeddingHotelMenuItemBeanV2;

import java.util.List;

/**
 * 酒店详情-婚宴菜单列表：菜单名和价格，has_line 为 true 时显示分隔线
 */
public class MenuAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<WeddingHotelMenuItemBeanV2> menuItems;

    public MenuAdapter(Activity activity, List<WeddingHotelMenuItemBeanV2> menuItems) {
        this.activity = activity;
        this.menuItems = menuItems;
    }

    @Override
    public int getCount() {
        return menuItems == null ? 0 : menuItems.size();
    }

    @Override
    public WeddingHotelMenuItemBeanV2 getItem(int position) {
        // Callers pass positions below getCount; there is no bounds check here.
        return menuItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay the same if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_hotel_menu, parent, false);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_menu_name);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_menu_price);
            holder.lineView = convertView.findViewById(R.id.line_menu);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        WeddingHotelMenuItemBeanV2 item = getItem(position);
        holder.nameView.setText(item.name);
        holder.priceView.setText(item.price);
        // Visibility is set both ways so that a recycled row does not keep the previous item's
        // divider.
        holder.lineView.setVisibility(item.has_line ? View.VISIBLE : View.GONE);
        return convertView;
    }

    private static class ViewHolder {
        TextView nameView;
        TextView priceView;
        View lineView;
    }
}
