/*
 * Grid cell binder. It loads the icon at the small image size and sets the title. The title is
 * recoloured from the item's colour string only when that string is non-empty and parses.
 */
package com.peltebex.wedqq.plan.bean;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;

import binder.ItemBinder;
import library.view.LoadingImageView;

/**
 * 规格下方宫格中的一项：图标和标题，标题使用这一项的颜色
 */
public class PlanSpecMenuItemBinder extends ItemBinder<PlanSpecMenuItem, PlanSpecMenuItemBinder.MenuHolder> {

    @NonNull
    @Override
    protected MenuHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new MenuHolder(inflater.inflate(R.layout.item_plan_spec_menu, parent, false));
    }

    @Override
    protected void bind(@NonNull MenuHolder holder, @NonNull PlanSpecMenuItem item) {
        holder.iconView.loadUrl(item.icon, LoadingImageView.Type.SMALL);
        holder.titleView.setText(item.title);
        // Color.parseColor accepts forms such as #RRGGBB, #AARRGGBB or a few colour names. Any
        // other string throws IllegalArgumentException, which is caught below.
        if (!TextUtils.isEmpty(item.color)) {
            try {
                holder.titleView.setTextColor(Color.parseColor(item.color));
            } catch (IllegalArgumentException e) {
                // 颜色格式不对时保留布局中的颜色
            }
        }
    }

    static class MenuHolder extends RecyclerView.ViewHolder {
        LoadingImageView iconView;
        TextView titleView;

        MenuHolder(View itemView) {
            super(itemView);
            iconView = (LoadingImageView) itemView.findViewById(R.id.iv_icon);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
