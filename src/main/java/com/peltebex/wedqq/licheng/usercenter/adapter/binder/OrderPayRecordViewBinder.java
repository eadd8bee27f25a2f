/*
 * Binds the payment-record section of an order. For each OrderPayRecord in amount_step, bind
 * inflates one item_order_pay_record row, fills in title, remark, amount, status and pay time, and
 * appends the row to the holder's LinearLayout. The rows are rebuilt from scratch on every bind;
 * they are never reused.
 */
package com.peltebex.wedqq.licheng.usercenter.adapter.binder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.licheng.usercenter.bean.order.OrderPayRecord;
import com.peltebex.wedqq.licheng.usercenter.bean.order.OrderPayRecordData;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 订单详情的付款记录：每一笔款的名称、说明、金额、状态和付款时间
 */
public class OrderPayRecordViewBinder extends ItemViewBinder<OrderPayRecordData, OrderPayRecordViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_order_detail_pay_record, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull OrderPayRecordData item) {
        // Clearing first stops a reused holder from stacking rows left by an earlier bind. With a
        // null amount_step, the section ends up empty.
        holder.recordLayout.removeAllViews();
        if (item.amount_step == null) return;
        LayoutInflater inflater = LayoutInflater.from(holder.itemView.getContext());
        for (OrderPayRecord record : item.amount_step) {
            // Inflated with the container as parent but not attached, so the row gets that
            // container's layout params; addView below attaches it.
            View recordView = inflater.inflate(R.layout.item_order_pay_record, holder.recordLayout, false);
            TextView titleView = (TextView) recordView.findViewById(R.id.tv_record_title);
            TextView remarkView = (TextView) recordView.findViewById(R.id.tv_record_remark);
            TextView amountView = (TextView) recordView.findViewById(R.id.tv_record_amount);
            TextView statusView = (TextView) recordView.findViewById(R.id.tv_record_status);
            TextView payTimeView = (TextView) recordView.findViewById(R.id.tv_record_pay_time);
            titleView.setText(record.title);
            remarkView.setText(record.remark);
            // An empty or null amount shows nothing rather than a bare "¥"; "500" becomes "¥500".
            amountView.setText(TextUtils.isEmpty(record.amount) ? "" : "¥" + record.amount);
            statusView.setText(record.status_title);
            payTimeView.setText(record.pay_time);
            holder.recordLayout.addView(recordView);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout recordLayout;

        ViewHolder(View itemView) {
            super(itemView);
            recordLayout = (LinearLayout) itemView.findViewById(R.id.ll_pay_record);
        }
    }
}
