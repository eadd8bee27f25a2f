/*
 * Row binder for hotel search results. It inflates the hotel layout, loads the cover at the middle
 * image size, and shows the hotel name with region_name beneath it. A tap is passed with the bound
 * HotelListItem to an optional OnItemClickListener. The handler checks the field at tap time, so a
 * listener set later still receives taps on rows already bound.
 */
package com.peltebex.wedqq.preparemarriage.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.preparemarriage.bean.HotelListItem;

import binder.ItemBinder;
import library.view.LoadingImageView;

/**
 * 备婚-搜索出来的酒店，点击时交给 OnItemClickListener
 */
public class HotelListItemBinder extends ItemBinder<HotelListItem, HotelListItemBinder.ViewHolder> {

    /**
     * Callback that receives the hotel whose row was tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(HotelListItem item);
    }

    private OnItemClickListener onItemClickListener;

    /**
     * Returns this so registration can be chained. Setting null turns taps into no-ops.
     */
    public HotelListItemBinder setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    @NonNull
    @Override
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_prepare_marriage_hotel, parent, false));
    }

    @Override
    protected void bind(@NonNull ViewHolder holder, @NonNull final HotelListItem item) {
        holder.coverView.loadUrl(item.cover, LoadingImageView.Type.MIDDLE);
        holder.titleView.setText(item.name);
        holder.subtitleView.setText(item.region_name);
        // Replaced on every bind, so a recycled row reports the hotel it currently displays.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        LoadingImageView coverView;
        TextView titleView;
        TextView subtitleView;

        /**
         * Finds the views once per holder. The hotel layout must provide iv_cover as a
         * LoadingImageView and tv_title and tv_subtitle as TextViews.
         */
        ViewHolder(View itemView) {
            super(itemView);
            coverView = (LoadingImageView) itemView.findViewById(R.id.iv_cover);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            subtitleView = (TextView) itemView.findViewById(R.id.tv_subtitle);
        }
    }
}
