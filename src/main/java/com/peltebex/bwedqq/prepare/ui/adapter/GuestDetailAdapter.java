/*
 * Lists one table's guests, one name and phone per row. It reuses GuestListAdapter.RowHolder in
 * its non-header style, so the rows look like guest rows in the full list. A recycled row keeps
 * its holder in the view tag, so rebinding only sets the two texts.
 */
package com.peltebex.bwedqq.prepare.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.peltebex.bwedqq.prepare.ui.bean.GuestDetailBean;

import java.util.List;

/**
 * 一桌的宾客：每行是宾客的名字和电话。
 */
public class GuestDetailAdapter extends BaseAdapter {

    private Context context;
    private List<GuestDetailBean> guests;

    public GuestDetailAdapter(Context context, List<GuestDetailBean> guests) {
        this.context = context;
        this.guests = guests;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return guests == null ? 0 : guests.size();
    }

    @Override
    public Object getItem(int position) {
        return guests.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GuestListAdapter.RowHolder holder;
        if (convertView == null) {
            // A holder is created once for each new view; recycled views keep their holder in the
            // tag, so later binds skip building the row.
            holder = new GuestListAdapter.RowHolder(context, false);
            convertView = holder.layout;
            convertView.setTag(holder);
        } else {
            holder = (GuestListAdapter.RowHolder) convertView.getTag();
        }
        GuestDetailBean guest = guests.get(position);
        holder.leftText.setText(guest.getGuestName());
        holder.rightText.setText(guest.getGuestPhone());
        return convertView;
    }
}
