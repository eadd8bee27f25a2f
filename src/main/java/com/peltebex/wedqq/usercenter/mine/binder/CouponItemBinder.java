/*
 * Binds one coupon: its image is loaded through ImageLoader using the row's own context, and its
 * name is written to the text view. Both are set on every bind, so a reused row never shows a
 * previous coupon's name; no click is set here.
 */
package com.peltebex.wedqq.usercenter.mine.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.usercenter.mine.bean.MineCouponItem;

import imageloader.ImageLoader;
import me.drakeet.multitype.ItemViewBinder;

/**
 * 我的优惠券的一张券：图片和名称。
 */
public class CouponItemBinder extends ItemViewBinder<MineCouponItem, CouponItemBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_mine_coupon, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MineCouponItem item) {
        ImageLoader.load(holder.itemView.getContext(), item.image, holder.imageView);
        holder.nameView.setText(item.name);
    }

    /**
     * Looks up the two views once per inflated row, so each bind only assigns values.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView nameView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_image);
            nameView = itemView.findViewById(R.id.tv_name);
        }
    }
}
