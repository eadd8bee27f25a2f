/*
 * Binds one recommended lucky day. The Gregorian date and the weekday each go into their own view,
 * and the lunar month and day are joined into one text.
 */
package com.peltebex.wedqq.knowledge.weddingtool.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.knowledge.weddingtool.view.LuckItemBean;

import binder.ItemBinder;

/**
 * 婚期推荐的一个吉日：公历日期、农历月日和星期
 */
public class LuckItemBinder extends ItemBinder<LuckItemBean, LuckItemBinder.LuckViewHolder> {

    @NonNull
    @Override
    protected LuckViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new LuckViewHolder(inflater.inflate(R.layout.item_wed_luck_day, parent, false));
    }

    @Override
    protected void bind(@NonNull LuckViewHolder holder, @NonNull LuckItemBean item) {
        holder.dateView.setText(item.date);
        // Plain string concatenation with no separator: lunar_month "M" and lunar_day "D" give
        // "MD". A null part becomes the text "null" under Java concatenation, so a null lunar_day
        // gives "Mnull".
        holder.lunarView.setText(item.lunar_month + item.lunar_day);
        holder.weekView.setText(item.week_name);
    }

    /**
     * The three text views are found once, at creation, and each bind overwrites all three.
     */
    static class LuckViewHolder extends RecyclerView.ViewHolder {
        TextView dateView;
        TextView lunarView;
        TextView weekView;

        LuckViewHolder(View itemView) {
            super(itemView);
            dateView = (TextView) itemView.findViewById(R.id.tv_luck_date);
            lunarView = (TextView) itemView.findViewById(R.id.tv_luck_lunar);
            weekView = (TextView) itemView.findViewById(R.id.tv_luck_week);
        }
    }
}
