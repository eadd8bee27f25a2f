/*
 * Binds a WeddingCaseItem to a card with a cover, a name and profile text. createViewHolder
 * computes one card width from the screen width, and bindItem writes it into the cover's layout
 * params. A debounced tap opens the service detail page for the case id, logs an analytics event
 * and notifies detailListener. Each setter returns the binder so calls can be chained.
 */
package com.peltebex.wedqq.homepage.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.click.NoDoubleClickListener;
import app.core.Analytics;

import com.peltebex.haloui.view.HLLoadingImageView;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.bean.DataEventParams;
import com.peltebex.wedqq.detail.ServiceDetailActivity;
import com.peltebex.wedqq.homepage.bean.WeddingCaseItem;

import binder.ItemBinder;
import library.util.ItemCallback;
import screen.ScreenUtils;

public class ServiceCityListBinder extends ItemBinder<WeddingCaseItem, ServiceCityListBinder.ServiceCityViewHolder> {

    public boolean selectable = false;

    public ServiceCityListBinder setSelectable(boolean selectable) {
        this.selectable = selectable;
        return this;
    }

    public ItemCallback<WeddingCaseItem> favListener;

    public ServiceCityListBinder setFavListener(ItemCallback<WeddingCaseItem> favListener) {
        this.favListener = favListener;
        return this;
    }

    /**
     * Written by createViewHolder and shared by every holder of this binder; it stays 0 until the
     * first holder is created.
     */
    public int itemWidth;

    public ItemCallback<WeddingCaseItem> shareListener;

    public ServiceCityListBinder setShareListener(ItemCallback<WeddingCaseItem> shareListener) {
        this.shareListener = shareListener;
        return this;
    }

    public ItemCallback<WeddingCaseItem> detailListener;

    public ServiceCityListBinder setDetailListener(ItemCallback<WeddingCaseItem> detailListener) {
        this.detailListener = detailListener;
        return this;
    }

    @Override
    public void bindItem(@NonNull ServiceCityViewHolder holder, @NonNull WeddingCaseItem item) {
        // Tapping a case always opens its detail page and logs an event, then hands the case to
        // detailListener when one is set.
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                ServiceDetailActivity.start(holder.itemView.getContext(), item.id);
                // The event carries the case id under service_ID, the same key the banner uses for
                // its service taps.
                Analytics.trackEvent(holder.itemView.getContext(), "main_servicerecommend_click", new DataEventParams().putParams("service_ID", item.id));
                if (detailListener != null) {
                    detailListener.onItem(item);
                }
            }
        });
        // The width is set on the cover's existing params object, cast to
        // LinearLayout.LayoutParams. So the cover must sit directly in a LinearLayout in
        // item_service_city_list, or the cast fails.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.ivCover.getLayoutParams();
        params.width = itemWidth;
        holder.ivCover.loadImage(item.cover, HLLoadingImageView.Type.MIDDLE);
        holder.tvTitle.setText(item.name);
        holder.tvSubtitle.setText(item.profile);
    }

    @NonNull
    @Override
    public ServiceCityViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_service_city_list, parent, false);
        // two cards per row
        itemWidth = (int) ((ScreenUtils.getScreenWidth(parent.getContext()) - parent.getResources().getDimension(R.dimen.dp_45)) / 2f);
        return new ServiceCityViewHolder(view);
    }

    public static class ServiceCityViewHolder extends RecyclerView.ViewHolder {

        public TextView tvTitle;
        public TextView tvSubtitle;
        public HLLoadingImageView ivCover;

        public ServiceCityViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvSubtitle = itemView.findViewById(R.id.tv_subtitle);
            ivCover = itemView.findViewById(R.id.iv_cover);
        }
    }

}
