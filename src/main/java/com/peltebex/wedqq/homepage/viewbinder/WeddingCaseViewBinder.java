/*
 * Binds a WeddingCaseItem into a square image tile for a two-column grid. createViewHolder
 * computes the tile side from the screen width, and bind reads it to size every cover, so all
 * tiles share one size. bind loads the cover from item.path and shows a count badge when item.num
 * is non-empty. Taps and long presses go to callbacks set through the chaining setters.
 */
package com.peltebex.wedqq.homepage.viewbinder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.click.NoDoubleClickListener;
import binder.ItemBinder;
import com.peltebex.haloui.view.HLLoadingImageView;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.homepage.bean.WeddingCaseItem;
import screen.ScreenUtils;
import library.util.ItemCallback;

public class WeddingCaseViewBinder extends ItemBinder<WeddingCaseItem, WeddingCaseViewBinder.WeddingCaseViewHolder> {
    /**
     * Holds the cover image and the count badge for one tile.
     */
    public static class WeddingCaseViewHolder extends RecyclerView.ViewHolder {
        public HLLoadingImageView coverImage;
        public TextView numberView;

        public WeddingCaseViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.iv_cover);
            numberView = itemView.findViewById(R.id.tv_num);
        }
    }
    /**
     * Shared by every holder, this is rewritten on each createViewHolder call. bind only ever
     * receives holders that this binder created, so it is set before its first use.
     */
    public int itemWidth;
    public boolean showNum = false;
    public ItemCallback<WeddingCaseItem> itemClickListener;
    public ItemCallback<WeddingCaseItem> itemLongClickListener;
    public ItemCallback<WeddingCaseItem> itemActionListener;
    @NonNull
    @Override
    public WeddingCaseViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_recommend_image,parent,false);
        float itemMargin = parent.getResources().getDimension(R.dimen.dp_45);
        // Half of the screen width left after removing dp_45. For example, a 1080 px screen with
        // dp_45 equal to 135 px gives (1080 - 135) / 2 = 472 px. The float result is truncated to
        // int.
        itemWidth = (int) ((ScreenUtils.getScreenWidth(parent.getContext())-itemMargin)/2);
        WeddingCaseViewHolder holder = new WeddingCaseViewHolder(view);
        return holder;
    }

    @Override
    public void bind(@NonNull WeddingCaseViewHolder weddingCaseViewHolder, @NonNull WeddingCaseItem item) {
        // The callback field is read when the click happens, so a callback set after binding still
        // receives later taps.
        weddingCaseViewHolder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                if (itemClickListener == null)
                    return;
                itemClickListener.accept(item);
            }
        });
        // Returns false when no long-press callback is set, so the event is not consumed. It
        // returns true once the callback has handled it.
        weddingCaseViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (itemLongClickListener == null)
                    return false;
                itemLongClickListener.accept(item);
                return true;
            }
        });
        // The cast requires iv_cover's parent in item_recommend_image to be a FrameLayout.
        FrameLayout.LayoutParams tempParams = (FrameLayout.LayoutParams) weddingCaseViewHolder.coverImage.getLayoutParams();
        // Width and height both take itemWidth, so the cover is square whatever the image's own
        // aspect.
        tempParams.height = tempParams.width = itemWidth;
        // The dp_5 bottom and right margins are truncated to whole pixels.
        tempParams.bottomMargin = (int) weddingCaseViewHolder.itemView.getContext().getResources().getDimension(R.dimen.dp_5);
        tempParams.rightMargin = (int) weddingCaseViewHolder.itemView.getContext().getResources().getDimension(R.dimen.dp_5);
        weddingCaseViewHolder.coverImage.loadImage(item.path, HLLoadingImageView.Type.MIDDLE);
        // The badge's visibility depends only on whether item.num is empty, and an empty num hides
        // it.
        if (!TextUtils.isEmpty(item.num)) {
            weddingCaseViewHolder.numberView.setVisibility(View.VISIBLE);
            weddingCaseViewHolder.numberView.setText(item.num);
        } else {
            weddingCaseViewHolder.numberView.setVisibility(View.GONE);
        }
    }

    /**
     * Each setter stores its value and returns this, so the calls can be chained in any order.
     */
    public WeddingCaseViewBinder setShowNum(boolean showNum) {
        this.showNum = showNum;
        return this;
    }

    public WeddingCaseViewBinder setLongClickListener(ItemCallback<WeddingCaseItem> itemLongListener) {
        this.itemLongClickListener = itemLongListener;
        return this;
    }

    public WeddingCaseViewBinder setActionListener(ItemCallback<WeddingCaseItem> itemActionListener) {
        this.itemActionListener = itemActionListener;
        return this;
    }

    public WeddingCaseViewBinder setClickListener(ItemCallback<WeddingCaseItem> itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }
}
