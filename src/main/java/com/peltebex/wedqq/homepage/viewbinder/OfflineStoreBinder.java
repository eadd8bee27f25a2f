/*
 * Binds an offline-store card. Each bind reports an exposure through the shared ItemDecorator,
 * loads the cover at BIG size and shows a tag image unless the store is open. A cover tap posts
 * StoreTabEvent(3) on the event bus and logs tab_store_click. The decorator is attached to each
 * root view when it is inflated in createViewHolder, which the adapter always runs before bind for
 * that holder.
 */
package com.peltebex.wedqq.homepage.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.click.NoDoubleClickListener;
import app.core.Analytics;

import recycler.ItemDecorator;

import binder.ItemBinder;

import com.peltebex.haloui.view.HLLoadingImageView;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.homepage.bean.OfflineStoreItem;

import event.StoreTabEvent;

import bus.EventBusHelper;

public class OfflineStoreBinder extends ItemBinder<OfflineStoreItem, OfflineStoreBinder.OfflineStoreHolder> {
    /**
     * One helper is shared by all holders, given once through the constructor and used on both
     * inflate and bind.
     */
    public ItemDecorator exposureHelper;

    public OfflineStoreBinder(ItemDecorator exposureHelper) {
        this.exposureHelper = exposureHelper;
    }

    @Override
    public void bind(@NonNull OfflineStoreHolder holder, @NonNull OfflineStoreItem item) {
        // Passes the holder's current position and the adapter's item count, so the binder must
        // already be registered with an adapter when bind runs.
        exposureHelper.recordExposure(holder.itemView, getPosition(holder), getAdapter().getItemCount());
        holder.getCover().setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Only the event is posted here, and switching tabs is left to whatever subscribes
                // on the event bus.
                EventBusHelper.getInstance().post(new StoreTabEvent(3));
                Analytics.trackEvent(holder.itemView.getContext(), "tab_store_click", null);
            }
        });

        // Only the exact string "1" counts as open. A null or any other value shows the tag, and
        // both branches set visibility so recycled cards stay correct.
        if ("1".equals(item.is_open)) {
            holder.getTagView().setVisibility(View.GONE);
        } else {
            holder.getTagView().setVisibility(View.VISIBLE);
        }
        holder.getCover().loadImage(item.cover, HLLoadingImageView.Type.BIG);
    }

    @NonNull
    @Override
    public OfflineStoreHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.item_home_offline_store_child, parent, false);
        exposureHelper.attach(rootView);
        return new OfflineStoreHolder(rootView);
    }

    public static class OfflineStoreHolder extends RecyclerView.ViewHolder {
        public ImageView tagView;
        public HLLoadingImageView cover;

        public OfflineStoreHolder(@NonNull View itemView) {
            super(itemView);
            tagView = (ImageView) itemView.findViewById(R.id.iv_store_tag);
            cover = (HLLoadingImageView) itemView.findViewById(R.id.iv_cover);
        }

        public ImageView getTagView() {
            return tagView;
        }

        public HLLoadingImageView getCover() {
            return cover;
        }
    }
}
