/*
 * Binds the order-info section of the order detail. Five string fields of OrderInfoData go into
 * five text views through setText, which turns null or empty values into an empty string. Every
 * bind overwrites all five views, so a recycled row never shows a value from the previous order.
 */
package com.peltebex.wedqq.licheng.usercenter.adapter.binder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.licheng.usercenter.bean.order.OrderInfoData;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 订单详情的订单信息：婚礼时间、婚礼地点、备注、下单时间、订单号
 */
public class OrderInfoViewBinder extends ItemViewBinder<OrderInfoData, OrderInfoViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_order_detail_info, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull OrderInfoData item) {
        setText(holder.marryDateView, item.marry_date);
        setText(holder.placeView, item.place);
        setText(holder.remarkView, item.remark);
        setText(holder.createTimeView, item.create_time);
        setText(holder.orderNoView, item.order_no);
    }

    //文字为空时显示空
    private void setText(TextView textView, String text) {
        // TextUtils.isEmpty is true for both null and "". Either one clears the view, so a missing
        // field never leaves a recycled row's old text in place.
        textView.setText(TextUtils.isEmpty(text) ? "" : text);
    }

    /**
     * Finds the five views once, at creation; each bind only sets their text.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView marryDateView;
        TextView placeView;
        TextView remarkView;
        TextView createTimeView;
        TextView orderNoView;

        ViewHolder(View itemView) {
            super(itemView);
            marryDateView = (TextView) itemView.findViewById(R.id.tv_marry_date);
            placeView = (TextView) itemView.findViewById(R.id.tv_place);
            remarkView = (TextView) itemView.findViewById(R.id.tv_remark);
            createTimeView = (TextView) itemView.findViewById(R.id.tv_create_time);
            orderNoView = (TextView) itemView.findViewById(R.id.tv_order_no);
        }
    }
}
