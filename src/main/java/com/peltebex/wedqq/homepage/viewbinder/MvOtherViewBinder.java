/*
 * Binds one entry of a list of other MV videos: cover, duration, title, hotel name, like count and
 * favorite icon. A tap on the whole row goes to itemListener, while a tap on either the favorite
 * icon or the like count goes to favoriteListener. Both listeners receive the bound item and are
 * skipped when unset. All three clicks are attached through NoDoubleClickListener and run from
 * onDebouncedClick.
 */
package com.peltebex.wedqq.homepage.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.click.NoDoubleClickListener;

import binder.ItemBinder;

import com.peltebex.haloui.view.HLLoadingImageView;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.mv.bean.MVOtherItem;

import library.util.ItemCallback;

public class MvOtherViewBinder extends ItemBinder<MVOtherItem, MvOtherViewBinder.MvOtherViewHolder> {

    private ItemCallback<MVOtherItem> itemListener;
    private ItemCallback<MVOtherItem> favoriteListener;

    @Override
    public void bind(@NonNull MvOtherViewHolder holder, @NonNull MVOtherItem item) {
        // The cover is loaded with the MIDDLE type on every bind, so a recycled holder's old cover
        // is replaced.
        holder.coverImage.loadImage(item.cover, HLLoadingImageView.Type.MIDDLE);
        holder.durationText.setText(item.duration);
        holder.nameText.setText(item.title);
        holder.hotelNameText.setText(item.hotel_name);
        // is_favorite is compared as a string: only "1" selects the icon_favorite_small_s
        // drawable, and any other value, including null, selects icon_favorite_small.
        holder.favoriteIcon.setImageResource("1".equals(item.is_favorite) ? R.drawable.icon_favorite_small_s : R.drawable.icon_favorite_small);
        holder.favoriteNumText.setText(item.like_num);
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (null != itemListener) {
                    itemListener.onItem(item);
                }
            }
        });
        // The icon and the count both route to favoriteListener, so either one toggles the
        // favorite. The binder never changes the icon itself; it changes only when the item is
        // bound again.
        holder.favoriteIcon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (null != favoriteListener) {
                    favoriteListener.onItem(item);
                }
            }
        });
        holder.favoriteNumText.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (null != favoriteListener) {
                    favoriteListener.onItem(item);
                }
            }
        });
    }

    @NonNull
    @Override
    public MvOtherViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_mv_other, parent, false);
        return new MvOtherViewHolder(root);
    }

    public static class MvOtherViewHolder extends RecyclerView.ViewHolder {
        HLLoadingImageView coverImage;
        TextView durationText;
        TextView nameText;
        TextView hotelNameText;
        ImageView favoriteIcon;
        TextView favoriteNumText;

        public MvOtherViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.iv_cover);
            durationText = itemView.findViewById(R.id.tv_time);
            nameText = itemView.findViewById(R.id.tv_name);
            hotelNameText = itemView.findViewById(R.id.tv_hotel_name);
            favoriteIcon = itemView.findViewById(R.id.iv_favorite);
            favoriteNumText = itemView.findViewById(R.id.tv_favorite_num);
        }
    }

    /**
     * Returns this so both listeners can be set in one chained expression when the binder is
     * registered.
     */
    public MvOtherViewBinder setFavoriteListener(ItemCallback<MVOtherItem> favoriteListener) {
        this.favoriteListener = favoriteListener;
        return this;
    }

    public MvOtherViewBinder setItemListener(ItemCallback<MVOtherItem> itemListener) {
        this.itemListener = itemListener;
        return this;
    }
}
