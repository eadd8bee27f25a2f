/*
 * Binds an OfflineStoreItem into a store card with a cover, a title, an optional address and
 * business hours. bindItem runs on every bind of a possibly recycled holder, so it resets each
 * view's visibility, text and click handler from the current item. A tap on the card is handed to
 * the ItemCallback stored through setListener. A tap on the video area opens a one-clip
 * VideoActivity when item.video is non-empty, and otherwise opens HLPhotoViewActivity with the
 * cover as the only photo.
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
import com.peltebex.wedqq.detail.VideoActivity;
import com.peltebex.wedqq.detail.bean.VideoItem;
import com.peltebex.wedqq.homepage.bean.OfflineStoreItem;
import com.peltebex.wedqq.view.HLPhotoViewActivity;

import binder.ItemBinder;
import library.util.ItemCallback;

import java.util.ArrayList;
import java.util.List;

public class OfflineStoreV2ViewBinder extends ItemBinder<OfflineStoreItem, OfflineStoreV2ViewBinder.OfflineStoreV2ViewHolder> {

    @NonNull
    @Override
    public OfflineStoreV2ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_offline_store_v2, parent, false);
        return new OfflineStoreV2ViewHolder(root);
    }

    @Override
    public void bindItem(@NonNull OfflineStoreV2ViewHolder viewHolder, @NonNull OfflineStoreItem item) {
        // The cast holds because the row lives in a RecyclerView. getDimension returns pixels as a
        // float and the int cast truncates, so 60.5 becomes 60; the margin is rewritten on each
        // bind.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
        params.bottomMargin = (int) viewHolder.itemView.getResources().getDimension(R.dimen.dp_30);
        viewHolder.getCoverImage().loadImage(item.cover, HLLoadingImageView.Type.BIG);
        viewHolder.getTitleView().setText(item.title);
        // A null or empty address hides the view so no blank line is left. Both branches set
        // visibility so recycled holders are reset.
        if (!TextUtils.isEmpty(item.address)) {
            viewHolder.getAddressView().setVisibility(View.VISIBLE);
            viewHolder.getAddressView().setText(item.address);
        } else {
            viewHolder.getAddressView().setVisibility(View.GONE);
        }
        viewHolder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // getListener() is read at click time, so a listener set after binding is still
                // used. With none set, the tap does nothing.
                if (getListener() != null) {
                    getListener().onCallback(item);
                }
            }
        });
        viewHolder.getTimeView().setText(item.business_hours);
        // A non-empty video URL shows the play icon and makes the video area start playback
        // instead of opening the photo viewer.
        if (!TextUtils.isEmpty(item.video)) {
            viewHolder.getVideoIcon().setVisibility(View.VISIBLE);
            viewHolder.getVideoLayout().setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    List<VideoItem> videoList = new ArrayList<>();
                    // The playlist holds exactly one clip, built from the cover and the video URL
                    // with a blank title, so start index 0 is its only entry. The card title is
                    // passed separately.
                    VideoItem video = new VideoItem("");
                    video.cover = item.cover;
                    video.url = item.video;
                    video.title = "";
                    videoList.add(video);
                    VideoActivity.start(viewHolder.itemView.getContext(), videoList, 0, item.title);
                }
            });
        } else {
            // Without a video, the icon is hidden and the same area opens the cover as a single
            // photo at index 0.
            viewHolder.getVideoIcon().setVisibility(View.GONE);
            viewHolder.getVideoLayout().setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    List<String> list = new ArrayList<>();
                    list.add(item.cover);
                    HLPhotoViewActivity.start(viewHolder.itemView.getContext(), list, 0, false);
                }
            });
        }
    }

    public static class OfflineStoreV2ViewHolder extends RecyclerView.ViewHolder {

        private HLLoadingImageView coverImage;
        private TextView titleView;
        private TextView addressView;
        private FrameLayout videoLayout;
        private TextView timeView;
        private ImageView videoIcon;

        public OfflineStoreV2ViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.iv_cover);
            titleView = itemView.findViewById(R.id.tv_title);
            addressView = itemView.findViewById(R.id.tv_address);
            timeView = itemView.findViewById(R.id.tv_time);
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

        public TextView getTimeView() {
            return timeView;
        }
    }

    private ItemCallback<OfflineStoreItem> listener;

    /**
     * Returns the raw ItemCallback type, so onCallback(item) in bindItem is an unchecked call.
     */
    public ItemCallback getListener() {
        return listener;
    }

    /**
     * Returns this so the binder can be set up and registered in one chained expression.
     */
    public OfflineStoreV2ViewBinder setListener(ItemCallback<OfflineStoreItem> listener) {
        this.listener = listener;
        return this;
    }
}
