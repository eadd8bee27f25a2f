/*
 * Binds one hotel row: the cover image, name, region and a price line, plus an optional divider
 * and a click that opens CateHotelDetailActivity with the hotel id. The price line picks one of
 * three states on each bind, and every branch sets its visibility, so a recycled row never keeps a
 * price from an earlier hotel.
 */
package com.peltebex.wedqq.usercenter.mine.binder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.homepage.bean.hotel.HotelListItem;
import com.peltebex.wedqq.homepage.cate.CateHotelDetailActivity;

import imageloader.ImageLoader;
import me.drakeet.multitype.ItemViewBinder;

/**
 * 酒店列表的一行：封面、酒店名、区域、价格，has_line 为 true 时显示分隔线，点击进入酒店详情
 */
public class HotelItemViewBinder extends ItemViewBinder<HotelListItem, HotelItemViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_hotel_list, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final HotelListItem item) {
        ImageLoader.load(holder.itemView.getContext(), item.cover, holder.coverImage);
        holder.nameView.setText(item.name);
        holder.regionView.setText(item.region_name);
        // 有价格说明时显示说明，否则显示最低价，都没有时不显示价格
        if (!TextUtils.isEmpty(item.price_title)) {
            holder.priceView.setVisibility(View.VISIBLE);
            holder.priceView.setText(item.price_title);
        } else if (!TextUtils.isEmpty(item.price_min)) {
            holder.priceView.setVisibility(View.VISIBLE);
            // The minimum price is used as a string, so "3000" shows "¥3000起"; no number
            // formatting is done.
            holder.priceView.setText("¥" + item.price_min + "起");
        } else {
            holder.priceView.setVisibility(View.GONE);
        }
        // Set on every bind, because holders are reused across rows with different has_line
        // values.
        holder.lineView.setVisibility(item.has_line ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // item.id is read when the row is clicked, from the item captured at bind time.
                CateHotelDetailActivity.start(v.getContext(), item.id);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView nameView;
        TextView regionView;
        TextView priceView;
        View lineView;

        ViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.iv_cover);
            nameView = itemView.findViewById(R.id.tv_name);
            regionView = itemView.findViewById(R.id.tv_region);
            priceView = itemView.findViewById(R.id.tv_price);
            lineView = itemView.findViewById(R.id.view_line);
        }
    }
}
