/*
 * Binds one TabBean as a horizontal row of TextViews created in code, one per TabItem in its list.
 * A label is drawn bright only when both the TabBean and that item are marked selected. Tapping a
 * label marks the TabBean selected and only that item within it, then reports the item's
 * start_index, the TabBean and the label's index to the listener. The row is rebuilt from scratch
 * on every bind because its layout is reused.
 */
package com.peltebex.wedqq.hotel.binder;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.hotel.bean.TabBean;
import com.peltebex.wedqq.hotel.bean.TabItem;

import binder.ItemBinder;

/**
 * 封面下方的标签条：一个 TabBean 显示为它的一组子标签，选中的子标签高亮。
 * 点击子标签时回调 onTabClick(子标签在封面列表中的起始下标, 所属 TabBean, 子标签下标)。
 */
public class TabBinder extends ItemBinder<TabBean, TabBinder.TabHolder> {

    /**
     * pos receives the tapped item's start_index, and i its index within tabBean.list.
     */
    public interface OnTabClickListener {
        void onTabClick(int pos, TabBean tabBean, int i);
    }

    private OnTabClickListener listener;

    /**
     * Returns this so the call can be chained while the binder is being registered.
     */
    public TabBinder setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    @Override
    protected TabHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        LinearLayout layout = new LinearLayout(parent.getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // The row is as wide as its labels and as tall as the parent; it uses
        // RecyclerView.LayoutParams because it sits directly in a RecyclerView.
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new TabHolder(layout);
    }

    @Override
    protected void bind(@NonNull TabHolder holder, @NonNull final TabBean tabBean) {
        LinearLayout layout = holder.layout;
        // Clears the labels of whichever TabBean this recycled row showed before; without this,
        // labels would pile up.
        layout.removeAllViews();
        // A null list leaves the row empty.
        if (tabBean.list == null) {
            return;
        }
        // Converts 8dp to pixels, for example 24px at a density of 3. Labels get that padding on
        // the sides and half of it (12px) on the top and bottom.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, layout.getResources().getDisplayMetrics());
        for (int i = 0; i < tabBean.list.size(); i++) {
            final TabItem item = tabBean.list.get(i);
            final int index = i;
            TextView textView = new TextView(layout.getContext());
            textView.setText(item.tab_tab_title);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView.setPadding(pad, pad / 2, pad, pad / 2);
            boolean selected = tabBean.is_selected && item.is_selected;
            // ARGB colours: opaque white when selected, and white at alpha 0x99 (about 60%)
            // otherwise.
            textView.setTextColor(selected ? 0xffffffff : 0x99ffffff);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the flags change here; the colours set in bind reflect them the next
                    // time this row is bound.
                    tabBean.is_selected = true;
                    for (int k = 0; k < tabBean.list.size(); k++) {
                        tabBean.list.get(k).is_selected = k == index;
                    }
                    if (listener != null) {
                        listener.onTabClick(item.start_index, tabBean, index);
                    }
                }
            });
            layout.addView(textView);
        }
    }

    static class TabHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;

        TabHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView;
        }
    }
}
