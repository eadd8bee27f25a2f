// Stand-in for CalendarView (com.haibin.calendarview, not served by any registry): a month grid; tapping a day
// selects it, swiping left or right changes the month, days outside the range (setRange) are greyed and report
// out of range, days of the scheme map are marked with their scheme text. showYearSelectLayout(year) shows the
// twelve months of that year to pick from.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws the month grid, or in year mode the twelve months of one year, on one plain View, and
 * turns taps and horizontal flings into selection and month changes. The library's CalendarView is
 * instead a FrameLayout holding paged month, week and year views, so this stub has no page
 * animation, no week view and no attribute styling.
 */
public class CalendarView extends View {

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private final Map<String, Calendar> schemeDates = new HashMap<>();
    private final int curYear;
    private final int curMonth;
    private final int curDay;
    private int showYear;
    private int showMonth;
    private boolean yearMode;
    private Calendar selected;
    private int minDate = 19000101;
    private int maxDate = 20991231;
    private OnCalendarSelectListener selectListener;
    private OnMonthChangeListener monthChangeListener;
    private OnYearChangeListener yearChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar now = java.util.Calendar.getInstance();
        curYear = now.get(java.util.Calendar.YEAR);
        curMonth = now.get(java.util.Calendar.MONTH) + 1;
        curDay = now.get(java.util.Calendar.DAY_OF_MONTH);
        showYear = curYear;
        showMonth = curMonth;
        selected = day(curYear, curMonth, curDay);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // In year mode a fling is ignored, so the year changes only through
                // showYearSelectLayout or by stepping past January or December. The library's year
                // view pages between years with a swipe.
                if (yearMode || Math.abs(velocityX) < Math.abs(velocityY)) {
                    return false;
                }
                showMonth(velocityX < 0 ? 1 : -1);
                return true;
            }
        });
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
        if (listener != null && selected != null) {
            listener.onCalendarSelect(selected, false);
        }
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearChangeListener = listener;
    }

    public int getCurYear() {
        return curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    public int getCurDay() {
        return curDay;
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        minDate = minYear * 10000 + minMonth * 100 + minDay;
        maxDate = maxYear * 10000 + maxMonth * 100 + maxDay;
        invalidate();
    }

    public void showYearSelectLayout(int year) {
        yearMode = true;
        if (year != showYear) {
            showYear = year;
            if (yearChangeListener != null) {
                yearChangeListener.onYearChange(year);
            }
        }
        invalidate();
    }

    public void scrollToCurrent() {
        yearMode = false;
        int oldYear = showYear;
        showYear = curYear;
        showMonth = curMonth;
        selected = day(curYear, curMonth, curDay);
        if (oldYear != showYear && yearChangeListener != null) {
            yearChangeListener.onYearChange(showYear);
        }
        if (monthChangeListener != null) {
            monthChangeListener.onMonthChange(showYear, showMonth);
        }
        if (selectListener != null) {
            selectListener.onCalendarSelect(selected, false);
        }
        invalidate();
    }

    public void clearSchemeDate() {
        schemeDates.clear();
        invalidate();
    }

    public void setSchemeDate(Map<String, Calendar> dates) {
        schemeDates.clear();
        if (dates != null) {
            schemeDates.putAll(dates);
        }
        invalidate();
    }

    private static Calendar day(int year, int month, int dayOfMonth) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(dayOfMonth);
        return calendar;
    }

    private static int dateKey(Calendar c) {
        return c.getYear() * 10000 + c.getMonth() * 100 + c.getDay();
    }

    private void showMonth(int delta) {
        int oldYear = showYear;
        showMonth += delta;
        if (showMonth > 12) {
            showMonth = 1;
            showYear++;
        } else if (showMonth < 1) {
            showMonth = 12;
            showYear--;
        }
        if (oldYear != showYear && yearChangeListener != null) {
            yearChangeListener.onYearChange(showYear);
        }
        if (monthChangeListener != null) {
            monthChangeListener.onMonthChange(showYear, showMonth);
        }
        invalidate();
    }

    private int firstWeekday() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(showYear, showMonth - 1, 1);
        return c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    private int daysInMonth() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(showYear, showMonth - 1, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    private void onTap(float x, float y) {
        if (yearMode) {
            int col = (int) (x / (getWidth() / 3f));
            int row = (int) (y / (getHeight() / 4f));
            int month = row * 3 + col + 1;
            if (month >= 1 && month <= 12) {
                yearMode = false;
                showMonth = month;
                if (monthChangeListener != null) {
                    monthChangeListener.onMonthChange(showYear, showMonth);
                }
                invalidate();
            }
            return;
        }
        float cellW = getWidth() / 7f;
        float cellH = getHeight() / 7f;
        int row = (int) (y / cellH) - 1;
        int col = (int) (x / cellW);
        if (row < 0 || col < 0 || col > 6) {
            return;
        }
        int dayOfMonth = row * 7 + col - firstWeekday() + 1;
        // Cells before the first day and after the last day stay empty, and taps on them are
        // dropped. The library by default fills those cells with the neighbouring months' days,
        // which can be selected.
        if (dayOfMonth < 1 || dayOfMonth > daysInMonth()) {
            return;
        }
        Calendar tapped = day(showYear, showMonth, dayOfMonth);
        Calendar scheme = schemeDates.get(tapped.toString());
        if (scheme != null) {
            tapped.setScheme(scheme.getScheme());
        }
        int key = dateKey(tapped);
        if (key < minDate || key > maxDate) {
            if (selectListener != null) {
                selectListener.onCalendarOutOfRange(tapped);
            }
            return;
        }
        selected = tapped;
        invalidate();
        if (selectListener != null) {
            selectListener.onCalendarSelect(tapped, true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : width;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (yearMode) {
            float cellW = getWidth() / 3f;
            float cellH = getHeight() / 4f;
            paint.setColor(0xFF333333);
            for (int m = 0; m < 12; m++) {
                canvas.drawText((m + 1) + "月", cellW * (m % 3) + cellW / 2, cellH * (m / 3) + cellH / 2, paint);
            }
            return;
        }
        float cellW = getWidth() / 7f;
        float cellH = getHeight() / 7f;
        paint.setColor(0xFF999999);
        for (int c = 0; c < 7; c++) {
            canvas.drawText(WEEK[c], cellW * c + cellW / 2, cellH / 2, paint);
        }
        int offset = firstWeekday();
        int days = daysInMonth();
        for (int dayOfMonth = 1; dayOfMonth <= days; dayOfMonth++) {
            int index = offset + dayOfMonth - 1;
            float cx = cellW * (index % 7) + cellW / 2;
            float cy = cellH * (index / 7 + 1) + cellH / 2;
            Calendar c = day(showYear, showMonth, dayOfMonth);
            int key = dateKey(c);
            boolean inRange = key >= minDate && key <= maxDate;
            boolean isSelected = selected != null && dateKey(selected) == key;
            if (isSelected) {
                paint.setColor(0xFFFF6B6B);
                canvas.drawCircle(cx, cy - paint.getTextSize() / 3, Math.min(cellW, cellH) / 2.4f, paint);
            }
            paint.setColor(isSelected ? 0xFFFFFFFF : inRange ? 0xFF333333 : 0xFFCCCCCC);
            canvas.drawText(String.valueOf(dayOfMonth), cx, cy, paint);
            Calendar scheme = schemeDates.get(c.toString());
            if (scheme != null && scheme.getScheme() != null) {
                paint.setColor(isSelected ? 0xFFFFFFFF : 0xFFFF6B6B);
                canvas.drawText(scheme.getScheme(), cx, cy + paint.getTextSize(), paint);
            }
        }
    }
}
