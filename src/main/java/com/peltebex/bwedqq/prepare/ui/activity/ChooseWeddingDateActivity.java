/*
 * Calendar screen for choosing a wedding date, which must be strictly after today. The
 * previous/next month and year buttons change the local month and year and ask the day fragment to
 * redraw. itemHandler copies the month and year back from the shared CalendarManager when the
 * fragment posts to it. Tapping a day validates it and enables Next, and Next returns the date
 * under "schedule_date" with RESULT_DATE. Leaving with no stored current date returns
 * RESULT_CANCEL.
 */
package com.peltebex.bwedqq.prepare.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.data.prefs.util.DatePreferences;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.special.ui.calendar.DateWidgetDayAdjustDayHeader;
import com.peltebex.wedqq.special.ui.calendar.DateWidgetDayFragment;
import com.peltebex.wedqq.special.ui.calendar.DateWidgetDayMonthContent;
import com.peltebex.wedqq.special.ui.calendar.CalendarManager;
import com.peltebex.wedqq.special.ui.calendar.dialog.CalendarBaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 选择婚礼日期界面
 */
public class ChooseWeddingDateActivity extends CalendarBaseActivity
        implements DateWidgetDayAdjustDayHeader.PrevNextButtonListener,
        DateWidgetDayMonthContent.DayTimeListener {

    public static final int RESULT_DATE = 20;
    /**
     * This is set on every day tap, including rejected ones. After a rejected tap, Next is
     * disabled, so the value cannot be returned.
     */
    private String selectedDate; // 选中的日期

    public static final int RESULT_CANCEL = 30; // 取消

    private DateWidgetDayFragment dayFragment;
    private DateWidgetDayAdjustDayHeader adjustDayHeader;
    private Button nextButton;
    /**
     * CalendarManager is a shared instance. It is released in onDestroy.
     */
    private CalendarManager calendarManager = CalendarManager.getInstance();
    private int month = 0;
    private int year = 0;
    /**
     * The handler is created without a Looper, so it runs on the main thread. It ignores the
     * message content: any message makes it reload month and year from the manager, which keeps
     * the button arithmetic in step with the fragment.
     */
    private Handler itemHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            month = calendarManager.getCurrentMonth();
            year = calendarManager.getCurrentYear();
        }
    };

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_prepare_choose_wedding_date);
    }

    @Override
    public void initViews() {
        nextButton = (Button) findViewById(R.id.btnNext);
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        // Next starts grey and disabled until a valid day is tapped.
        nextButton.setBackgroundColor(getResources().getColor(R.color.CECECE));
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        //当前月
        this.month = calendarManager.getCalendar().get(Calendar.MONTH);
        //当前年
        this.year = calendarManager.getCalendar().get(Calendar.YEAR);
        this.adjustDayHeader = (DateWidgetDayAdjustDayHeader) this
                .findViewById(R.id.calendar_header_adjustday);
        this.adjustDayHeader.setPreNextButtonClick(this);
        this.dayFragment = (DateWidgetDayFragment) this
                .findViewById(R.id.calendar_main_contentday);
        dayFragment.setAdjustHandler(adjustDayHeader.getHandler());
        dayFragment.setItemHandler(itemHandler);
        calendarManager.isSaveCalendarMonth(false);
        ((DateWidgetDayMonthContent) dayFragment.getMainView()).setDayTimeListener(this);
    }

    @Override
    public void OnPrevMonthButtonClick(Handler adjustDayHandler) {
        // Going back from January gives -1, which wraps to 11 with the year decremented. That case
        // sends code 3, the same code the previous-year button uses. Other months send 0.
        month--;
        if (month == -1) {
            month = 11;
            year--;
            dayFragment.onPrevNextClick(3, year, month);
        } else {
            this.dayFragment.onPrevNextClick(0, year, month);
        }
    }

    @Override
    public void OnNextMonthButtonClick(Handler adjustDayHandler) {
        // Going forward from December gives 12, which wraps to 0 with the year incremented and
        // sends code 4, as the next-year button does. Other months send 2.
        month++;
        if (month == 12) {
            month = 0;
            year++;
            dayFragment.onPrevNextClick(4, year, month);
        } else {
            this.dayFragment.onPrevNextClick(2, year, month);
        }
    }

    @Override
    public void OnPrevYearButtonClick(Handler adjustDayHandler) {
        year--;
        dayFragment.onPrevNextClick(3, year, month);
    }

    @Override
    public void OnNextYearButtonClick(Handler adjustDayHandler) {
        year++;
        dayFragment.onPrevNextClick(4, year, month);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending messages are removed so the handler does not run after the activity is
        // destroyed.
        itemHandler.removeCallbacksAndMessages(null);
        calendarManager.release();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_bar_back:
                // RESULT_CANCEL is set only when no current date is stored. Otherwise the caller
                // gets the default RESULT_CANCELED.
                String currentDate = DatePreferences.getCurrentDate(this);
                if (TextUtils.isEmpty(currentDate)) {
                    setResult(RESULT_CANCEL, new Intent());
                }
                finish();
                break;
            case R.id.btnNext:
                // A result is set only when a date has been picked.
                if (!TextUtils.isEmpty(selectedDate)) {
                    Intent intent = new Intent();
                    intent.putExtra("schedule_date", selectedDate);
                    setResult(RESULT_DATE, intent);
                }
                finish();
                break;
        }
    }

    /**
     * 日期选择点击事件监听
     */
    @Override
    public void onDaySelected(int selectedYear, int selectedMonth, int selectedDay) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // The date string is built without zero padding. SimpleDateFormat still parses
            // one-digit month and day values against "yyyy-MM-dd".
            selectedDate = selectedYear + "-" + selectedMonth + "-" + selectedDay;
            Calendar selectedCal = Calendar.getInstance();
            selectedCal.setTime(dateFormat.parse(selectedDate));
            Calendar now = Calendar.getInstance();
            // Today is rebuilt from year, month + 1 and day, then parsed, so the time of day is
            // dropped and the comparison is by date only.
            String currentDate = now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DAY_OF_MONTH);
            now.setTime(dateFormat.parse(currentDate));
            // The check passes only if the selected date is after today, not equal to it. Today
            // and any past date show the toast and disable Next.
            if (!now.after(selectedCal) && now.compareTo(selectedCal) != 0) {
                nextButton.setEnabled(true);
                nextButton.setBackgroundResource(R.drawable.btn_blue_rectangle_shape);
            } else {
                ToastUtil.show(ChooseWeddingDateActivity.this, "无效日期");
                nextButton.setBackgroundColor(getResources().getColor(R.color.CECECE));
                nextButton.setEnabled(false);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Only the first press of Back (repeat count 0) with no stored current date is consumed
        // here. It returns RESULT_CANCEL and finishes. Any other key goes to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0
                && TextUtils.isEmpty(DatePreferences.getCurrentDate(this))) {
            setResult(RESULT_CANCEL, new Intent());
            finish();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
