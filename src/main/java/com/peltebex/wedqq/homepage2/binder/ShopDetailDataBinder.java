/*
 * Binds the header row of the shop info page from one ShopDetailData. It loads the cover and icon
 * images and fills in the name and address. Type, distance, feature, intro, starting price and
 * phone are shown only when their strings are non-empty, and hidden otherwise. The phone row dials
 * the number when tapped. The package row is shown only when hot_goods has entries; it marks the
 * last entry and opens WeddingPlanActivity with that list. Every optional view has its visibility
 * set in both branches, because a recycled holder keeps whatever state the previous item left on
 * it.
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
import com.peltebex.wedqq.homepage2.WeddingPlanActivity;
import com.peltebex.wedqq.homepage2.bean.ShopDetailBean;

import imageloader.ImageLoader;
import me.drakeet.multitype.ItemViewBinder;
import util.ListUtils;
import util.PhoneUtil;

/**
 * 门店信息页的头部：封面、图标、店名、类型、地址与距离、最低价、电话、特色、介绍；
 * 有热门套餐时显示“婚礼策划”一栏，点击进入套餐列表
 */
public class ShopDetailDataBinder extends ItemViewBinder<ShopDetailBean.ShopDetailData, ShopDetailDataBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflating against the parent without attaching lets the layout params resolve from the
        // RecyclerView, which attaches the row itself.
        return new ViewHolder(inflater.inflate(R.layout.item_shop_detail_data, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final ShopDetailBean.ShopDetailData item) {
        ImageLoader.load(holder.itemView.getContext(), item.cover, holder.coverImage);
        ImageLoader.load(holder.itemView.getContext(), item.icon, holder.iconImage);
        holder.nameView.setText(item.name);
        setTextOrHide(holder.typeView, item.type);
        holder.addressView.setText(item.address);
        // 距离由接口算好，直接显示
        setTextOrHide(holder.distanceView, item.distance);
        // A starting price such as "3999" is shown as "¥3999起"; a null or empty min hides the view
        // instead.
        if (!TextUtils.isEmpty(item.min)) {
            holder.priceView.setVisibility(View.VISIBLE);
            holder.priceView.setText("¥" + item.min + "起");
        } else {
            holder.priceView.setVisibility(View.GONE);
        }
        setTextOrHide(holder.featureView, item.feature);
        setTextOrHide(holder.contentView, item.content);
        if (!TextUtils.isEmpty(item.tel)) {
            holder.telView.setVisibility(View.VISIBLE);
            holder.telView.setText(item.tel);
            // The listener is replaced on every bind and captures this item, so a recycled row
            // dials the phone number of the shop it now shows.
            holder.telView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhoneUtil.callPhone(v.getContext(), item.tel);
                }
            });
        } else {
            holder.telView.setVisibility(View.GONE);
        }
        // 热门套餐：最后一项标记 isLast，列表中不画分割线
        if (!ListUtils.isEmpty(item.hot_goods)) {
            // The flag is written into the same list objects that are handed to
            // WeddingPlanActivity, so that screen sees it. With 3 goods, the flags become false,
            // false, true, and rebinding writes the same values again.
            for (int i = 0; i < item.hot_goods.size(); i++) {
                item.hot_goods.get(i).isLast = i == item.hot_goods.size() - 1;
            }
            holder.planLayout.setVisibility(View.VISIBLE);
            // For example, three hot goods show "3个套餐".
            holder.planCountView.setText(item.hot_goods.size() + "个套餐");
            holder.planLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WeddingPlanActivity.start(v.getContext(), item.hot_goods);
                }
            });
        } else {
            holder.planLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A null or empty string hides the view. Otherwise the view is made visible and given the
     * text, so each call fully resets a recycled view.
     */
    private void setTextOrHide(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    /**
     * Holds the child views, looked up once per inflated row, so binding never has to search the
     * layout again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        ImageView iconImage;
        TextView nameView;
        TextView typeView;
        TextView addressView;
        TextView distanceView;
        TextView priceView;
        TextView telView;
        TextView featureView;
        TextView contentView;
        View planLayout;
        TextView planCountView;

        ViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.iv_cover);
            iconImage = itemView.findViewById(R.id.iv_icon);
            nameView = itemView.findViewById(R.id.tv_name);
            typeView = itemView.findViewById(R.id.tv_type);
            addressView = itemView.findViewById(R.id.tv_address);
            distanceView = itemView.findViewById(R.id.tv_distance);
            priceView = itemView.findViewById(R.id.tv_price);
            telView = itemView.findViewById(R.id.tv_tel);
            featureView = itemView.findViewById(R.id.tv_feature);
            contentView = itemView.findViewById(R.id.tv_content);
            planLayout = itemView.findViewById(R.id.ll_plan);
            planCountView = itemView.findViewById(R.id.tv_plan_count);
        }
    }
}
