/*
 * Binds a grid cell's cover and name, and on every bind sets its margins from need_top and
 * need_right.
 */
package com.peltebex.wedqq.homepage2.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;

import imageloader.ImageLoader;
import me.drakeet.multitype.ItemViewBinder;
import screen.ScreenUtils;

/**
 * 两列网格的一格：封面、名称；第一行加上间距，左列加右间距
 */
public class PlanFlowerItemViewBinder extends ItemViewBinder<PlanFlowerItem, PlanFlowerItemViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_plan_flower, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull PlanFlowerItem item) {
        ImageLoader.load(holder.itemView.getContext(), item.cover, holder.coverImage);
        holder.nameView.setText(item.name);
        // 15dp converted to pixels for the current screen density.
        int space = ScreenUtils.dp2px(holder.itemView.getContext(), 15f);
        // The cast holds because the row was inflated against the RecyclerView parent, which
        // supplies RecyclerView.LayoutParams.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // Every margin is set on each bind, since a recycled cell keeps the previous item's
        // params.
        params.topMargin = item.need_top ? space : 0;
        params.rightMargin = item.need_right ? space : 0;
        // Horizontally a left-column cell gets 15dp on both sides and a right-column cell only on
        // its left, so the two columns sit 30dp apart.
        params.leftMargin = space;
        params.bottomMargin = space;
        holder.itemView.setLayoutParams(params);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView nameView;

        ViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.iv_cover);
            nameView = itemView.findViewById(R.id.tv_name);
        }
    }
}
