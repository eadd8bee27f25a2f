/*
 * Binds the second-version offline store banner on the home page by loading the item's
 * banner_image into an HLLoadingImageView with the BIG type.
 */
package com.peltebex.wedqq.homepage.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import binder.ItemBinder;

import com.peltebex.haloui.view.HLLoadingImageView;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.homepage.bean.OfflineStoreBannerItem;

/**
 * 离线店第二版首页Banner
 */
public class OfflineStoreBannerV2ViewBinder extends ItemBinder<OfflineStoreBannerItem, OfflineStoreBannerV2ViewBinder.OfflineStoreBannerV2ViewHolder> {

    @Override
    public void bind(@NonNull OfflineStoreBannerV2ViewHolder holder, @NonNull OfflineStoreBannerItem item) {
        // Runs on every bind, so a recycled holder's previous banner is replaced by the new item's
        // banner_image.
        holder.bannerImage.loadImage(item.banner_image, HLLoadingImageView.Type.BIG);
    }

    @NonNull
    @Override
    public OfflineStoreBannerV2ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_offline_store_banner_v2, parent, false);
        return new OfflineStoreBannerV2ViewHolder(root);
    }

    public static class OfflineStoreBannerV2ViewHolder extends RecyclerView.ViewHolder {
        HLLoadingImageView bannerImage;
        TextView contentText;

        public OfflineStoreBannerV2ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The banner and the text share the row layout, and views are looked up once per
            // holder so bind only loads the image.
            bannerImage = itemView.findViewById(R.id.iv_main);
            contentText = itemView.findViewById(R.id.tv_content);
        }
    }

}
