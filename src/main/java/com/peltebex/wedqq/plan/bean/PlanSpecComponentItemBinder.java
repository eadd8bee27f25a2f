/*
 * Binder for the group menu rows, reusing MenuItemHolder with the inflated title and indicator
 * views. bind sets the title and the selected look from the item's flag, and a tap reports the row
 * position to the listener. The binder never changes selection itself. The item's selected flag
 * must be updated and the row rebound for the highlight to move.
 */
package com.peltebex.wedqq.plan.bean;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.weddingdetail.holder.MenuItemHolder;

import binder.ItemBinder;

/**
 * 全包清单左侧分组菜单的一行：分组标题，选中的分组高亮并显示指示条；
 * 点击时把分组下标交给 OnPositionSelectListener（页面据此选中分组并滚动右侧列表）。
 */
public class PlanSpecComponentItemBinder extends ItemBinder<PlanSpecComponentItem, MenuItemHolder> {

    public interface OnPositionSelectListener {
        void onPositionSelected(Integer position);
    }

    private final OnPositionSelectListener listener;

    public PlanSpecComponentItemBinder(OnPositionSelectListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected MenuItemHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_plan_spec_component, parent, false);
        return new MenuItemHolder(itemView, (TextView) itemView.findViewById(R.id.tv_title), itemView.findViewById(R.id.v_indicator));
    }

    @Override
    protected void bind(@NonNull final MenuItemHolder holder, @NonNull PlanSpecComponentItem item) {
        holder.titleView.setText(item.title);
        holder.setSelected(item.selected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getPosition is called at tap time, not at bind time, with the holder that
                    // owns the tapped view.
                    listener.onPositionSelected(getPosition(holder));
                }
            }
        });
    }
}
