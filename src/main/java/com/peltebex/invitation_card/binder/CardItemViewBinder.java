/*
 * Binds a card template to a cell built entirely in code: a vertical LinearLayout holding a
 * centre-cropped cover image over a one-line centred title. Glide loads the cover from the item's
 * cover field and the title comes from its title field. Tapping the cell opens
 * ImageTypeTenCentWebViewActivity for that item, using the Activity passed to the constructor.
 */
package com.peltebex.invitation_card.binder;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.peltebex.invitation_card.activity.ImageTypeTenCentWebViewActivity;
import com.peltebex.invitation_card.bean.CardBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 请帖模板列表（两列）的一项：封面与标题，点击打开模板预览
 */
public class CardItemViewBinder extends ItemViewBinder<CardBean, CardItemViewBinder.ViewHolder> {

    /**
     * Held for the binder's lifetime and passed to ImageTypeTenCentWebViewActivity.start on every
     * cell click.
     */
    private Activity activity;

    public CardItemViewBinder(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Sizes are given in dp and converted here: at density 3.0 the cover is 240 × 3 = 720 px
        // tall and the title padding is 8 × 3 = 24 px.
        float density = parent.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(parent.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView coverView = new ImageView(parent.getContext());
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        root.addView(coverView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (240 * density)));
        TextView titleView = new TextView(parent.getContext());
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleView.setTextColor(Color.parseColor("#333333"));
        int padding = (int) (8 * density);
        titleView.setPadding(padding, padding, padding, padding);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(root, coverView, titleView);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final CardBean item) {
        Glide.with(holder.itemView.getContext()).load(item.cover).into(holder.coverView);
        holder.titleView.setText(item.title);
        // The listener is set again on every bind because holders are recycled; the anonymous
        // class captures this bind's item, so a reused cell opens the item it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 预览模板，在预览页创建请柬
                ImageTypeTenCentWebViewActivity.start(activity, item);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Kept so binding needn't search the view tree; both views are set once when the holder is
         * created.
         */
        ImageView coverView;
        TextView titleView;

        ViewHolder(View itemView, ImageView coverView, TextView titleView) {
            super(itemView);
            this.coverView = coverView;
            this.titleView = titleView;
        }
    }
}
