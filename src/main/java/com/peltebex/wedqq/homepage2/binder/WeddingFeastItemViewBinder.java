/*
 * Binds one cell of the wedding-banquet hotel grid from a WeddingFeastDataListItem: the cover
 * image, name and region, plus a starting price shown only when price_min is non-empty. Tapping
 * the cell opens CateHotelDetailActivity with the item's id. The price view's visibility is set in
 * both branches so that a recycled cell never keeps the previous hotel's price.
 */
package com.peltebex.wedqq.homepage2.binder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.homepage.bean.WeddingFeastDataListItem;
import com.peltebex.wedqq.homepage.cate.CateHotelDetailActivity;

import imageloader.ImageLoader;
import me.drakeet.multitype.ItemViewBinder;

/**
 * 婚宴酒店两列网格的一格：封面、酒店名、区域、最低价，点击进入酒店详情
 */
public class WeddingFeastItemViewBinder extends ItemViewBinder<WeddingFeastDataListItem, WeddingFeastItemViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_wedding_feast_hotel, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final WeddingFeastDataListItem item) {
        ImageLoader.load(holder.itemView.getContext(), item.cover, holder.coverImage);
        holder.nameView.setText(item.name);
        holder.regionView.setText(item.region_name);
        // 没有价格时不显示价格
        if (!TextUtils.isEmpty(item.price_min)) {
            holder.priceView.setVisibility(View.VISIBLE);
            // For example, a price_min of "8888" is shown as "¥8888起".
            holder.priceView.setText("¥" + item.price_min + "起");
        } else {
            holder.priceView.setVisibility(View.GONE);
        }
        // A new listener is set on each bind and captures the final item, so a reused cell opens
        // the hotel it currently shows rather than an earlier one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CateHotelDetailActivity.start(v.getContext(), item.id);
            }
        });
    }

    /**
     * Caches the four child views, looked up once per inflated cell.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView nameView;
        TextView regionView;
        TextView priceView;

        ViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.iv_cover);
            nameView = itemView.findViewById(R.id.tv_name);
            regionView = itemView.findViewById(R.id.tv_region);
            priceView = itemView.findViewById(R.id.tv_price);
        }
    }
}
