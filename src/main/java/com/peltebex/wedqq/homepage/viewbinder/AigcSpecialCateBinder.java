/*
 * Binds each AIGCListItem to a single-text chip whose colour and background show whether it is
 * selected and, when selected, whether its service_type is "base". A tap flips is_selected on the
 * bound item itself, restyles the chip in place with the same rules bindItem uses, and then
 * reports the item through selectListener. Because the flag lives on the item, the item object
 * carries selection state across rebinds.
 */
package com.peltebex.wedqq.homepage.viewbinder;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.homepage.bean.AIGCListItem;

import binder.ItemBinder;
import library.util.ItemCallback;

public class AigcSpecialCateBinder extends ItemBinder<AIGCListItem, AigcSpecialCateBinder.AigcCateViewHolder> {

    @Override
    public void bindItem(@NonNull AigcCateViewHolder holder, @NonNull AIGCListItem item) {
        holder.tvTitle.setText(item.name);
        // There are three styles: selected with service_type "base", selected with any other
        // service_type (including null, since the constant is on the left of equals), and
        // unselected. A recycled holder is fully restyled on each bind.
        if (item.is_selected) {
            if ("base".equals(item.service_type)) {
                holder.tvTitle.setTextColor(Color.parseColor("#FF4500"));
                holder.tvTitle.setBackgroundResource(R.drawable.ai_btn_jichu_bg);
            } else {
                holder.tvTitle.setTextColor(Color.parseColor("#B4764B"));
                holder.tvTitle.setBackgroundResource(R.drawable.ai_btn_zengqiang_bg);
            }
        } else {
            holder.tvTitle.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.a323038));
            holder.tvTitle.setBackgroundResource(R.drawable.btn_ffffff_bg_c14);
        }
        holder.tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item itself is mutated, so a later rebind of the same item shows the toggled
                // state. The branches below must stay in step with the ones in bindItem.
                item.is_selected = !item.is_selected;
                if (item.is_selected) {
                    if ("base".equals(item.service_type)) {
                        holder.tvTitle.setTextColor(Color.parseColor("#FF4500"));
                        holder.tvTitle.setBackgroundResource(R.drawable.ai_btn_jichu_bg);
                    } else {
                        holder.tvTitle.setTextColor(Color.parseColor("#B4764B"));
                        holder.tvTitle.setBackgroundResource(R.drawable.ai_btn_zengqiang_bg);
                    }
                } else {
                    holder.tvTitle.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.a323038));
                    holder.tvTitle.setBackgroundResource(R.drawable.btn_ffffff_bg_c14);
                }
                // The listener runs after the flip, so it sees the new is_selected value. With no
                // listener set, the tap only changes the look.
                if (selectListener != null) {
                    selectListener.onItem(item);
                }
            }
        });
    }

    @NonNull
    @Override
    public AigcCateViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_aigc_special_cate, parent, false);
        return new AigcCateViewHolder(view);
    }

    public ItemCallback<AIGCListItem> selectListener;

    public AigcSpecialCateBinder setSelectListener(ItemCallback<AIGCListItem> selectListener) {
        this.selectListener = selectListener;
        return this;
    }

    public static class AigcCateViewHolder extends RecyclerView.ViewHolder {

        public TextView tvTitle;

        public AigcCateViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }
}
