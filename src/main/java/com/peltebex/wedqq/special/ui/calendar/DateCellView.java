/*
 * Draws one square day cell in the month grid and reports taps. The grid binds a date with bind,
 * which also classifies the date against the displayed month and clears the schedule marks. The
 * grid then sets the selected, full, empty and null flags, and onDraw paints a background circle,
 * the day number and an optional dot from those flags. A touch release hands the cell itself to
 * CellItemListener, so the listener can read its date and getPreNext to decide whether to switch
 * months.
 */
package com.peltebex.wedqq.special.ui.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.peltebex.wedqq.common.bill.util.CommonUtil;

import java.util.Calendar;

import screen.ScreenUtils;

/**
 * 月视图中的一个日期格子：画出日期数字、今天和选中的底色，以及档期状态（满、空、部分）。
 * 点击时交给 CellItemListener。
 */
public class DateCellView extends View {

    /**
     * getPreNext 的取值：0 上个月，1 本月，2 下个月，3 上一年（当前是一月时的十二月），4 下一年（当前是十二月时的一月）
     */
    public static final int PRE_MONTH = 0;
    public static final int CURRENT_MONTH = 1;
    public static final int NEXT_MONTH = 2;
    public static final int PRE_YEAR = 3;
    public static final int NEXT_YEAR = 4;

    public interface CellItemListener {
        public void OnItemClick(DateCellView v);
    }

    private CellItemListener cellItemListener;
    private final Calendar date = Calendar.getInstance();
    private int iDateYear;
    private int iDateMonth;
    private int iDateDay;
    private int weekday;
    private boolean isToday;
    private boolean isCurrentMonth;
    private int preNext = CURRENT_MONTH;
    private boolean clicked;
    private boolean fullItem;
    private boolean nullItem;
    private boolean emptyItem;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final int cellWidth;

    public DateCellView(Context context) {
        super(context);
        // 与 DateWidgetDayFragment 相同：屏幕宽度减去两侧留白后 7 列平分，格子为正方形
        cellWidth = (int) ((CommonUtil.getScreenWidth(context) - ScreenUtils.dip2px(
                context, CalendarConfig.CELL_PADDING_DP * 2)) / 7.0);
        // Width and height both use cellWidth, so the cell is square. For example, a 1080 px
        // screen with 48 px of total padding gives (1080 - 48) / 7 = 147.4, which is truncated to
        // 147 px.
        setLayoutParams(new LinearLayout.LayoutParams(cellWidth, cellWidth));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(ScreenUtils.dip2px(context, 15));
        setFocusable(true);
    }

    public void setCellItemListener(CellItemListener listener) {
        this.cellItemListener = listener;
    }

    /**
     * 绑定日期。currentMonth 是月视图正在显示的月份（0 起），用来判断格子属于上月、本月还是下月。
     */
    public void bind(int year, int month, int day, boolean isToday, int currentMonth, int weekday) {
        this.iDateYear = year;
        this.iDateMonth = month;
        this.iDateDay = day;
        this.isToday = isToday;
        this.weekday = weekday;
        date.clear();
        date.set(year, month, day);
        isCurrentMonth = month == currentMonth;
        // The year-wrap cases are tested before the plain less-than check. With January displayed,
        // a December cell has month 11 > 0 and would otherwise be classed as NEXT_MONTH instead of
        // PRE_YEAR.
        if (isCurrentMonth) {
            preNext = CURRENT_MONTH;
        } else if (month == Calendar.DECEMBER && currentMonth == Calendar.JANUARY) {
            preNext = PRE_YEAR;
        } else if (month == Calendar.JANUARY && currentMonth == Calendar.DECEMBER) {
            preNext = NEXT_YEAR;
        } else if (month < currentMonth) {
            preNext = PRE_MONTH;
        } else {
            preNext = NEXT_MONTH;
        }
        // 重新绑定时清掉上一次的档期状态
        fullItem = false;
        nullItem = false;
        emptyItem = false;
    }

    public void setOnClick(boolean clicked) {
        this.clicked = clicked;
    }

    public void setFullItem(boolean fullItem) {
        this.fullItem = fullItem;
    }

    public void setNullItem(boolean nullItem) {
        this.nullItem = nullItem;
    }

    public void setEmptyItem(boolean emptyItem) {
        this.emptyItem = emptyItem;
    }

    public Calendar getDate() {
        return date;
    }

    public int getiDateYear() {
        return iDateYear;
    }

    public int getiDateMonth() {
        return iDateMonth;
    }

    public int getiDateDay() {
        return iDateDay;
    }

    public int getWeekday() {
        return weekday;
    }

    public int getPreNext() {
        return preNext;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs and always reports the fixed square size.
        setMeasuredDimension(cellWidth, cellWidth);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event, including ACTION_DOWN, keeps the following ACTION_UP
        // coming to this view. Only the release triggers the listener, and the cell then redraws
        // so that any state the listener changed shows at once.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (cellItemListener != null) {
                cellItemListener.OnItemClick(this);
            }
            invalidate();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The inset is a tenth of the width on every side. At 147 px the circle spans 14.7 to
        // 132.3, and the dot below sits 22.05 px above the bottom with a radius of 5.88.
        float inset = getWidth() / 10f;
        rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Selection wins over today: a selected cell gets the strong fill and white text, today
        // alone gets the pale fill, and other cells get no background.
        if (clicked) {
            bgPaint.setColor(Color.parseColor("#FF6A80"));
            canvas.drawOval(rect, bgPaint);
        } else if (isToday) {
            bgPaint.setColor(Color.parseColor("#FFE3E8"));
            canvas.drawOval(rect, bgPaint);
        }

        if (clicked) {
            textPaint.setColor(Color.WHITE);
        } else if (isCurrentMonth) {
            textPaint.setColor(Color.parseColor("#333333"));
        } else {
            textPaint.setColor(Color.parseColor("#BBBBBB"));
        }
        // Ascent is negative and descent is positive, so subtracting their average moves the
        // baseline down and centers the glyphs vertically in the cell.
        float textY = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(String.valueOf(iDateDay), getWidth() / 2f, textY, textPaint);

        // 档期状态：满为实心点，部分为浅色点，空不画
        if (fullItem || emptyItem) {
            markPaint.setColor(fullItem ? Color.parseColor("#FF6A80") : Color.parseColor("#FFB3BF"));
            canvas.drawCircle(getWidth() / 2f, getHeight() - inset * 1.5f, inset / 2.5f, markPaint);
        }
    }
}
