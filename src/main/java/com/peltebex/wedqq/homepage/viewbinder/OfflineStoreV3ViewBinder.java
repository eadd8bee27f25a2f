/*
 * Fills a store card from an OfflineStoreItem with a cover, a title and an optional address. It
 * also shows a video area and a 360 entry, and each appears only when the item has the matching
 * URL. Each bindItem call resets visibility and click handlers from the current item, because
 * holders are recycled across items. Card taps go to the ItemCallback set through setListener. The
 * video area opens VideoActivity or HLPhotoViewActivity, and the 360 view opens pano_url in
 * BridgeWebViewActivity with the item's title and share data.
 */
package com.peltebex.wedqq.homepage.viewbinder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.click.NoDoubleClickListener;

import com.peltebex.haloui.view.HLLoadingImageView;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.webview.BridgeWebViewActivity;
import com.peltebex.wedqq.detail.VideoActivity;
import com.peltebex.wedqq.detail.bean.VideoItem;
import com.peltebex.wedqq.homepage.bean.OfflineStoreItem;
import com.peltebex.wedqq.view.HLPhotoViewActivity;

import binder.ItemBinder;
import library.util.ItemCallback;

import java.util.ArrayList;
import java.util.List;

public class OfflineStoreV3ViewBinder extends ItemBinder<OfflineStoreItem, OfflineStoreV3ViewBinder.OfflineStoreV3ViewHolder> {

    @NonNull
    @Override
    public OfflineStoreV3ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_offline_store_v3, parent, false);
        return new OfflineStoreV3ViewHolder(root);
    }

    @Override
    public void bindItem(@NonNull OfflineStoreV3ViewHolder viewHolder, @NonNull OfflineStoreItem item) {
        // The dp_30 dimension is read in pixels, truncated to int and written to the margin on
        // every bind. The cast relies on the row being a RecyclerView child.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
        params.bottomMargin = (int) viewHolder.itemView.getResources().getDimension(R.dimen.dp_30);
        viewHolder.getCoverImage().loadImage(item.cover, HLLoadingImageView.Type.BIG);
        viewHolder.getTitleView().setText(item.title);
        // The address is hidden for null or empty text and shown otherwise, so a recycled card
        // never keeps the previous store's visibility.
        if (!TextUtils.isEmpty(item.address)) {
            viewHolder.getAddressView().setVisibility(View.VISIBLE);
            viewHolder.getAddressView().setText(item.address);
        } else {
            viewHolder.getAddressView().setVisibility(View.GONE);
        }
        viewHolder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // The callback is looked up when the tap happens; without one, the tap is ignored.
                if (getListener() != null) {
                    getListener().onCallback(item);
                }
            }
        });
        // The item's video URL picks what the video area opens: the player when a URL is present,
        // the photo viewer otherwise.
        if (!TextUtils.isEmpty(item.video)) {
            viewHolder.getVideoIcon().setVisibility(View.VISIBLE);
            viewHolder.getVideoLayout().setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    List<VideoItem> videoList = new ArrayList<>();
                    // A single VideoItem carries the cover and URL with an empty title, so the
                    // playlist has one entry and index 0 selects it.
                    VideoItem video = new VideoItem("");
                    video.cover = item.cover;
                    video.url = item.video;
                    video.title = "";
                    videoList.add(video);
                    VideoActivity.start(viewHolder.itemView.getContext(), videoList, 0, item.title);
                }
            });
        } else {
            viewHolder.getVideoIcon().setVisibility(View.GONE);
            viewHolder.getVideoLayout().setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    List<String> list = new ArrayList<>();
                    list.add(item.cover);
                    // The cover is the only photo, opened at index 0.
                    HLPhotoViewActivity.start(viewHolder.itemView.getContext(), list, 0, false);
                }
            });
        }
        // The 360 entry exists only for a non-empty pano_url. The URL, title and share values are
        // read from the captured item at tap time.
        if (!TextUtils.isEmpty(item.pano_url)) {
            viewHolder.getCheck360View().setVisibility(View.VISIBLE);
            viewHolder.getCheck360View().setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    BridgeWebViewActivity.openWebSiteWithShare(viewHolder.itemView.getContext(), item.pano_url, item.title, item.share);
                }
            });
        } else {
            viewHolder.getCheck360View().setVisibility(View.GONE);
            // Clearing the listener matters on recycled holders: otherwise a hidden view would
            // keep a handler pointing at an earlier item's URL.
            viewHolder.getCheck360View().setOnClickListener(null);
        }
    }

    public static class OfflineStoreV3ViewHolder extends RecyclerView.ViewHolder {

        private HLLoadingImageView coverImage;
        private TextView titleView;
        private TextView addressView;
        private FrameLayout videoLayout;
        private TextView check360View;
        private ImageView videoIcon;

        public OfflineStoreV3ViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.iv_cover);
            titleView = itemView.findViewById(R.id.tv_title);
            addressView = itemView.findViewById(R.id.tv_address);
            check360View = itemView.findViewById(R.id.tv_check_360);
            videoIcon = itemView.findViewById(R.id.iv_video);
            videoLayout = itemView.findViewById(R.id.fl_video);
        }

        public FrameLayout getVideoLayout() {
            return videoLayout;
        }

        public HLLoadingImageView getCoverImage() {
            return coverImage;
        }

        public ImageView getVideoIcon() {
            return videoIcon;
        }

        public TextView getTitleView() {
            return titleView;
        }

        public TextView getAddressView() {
            return addressView;
        }

        public TextView getCheck360View() {
            return check360View;
        }
    }

    private ItemCallback<OfflineStoreItem> listener;

    /**
     * This has a raw return type, so the onCallback(item) calls in bindItem compile as unchecked
     * calls.
     */
    public ItemCallback getListener() {
        return listener;
    }

    /**
     * Stores the callback that the card click reads, and returns this for chaining.
     */
    public OfflineStoreV3ViewBinder setListener(ItemCallback<OfflineStoreItem> listener) {
        this.listener = listener;
        return this;
    }
}
