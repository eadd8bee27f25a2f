/*
 * Binds hotel hall service items in a large-image layout and routes their taps like the smaller
 * list. Panorama items log an analytics event and open a web view or the local detail loader;
 * others open a photo viewer. Unlike the smaller list, only an is_has_pano of exactly "1" counts
 * as a panorama. There is also no order tag or position-based divider, and the cover size is set
 * once per holder rather than on each bind.
 */
package app.hotel.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.haloui.view.HLLoadingImageView;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.bean.DataEventParams;
import com.peltebex.wedqq.baserooter.webview.BridgeWebViewActivity;
import com.peltebex.wedqq.baserooter.webview.WebViewActivity;
import com.peltebex.wedqq.homepage.cate.bean.HotelServiceBigItem;
import com.peltebex.wedqq.manager.WebLocalDataManager;
import com.peltebex.wedqq.view.HLPhotoViewActivity;

import java.util.ArrayList;
import java.util.List;

import app.click.NoDoubleClickListener;
import app.core.Analytics;
import app.share.PrivacyVersion;
import binder.ItemBinder;
import screen.ScreenUtils;
import utils.ImageSizeUtils;
import util.ListUtils;

/**
 * 酒店服务  大图
 */
public class HotelServiceBigAdapter extends ItemBinder<HotelServiceBigItem, HotelServiceBigAdapter.HotelServiceBigViewHolder> {
    @NonNull
    @Override
    public HotelServiceBigViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        final View inflate = layoutInflater.inflate(R.layout.item_hotel_service_big_list, viewGroup, false);
        return new HotelServiceBigViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull HotelServiceBigViewHolder holder, @NonNull final HotelServiceBigItem item) {
        // Only exactly "1" shows the icon; null, empty or any other value hides it. The click
        // handler tests the same way, so the icon and the tap agree.
        if ("1".equals(item.is_has_pano)) {
            holder.getPanoIcon().setVisibility(View.VISIBLE);
        } else {
            holder.getPanoIcon().setVisibility(View.GONE);
        }
        // The extra-tag icon takes priority over text tags. Without it, only the first tag is
        // shown, and an empty or null list hides the text view.
        if ("1".equals(item.is_has_ex)) {
            holder.getTagIcon().setVisibility(View.VISIBLE);
            holder.getTagText().setVisibility(View.GONE);
        } else {
            holder.getTagIcon().setVisibility(View.GONE);
            if (!ListUtils.isEmpty(item.tags)) {
                holder.getTagText().setVisibility(View.VISIBLE);
                holder.getTagText().setText(item.tags.get(0));
            } else {
                holder.getTagText().setVisibility(View.GONE);
            }

        }
        holder.getTitle().setText(item.name);
        // An empty cover skips loading and clears the image a recycled view had before.
        if (!TextUtils.isEmpty(item.cover)) {
            holder.getCover().loadImage(item.cover, HLLoadingImageView.Type.MIDDLE);
        } else {
            holder.getCover().setImageDrawable(null);
        }


        holder.getDesc().setText(item.profile);
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if ("1".equals(item.is_has_pano)) {
                    // Logged before navigating, with hotel name, hotel id and hall id, whether or
                    // not a panorama URL exists.
                    DataEventParams params = new DataEventParams();
                    params.putParams("hotel_name", item.hotel_name);
                    params.putParams("hotel_ID", item.hotel_id);
                    params.putParams("hall_ID", item.hall_id);
                    Analytics.trackEvent(holder.itemView.getContext(), "hoteldetail_hall_click", params);
                    // The bridged web view opens only after privacy consent; otherwise the plain
                    // web view loads the same URL. Without a URL, the local loader is used, with
                    // the hotel name passed unchanged in both name slots.
                    if (!TextUtils.isEmpty(item.pano_url)) {
                        if (PrivacyVersion.hasAcceptedPrivacy()) {
                            BridgeWebViewActivity.start(holder.itemView.getContext(), item.pano_url, item.hotel_name);
                        } else {
                            WebViewActivity.launch(holder.itemView.getContext(), item.pano_url, item.hotel_name);
                        }
                    } else {
                        //本地化
                        WebLocalDataManager.loadHotelDetail(holder.itemView.getContext(), item.hotel_name, item.id, item.hotel_id, item.hall_id, item.hotel_name, "1");
                    }

                } else {
                    // Opens the viewer at index 0; an item with no images gets a one-entry list
                    // holding its cover.
                    if (!ListUtils.isEmpty(item.images)) {
                        HLPhotoViewActivity.start(holder.itemView.getContext(), item.images, 0, false);
                    } else {
                        List<String> images = new ArrayList<>();
                        images.add(item.cover);
                        HLPhotoViewActivity.start(holder.itemView.getContext(), images, 0, false);
                    }
                }

            }
        });
    }

    public static class HotelServiceBigViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public HLLoadingImageView cover;
        public LinearLayout itemLayout;
        public TextView desc;
        public ImageView tagIcon;
        public TextView tagText;
        public ImageView panoIcon;

        /**
         * Looks up child views once and sizes the cover here rather than in onBindViewHolder,
         * because every item uses the same fixed ratio.
         */
        public HotelServiceBigViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_name);
            cover = itemView.findViewById(R.id.iv_cover);
            itemLayout = itemView.findViewById(R.id.ll_item);
            desc = itemView.findViewById(R.id.tv_desc);
            // cover fills the screen width at a 375:250 ratio
            int screenWidth = ScreenUtils.getScreenWidth(itemView.getContext());
            // By that ratio the height is two thirds of the width, so a 1080-pixel-wide screen
            // gives a 720-pixel-tall cover.
            int height = ImageSizeUtils.calculateHeight(375, 250, screenWidth);
            // Requires the cover's parent in item_hotel_service_big_list to be a FrameLayout; the
            // new params also drop any margins or gravity set in the XML.
            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(screenWidth, height);
            cover.setLayoutParams(p);
            tagIcon = itemView.findViewById(R.id.iv_tag);
            tagText = itemView.findViewById(R.id.tv_tag);
            panoIcon = itemView.findViewById(R.id.iv_360);


        }

        public HLLoadingImageView getCover() {
            return cover;
        }

        public ImageView getTagIcon() {
            return tagIcon;
        }

        public ImageView getPanoIcon() {
            return panoIcon;
        }


        public TextView getDesc() {
            return desc;
        }

        public TextView getTitle() {
            return title;
        }

        public TextView getTagText() {
            return tagText;
        }
    }
}
