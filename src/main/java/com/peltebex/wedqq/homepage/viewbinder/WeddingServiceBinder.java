/*
 * Binds one service card in a horizontal strip. The card shows a cover, title, subtitle or
 * address, city, tag row, and 360 and video icons. A tap on the card picks its destination from
 * the data. With no address, it opens the subject detail. With an address and shops, it opens the
 * matching shop's page. With an address but no shops, it plays the video or shows the cover image.
 * When shops exist, the cover gets its own listener that opens the media instead. Spacing comes
 * from the ItemDecorator the parent supplies: prepareView runs when a view is created, and
 * applyOffsets runs with position and count on each bind.
 */
package com.peltebex.wedqq.homepage.viewbinder;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import binder.ItemBinder;

import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.haloui.view.HLLoadingImageView;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.detail.FindSubjectDetailActivity;
import com.peltebex.wedqq.detail.VideoActivity;
import com.peltebex.wedqq.detail.bean.VideoItem;
import com.peltebex.wedqq.homepage.BrandWebViewActivity;
import com.peltebex.wedqq.homepage.bean.OfflineStoreItem;
import com.peltebex.wedqq.homepage.bean.WeddingServiceItem;
import com.peltebex.wedqq.homepage2.ShopDetailActivity;
import com.peltebex.wedqq.homepage2.bean.ShopDetailBean;
import com.peltebex.wedqq.view.HLPhotoViewActivity;

import app.click.NoDoubleClickListener;

import recycler.ItemDecorator;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import util.ListUtils;

public class WeddingServiceBinder extends ItemBinder<WeddingServiceItem, WeddingServiceBinder.WeddingServiceHolder> {

    /**
     * Supplied by the parent section and shared by every card this binder creates.
     */
    public ItemDecorator spacingDecoration;

    /**
     * Callers pass spacing values from their own dimensions, for example dp_0 and dp_16.
     */
    public WeddingServiceBinder(ItemDecorator spacingDecoration) {
        this.spacingDecoration = spacingDecoration;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void bind(@NonNull WeddingServiceHolder holder, @NonNull final WeddingServiceItem service) {
        // Offsets are recomputed on every bind, because a recycled view may land at a different
        // position or in a list of a different size.
        spacingDecoration.applyOffsets(holder.itemView, getPosition(holder), getAdapter().getItemCount());
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // TextUtils.isEmpty treats null as empty, so a missing address also takes the
                // subject-detail route, keyed by title and id.
                if (TextUtils.isEmpty(service.address)) {
                    FindSubjectDetailActivity.launch(holder.itemView.getContext(), service.title, service.id);
                } else {
                    OfflineStoreItem offlineStoreItem;
                    // The first shop is the default, and the loop overwrites it with any shop
                    // whose id equals the service id, so the last match wins. For example, with
                    // shops A, B and C where B's id matches, B opens; with no match, A opens.
                    if (!ListUtils.isEmpty(service.shop_list)) {
                        offlineStoreItem = service.shop_list.get(0);
                        for (int i = 0; i < service.shop_list.size(); i++) {
                            if (TextUtils.equals(service.id, service.shop_list.get(i).id)) {
                                offlineStoreItem = service.shop_list.get(i);
                            }
                        }
                        // The chosen shop opens on the store information page.
                        ShopDetailBean.ShopDetailData shop = new ShopDetailBean.ShopDetailData();
                        // Only id, name (taken from title), cover and address are copied into the
                        // bean passed to the detail page.
                        shop.id = offlineStoreItem.id;
                        shop.name = offlineStoreItem.title;
                        shop.cover = offlineStoreItem.cover;
                        shop.address = offlineStoreItem.address;
                        ShopDetailActivity.start(holder.itemView.getContext(), shop);
                    } else {
                        // With an address but an empty shop list, the tap falls back to the card's
                        // media.
                        if (!TextUtils.isEmpty(service.video)) {
                            List<VideoItem> list = new ArrayList<VideoItem>();
                            // A one-item video list is built with an empty title. The service
                            // title is passed as a separate argument, and playback starts at index
                            // 0.
                            VideoItem videoItem = new VideoItem("");
                            videoItem.cover = service.cover;
                            videoItem.url = service.video;
                            videoItem.title = "";
                            list.add(videoItem);
                            VideoActivity.start(holder.itemView.getContext(), list, 0, service.title);
                        } else {
                            // With no video, the cover is shown alone in the photo viewer at index
                            // 0.
                            List<String> imageList = new ArrayList<>();
                            imageList.add(service.cover);
                            HLPhotoViewActivity.start(holder.itemView.getContext(), imageList, 0, false);
                        }
                    }
                }
            }
        });
        // The cover is loaded on every bind, with no check on service.cover.
        holder.getCoverImage().loadImage(service.cover, HLLoadingImageView.Type.BIG);
        // This listener is only set when shops exist; otherwise it is cleared so a tap on the
        // cover reaches the card.
        if (!ListUtils.isEmpty(service.shop_list)) {
            holder.getCoverImage().setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // Makes the same choice as the card's fallback branch: video if present,
                    // otherwise the cover image.
                    if (!TextUtils.isEmpty(service.video)) {
                        List<VideoItem> list = new ArrayList<VideoItem>();
                        VideoItem videoItem = new VideoItem("");
                        videoItem.cover = service.cover;
                        videoItem.url = service.video;
                        videoItem.title = "";
                        list.add(videoItem);
                        VideoActivity.start(holder.itemView.getContext(), list, 0, service.title);
                    } else {
                        List<String> imageList = new ArrayList<>();
                        imageList.add(service.cover);
                        HLPhotoViewActivity.start(holder.itemView.getContext(), imageList, 0, false);
                    }
                }
            });
        } else {
            // setOnClickListener makes a view clickable even when passed null, so clickable is
            // reset explicitly. Otherwise the cover would swallow taps meant for the card. The
            // shops branch restores clickable, because setting a listener does that.
            holder.getCoverImage().setOnClickListener(null);
            holder.getCoverImage().setClickable(false);
        }
        holder.getTitleText().setText(service.title);
        // Price is always hidden on this card.
        holder.getPriceText().setVisibility(View.GONE);
        // 颜色变浅
        holder.getDescText().setTextColor(Color.parseColor("#7C7C80"));
        // 副标题或地址
        if (!TextUtils.isEmpty(service.subtitle)) {
            holder.getDescText().setVisibility(View.VISIBLE);
            holder.getDescText().setText(service.subtitle);
            holder.getAddressText().setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(service.address)) {
            holder.getAddressText().setVisibility(View.VISIBLE);
            holder.getAddressText().setText(service.address);
            holder.getDescText().setVisibility(View.GONE);
        } else {
            holder.getDescText().setVisibility(View.GONE);
            holder.getAddressText().setVisibility(View.GONE);
        }
        // 城市不为空时显示
        if (!TextUtils.isEmpty(service.city)) {
            holder.getCityText().setVisibility(View.VISIBLE);
            holder.getCityText().setText(service.city);
        } else {
            holder.getCityText().setVisibility(View.GONE);
        }
        // 填充标签
        if (!ListUtils.isEmpty(service.tags)) {
            // A new tag adapter and layout manager are created on every bind, so tags from a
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
        // 是否显示360图标
        if (!TextUtils.isEmpty(service.pano_url)) {
            holder.getPanoIcon().setVisibility(View.VISIBLE);
            holder.getPanoIcon().setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // Opens the panorama page with the service title and its share data.
                    BrandWebViewActivity.openWebSiteWithShare(holder.itemView.getContext(), service.pano_url, service.title, service.share);
                }
            });
        } else {
            holder.getPanoIcon().setVisibility(View.GONE);
        }
        // 是否显示视频图标
        if (!TextUtils.isEmpty(service.video)) {
            // The video icon only marks that a video exists; this binder sets no listener on it.
            holder.getVideoIcon().setVisibility(View.VISIBLE);
        } else {
            holder.getVideoIcon().setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public WeddingServiceHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_home_wedding_service_child, parent, false);
        // prepareView runs once per created view, before the holder is built, while applyOffsets
        // runs on each bind.
        spacingDecoration.prepareView(view);
        return new WeddingServiceHolder(view);
    }


    public static class WeddingServiceHolder extends RecyclerView.ViewHolder {
        public HLLoadingImageView coverImage;

        public TextView titleText;

        public TextView priceText;

        public TextView descText;

        public RecyclerView tagRecyclerView;

        public TextView cityText;

        public ImageView panoIcon;

        public ImageView videoIcon;

        public TextView addressText;

        /**
         * Views are looked up once per holder, and bind reaches them through the getters.
         */
        public WeddingServiceHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.iv_cover);
            titleText = itemView.findViewById(R.id.tv_title);
            priceText = itemView.findViewById(R.id.tv_price);
            descText = itemView.findViewById(R.id.tv_desc);
            tagRecyclerView = itemView.findViewById(R.id.rv_tag);
            cityText = itemView.findViewById(R.id.tv_city);
            panoIcon = itemView.findViewById(R.id.iv_360);
            videoIcon = itemView.findViewById(R.id.iv_video_play);
            addressText = itemView.findViewById(R.id.tv_address);
        }

        public HLLoadingImageView getCoverImage() {
            return coverImage;
        }

        public ImageView getPanoIcon() {
            return panoIcon;
        }

        public ImageView getVideoIcon() {
            return videoIcon;
        }

        public RecyclerView getTagRecyclerView() {
            return tagRecyclerView;
        }

        public TextView getAddressText() {
            return addressText;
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
