/*
 * Adapts a list of ShopInfoBean into rows inflated from item_offline_store and reuses views
 * through a ViewHolder kept in each row's tag. getView binds the cover, name, address and business
 * hours, then attaches two click handlers that forward to the optional OnItemClickListener. A tap
 * on the whole row sends the shop bean. A tap on the call area sends the shop serialized to JSON,
 * its phone and the row index. The list is held by reference, so a null list shows no rows.
 */
package com.peltebex.wedqq.homepage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.homepage.bean.ShopInfoBean;

import java.util.List;

import imageloader.ImageLoader;
import library.util.JsonUtil;

/**
 * 门店列表：封面、名称、地址、营业时间；点击整行选中门店，点电话一栏回调 onExtraClick
 */
public class ShopAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        void onItemClick(ShopInfoBean data);

        void onExtraClick(String amapCityJsonString, String shopInfoJsonString, String phone, String row);
    }

    private Context context;
    private List<ShopInfoBean> shops;
    private OnItemClickListener onItemClickListener;

    public ShopAdapter(Context context, List<ShopInfoBean> shops) {
        this.context = context;
        this.shops = shops;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return shops == null ? 0 : shops.size();
    }

    @Override
    public ShopInfoBean getItem(int position) {
        // There is no null or range check, so callers must pass a position below getCount.
        return shops.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // findViewById runs only when a row is first inflated; a recycled row gets its holder back
        // from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_offline_store, parent, false);
            holder = new ViewHolder();
            holder.coverImage = convertView.findViewById(R.id.iv_cover);
            holder.titleView = convertView.findViewById(R.id.tv_title);
            holder.addressView = convertView.findViewById(R.id.tv_address);
            holder.timeView = convertView.findViewById(R.id.tv_time);
            holder.callView = convertView.findViewById(R.id.ll_call);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ShopInfoBean shop = shops.get(position);
        ImageLoader.load(context, shop.cover, holder.coverImage);
        holder.titleView.setText(shop.name);
        // Visibility is set in both branches because a recycled row may still be hidden from an
        // earlier shop with no address.
        if (!TextUtils.isEmpty(shop.address)) {
            holder.addressView.setVisibility(View.VISIBLE);
            holder.addressView.setText(shop.address);
        } else {
            holder.addressView.setVisibility(View.GONE);
        }
        holder.timeView.setText(shop.business_hours);
        // Listeners are replaced on every bind so that a recycled row reports the shop it shows
        // now, not the one it was built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(shop);
                }
            }
        });
        holder.callView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the position captured at bind as text; for example, the fourth row sends
                // 3.
                if (onItemClickListener != null) {
                    // 这里没有高德城市信息，第一个参数为 null
                    onItemClickListener.onExtraClick(null, JsonUtil.toJson(shop), shop.tel, String.valueOf(position));
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView coverImage;
        TextView titleView;
        TextView addressView;
        TextView timeView;
        View callView;
    }
}
