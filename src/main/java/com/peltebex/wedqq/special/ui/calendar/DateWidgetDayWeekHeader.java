/*
 * Draws the weekday labels above the month grid in a vertical layout, with a divider line image
 * under them.
 */
package com.peltebex.wedqq.special.ui.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peltebex.wedqq.R;

/**
 * 周视图头View
 *
 */
public class DateWidgetDayWeekHeader extends LinearLayout implements CalendarLifecycle {

    public DateWidgetDayWeekHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(VERTICAL);
        LinearLayout ll_1 = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        ll_1.setOrientation(LinearLayout.HORIZONTAL);
        ll_1.setLayoutParams(lp);
        ll_1.setGravity(Gravity.CENTER);
        // Labels come from WeekdayUtil with CalendarManager.weekStart, so the column order follows
        // the same week start that the month grid aligns to.
        for (int weekday = 0; weekday < 7; ++weekday) {
            WeekHeaderItem dwi = new WeekHeaderItem(context);
            dwi.setData(WeekdayUtil.getWeekday(weekday, CalendarManager.weekStart));
            ll_1.addView(dwi);
        }
        ll.addView(ll_1);
        ImageView lineView = new ImageView(context);
        lineView.setBackgroundResource(R.drawable.img_calendar_day_line);
        ll.addView(lineView, lp);
        addView(ll, lp);
        setLayoutParams(lp);
    }

    /**
     * Everything is built in the constructor and no references are kept, so there is nothing to
     * release.
     */
    @Override
    public void releaseViews() {
    }
}
