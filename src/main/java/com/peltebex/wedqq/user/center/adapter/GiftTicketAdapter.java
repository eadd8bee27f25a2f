/*
 * Binds a list of gift tickets to RecyclerView rows. It inflates item_gift_ticket for each row and
 * copies the ticket's type, amount and remark into the row's three text views. The adapter keeps
 * the list reference it was given rather than a copy, so changes made by the page appear only
 * after the page notifies the adapter.
 */
package com.peltebex.wedqq.user.center.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.user.center.bean.MyGiftTicketDatas;

import java.util.List;

/**
 * 我的礼券列表：每行显示礼券类型、金额和说明。列表由页面持有，页面改完后调用 notifyDataSetChanged
 */
public class GiftTicketAdapter extends RecyclerView.Adapter<GiftTicketAdapter.TicketHolder> {
    private final Context context;
    private final List<MyGiftTicketDatas.MyTicketInfo> tickets;

    public GiftTicketAdapter(Context context, List<MyGiftTicketDatas.MyTicketInfo> tickets) {
        this.context = context;
        this.tickets = tickets;
    }

    @Override
    public TicketHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gift_ticket, parent, false);
        return new TicketHolder(view);
    }

    @Override
    public void onBindViewHolder(TicketHolder holder, int position) {
        // position comes from RecyclerView and stays below getItemCount, so get stays in range as
        // long as the list and the reported count agree.
        MyGiftTicketDatas.MyTicketInfo ticket = tickets.get(position);
        holder.typeView.setText(ticket.type);
        holder.amountView.setText(ticket.amount);
        holder.remarkView.setText(ticket.remark);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing, so the adapter can be created before
        // any data has arrived.
        return tickets == null ? 0 : tickets.size();
    }

    static class TicketHolder extends RecyclerView.ViewHolder {
        TextView typeView;
        TextView amountView;
        TextView remarkView;

        TicketHolder(View itemView) {
            super(itemView);
            typeView = (TextView) itemView.findViewById(R.id.tv_ticket_type);
            amountView = (TextView) itemView.findViewById(R.id.tv_ticket_price);
            remarkView = (TextView) itemView.findViewById(R.id.tv_remark);
        }
    }
}
