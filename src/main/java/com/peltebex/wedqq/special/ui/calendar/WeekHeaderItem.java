/*
 * Shows one weekday label in the week header row, sized to line up with the day cells below it.
 */
package com.peltebex.wedqq.special.ui.calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.wedqq.common.bill.util.CommonUtil;

import screen.ScreenUtils;

/**
 * 周视图头中的一个星期名称，宽度与日期格子相同
 */
public class WeekHeaderItem extends TextView {

    public WeekHeaderItem(Context context) {
        super(context);
        // Uses the same width formula as DateCellView, so if either formula changes, the header
        // columns and the day cells drift out of alignment.
        int cellWidth = (int) ((CommonUtil.getScreenWidth(context) - ScreenUtils.dip2px(
                context, CalendarConfig.CELL_PADDING_DP * 2)) / 7.0);
        setLayoutParams(new LinearLayout.LayoutParams(cellWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER);
        int padding = ScreenUtils.dip2px(context, 8);
        setPadding(0, padding, 0, padding);
        setTextColor(Color.parseColor("#666666"));
        setTextSize(13);
    }

    public void setData(String weekdayName) {
        setText(weekdayName);
    }
}
