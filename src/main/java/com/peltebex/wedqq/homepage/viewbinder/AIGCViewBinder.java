/*
 * Turns one AIGCListItem into a RecyclerView row. createViewHolder inflates the row, and the
 * holder looks up its child views once. bindItem then fills those cached views on every bind,
 * including when a recycled holder gets a new item. A non-empty num marks the entry as a picture
 * set, and its cover click opens AIGCImageDetailActivity. An empty num sends the click to
 * AIGCVideoDetailActivity instead, and both screens get the entry's name and id.
 */
package com.peltebex.wedqq.homepage.viewbinder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.click.NoDoubleClickListener;

import com.peltebex.haloui.view.HLLoadingImageView;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.detail.AIGCImageDetailActivity;
import com.peltebex.wedqq.detail.AIGCVideoDetailActivity;
import com.peltebex.wedqq.homepage.bean.AIGCListItem;

import binder.ItemBinder;
import library.util.ItemCallback;

public class AIGCViewBinder extends ItemBinder<AIGCListItem, AIGCViewBinder.AIGCViewHolder> {

    @NonNull
    @Override
    public AIGCViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Passing parent with attachToRoot false lets the inflater build layout params suited to
        // the RecyclerView, while the RecyclerView itself does the attaching.
        View root = inflater.inflate(R.layout.item_aigc, parent, false);
        return new AIGCViewHolder(root);
    }

    @Override
    public void bindItem(@NonNull AIGCViewHolder viewHolder, @NonNull AIGCListItem item) {
        // Visibility is set in both branches because holders are reused: a holder last bound to a
        // first item would otherwise keep its line visible.
        if (item.is_first) {
            viewHolder.getLineView().setVisibility(View.VISIBLE);
        } else {
            viewHolder.getLineView().setVisibility(View.GONE);
        }
        viewHolder.getSubtitleView().setText(item.subtitle);
        // TextUtils.isEmpty treats null and "" alike, so a title of "" with name "Spring" shows
        // "Spring".
        if (!TextUtils.isEmpty(item.title)) {
            viewHolder.getTitleView().setText(item.title);
        } else {
            viewHolder.getTitleView().setText(item.name);
        }
        viewHolder.getCoverImage().loadImage(item.cover, HLLoadingImageView.Type.MIDDLE);
        // num doubles as the picture count shown in the duration slot, so num "12" displays "12张".
        // It also decides which detail screen the cover opens.
        if (!TextUtils.isEmpty(item.num)) {
            viewHolder.getDurationView().setText(item.num + "张");
            // A fresh listener is installed on each bind and captures this item, so a recycled
            // cover never opens the previous entry.
            viewHolder.getCoverImage().setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    // The image detail gets name, as the video detail does.
                    AIGCImageDetailActivity.launch(viewHolder.itemView.getContext(), item.name, item.id);
                }
            });
        } else {
            // With no count, the duration text is shown unchanged and the cover opens the video
            // detail.
            viewHolder.getDurationView().setText(item.duration);
            viewHolder.getCoverImage().setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    AIGCVideoDetailActivity.launch(viewHolder.itemView.getContext(), item.name, item.id);
                }
            });
        }

    }

    public static class AIGCViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private HLLoadingImageView coverImage;
        private TextView subtitleView;
        private TextView hotelView;
        private View lineView;
        private TextView durationView;

        public AIGCViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            coverImage = itemView.findViewById(R.id.iv_cover);
            subtitleView = itemView.findViewById(R.id.tv_sub_title);
            hotelView = itemView.findViewById(R.id.tv_hotel);
            lineView = itemView.findViewById(R.id.view_line_10);
            durationView = itemView.findViewById(R.id.tv_duration);
        }

        public HLLoadingImageView getCoverImage() {
            return coverImage;
        }

        public TextView getTitleView() {
            return titleView;
        }

        public TextView getDurationView() {
            return durationView;
        }

        public TextView getSubtitleView() {
            return subtitleView;
        }

        public View getLineView() {
            return lineView;
        }
    }

    private ItemCallback<AIGCListItem> listener;

    public AIGCViewBinder setListener(ItemCallback<AIGCListItem> listener) {
        this.listener = listener;
        return this;
    }
}
