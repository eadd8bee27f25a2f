/*
 * Maps two item classes on a shared list adapter to binders that build their rows in code instead
 * of from layout files. The adapter picks a binder by each item's class, so register must run
 * before items of these classes reach it. CraftsManBinder creates each row's views once in
 * onCreateViewHolder and keeps them in its holder. Because rows are recycled, onBindViewHolder
 * rewrites every view for the item now shown. The category name passed to register is the fallback
 * for items with no category of their own, and LoadEndBinder's row is fixed text.
 */
package com.peltebex.wedqq.serviceappoint.binder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.homepage.bean.LoadEndBean;
import com.peltebex.wedqq.serviceappoint.ServiceCateDetailActivity;
import com.peltebex.wedqq.serviceappoint.bean.CraftsManItem;
import com.peltebex.wedqq.view.LoadingImageView;

import library.base.recycler.RecyclerAdapter;
import me.drakeet.multitype.ItemViewBinder;
import screen.ScreenUtils;

/**
 * 某一类服务人员的列表：每行封面、姓名和等级、价格、简介，点击进入人员详情；最后是列表结束
 */
public class ServiceJobListBinder {

    /**
     * Colors shared by both binders: title text, secondary gray text (also used for the
     * end-of-list text), and the price.
     */
    private static final int COLOR_TITLE = Color.parseColor("#333333");
    private static final int COLOR_GRAY = Color.parseColor("#999999");
    private static final int COLOR_PRICE = Color.parseColor("#FE3E62");

    /**
     * Registers one binder per item class. cateName is captured by the single CraftsManBinder
     * instance, so every row in this adapter falls back to the same category.
     */
    public static void register(RecyclerAdapter adapter, Activity activity, String cateName) {
        adapter.register(CraftsManItem.class, new CraftsManBinder(cateName));
        adapter.register(LoadEndBean.class, new LoadEndBinder());
    }

    static class CraftsManBinder extends ItemViewBinder<CraftsManItem, CraftsManBinder.ViewHolder> {

        /**
         * Category shown in the level line when an item's own cate is empty.
         */
        private String cateName;

        CraftsManBinder(String cateName) {
            this.cateName = cateName;
        }

        @NonNull
        @Override
        protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            Context context = parent.getContext();
            // One 15dp value pads the row on three sides and also separates the text column from
            // the cover. The row has no bottom padding, so the gap between rows comes from each
            // row's top padding.
            int padding = ScreenUtils.dp2px(context, 15);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setPadding(padding, padding, padding, 0);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            LoadingImageView coverImage = new LoadingImageView(context);
            int coverSize = ScreenUtils.dp2px(context, 80);
            // The cover is a fixed 80dp square whatever the image size.
            row.addView(coverImage, new LinearLayout.LayoutParams(coverSize, coverSize));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(padding, 0, 0, 0);
            // Zero width with weight 1 gives the text column all the width left after the cover,
            // so long text wraps instead of running past the row.
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView nameText = new TextView(context);
            nameText.setTextSize(15);
            nameText.setTextColor(COLOR_TITLE);
            texts.addView(nameText);
            TextView levelText = new TextView(context);
            levelText.setTextSize(12);
            levelText.setTextColor(COLOR_GRAY);
            texts.addView(levelText);
            TextView contentText = new TextView(context);
            contentText.setTextSize(12);
            contentText.setTextColor(COLOR_GRAY);
            // The intro is capped at two lines, and longer text is cut off.
            contentText.setMaxLines(2);
            texts.addView(contentText);
            TextView priceText = new TextView(context);
            priceText.setTextSize(14);
            priceText.setTextColor(COLOR_PRICE);
            texts.addView(priceText);
            // The holder keeps direct references to the views, so binding needs no lookups.
            return new ViewHolder(row, coverImage, nameText, levelText, contentText, priceText);
        }

        @Override
        protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final CraftsManItem item) {
            holder.coverImage.loadImage(item.cover, LoadingImageView.Type.SMALL);
            holder.nameText.setText(item.name);
            // Builds the level line from up to three parts, skipping empty ones and putting two
            // spaces only between parts that are present. For example, an empty cate with cateName
            // "Makeup", level "Gold" and a null tag gives "Makeup  Gold". If all three are empty,
            // the line becomes empty text, which clears what a recycled row showed.
            StringBuilder level = new StringBuilder();
            for (String part : new String[]{TextUtils.isEmpty(item.cate) ? cateName : item.cate, item.level, item.tag}) {
                if (!TextUtils.isEmpty(part)) {
                    if (level.length() > 0) {
                        level.append("  ");
                    }
                    level.append(part);
                }
            }
            holder.levelText.setText(level);
            holder.contentText.setText(item.content);
            // The yen sign is added only when a price exists. Otherwise the text is set to empty,
            // so a recycled row does not keep an old price.
            holder.priceText.setText(TextUtils.isEmpty(item.price) ? "" : "¥" + item.price);
            // The listener is set on every bind because the row view is reused. The anonymous
            // class captures the final item, so a tap opens the detail for the item now shown.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ServiceCateDetailActivity.start(v.getContext(), item);
                }
            });
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            LoadingImageView coverImage;
            TextView nameText;
            TextView levelText;
            TextView contentText;
            TextView priceText;

            ViewHolder(View itemView, LoadingImageView coverImage, TextView nameText, TextView levelText, TextView contentText, TextView priceText) {
                super(itemView);
                this.coverImage = coverImage;
                this.nameText = nameText;
                this.levelText = levelText;
                this.contentText = contentText;
                this.priceText = priceText;
            }
        }
    }

    /**
     * End-of-list row whose text is set once, when the view is created.
     */
    static class LoadEndBinder extends ItemViewBinder<LoadEndBean, LoadEndBinder.ViewHolder> {

        @NonNull
        @Override
        protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            Context context = parent.getContext();
            TextView endText = new TextView(context);
            int padding = ScreenUtils.dp2px(context, 15);
            endText.setPadding(padding, padding, padding, padding);
            endText.setGravity(Gravity.CENTER);
            endText.setTextSize(12);
            endText.setTextColor(COLOR_GRAY);
            endText.setText("没有更多了");
            endText.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ViewHolder(endText);
        }

        /**
         * Nothing to bind, since every LoadEndBean row looks the same.
         */
        @Override
        protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull LoadEndBean item) {
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
