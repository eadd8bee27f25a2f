/*
 * Shows the offline store banner as a fixed packaged drawable and ignores the bound item's data.
 * The holder sizes its image once, at creation, so the banner height follows the screen width.
 * Bind then only loads the resource with center crop and no animation.
 */
package com.peltebex.wedqq.homepage.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import binder.ItemBinder;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.homepage.bean.OfflineStoreBannerItem;

import screen.ScreenUtils;

import utils.ImageSizeUtils;

import imageloader.ImageLoader;

/**
 * 离线店Banner item
 */
public class OfflineStoreBannerViewBinder extends ItemBinder<OfflineStoreBannerItem, OfflineStoreBannerViewBinder.OfflineStoreBannerViewHolder> {
    @Override
    public void bind(@NonNull OfflineStoreBannerViewHolder holder, @NonNull OfflineStoreBannerItem item) {
        // The item is not read, so every row gets the same packaged image; dontAnimate avoids a
        // fade each time a recycled row is bound again.
        ImageLoader.with(holder.itemView.getContext())
                .loadResource(R.drawable.store_bottom_logo).centerCrop().dontAnimate()
                .into(holder.imageView);
    }

    @NonNull
    @Override
    public OfflineStoreBannerViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_offline_store_banner, parent, false);
        return new OfflineStoreBannerViewHolder(root);
    }

    public static class OfflineStoreBannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public OfflineStoreBannerViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_main);
            // The height is written into the existing layout params before the view is first laid
            // out, so it takes effect at the first layout pass. It is computed once per holder by
            // ImageSizeUtils from the screen width, not from the loaded image.
            imageView.getLayoutParams().height = ImageSizeUtils.getScaledHeight(1125, 2103, ScreenUtils.getScreenWidth(itemView.getContext()));
        }
    }
}
