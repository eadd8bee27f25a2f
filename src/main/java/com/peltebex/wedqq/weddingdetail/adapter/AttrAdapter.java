/*
 * Lists attribute rows, each inflated from a layout with an icon loaded from the item's src and a
 * title. The view holder is stored as the row's tag when the row is first inflated and read back
 * when it is reused. As a result, the findViewById lookups run once per row view rather than on
 * every bind.
 */
package com.peltebex.wedqq.weddingdetail.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.weddingdetail.bean.WeddingDetailDataAttr;

import java.util.List;

import library.view.LoadingImageView;

/**
 * 婚礼详情-属性（图标+标题）
 */
public class AttrAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<WeddingDetailDataAttr> attrList;

    public AttrAdapter(Activity activity, List<WeddingDetailDataAttr> attrList) {
        this.activity = activity;
        this.attrList = attrList;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return attrList == null ? 0 : attrList.size();
    }

    @Override
    public WeddingDetailDataAttr getItem(int position) {
        return attrList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing parent with attachToRoot false keeps the XML layout params without adding
            // the row to the list, which the list does itself.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_wedding_detail_attr, parent, false);
            holder = new ViewHolder();
            holder.iconView = (LoadingImageView) convertView.findViewById(R.id.iv_attr_icon);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_attr_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        WeddingDetailDataAttr attr = getItem(position);
        // Both the icon and the title are rebound every time, because a recycled row still shows
        // its previous item.
        holder.iconView.loadUrl(attr.src, LoadingImageView.Type.SMALL);
        holder.titleView.setText(attr.title);
        return convertView;
    }

    private static class ViewHolder {
        LoadingImageView iconView;
        TextView titleView;
    }
}
