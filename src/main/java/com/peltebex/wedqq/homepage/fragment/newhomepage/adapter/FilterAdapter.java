/*
 * Shows a list of FilterItem rows inflated from item_filter_choose and keeps a single selection by
 * writing each item's isSelected flag. The list is held by reference, so the flags land on the
 * caller's own objects. setSelectedValue only updates the flags. A row click calls it and then
 * notifies the list, while other callers must redraw the list themselves.
 */
package com.peltebex.wedqq.homepage.fragment.newhomepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.homepage.fragment.newhomepage.bean.FilterItem;

import java.util.List;

/**
 * 筛选条件列表（单选）：点一行选中它并取消其它行，选中状态记在 FilterItem.isSelected 上，
 * 确认时由页面读出
 */
public class FilterAdapter extends BaseAdapter {

    private Context context;
    private List<FilterItem> items;

    public FilterAdapter(Context context, List<FilterItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * 按 value 选中对应的一行，其它行取消选中；value 为空或没有对应的行时全部不选
     */
    public void setSelectedValue(String value) {
        if (items == null) {
            return;
        }
        for (FilterItem item : items) {
            // Matching uses exact string equality on value, so duplicate values are all selected:
            // with values a, b, a and value a, rows 0 and 2 end up selected.
            item.isSelected = value != null && value.equals(item.value);
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_filter_choose, parent, false);
            holder = new ViewHolder();
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_filter_title);
            holder.checkImage = (ImageView) convertView.findViewById(R.id.iv_filter_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final FilterItem item = items.get(position);
        holder.titleText.setText(item.title);
        // The title's selected state and the check mark's visibility are both reset on every bind,
        // so a recycled row does not keep an old mark.
        holder.titleText.setSelected(item.isSelected);
        holder.checkImage.setVisibility(item.isSelected ? View.VISIBLE : View.INVISIBLE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedValue(item.value);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView titleText;
        ImageView checkImage;
    }
}
