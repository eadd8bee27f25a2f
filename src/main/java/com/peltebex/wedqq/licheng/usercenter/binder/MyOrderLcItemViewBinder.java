/*
 * Binds one order card in the order list: the order number and status, one goods line per entry,
 * three amount lines and two click handlers. Tapping the card opens OrderDetailLcActivity with the
 * order id. The delete view passes the bound item to the listener set through
 * setOnDeleteClickListener. Both click handlers are replaced on each bind and capture the current
 * item, so a recycled card always acts on the order it shows.
 */
package com.peltebex.wedqq.licheng.usercenter.binder;

import android.app.Activity;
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
import com.peltebex.wedqq.licheng.usercenter.OrderDetailLcActivity;
import com.peltebex.wedqq.licheng.usercenter.bean.MyOrderLcItem;

import imageloader.ImageLoader;
import me.drakeet.multitype.ItemViewBinder;

/**
 * 我的订单列表的一个订单：订单号、状态、商品（封面、名称、说明、价格）、合计/已付/待付金额，
 * 点击进入订单详情，点删除按钮交给 OnDeleteClickListener
 */
public class MyOrderLcItemViewBinder extends ItemViewBinder<MyOrderLcItem, MyOrderLcItemViewBinder.ViewHolder> {

    public interface OnDeleteClickListener {
        void onDeleteClick(MyOrderLcItem item);
    }

    private OnDeleteClickListener onDeleteClickListener;

    /**
     * Returns this so the call can be chained after construction, as in new
     * MyOrderLcItemViewBinder().setOnDeleteClickListener(l).
     */
    public MyOrderLcItemViewBinder setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
        return this;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_my_order_lc, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final MyOrderLcItem item) {
        // The prefix always shows. An empty or null order_no leaves just "订单号：", never "订单号：null".
        holder.orderNoView.setText("订单号：" + (TextUtils.isEmpty(item.order_no) ? "" : item.order_no));
        holder.statusView.setText(item.status_title);
        //商品
        holder.goodsLayout.removeAllViews();
        // The goods views were just removed, so a reused card never shows lines from the order it
        // held before. A null goods list leaves the section empty.
        if (item.goods != null) {
            LayoutInflater inflater = LayoutInflater.from(holder.itemView.getContext());
            for (MyOrderLcItem.GoodsBean goods : item.goods) {
                View goodsView = inflater.inflate(R.layout.item_my_order_lc_goods, holder.goodsLayout, false);
                ImageView coverImage = (ImageView) goodsView.findViewById(R.id.iv_goods_cover);
                TextView titleView = (TextView) goodsView.findViewById(R.id.tv_goods_title);
                TextView remarkView = (TextView) goodsView.findViewById(R.id.tv_goods_remark);
                TextView priceView = (TextView) goodsView.findViewById(R.id.tv_goods_price);
                // The cover is loaded with no check for an empty URL; what happens then depends on
                // ImageLoader.
                ImageLoader.load(holder.itemView.getContext(), goods.cover, coverImage);
                titleView.setText(goods.title);
                remarkView.setText(goods.remark);
                priceView.setText(TextUtils.isEmpty(goods.price) ? "" : "¥" + goods.price);
                holder.goodsLayout.addView(goodsView);
            }
        }
        // Each amount line stays blank when its value is null or empty, instead of showing a label
        // with no number; paid "200" shows "已付：¥200".
        holder.amountView.setText(TextUtils.isEmpty(item.amount) ? "" : "合计：¥" + item.amount);
        holder.paidView.setText(TextUtils.isEmpty(item.paid) ? "" : "已付：¥" + item.paid);
        holder.waitingPaymentView.setText(TextUtils.isEmpty(item.waiting_payment) ? "" : "待付：¥" + item.waiting_payment);
        // The view's context is cast to Activity, so this row must sit in an Activity context, or
        // the cast throws ClassCastException on tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入订单详情
                OrderDetailLcActivity.start((Activity) v.getContext(), item.id);
            }
        });
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, tapping delete does nothing.
                if (onDeleteClickListener != null) {
                    onDeleteClickListener.onDeleteClick(item);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView orderNoView;
        TextView statusView;
        LinearLayout goodsLayout;
        TextView amountView;
        TextView paidView;
        TextView waitingPaymentView;
        TextView deleteView;

        ViewHolder(View itemView) {
            super(itemView);
            orderNoView = (TextView) itemView.findViewById(R.id.tv_order_no);
            statusView = (TextView) itemView.findViewById(R.id.tv_order_status);
            goodsLayout = (LinearLayout) itemView.findViewById(R.id.ll_order_goods);
            amountView = (TextView) itemView.findViewById(R.id.tv_order_amount);
            paidView = (TextView) itemView.findViewById(R.id.tv_order_paid);
            waitingPaymentView = (TextView) itemView.findViewById(R.id.tv_order_waiting_payment);
            deleteView = (TextView) itemView.findViewById(R.id.tv_order_delete);
        }
    }
}
