/*
 * Registers a multitype binder that draws each HotTopicBean.HotTopicData as a row built in code.
 * The row holds a square cover on the left and, beside it, the topic content above its count text.
 * Views are made once per holder and only filled in on bind.
 */
package com.peltebex.wedqq.offlinestore.topic.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.offlinestore.topic.bean.HotTopicBean;
import com.peltebex.wedqq.view.LoadingImageView;

import library.base.recycler.RecyclerAdapter;
import me.drakeet.multitype.ItemViewBinder;
import screen.ScreenUtils;

/**
 * 热门话题列表：每行话题封面、话题文字和参与人数
 */
public class TopicAdapterHelper {

    public static void register(RecyclerAdapter adapter, Activity activity) {
        // A new binder is made on each call, so each adapter gets its own.
        adapter.register(HotTopicBean.HotTopicData.class, new HotTopicBinder());
    }

    static class HotTopicBinder extends ItemViewBinder<HotTopicBean.HotTopicData, HotTopicBinder.ViewHolder> {

        @NonNull
        @Override
        protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            Context context = parent.getContext();
            int padding = ScreenUtils.dp2px(context, 15);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            // Vertical padding is half of 15 dp, using integer division; for example, 45 px gives
            // 22 px.
            row.setPadding(padding, padding / 2, padding, padding / 2);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            LoadingImageView coverImage = new LoadingImageView(context);
            // The cover is a fixed 60 dp square; for example, 180 px at density 3.
            int coverSize = ScreenUtils.dp2px(context, 60);
            row.addView(coverImage, new LinearLayout.LayoutParams(coverSize, coverSize));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            // Left padding separates the text column from the cover, and the column takes the
            // remaining width through weight 1.
            texts.setPadding(padding, 0, 0, 0);
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView contentText = new TextView(context);
            contentText.setTextSize(15);
            contentText.setTextColor(Color.parseColor("#333333"));
            texts.addView(contentText);
            TextView countText = new TextView(context);
            countText.setTextSize(12);
            countText.setTextColor(Color.parseColor("#999999"));
            texts.addView(countText);
            return new ViewHolder(row, coverImage, contentText, countText);
        }

        @Override
        protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull HotTopicBean.HotTopicData item) {
            // Cover, content and count are all set again on every bind because holders are reused
            // across items.
            holder.coverImage.loadImage(item.cover, LoadingImageView.Type.SMALL);
            holder.contentText.setText(item.content);
            holder.countText.setText(item.count);
        }

        /**
         * Holds the three views made in onCreateViewHolder so bind needs no lookups.
         */
        static class ViewHolder extends RecyclerView.ViewHolder {
            LoadingImageView coverImage;
            TextView contentText;
            TextView countText;

            ViewHolder(View itemView, LoadingImageView coverImage, TextView contentText, TextView countText) {
                super(itemView);
                this.coverImage = coverImage;
                this.contentText = contentText;
                this.countText = countText;
            }
        }
    }
}
