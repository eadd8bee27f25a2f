/*
 * Callbacks for when a table drag starts and when it ends.
 */
package com.peltebex.wedqq.knowledge.seat.helper;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 座位首页：餐桌拖拽开始(选中)和结束(放下)
 */
public interface SeatHomeListener {
    void onItemSelected(RecyclerView.ViewHolder viewHolder);

    void onItemClear(RecyclerView.ViewHolder viewHolder);
}
