/*
 * Binds the top block of the order detail. Goods, add-ons and discounts each become lines in their
 * own LinearLayout, all built by addLine from cover, title, remark and price, and the total amount
 * follows. All three containers are cleared and refilled on each bind. The goods container stays
 * visible even when empty. showAdditions hides the add-on and discount containers when their list
 * is null or empty and shows them otherwise.
 */
package com.peltebex.wedqq.licheng.usercenter.adapter.binder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.licheng.usercenter.bean.order.OrderAdditionData;
import com.peltebex.wedqq.licheng.usercenter.bean.order.OrderGoodData;
import com.peltebex.wedqq.licheng.usercenter.bean.order.OrderTopData;

import java.util.List;

import imageloader.ImageLoader;
import me.drakeet.multitype.ItemViewBinder;

/**
 * 订单详情顶部：商品、附加项目、优惠（每条封面、名称、说明、价格）和合计金额
 */
public class OrderTopViewBinder extends ItemViewBinder<OrderTopData, OrderTopViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_order_detail_top, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull OrderTopData item) {
        // One inflater from the row's context serves every line built during this bind.
        LayoutInflater inflater = LayoutInflater.from(holder.itemView.getContext());
        //商品
        holder.goodsLayout.removeAllViews();
        // A null goods list leaves the goods container empty but still visible.
        if (item.goods != null) {
            for (OrderGoodData goods : item.goods) {
                addLine(inflater, holder.goodsLayout, goods.cover, goods.title, goods.remark, goods.price);
            }
        }
        //附加项目，没有时隐藏
        showAdditions(inflater, holder.additionLayout, item.addition);
        //优惠，没有时隐藏
        showAdditions(inflater, holder.discountLayout, item.discount);
        // The amount "1999" shows as "¥1999"; a null or empty amount shows nothing.
        holder.amountView.setText(TextUtils.isEmpty(item.amount) ? "" : "¥" + item.amount);
    }

    /**
     * Clears the container before the empty check, so a recycled row never keeps old lines even
     * when the container is then hidden. Setting VISIBLE is needed because an earlier bind may
     * have set GONE.
     */
    private void showAdditions(LayoutInflater inflater, LinearLayout layout, List<OrderAdditionData> list) {
        layout.removeAllViews();
        if (list == null || list.isEmpty()) {
            layout.setVisibility(View.GONE);
            return;
        }
        layout.setVisibility(View.VISIBLE);
        for (OrderAdditionData data : list) {
            addLine(inflater, layout, data.cover, data.title, data.remark, data.price);
        }
    }

    /**
     * Inflates one item_order_detail_goods line against the container for its layout params and
     * appends it, so lines appear in list order.
     */
    private void addLine(LayoutInflater inflater, LinearLayout layout, String cover, String title, String remark, String price) {
        View lineView = inflater.inflate(R.layout.item_order_detail_goods, layout, false);
        ImageView coverImage = (ImageView) lineView.findViewById(R.id.iv_goods_cover);
        TextView titleView = (TextView) lineView.findViewById(R.id.tv_goods_title);
        TextView remarkView = (TextView) lineView.findViewById(R.id.tv_goods_remark);
        TextView priceView = (TextView) lineView.findViewById(R.id.tv_goods_price);
        // With no cover URL the image is set to GONE and no load starts; otherwise ImageLoader
        // loads the URL into it.
        if (TextUtils.isEmpty(cover)) {
            coverImage.setVisibility(View.GONE);
        } else {
            coverImage.setVisibility(View.VISIBLE);
            ImageLoader.load(layout.getContext(), cover, coverImage);
        }
        titleView.setText(title);
        remarkView.setText(remark);
        // The same price format as the total: "88" becomes "¥88", and an empty price stays blank.
        priceView.setText(TextUtils.isEmpty(price) ? "" : "¥" + price);
        layout.addView(lineView);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout goodsLayout;
        LinearLayout additionLayout;
        LinearLayout discountLayout;
        TextView amountView;

        ViewHolder(View itemView) {
            super(itemView);
            goodsLayout = (LinearLayout) itemView.findViewById(R.id.ll_order_goods);
            additionLayout = (LinearLayout) itemView.findViewById(R.id.ll_order_addition);
            discountLayout = (LinearLayout) itemView.findViewById(R.id.ll_order_discount);
            amountView = (TextView) itemView.findViewById(R.id.tv_order_amount);
        }
    }
}
