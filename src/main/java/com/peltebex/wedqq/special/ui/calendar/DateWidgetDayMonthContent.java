/*
 * Draws one month as rows of seven day cells and turns cell clicks into date picks. updateDate
 * builds as many rows as the month has weeks and moves the given calendar back to the week start
 * on or before the 1st. It then fills the cells one day after another, marking today, the picked
 * date and, in editable mode, a fill state parsed from the month's schedule values. A click stores
 * the date here and in the CalendarManager singleton. It then refills the grid for a cell of the
 * shown month or hands any other cell to the PrevNextCellClickListener, and finally updates the
 * morning and afternoon choice and the DayTimeListener.
 */
package com.peltebex.wedqq.special.ui.calendar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import log.Logger;
import com.peltebex.wedqq.special.ui.calendar.bean.CalendarGetBean;
import com.peltebex.wedqq.special.ui.calendar.util.ChoiceUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class DateWidgetDayMonthContent extends LinearLayout implements DateCellView.CellItemListener {

    private PrevNextCellClickListener listener;
    private ViewChoiceRefresher choiceRefresher;
    private DayTimeListener dayTimeListener;

    /**
     * Cells in row order, left to right; fillCells gives the i-th cell the date i days after the
     * first shown date.
     */
    private ArrayList<DateCellView> cellList = new ArrayList<DateCellView>();
    /**
     * The picked date; it starts at the current time, so today's cell in the shown month is marked
     * as picked until a click.
     */
    private Calendar calendar = Calendar.getInstance();
    private LinearLayout weekContainer = null;
    /**
     * The 0-based month shown, set by alignToWeekStart before it moves the calendar; only cells in
     * this month can be marked as picked.
     */
    private int currentMonth = 0;
    private CalendarGetBean.CalendarGetMonth calendarMonth;
    private CalendarManager state = CalendarManager.getInstance();
    /**
     * True until the first click; while it is true, filling today's cell also refreshes the choice
     * buttons for the current time.
     */
    private boolean firstLoad = true;

    public DateWidgetDayMonthContent(Context context) {
        this(context, null);
    }

    public DateWidgetDayMonthContent(final Context context, AttributeSet attrs) {
        super(context, attrs);
        weekContainer = createWeekLayout(VERTICAL);
        weekContainer.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(weekContainer);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER_HORIZONTAL);//LinearLayout set Gravity
    }

    private LinearLayout createWeekLayout(int orientation) {

        LinearLayout layout = new LinearLayout(getContext());
        layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        layout.setOrientation(orientation);

        return layout;
    }

    private View createWeekRow() {
        LinearLayout ll_week = createWeekLayout(HORIZONTAL);
        ll_week.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < 7; i++) {
            DateCellView cell = new DateCellView(getContext());
            cell.setCellItemListener(this);
            cellList.add(cell);
            ll_week.addView(cell);
        }
        return ll_week;
    }

    /**
     * Rows are rebuilt on every update; a clone with the same week rules counts them, so the
     * caller's calendar is not moved.
     */
    private void buildWeeks(Calendar mCalendar) {
        cellList.clear();
        weekContainer.removeAllViews();
        Calendar weekCalendar = (Calendar) mCalendar.clone();
        weekCalendar.setFirstDayOfWeek(CalendarManager.weekStart);
        weekCalendar.setMinimalDaysInFirstWeek(1);
        for (int i = 0; i < weekCalendar.getActualMaximum(Calendar.WEEK_OF_MONTH); i++) {
            weekContainer.addView(createWeekRow());
        }
    }

    private DateCellView fillCells(Calendar mCalendar) {
        Calendar today = state.getTodayCalendar();
        Calendar cellCalendar = Calendar.getInstance();
        boolean hasSlectedTime = calendar.getTimeInMillis() != 0;
        int slectedDateYear = calendar.get(Calendar.YEAR);
        int slectedDateMonth = calendar.get(Calendar.MONTH);
        int slectedDateDay = calendar.get(Calendar.DAY_OF_MONTH);
        cellCalendar.setTimeInMillis(mCalendar.getTimeInMillis());
        DateCellView currentCell = null;
        for (int i = 0; i < cellList.size(); i++) {
            int year = cellCalendar.get(Calendar.YEAR);
            int month = cellCalendar.get(Calendar.MONTH);
            int day = cellCalendar.get(Calendar.DAY_OF_MONTH);
            int weekday = cellCalendar.get(Calendar.DAY_OF_WEEK);
            currentCell = cellList.get(i);
            boolean isToday = false;
            if (today.get(Calendar.YEAR) == year
                    && today.get(Calendar.MONTH) == month
                    && today.get(Calendar.DAY_OF_MONTH) == day) {
                isToday = true;
                if (firstLoad) {
                    refreshChoice(System.currentTimeMillis());
                }
            }
            currentCell.bind(year, month, day, isToday, currentMonth, weekday);
            // A pick is marked only in the shown month, so the leading and trailing days of
            // neighbouring months stay plain.
            if (hasSlectedTime && month == currentMonth
                    && slectedDateDay == day && slectedDateMonth == month && slectedDateYear == year) {
                currentCell.setOnClick(true);
            } else {
                currentCell.setOnClick(false);
            }
            //是否可编辑
            if (state.isEditable()) {
                // Entries match by day number only, and each matching entry sets one state on the
                // cell.
                if (calendarMonth != null && calendarMonth.data.size() > 0) {
                    for (int j = 0; j < calendarMonth.data.size(); j++) {
                        if (calendarMonth.data.get(j) != null && calendarMonth.data.get(j).d.equals(String.valueOf(day))) {
                            String value = calendarMonth.data.get(j).v;
                            int amun = 0;
                            int pmun = 0;
                            try {
                                // The first character is the morning count and the rest is the
                                // afternoon count. For example "21" is am 2, pm 1, drawn as partly
                                // filled. Unparsable or missing parts stay 0.
                                amun = Integer.parseInt(value.substring(0, 1));
                            } catch (NumberFormatException | StringIndexOutOfBoundsException e) {
                            }
                            // Everything after the first character is the afternoon count; an
                            // empty remainder leaves it at 0.
                            try {
                                String temp = value.substring(1);
                                if (!TextUtils.isEmpty(temp)) {
                                    pmun = Integer.parseInt(temp);
                                }
                            } catch (NumberFormatException | StringIndexOutOfBoundsException e) {
                            }
                            // Counts of 2 and 2 mean full, 0 and 0 (also what an empty or
                            // unparsable value gives) mean null, and anything else means partial;
                            // for example, "20" is partial.
                            if (amun == 2 && pmun == 2) {
                                currentCell.setFullItem(true);
                            } else if (amun == 0 && pmun == 0) {
                                currentCell.setNullItem(true);
                            } else {
                                currentCell.setEmptyItem(true);
                            }
                        }
                    }
                }
            }
            currentCell.invalidate();
            // Steps one day at a time across month ends, so a 6-row grid of 42 cells runs into the
            // next month.
            cellCalendar.add(Calendar.DATE, 1);
        }
        weekContainer.invalidate();
        // Returns the last cell filled, or null when there are no cells.
        return currentCell;
    }

    /**
     * Changes the given calendar so it ends on the first cell's date, which may fall in the
     * previous month.
     */
    private Calendar alignToWeekStart(Calendar mCalendar) {
        int weekday = 0;
        currentMonth = mCalendar.get(Calendar.MONTH);

        mCalendar.set(Calendar.DAY_OF_MONTH, 1);

        if (CalendarManager.weekStart == Calendar.MONDAY) {
            // Calendar counts Sunday as 1 and Monday as 2, so a 1st on a Sunday gives -1, which
            // becomes 6, and the grid starts on the Monday six days earlier.
            weekday = mCalendar.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
            if (weekday < 0)
                weekday = 6;
        } else if (CalendarManager.weekStart == Calendar.SUNDAY) {
            // With a Sunday start the offset is already 0 to 6; a 1st on a Wednesday (4) starts
            // the grid 3 days earlier. Any other weekStart leaves the offset at 0.
            weekday = mCalendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
            if (weekday < 0)
                weekday = 6;
        }
        mCalendar.add(Calendar.DAY_OF_WEEK, -weekday);
        return mCalendar;
    }

    /**
     * 自动点击 当前日期
     *
     * @param mCalendar
     */
    public void updateDate(Calendar mCalendar) {
        // Rows are counted before alignment, since the aligned calendar may sit in the previous
        // month and give a different count; the cells must also exist before fillCells runs.
        buildWeeks(mCalendar);
        Logger.i(this, "" + mCalendar.get(Calendar.MONTH));
        mCalendar = alignToWeekStart(mCalendar);
        Logger.i(this, "" + mCalendar.get(Calendar.MONTH));
        fillCells(mCalendar);
        Logger.i(this, "" + mCalendar.get(Calendar.MONTH));
    }

    /**
     * which is the clicked cell's getPreNext value; cells with value 1 never reach this listener.
     */
    public interface PrevNextCellClickListener {
        public void onPrevNextClick(int which, int year, int month);
    }

    public interface ViewChoiceRefresher {
        public void refreshViewChoiceButton(int choice);
    }

    public interface DayTimeListener {
        public void onDaySelected(int year, int month, int day);
    }

    public void setPrevNextMonthViewCellClick(
            PrevNextCellClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void OnItemClick(DateCellView v) {
        // Stops later refills from resetting the choice to today.
        firstLoad = false;
        calendar.setTimeInMillis(v.getDate().getTimeInMillis());
        v.setOnClick(true);
        Logger.i(this, "" + v.getiDateYear() + v.getiDateMonth() + v.getiDateDay());
        state.setCurrentYear(v.getiDateYear());
        state.setCurrentMonth(v.getiDateMonth());
        state.setCurrentDay(v.getiDateDay());

        // A value of 1 marks a cell of the shown month, which is only refilled to move the
        // highlight; other cells go to the listener, which must be set.
        if (v.getPreNext() == 1) {
            fillCells(alignToWeekStart(v.getDate()));
        } else {
            listener.onPrevNextClick(v.getPreNext(), state.getCurrentYear(), state.getCurrentMonth());
        }
        refreshChoice(v.getDate().getTimeInMillis());
        if (dayTimeListener != null) {
            // The listener gets a 1-based month, while CalendarManager keeps it 0-based.
            dayTimeListener.onDaySelected(v.getiDateYear(), v.getiDateMonth() + 1, v.getiDateDay());
        }
        Logger.i(this, "updateDateOnClick" + v.getiDateYear() + v.getiDateMonth());
    }

    /**
     * 通过传来的时间 获取选择的上午和下午
     *
     * @param dateTimeMills
     */
    private void refreshChoice(long dateTimeMills) {
        // Does nothing outside editable mode or without a refresher; otherwise it forwards
        // ChoiceUtil's result for this month's data and the given time.
        if (state.isEditable() && choiceRefresher != null) {
            choiceRefresher.refreshViewChoiceButton(ChoiceUtil.getChoice(calendarMonth,
                    dateTimeMills));
        }
    }

    public void setRefreshViewChoiceButton(ViewChoiceRefresher choiceRefresher) {
        this.choiceRefresher = choiceRefresher;
    }

    public void setDayTimeListener(DayTimeListener dayTimeListener) {
        this.dayTimeListener = dayTimeListener;
    }

    public void releaseViews() {
        // Afterwards the view holds no container, so updateDate must not be called again.
        if (null != cellList && !cellList.isEmpty()) {
            cellList.clear();
            cellList = null;
        }
        if (listener != null) {
            listener = null;
        }
        if (weekContainer != null) {
            weekContainer.removeAllViews();
            weekContainer = null;
        }
    }

    /**
     * 设置当前月份
     *
     * @param calendarMonth
     */
    public void setCalendarMonth(CalendarGetBean.CalendarGetMonth calendarMonth) {
        // Only stores the data; it shows on the next updateDate or on a click refill.
        this.calendarMonth = calendarMonth;
    }
}
