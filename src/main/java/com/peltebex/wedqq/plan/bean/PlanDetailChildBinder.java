/*
 * Builds each plan-detail block in code as a vertical LinearLayout of title, subtitle, image and
 * remark, and decides on bind which parts show. Title and subtitle appear only on the first block
 * with a non-empty title. The image height is derived from the item's width and height against the
 * screen width, falling back to wrap content. The remark hides when empty, and the last block gets
 * extra bottom padding. dp converts the density-independent sizes used throughout.
 */
package com.peltebex.wedqq.plan.bean;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import binder.ItemBinder;

/**
 * 套餐详情的一块图文：首块显示标题和副标题，图片按 width/height 保持宽高比铺满宽度，备注显示在图下。
 */
public class PlanDetailChildBinder extends ItemBinder<PlanDetailChildItem, PlanDetailChildBinder.ChildHolder> {

    @NonNull
    @Override
    protected ChildHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        LinearLayout layout = new LinearLayout(parent.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Horizontal padding shared by the text rows. The image gets none, so it spans the full
        // row width.
        int pad = dp(parent, 15);

        TextView titleView = new TextView(parent.getContext());
        titleView.setTextColor(0xff323038);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setPadding(pad, pad, pad, 0);
        layout.addView(titleView);

        TextView subtitleView = new TextView(parent.getContext());
        subtitleView.setTextColor(0xff95949d);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        subtitleView.setPadding(pad, dp(parent, 4), pad, dp(parent, 10));
        layout.addView(subtitleView);

        ImageView imageView = new ImageView(parent.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        layout.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView remarkView = new TextView(parent.getContext());
        remarkView.setTextColor(0xff95949d);
        remarkView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        remarkView.setPadding(pad, dp(parent, 6), pad, 0);
        layout.addView(remarkView);
        // Child views go straight to the holder, because none were given ids to look up later.
        return new ChildHolder(layout, titleView, subtitleView, imageView, remarkView);
    }

    @Override
    protected void bind(@NonNull ChildHolder holder, @NonNull PlanDetailChildItem item) {
        // Both branches set visibility explicitly, because a recycled holder would otherwise keep
        // the title state of the item it showed before.
        if (item.is_First() && !TextUtils.isEmpty(item.title)) {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(item.title);
            holder.subtitleView.setVisibility(TextUtils.isEmpty(item.subtitle) ? View.GONE : View.VISIBLE);
            holder.subtitleView.setText(item.subtitle);
        } else {
            holder.titleView.setVisibility(View.GONE);
            holder.subtitleView.setVisibility(View.GONE);
        }
        ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
        int screenWidth = holder.itemView.getResources().getDisplayMetrics().widthPixels;
        // Example: a 1080 px screen and a 750 x 500 item give 1080 * 500 / 750 = 720 px. Float
        // math keeps the division from truncating before the multiply. A zero or negative
        // dimension leaves the height to the loaded image.
        params.height = item.width > 0 && item.height > 0
                ? (int) (screenWidth * 1.0f * item.height / item.width)
                : ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.imageView.setLayoutParams(params);
        // Bounds adjustment is on only when the height falls back to wrap content, so the image's
        // own ratio sets the height. With a computed height, CENTER_CROP fills the fixed box
        // instead.
        holder.imageView.setAdjustViewBounds(item.width <= 0 || item.height <= 0);
        Glide.with(holder.itemView.getContext()).load(item.src).into(holder.imageView);
        holder.remarkView.setVisibility(TextUtils.isEmpty(item.remark) ? View.GONE : View.VISIBLE);
        holder.remarkView.setText(item.remark);
        // Non-last items get zero bottom padding, so a recycled holder that was last does not keep
        // the extra space.
        holder.itemView.setPadding(0, 0, 0, item.is_last() ? dp(holder.itemView, 20) : 0);
    }

    private static int dp(View view, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, view.getResources().getDisplayMetrics());
    }

    static class ChildHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView subtitleView;
        ImageView imageView;
        TextView remarkView;

        ChildHolder(View itemView, TextView titleView, TextView subtitleView, ImageView imageView, TextView remarkView) {
            super(itemView);
            this.titleView = titleView;
            this.subtitleView = subtitleView;
            this.imageView = imageView;
            this.remarkView = remarkView;
        }
    }
}
