/*
 * Holds the title and indicator views of one row in the left group menu. setSelected switches the
 * title and the row background between two fixed ARGB colors and shows or hides the indicator.
 */
package com.peltebex.wedqq.weddingdetail.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 左侧分组菜单的一行：分组标题，选中时高亮并显示左侧指示条。
 */
public class MenuItemHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public View indicatorView;

    public MenuItemHolder(View itemView, TextView titleView, View indicatorView) {
        super(itemView);
        this.titleView = titleView;
        this.indicatorView = indicatorView;
    }

    /**
     * An unselected row uses INVISIBLE rather than GONE, so the indicator keeps its space and the
     * row does not shift when selection changes.
     */
    public void setSelected(boolean selected) {
        titleView.setTextColor(selected ? 0xfff73069 : 0xff58575e);
        itemView.setBackgroundColor(selected ? 0xffffffff : 0xfff5f5f7);
        indicatorView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }
}
