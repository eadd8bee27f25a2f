/*
 * Binds a marriage registration office row. Five string fields of MarryOfficeItem are copied one
 * to one into five text views, with no formatting or checks.
 */
package com.peltebex.wedqq.knowledge.weddingtool.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.knowledge.weddingtool.bean.MarryOfficeItem;

import binder.ItemBinder;

/**
 * 婚姻登记处：名称、地址、办公时间、电话和距离
 */
public class MarryOfficeItemBinder extends ItemBinder<MarryOfficeItem, MarryOfficeItemBinder.OfficeViewHolder> {

    @NonNull
    @Override
    protected OfficeViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new OfficeViewHolder(inflater.inflate(R.layout.item_marry_office, parent, false));
    }

    @Override
    protected void bind(@NonNull OfficeViewHolder holder, @NonNull MarryOfficeItem item) {
        holder.nameView.setText(item.name);
        holder.addressView.setText(item.address);
        holder.timeView.setText(item.business_time);
        holder.contactView.setText(item.contact);
        // distance is shown exactly as given, so any unit or rounding must already be part of the
        // string.
        holder.distanceView.setText(item.distance);
    }

    /**
     * Finds the five views once, when the row is created. Because bind sets every one of them,
     * rebinding a recycled row replaces all values from the previous office.
     */
    static class OfficeViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView addressView;
        TextView timeView;
        TextView contactView;
        TextView distanceView;

        OfficeViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_office_name);
            addressView = (TextView) itemView.findViewById(R.id.tv_office_address);
            timeView = (TextView) itemView.findViewById(R.id.tv_office_time);
            contactView = (TextView) itemView.findViewById(R.id.tv_office_contact);
            distanceView = (TextView) itemView.findViewById(R.id.tv_office_distance);
        }
    }
}
