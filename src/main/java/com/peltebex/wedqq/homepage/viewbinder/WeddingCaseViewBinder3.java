/*
 * Binds a WeddingCaseItem into a card that shows its cover, its name as the title and its profile
 * as the subtitle. Taps are forwarded to clickListener. Flags and callbacks are set through
 * setters that return this for chaining. itemWidth is recomputed from the screen width each time a
 * holder is created.
 */
package com.peltebex.wedqq.homepage.viewbinder;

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
import com.peltebex.wedqq.homepage.bean.WeddingCaseItem;
import screen.ScreenUtils;
import library.util.ItemCallback;

/**
 * 婚礼案例列表项，两列排版
 */
public class WeddingCaseViewBinder3 extends ItemBinder<WeddingCaseItem, WeddingCaseViewBinder3.WeddingCaseViewHolder> {
    public boolean multiSelect = false;
    public ItemCallback<WeddingCaseItem> moreListener;
    public ItemCallback<WeddingCaseItem> selectListener;
    public ItemCallback<WeddingCaseItem> clickListener;

    /**
     * Item width in pixels: half the screen width after taking away the dp_50 dimension.
     */
    public int itemWidth;

    @NonNull
    @Override
    public WeddingCaseViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_hot_service_list, parent, false);
        float screenWidth = ScreenUtils.getScreenWidth(parent.getContext());
        float padding = parent.getResources().getDimension(R.dimen.dp_50);
        // With a 1080 px screen and dp_50 resolving to 150 px, this gives (1080 - 150) / 2 = 465.
        // The int cast truncates, so 931 / 2 = 465.5 would also give 465.
        itemWidth = (int) ((screenWidth - padding) / 2);
        return new WeddingCaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WeddingCaseViewHolder holder, @NonNull final WeddingCaseItem item) {
        // The listener is replaced on each bind, so a recycled holder reports the item bound now.
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // With no clickListener set, a tap does nothing.
                if (clickListener == null) {
                    return;
                }
                clickListener.call(item);
            }
        });
        holder.getCoverImage().loadImage(item.cover, HLLoadingImageView.Type.MIDDLE);

        // Neither text is checked, and TextView shows a null value as empty text.
        holder.getTitle().setText(item.name);
        holder.getSubTitle().setText(item.profile);
    }


    /**
     * Each setter returns this so the binder can be configured in one chained expression.
     */
    public WeddingCaseViewBinder3 setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
        return this;
    }

    public WeddingCaseViewBinder3 setMoreListener(ItemCallback<WeddingCaseItem> moreListener) {
        this.moreListener = moreListener;
        return this;
    }

    public WeddingCaseViewBinder3 setSelectListener(ItemCallback<WeddingCaseItem> selectListener) {
        this.selectListener = selectListener;
        return this;
    }

    public WeddingCaseViewBinder3 setClickListener(ItemCallback<WeddingCaseItem> clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public static class WeddingCaseViewHolder extends RecyclerView.ViewHolder {
        public HLLoadingImageView coverImage;
        public TextView title;
        public TextView subTitle;

        public WeddingCaseViewHolder(View view) {
            super(view);
            coverImage = (HLLoadingImageView) view.findViewById(R.id.iv_cover);

            title = (TextView) view.findViewById(R.id.tv_title);
            subTitle = (TextView) view.findViewById(R.id.tv_sub_title);
        }

        public HLLoadingImageView getCoverImage() {
            return coverImage;
        }

        public TextView getSubTitle() {
            return subTitle;
        }

        public TextView getTitle() {
            return title;
        }


    }
}
