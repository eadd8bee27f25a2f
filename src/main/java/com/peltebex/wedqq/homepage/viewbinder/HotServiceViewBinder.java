/*
 * Lays out up to six poster entries from a HomeAllData's recommend_poster list in a fixed grid of
 * image-and-title slots. onBindViewHolder first keeps only the entries with a non-empty cover. It
 * then maps the filtered list by index onto the slots in the order left, right-top, right-bottom,
 * bottom-left, bottom-right, bottom. HotServiceViewHolder looks up those twelve views once when it
 * is created and hands them out through getters. A tap on a filled image opens
 * HotServiceListActivityV2 with the whole HomeAllData and the title of the tapped entry.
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
import binder.ItemBinder;
import com.peltebex.haloui.view.HLLoadingImageView;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.detail.HotServiceListActivityV2;
import com.peltebex.wedqq.homepage.bean.HomeAllData;
import com.peltebex.wedqq.homepage.bean.WeddingCaseItem;

import java.util.ArrayList;
import java.util.List;

public class HotServiceViewBinder extends ItemBinder<HomeAllData, HotServiceViewBinder.HotServiceViewHolder> {

    @NonNull
    @Override
    public HotServiceViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself, while passing parent
        // still lets the layout root's params resolve against it.
        View view = inflater.inflate(R.layout.item_hot_service, parent, false);
        return new HotServiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HotServiceViewHolder holder, @NonNull final HomeAllData item) {
        // Every click listener below reads from this filtered copy, so a tap uses the list built
        // in this bind rather than the raw recommend_poster.
        final List<WeddingCaseItem> items = new ArrayList<WeddingCaseItem>();
        // Throws if recommend_poster is null; an empty list just hides every slot.
        for (int i = 0; i < item.recommend_poster.size(); i++) {
            // Entries with an empty or null cover are dropped and later entries move up: with
            // posters A, B (no cover), C, slot 0 gets A and slot 1 gets C.
            if (!TextUtils.isEmpty(item.recommend_poster.get(i).cover)) {
                items.add(item.recommend_poster.get(i));
            }
        }
        // Each slot is filled only when the filtered list reaches its index. With fewer than six
        // entries, the unreached slots are hidden so a recycled holder shows nothing stale.
        holder.getBottomImage().setVisibility(items.size() > 5 ? View.VISIBLE : View.INVISIBLE);
        holder.getBottomTitle().setVisibility(items.size() > 5 ? View.VISIBLE : View.INVISIBLE);
        // The bottom slot takes index 5, so it needs at least six filtered entries, and any
        // seventh or later entry is never shown.
        if (items.size() > 5) {
            holder.getBottomImage().loadImage(items.get(5).cover, HLLoadingImageView.Type.MIDDLE);
            holder.getBottomTitle().setText(items.get(5).title);
            // setOnClickListener replaces a listener left from an earlier bind of this recycled
            // holder, so the tap opens the entry now shown here.
            holder.getBottomImage().setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // The title is read at tap time from the list captured in this bind, still at
                    // index 5.
                    HotServiceListActivityV2.start(holder.itemView.getContext(), item, items.get(5).title);
                }
            });
        }

        // The bottom-right slot uses index 4, and INVISIBLE rather than GONE keeps a hidden slot's
        // space so the other slots hold their positions. With four filtered entries, 4 > 4 is
        // false, so this slot stays blank while bottom-left (index 3) is filled.
        holder.getBottomRightImage().setVisibility(items.size() > 4 ? View.VISIBLE : View.INVISIBLE);
        holder.getBottomRightTitle().setVisibility(items.size() > 4 ? View.VISIBLE : View.INVISIBLE);
        if (items.size() > 4) {
            holder.getBottomRightImage().loadImage(items.get(4).cover, HLLoadingImageView.Type.MIDDLE);
            holder.getBottomRightTitle().setText(items.get(4).title);
            holder.getBottomRightImage().setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    HotServiceListActivityV2.start(holder.itemView.getContext(), item, items.get(4).title);
                }
            });
        }

        // The bottom-left slot uses index 3 and is shown once four or more entries pass the
        // filter.
        holder.getBottomLeftImage().setVisibility(items.size() > 3 ? View.VISIBLE : View.INVISIBLE);
        holder.getBottomLeftTitle().setVisibility(items.size() > 3 ? View.VISIBLE : View.INVISIBLE);
        if (items.size() > 3) {
            holder.getBottomLeftImage().loadImage(items.get(3).cover, HLLoadingImageView.Type.MIDDLE);
            holder.getBottomLeftTitle().setText(items.get(3).title);
            holder.getBottomLeftImage().setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    HotServiceListActivityV2.start(holder.itemView.getContext(), item, items.get(3).title);
                }
            });
        }

        // The right-bottom slot uses index 2 and needs at least three filtered entries.
        holder.getRightBottomImage().setVisibility(items.size() > 2 ? View.VISIBLE : View.INVISIBLE);
        holder.getRightBottomTitle().setVisibility(items.size() > 2 ? View.VISIBLE : View.INVISIBLE);
        if (items.size() > 2) {
            holder.getRightBottomImage().loadImage(items.get(2).cover, HLLoadingImageView.Type.MIDDLE);
            holder.getRightBottomTitle().setText(items.get(2).title);
            holder.getRightBottomImage().setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    HotServiceListActivityV2.start(holder.itemView.getContext(), item, items.get(2).title);
                }
            });
        }

        // The right-top slot uses index 1 and needs at least two filtered entries.
        holder.getRightTopImage().setVisibility(items.size() > 1 ? View.VISIBLE : View.INVISIBLE);
        holder.getRightTopTitle().setVisibility(items.size() > 1 ? View.VISIBLE : View.INVISIBLE);
        if (items.size() > 1) {
            holder.getRightTopImage().loadImage(items.get(1).cover, HLLoadingImageView.Type.MIDDLE);
            holder.getRightTopTitle().setText(items.get(1).title);
            holder.getRightTopImage().setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    HotServiceListActivityV2.start(holder.itemView.getContext(), item, items.get(1).title);
                }
            });
        }

        // The left slot uses index 0 and is the only slot shown when a single entry passes the
        // filter. It is hidden too when none pass.
        holder.getLeftImage().setVisibility(items.size() > 0 ? View.VISIBLE : View.INVISIBLE);
        holder.getLeftTitle().setVisibility(items.size() > 0 ? View.VISIBLE : View.INVISIBLE);
        if (items.size() > 0) {
            holder.getLeftImage().loadImage(items.get(0).cover, HLLoadingImageView.Type.MIDDLE);
            holder.getLeftTitle().setText(items.get(0).title);
            holder.getLeftImage().setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    HotServiceListActivityV2.start(holder.itemView.getContext(), item, items.get(0).title);
                }
            });
        }
    }

    /**
     * Caches the six image views and six titles of item_hot_service so a bind does no findViewById
     * lookups. The public fields and the getters return the same views.
     */
    public static class HotServiceViewHolder extends RecyclerView.ViewHolder {

        public HLLoadingImageView leftImage;
        public HLLoadingImageView rightTopImage;
        public HLLoadingImageView rightBottomImage;
        public HLLoadingImageView bottomLeftImage;
        public HLLoadingImageView bottomRightImage;

        public TextView leftTitle;
        public TextView rightTopTitle;
        public TextView rightBottomTitle;
        public TextView bottomLeftTitle;
        public TextView bottomRightTitle;

        public HLLoadingImageView bottomImage;
        public TextView bottomTitle;

        /**
         * Each cast assumes the id in item_hot_service names a view of that type, and a mismatched
         * view type throws ClassCastException when the holder is created.
         */
        public HotServiceViewHolder(View view) {
            super(view);
            leftImage = (HLLoadingImageView) view.findViewById(R.id.iv_left);
            rightTopImage = (HLLoadingImageView) view.findViewById(R.id.iv_right_top);
            rightBottomImage = (HLLoadingImageView) view.findViewById(R.id.iv_right_bottom);
            bottomLeftImage = (HLLoadingImageView) view.findViewById(R.id.iv_bottom_left);
            bottomRightImage = (HLLoadingImageView) view.findViewById(R.id.iv_bottom_right);

            leftTitle = (TextView) view.findViewById(R.id.tv_title_left);
            rightTopTitle = (TextView) view.findViewById(R.id.tv_title_right_top);
            rightBottomTitle = (TextView) view.findViewById(R.id.tv_title_right_bottom);
            bottomLeftTitle = (TextView) view.findViewById(R.id.tv_title_bottom_left);
            bottomRightTitle = (TextView) view.findViewById(R.id.tv_title_bottom_right);

            bottomImage = (HLLoadingImageView) view.findViewById(R.id.iv_bottom);
            bottomTitle = (TextView) view.findViewById(R.id.tv_title_bottom);

        }

        public HLLoadingImageView getLeftImage() {
            return leftImage;
        }

        public HLLoadingImageView getRightTopImage() {
            return rightTopImage;
        }

        public HLLoadingImageView getRightBottomImage() {
            return rightBottomImage;
        }

        public HLLoadingImageView getBottomLeftImage() {
            return bottomLeftImage;
        }

        public HLLoadingImageView getBottomRightImage() {
            return bottomRightImage;
        }

        public TextView getLeftTitle() {
            return leftTitle;
        }

        public TextView getRightTopTitle() {
            return rightTopTitle;
        }

        public TextView getRightBottomTitle() {
            return rightBottomTitle;
        }

        public TextView getBottomLeftTitle() {
            return bottomLeftTitle;
        }

        public TextView getBottomRightTitle() {
            return bottomRightTitle;
        }


        public HLLoadingImageView getBottomImage() {
            return bottomImage;
        }

        public TextView getBottomTitle() {
            return bottomTitle;
        }
    }
}
