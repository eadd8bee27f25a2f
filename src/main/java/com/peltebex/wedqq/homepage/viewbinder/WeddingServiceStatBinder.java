/*
 * Binds a compact service card. A tap opens the service detail by id and logs an analytics event
 * with that id. The card shows the name, a price built from min_price, the profile, city and a tag
 * row, each hidden when empty. It inflates the same layout as WeddingServiceBinder but never looks
 * up the 360, video or address views, so those keep their layout defaults. Spacing follows the
 * same pattern: prepareView when a view is created, then applyOffsets with position and count on
 * each bind.
 */
package com.peltebex.wedqq.homepage.viewbinder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import binder.ItemBinder;

import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.haloui.view.HLLoadingImageView;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.bean.DataEventParams;
import com.peltebex.wedqq.detail.ServiceDetailActivity;
import com.peltebex.wedqq.homepage.bean.WeddingServiceItem;

import app.core.Analytics;
import app.click.NoDoubleClickListener;

import recycler.ItemDecorator;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import util.ListUtils;

/**
 * 婚礼服务精简版
 */
public class WeddingServiceStatBinder extends ItemBinder<WeddingServiceItem, WeddingServiceStatBinder.WeddingServiceStatHolder> {

    /**
     * Supplied by the parent section and shared by every card this binder creates.
     */
    public ItemDecorator spacingDecoration;

    public WeddingServiceStatBinder(ItemDecorator spacingDecoration) {
        this.spacingDecoration = spacingDecoration;
    }

    @Override
    public void bind(@NonNull WeddingServiceStatHolder holder, @NonNull final WeddingServiceItem service) {
        // Offsets are recomputed on every bind, because a recycled view may move to another
        // position.
        spacingDecoration.applyOffsets(holder.itemView, getPosition(holder), getAdapter().getItemCount());
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Navigation starts before the event is logged. The event name and the
                // "service_ID" key are literal strings, so renaming them changes what gets logged.
                ServiceDetailActivity.start(holder.itemView.getContext(), service.id);
                Analytics.trackEvent(holder.itemView.getContext(), "main_servicerecommend_click", new DataEventParams().putParams("service_ID", service.id));
            }
        });
        holder.getCoverImage().loadImage(service.cover, HLLoadingImageView.Type.BIG);
        // This card shows name, where WeddingServiceBinder shows title.
        holder.getTitleText().setText(service.name);
        // 价格
        if (TextUtils.isEmpty(service.min_price) || "1".equals(service.min_price)) {
            holder.getPriceText().setVisibility(View.GONE);
        } else {
            holder.getPriceText().setVisibility(View.VISIBLE);
            holder.getPriceText().setText("¥" + service.min_price + "起");
        }
        // 描述
        if (!TextUtils.isEmpty(service.profile)) {
            holder.getDescText().setVisibility(View.VISIBLE);
            holder.getDescText().setText(service.profile);
        } else {
            holder.getDescText().setVisibility(View.GONE);
        }
        // 城市
        if (!TextUtils.isEmpty(service.city)) {
            holder.getCityText().setVisibility(View.VISIBLE);
            holder.getCityText().setText(service.city);
        } else {
            holder.getCityText().setVisibility(View.GONE);
        }
        // 填充标签
        if (!ListUtils.isEmpty(service.tags)) {
            // A new tag adapter and layout manager are built on every bind, so tags from a
            // previous card never remain.
            holder.getTagRecyclerView().setVisibility(View.VISIBLE);
            MultiTypeAdapter adapter = new MultiTypeAdapter();
            adapter.register(String.class, new StringTagBinder());
            Items items = new Items();
            items.addAll(service.tags);
            adapter.setItems(items);
            holder.getTagRecyclerView().setLayoutManager(new HLLinearLayoutManager(holder.itemView.getContext()));
            holder.getTagRecyclerView().setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            holder.getTagRecyclerView().setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public WeddingServiceStatHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Shares item_home_wedding_service_child with WeddingServiceBinder, and decorator setup
        // runs before the holder is built.
        View view = inflater.inflate(R.layout.item_home_wedding_service_child, parent, false);
        spacingDecoration.prepareView(view);
        return new WeddingServiceStatHolder(view);
    }

    public static class WeddingServiceStatHolder extends RecyclerView.ViewHolder {
        public HLLoadingImageView coverImage;

        public TextView titleText;

        public TextView priceText;

        public TextView descText;

        public RecyclerView tagRecyclerView;

        public TextView cityText;

        /**
         * Only the six views this card fills are looked up; bind reaches them through the getters.
         */
        public WeddingServiceStatHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.iv_cover);
            titleText = itemView.findViewById(R.id.tv_title);
            priceText = itemView.findViewById(R.id.tv_price);
            descText = itemView.findViewById(R.id.tv_desc);
            tagRecyclerView = itemView.findViewById(R.id.rv_tag);
            cityText = itemView.findViewById(R.id.tv_city);
        }

        public HLLoadingImageView getCoverImage() {
            return coverImage;
        }

        public RecyclerView getTagRecyclerView() {
            return tagRecyclerView;
        }

        public TextView getCityText() {
            return cityText;
        }

        public TextView getDescText() {
            return descText;
        }

        public TextView getPriceText() {
            return priceText;
        }

        public TextView getTitleText() {
            return titleText;
        }
    }
}
