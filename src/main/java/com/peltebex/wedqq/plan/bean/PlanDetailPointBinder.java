/*
 * Bullet row binder. It builds a plain TextView in code with vertical padding converted from dp,
 * and on bind prefixes the item's text with a bullet.
 */
package com.peltebex.wedqq.plan.bean;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import binder.ItemBinder;

/**
 * 套餐优势的一行：前面带圆点的文字。
 */
public class PlanDetailPointBinder extends ItemBinder<PlanDetailPointItem, PlanDetailPointBinder.PointHolder> {

    @NonNull
    @Override
    protected PointHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        TextView textView = new TextView(parent.getContext());
        textView.setTextColor(0xff58575e);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // 4 dp converted to pixels for the current density, truncated by the int cast.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, parent.getResources().getDisplayMetrics());
        textView.setPadding(0, pad, 0, pad);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new PointHolder(textView);
    }

    @Override
    protected void bind(@NonNull PointHolder holder, @NonNull PlanDetailPointItem item) {
        // A null text still shows the bullet followed by "null", as Java string concatenation
        // does.
        holder.textView.setText("• " + item.text);
    }

    static class PointHolder extends RecyclerView.ViewHolder {
        TextView textView;

        PointHolder(View itemView) {
            super(itemView);
            // The cast holds because createViewHolder passes the TextView itself as the row view.
            textView = (TextView) itemView;
        }
    }
}
