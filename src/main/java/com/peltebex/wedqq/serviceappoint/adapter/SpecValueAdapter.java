/*
 * Adapter for time-slot tags. Each tag is a centred TextView showing the spec's title. Its text
 * and rounded border take SELECTED_COLOR when is_selected is true and NORMAL_COLOR otherwise. The
 * flag is read each time a tag is drawn, so a changed is_selected appears on the next redraw.
 */
package com.peltebex.wedqq.serviceappoint.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltebex.wedqq.serviceappoint.bean.SpecValue;

import java.util.List;

import screen.ScreenUtils;

/**
 * 预约时间段标签（午宴、晚宴）：选中的标签用主题色边框和文字
 */
public class SpecValueAdapter extends BaseAdapter {

    private static final int SELECTED_COLOR = Color.parseColor("#FE3E62");
    private static final int NORMAL_COLOR = Color.parseColor("#999999");

    private Context context;
    /**
     * May be null, which getCount treats as no tags.
     */
    private List<SpecValue> specValues;

    public SpecValueAdapter(Context context, List<SpecValue> specValues) {
        this.context = context;
        this.specValues = specValues;
    }

    @Override
    public int getCount() {
        return specValues == null ? 0 : specValues.size();
    }

    @Override
    public SpecValue getItem(int position) {
        return specValues.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses only TextView cells. Padding, gravity, size, text, colour and background are all
        // set again below, so a reused tag keeps nothing from its old spec.
        TextView tagView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int paddingH = ScreenUtils.dp2px(context, 15);
        int paddingV = ScreenUtils.dp2px(context, 6);
        // 15dp left and right, 6dp top and bottom.
        tagView.setPadding(paddingH, paddingV, paddingH, paddingV);
        tagView.setGravity(Gravity.CENTER);
        tagView.setTextSize(14);
        SpecValue spec = getItem(position);
        tagView.setText(spec.title);
        // The border uses the same colour as the text in both states.
        int color = spec.is_selected ? SELECTED_COLOR : NORMAL_COLOR;
        tagView.setTextColor(color);
        // A new drawable is made on each call, so tags never share one background whose stroke
        // would change for all of them.
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(ScreenUtils.dp2px(context, 3));
        background.setStroke(ScreenUtils.dp2px(context, 1), color);
        tagView.setBackground(background);
        return tagView;
    }
}
