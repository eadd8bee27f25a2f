/*
 * Backs a ListView-style list of RegionInfo entries, one TextView row per region showing its name.
 * The adapter keeps its own list and copies the caller's entries into it. Later changes to the
 * caller's list therefore have no effect until setData is called again.
 */
package com.peltebex.wedqq.homepage.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mcxtzhang.indexlib.cityselectebean.RegionInfo;

import java.util.ArrayList;
import java.util.List;

import screen.ScreenUtils;

/**
 * 城市搜索结果列表，每行显示一个城市名
 */
public class SearchResultAdapter extends BaseAdapter {

    private Context context;
    private List<RegionInfo> regions = new ArrayList<>();

    public SearchResultAdapter(Context context, List<RegionInfo> regions) {
        this.context = context;
        setData(regions);
    }

    /**
     * Clears before copying, so each call replaces all rows; null leaves the list empty rather
     * than failing.
     */
    public void setData(List<RegionInfo> regions) {
        this.regions.clear();
        if (regions != null) {
            this.regions.addAll(regions);
        }
        notifyDataSetChanged();
    }

    public RegionInfo getRegion(int position) {
        return regions.get(position);
    }

    @Override
    public int getCount() {
        return regions.size();
    }

    @Override
    public Object getItem(int position) {
        return regions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // A new TextView is built only when there is no recycled view; otherwise the recycled view
        // is cast back and only its text changes.
        if (convertView == null) {
            textView = new TextView(context);
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtils.dp2px(context, 45)));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding(ScreenUtils.dp2px(context, 15), 0, ScreenUtils.dp2px(context, 15), 0);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            convertView = textView;
        } else {
            textView = (TextView) convertView;
        }
        textView.setText(regions.get(position).name);
        return convertView;
    }
}
