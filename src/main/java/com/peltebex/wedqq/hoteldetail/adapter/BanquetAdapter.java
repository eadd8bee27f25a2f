/*
 * A ListView adapter for banquet halls. When there is no view to recycle, getView inflates the
 * row, looks up its children into a ViewHolder and stores that holder as the view's tag; a
 * recycled view gives its holder back from the tag. Each call then fills in the cover, name, table
 * count, area and height, and toggles the panorama mark. A null halls list gives a count of zero.
 * setHotelInfo stores the hotel id and name on the adapter.
 */
package com.peltebex.wedqq.hoteldetail.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.hoteldetail.bean.WeddingHotelBanquetItemBean;

import java.util.List;

import library.view.LoadingImageView;

/**
 * 酒店详情-宴会厅列表：封面、厅名、桌数、面积、层高；有全景的显示全景标记
 */
public class BanquetAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<WeddingHotelBanquetItemBean> halls;
    private String hotelId;
    private String hotelName;

    public BanquetAdapter(Activity activity, List<WeddingHotelBanquetItemBean> halls) {
        this.activity = activity;
        this.halls = halls;
    }

    public void setHotelInfo(String hotelId, String hotelName) {
        this.hotelId = hotelId;
        this.hotelName = hotelName;
    }

    @Override
    public int getCount() {
        return halls == null ? 0 : halls.size();
    }

    @Override
    public WeddingHotelBanquetItemBean getItem(int position) {
        // Callers pass positions below getCount; there is no bounds check here.
        return halls.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay the same if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_hotel_banquet, parent, false);
            holder = new ViewHolder();
            holder.coverView = (LoadingImageView) convertView.findViewById(R.id.iv_banquet_cover);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_banquet_name);
            holder.tableView = (TextView) convertView.findViewById(R.id.tv_banquet_table_num);
            holder.areaView = (TextView) convertView.findViewById(R.id.tv_banquet_area);
            holder.heightView = (TextView) convertView.findViewById(R.id.tv_banquet_height);
            holder.panoView = convertView.findViewById(R.id.iv_banquet_pano);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        WeddingHotelBanquetItemBean hall = getItem(position);
        // Falls back to cover2 when cover is null or empty. If both are empty, cover2 is passed
        // through as it is.
        holder.coverView.loadUrl(TextUtils.isEmpty(hall.cover) ? hall.cover2 : hall.cover, LoadingImageView.Type.MIDDLE);
        holder.nameView.setText(hall.name);
        holder.tableView.setText(hall.table_num);
        holder.areaView.setText(hall.area);
        holder.heightView.setText(hall.room_h);
        // Only has_pano equal to "1" shows the mark, and a null value hides it. Visibility is set
        // in both cases so a reused row is reset.
        holder.panoView.setVisibility("1".equals(hall.has_pano) ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * Caches the row's child views on the recycled view through its tag.
     */
    private static class ViewHolder {
        LoadingImageView coverView;
        TextView nameView;
        TextView tableView;
        TextView areaView;
        TextView heightView;
        View panoView;
    }
}
