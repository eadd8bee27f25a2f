package com.peltebex.wedqq.appointment.binder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.homepage.bean.ShopInfoData;

import imageloader.ImageLoader;
import me.drakeet.multitype.ItemViewBinder;

/**
 * 选择门店列表的一行：封面、名称、地址、营业时间，点击即选中该门店
 */
public class ShopInfoBinder extends ItemViewBinder<ShopInfoData, ShopInfoBinder.ViewHolder> {

    public interface OnShopSelectedListener {
        void onShopSelected(ShopInfoData shop);
    }

    private OnShopSelectedListener onShopSelectedListener;

    public ShopInfoBinder setOnShopSelectedListener(OnShopSelectedListener onShopSelectedListener) {
        this.onShopSelectedListener = onShopSelectedListener;
        return this;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_offline_store, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final ShopInfoData item) {
        ImageLoader.load(holder.itemView.getContext(), item.cover, holder.coverImage);
        holder.titleView.setText(item.name);
        if (!TextUtils.isEmpty(item.address)) {
            holder.addressView.setVisibility(View.VISIBLE);
            holder.addressView.setText(item.address);
        } else {
            holder.addressView.setVisibility(View.GONE);
        }
        holder.timeView.setText(item.business_hours);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onShopSelectedListener != null) {
                    onShopSelectedListener.onShopSelected(item);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView titleView;
        TextView addressView;
        TextView timeView;

        ViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.iv_cover);
            titleView = itemView.findViewById(R.id.tv_title);
            addressView = itemView.findViewById(R.id.tv_address);
            timeView = itemView.findViewById(R.id.tv_time);
        }
    }
}
