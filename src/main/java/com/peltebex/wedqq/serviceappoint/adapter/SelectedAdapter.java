/*
 * Adapter for filter option cells. Each cell is a single-line centred TextView showing the
 * option's name, or simple_title when name is empty. Its text colour and rounded border follow the
 * option's isSelected flag. The flag is read each time a cell is drawn, so a change to isSelected
 * appears on the next redraw, for example after notifyDataSetChanged.
 */
package com.peltebex.wedqq.serviceappoint.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltebex.wedqq.serviceappoint.bean.SelectedBean;

import java.util.List;

import screen.ScreenUtils;

/**
 * 筛选条件格子（风格、地区）：选中的一项用主题色边框和文字
 */
public class SelectedAdapter extends BaseAdapter {

    private static final int SELECTED_COLOR = Color.parseColor("#FE3E62");
    private static final int NORMAL_COLOR = Color.parseColor("#666666");

    private Context context;
    /**
     * May be null, which getCount treats as an empty grid.
     */
    private List<? extends SelectedBean> options;

    public SelectedAdapter(Context context, List<? extends SelectedBean> options) {
        this.context = context;
        this.options = options;
    }

    @Override
    public int getCount() {
        return options == null ? 0 : options.size();
    }

    @Override
    public SelectedBean getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled cell only when it is a TextView. Every style below is set again on
        // each call, so a reused cell carries nothing over from its old option.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = ScreenUtils.dp2px(context, 6);
        textView.setPadding(0, padding, 0, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(13);
        textView.setSingleLine(true);
        SelectedBean option = getItem(position);
        // Falls back to simple_title when name is null or empty.
        textView.setText(TextUtils.isEmpty(option.name) ? option.simple_title : option.name);
        int color = option.isSelected ? SELECTED_COLOR : NORMAL_COLOR;
        textView.setTextColor(color);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(ScreenUtils.dp2px(context, 3));
        // Unselected cells use a border colour of their own, not NORMAL_COLOR. Selected cells use
        // SELECTED_COLOR for both text and border.
        background.setStroke(ScreenUtils.dp2px(context, 1), option.isSelected ? SELECTED_COLOR : Color.parseColor("#DDDDDD"));
        textView.setBackground(background);
        return textView;
    }
}
