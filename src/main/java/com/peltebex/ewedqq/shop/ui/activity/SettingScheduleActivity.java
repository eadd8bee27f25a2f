/*
 * Shows a shop's schedule on a calendar, lets the user page through months and years and mark noon
 * and night slots, and saves the changes. The month and year held here are zero-based Calendar
 * values. They start from the shared CalendarManager in setView, and the fragment's handler
 * message 1 copies the manager's values back into them. initViews wires the header, the calendar
 * fragment and the choice button together. initData must then set the shop type and id before
 * reloading the year. The fragment saves the months and reports back through handler messages 2 or
 * 3. onDestroy releases the views and clears the shared manager.
 */
package com.peltebex.ewedqq.shop.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.peltebex.wedqq.R;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.special.ui.calendar.CalendarManager;
import com.peltebex.wedqq.special.ui.calendar.DateWidgetDayAdjustDayHeader;
import com.peltebex.wedqq.special.ui.calendar.DateWidgetDayChoiceButton;
import com.peltebex.wedqq.special.ui.calendar.DateWidgetDayFragment;
import com.peltebex.wedqq.special.ui.calendar.DateWidgetDayMonthContent;
import com.peltebex.wedqq.special.ui.calendar.bean.CalendarGetBean;
import com.peltebex.wedqq.ui.base.BaseActivity;

import java.util.Calendar;

public class SettingScheduleActivity extends BaseActivity implements DateWidgetDayAdjustDayHeader.PrevNextButtonListener,
        DateWidgetDayChoiceButton.RefreshViewCellListener, DateWidgetDayMonthContent.ViewChoiceRefresher {
    private DateWidgetDayAdjustDayHeader adjustDayHeader;// 选择日期标准头部控件
    private DateWidgetDayChoiceButton choiceButton;// 日期选择标准控件
    private DateWidgetDayFragment calendarFragment;// 日历主控件

    /**
     * Zero-based month as in Calendar.MONTH, so 0 is January and 11 is December.
     */
    private int month = 0, year = 0;

    /**
     * A process-wide singleton, so its state outlives this activity until onDestroy clears it.
     */
    private CalendarManager calendar = CalendarManager.getInstance();

    private String shopId;
    private String shopType;

    /**
     * Set only by the finish button, so save messages close the screen only after the user asked
     * to save.
     */
    private boolean saving = false;
    /**
     * Static, so the 500 ms window is shared by every instance of this activity.
     */
    private static long lastClickTime;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shop_settingschedule);
        // Configures the shared manager before any calendar view is built in initViews.
        calendar.setShowChoice(true);
        month = calendar.getCalendar().get(Calendar.MONTH);
        year = calendar.getCalendar().get(Calendar.YEAR);

    }

    @Override
    public void initViews() {
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.top_bar_right_finish).setOnClickListener(this);
        adjustDayHeader = (DateWidgetDayAdjustDayHeader) findViewById(R.id.calendar_header_adjustday);
        adjustDayHeader.setPreNextButtonClick(this);

        calendarFragment = (DateWidgetDayFragment) findViewById(R.id.calendar_main_contentday);
        // The header's handler and this activity's handler are both given to the fragment.
        calendarFragment.setAdjustHandler(adjustDayHeader.getHandler());
        calendarFragment.setItemHandler(handler);
        calendar.isSaveCalendarMonth(true);
        ((DateWidgetDayMonthContent) calendarFragment.getMainView())
                .setRefreshViewChoiceButton(this);

        choiceButton = (DateWidgetDayChoiceButton) findViewById(R.id.calendar_main_choiceday);
        choiceButton.setInitEnable(true);
        choiceButton.setRefreshViewCell(this);
    }

    /**
     * Created during construction on the main thread, so its messages run there. Code 1 re-syncs
     * month and year; codes 2 and 3 report save success and failure.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Copies the manager's current month back, so later prev/next steps count from
                    // the month actually shown.
                    month = calendar.getMonth();
                    year = calendar.getYear();
                    break;

                case 2:
                    // 保存成功
                    ToastUtil.show(SettingScheduleActivity.this, getString(R.string.schedule_new_save_success));
                    if (saving) {
                        finish();
                    }
                    break;
                case 3:
                    // 保存失败
                    ToastUtil.show(SettingScheduleActivity.this, getString(R.string.schedule_new_save_failed));
                    if (saving) {
                        finish();
                    }
                    break;
            }
        }
    };

    @Override
    public void initData() {
        shopId = getIntent().getStringExtra("shop_id");
        shopType = getIntent().getStringExtra("shop_type");

        // Type and id must be set before reloadCurrentYear, which loads the data for them.
        calendarFragment.setTypeAndId(shopType, shopId);

        calendarFragment.reloadCurrentYear();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_back:
                finish();
                break;
            case R.id.top_bar_right_finish:
                // 保存提交
                CalendarGetBean.CalendarGetMonth calendarMonth = calendarFragment.getCalendarMonth();
                // Set before saving, so the success or failure message closes the screen.
                saving = true;
                //没有改变档期，本月可以直接跳回，除非改变了，则进行保存
                if (calendarMonth.data != null && calendarMonth.data.size() > 0) {
                    calendarFragment.saveCurrentMonths();
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    public void OnPrevMonthButtonClick(Handler refreshHandler) {
        // Stepping back from month 0 of year Y gives month 11 of Y-1 and code 3. A step inside the
        // same year uses code 0. Forward steps use 2, or 4 when the year changes.
        month--;
        if (month == -1) {
            month = 11;
            year--;
            calendarFragment.onPrevNextClick(3, year, month);
        } else {
            calendarFragment.onPrevNextClick(0, year, month);
        }
    }

    @Override
    public void OnNextMonthButtonClick(Handler refreshHandler) {
        month++;
        if (month == 12) {
            month = 0;
            year++;
            calendarFragment.onPrevNextClick(4, year, month);
        } else {
            calendarFragment.onPrevNextClick(2, year, month);
        }

    }

    @Override
    public void OnPrevYearButtonClick(Handler refreshHandler) {
        // Year steps keep the month and reuse the codes 3 and 4 from month steps that cross a
        // year.
        year--;
        calendarFragment.onPrevNextClick(3, year, month);
    }

    @Override
    public void OnNextYearButtonClick(Handler refreshHandler) {
        year++;
        calendarFragment.onPrevNextClick(4, year, month);
    }

    /**
     * Returns true when called less than 500 ms after the last call that returned false.
     * lastClickTime moves only on false returns. For example, with an accepted click at 1000, a
     * call at 1300 returns true and a call at 1600 returns false and records 1600. A zero gap
     * counts as not fast.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public void releaseViews() {
        adjustDayHeader.release();
        choiceButton.release();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseViews();
        // Drops pending save or sync messages so none reach the destroyed activity.
        handler.removeCallbacksAndMessages(null);
        // Resets the shared manager so the next calendar screen does not inherit this one's state.
        calendar.clear();
    }

    @Override
    public void refreshViewChoiceButton(int choiceCode) {
        if (choiceButton != null) {
            if (choiceCode != 0) {
                int night = choiceCode % 10;
                if (night != 0) {// 有晚档期
                    choiceButton.setNoonDateChecked(choiceCode / 10);
                    choiceButton.setNightDateChecked(night);
                } else {
                    choiceButton.setNoonDateChecked(choiceCode / 10);
                    choiceButton.setNightDateChecked(0);
                }
            } else {
                choiceButton.setNoonDateChecked(0);
                choiceButton.setNightDateChecked(0);
            }
        }
    }

    @Override
    public void refreshViewCell(String toDay) {
        // Passes the chosen day string to the fragment, which records it for saving.
        calendarFragment.addCalendarGetBean(toDay);
    }

    public static interface Refreshable {
        void refresh();
    }
}
