/*
 * Adapter for a grid of city names built from plain TextViews without a layout file. Each cell is
 * a fixed 32dp, single-line, end-ellipsized 14sp label whose tag holds the view holder for
 * recycling.
 */
package com.peltebex.wedqq.location.cityselect.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mcxtzhang.indexlib.cityselectebean.RegionInfo;

import java.util.List;

import screen.ScreenUtils;

/**
 * 城市选择页头部(定位/最近/热门)的城市网格，每格显示一个城市名；
 * 格子的 tag 是 CityGridHolder，点击时可以改它的文字(如"定位中")
 */
public class CityGridAdapter extends BaseAdapter {

    private Context context;
    /**
     * Elements may be RegionInfo, shown by name, or any other object, shown via toString; a null
     * list counts as empty in getCount.
     */
    private List<?> cities;

    public CityGridAdapter(Context context, List<?> cities) {
        this.context = context;
        this.cities = cities;
    }

    @Override
    public int getCount() {
        return cities == null ? 0 : cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityGridViewHolder holder;
        // A new cell is built only when no recycled view is offered; recycled ones reuse their
        // holder.
        if (convertView == null) {
            TextView textView = new TextView(context);
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtils.dp2px(context, 32)));
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            convertView = textView;
            holder = new CityGridViewHolder();
            holder.textView = textView;
            convertView.setTag(holder);
        } else {
            // The cast relies on the recycled view having been built by this adapter, which sets
            // this tag on every cell it creates.
            holder = (CityGridViewHolder) convertView.getTag();
        }
        Object item = cities.get(position);
        if (item instanceof RegionInfo) {
            holder.textView.setText(((RegionInfo) item).name);
        } else {
            // A null element shows an empty cell instead of throwing.
            holder.textView.setText(item == null ? "" : item.toString());
        }
        return convertView;
    }

    public static class CityGridHolder {
        public TextView textView;
    }

    /**
     * The holder type stored as the tag; it adds no fields to CityGridHolder.
     */
    public static class CityGridViewHolder extends CityGridHolder {
    }
}
