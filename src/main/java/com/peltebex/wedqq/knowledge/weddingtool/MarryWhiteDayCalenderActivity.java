/*
 * Shows a month calendar of good wedding days loaded from the server, in a marry mode and an
 * engaged mode that a sliding switch toggles. Each month change, mode switch or base-class data
 * request sends one request with the shown year, month and mode; the reply fills luckItems for the
 * day card and schemeCalendars for the "吉" markers on the grid. The requesting and pendingRequest
 * flags keep one request in flight and replay the latest state once it ends. Picking a day fills
 * the card, and the submit button sends an inquiry about that date through ModuleRouter, or opens
 * login first.
 */
package com.peltebex.wedqq.knowledge.weddingtool;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.peltebex.app.listener.OnSingleClickListener;
import screen.ScreenUtils;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.wedqq.baserooter.login.bean.UserLoginBean;
import com.peltebex.wedqq.baserooter.manager.ActivityLauncher;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.baserooter.manager.LoginNavigator;
import com.peltebex.wedqq.baserooter.manager.module.ModuleRouter;
import com.peltebex.wedqq.location.data.LocationStore;
import com.peltebex.wedqq.knowledge.weddingtool.bean.LuckCalendarBean;
import com.peltebex.wedqq.knowledge.weddingtool.bean.LuckCalendarItem;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.HashMap;
import java.util.Map;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;
import number.NumberUtils;

/**
 * 结婚吉日
 */
@NBSInstrumented
public class MarryWhiteDayCalenderActivity extends HaloBaseHttpAppActivity implements View.OnClickListener,
        CalendarView.OnCalendarSelectListener,
        CalendarView.OnMonthChangeListener, CalendarView.OnYearChangeListener {
    /**
     * Trace unit field used by the NBS instrumentation.
     */
    public NBSTraceUnit _nbs_trace;
    /**
     * The running switch animation, kept so that a new toggle can cancel it before starting its
     * own.
     */
    ValueAnimator animator;
    private LinearLayout contentLayout;
    private RelativeLayout toolLayout;
    private TextView monthDayText;
    private FrameLayout switchLayout;
    private ImageView switchImage;
    private TextView switchLeftText;
    private TextView switchRightText;
    private FrameLayout currentLayout;
    private CalendarLayout calendarLayout;
    private CalendarView calendarView;
    private FrameLayout cardLayout;
    private ImageView cardNumberImage1;
    private ImageView cardNumberImage2;
    private HLTextView cardWeekText;
    private HLTextView cardDateText;
    private ImageView cardImage1;
    private HLTextView cardText1;
    private ImageView cardImage2;
    private HLTextView cardText2;
    private ImageView jiriImage;
    private int curYear;

    /**
     * Day details from the last successful reply, keyed by the date with its dashes removed, e.g.
     * "2019-05-20" becomes "20190520"; showDayInfo reads it by the selected calendar's string
     * form.
     */
    private Map<String, LuckCalendarItem> luckItems = new HashMap<>();
    /**
     * Marker days for the calendar grid, built only from items labelled "宜", under the same keys
     * as luckItems.
     */
    private Map<String, Calendar> schemeCalendars = new HashMap<>();
    /**
     * Default range bounds; initView replaces both with the "start" and "end" intent extras.
     */
    private String startDate = "1971-01-01";
    private String endDate = "2000-12-31";
    /**
     * Tag that routes replies for the luck request to the REQUEST_TAG branches of the request
     * callbacks.
     */
    private static final String REQUEST_TAG = "REQUEST_LUCK_CALENDAR";
    /**
     * True from sending until a success, failure or login reply; while set, new requests only
     * raise pendingRequest.
     */
    private boolean requesting = false;
    private boolean pendingRequest = false;
    /**
     * Year and month of the next request; onMonthChange and initView update them, so a replayed
     * request uses the latest values.
     */
    private int year;
    private int month;

    /**
     * Builds a marker for one day whose scheme text "吉" the CalendarView shows on that date.
     */
    private Calendar createSchemeCalendar(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setScheme("吉");
        return calendar;
    }

    /**
     * Current left offset of the switch knob in dp: 0 is the marry end and 40 the engaged end.
     * Both animations start from it, so a toggle mid-slide reverses from where the knob is.
     */
    int animMargin = 0; // 动画 margin
    boolean isMarry = true; // 当前是否是结婚模式
    int animDuration = 500; // 动画时长，单位 毫秒

    // 切换到订婚模式
    private void animateToEngaged() {
        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) switchImage.getLayoutParams();
        if (animator != null) {
            animator.cancel();
        }
        // Slides the knob from its current offset to 40 dp over animDuration milliseconds.
        animator = ValueAnimator.ofInt(animMargin, 40);
        animator.setDuration(animDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animMargin = (Integer) animation.getAnimatedValue();
                params.leftMargin = ScreenUtils.dp2px(PelteBexApplication.getInstance(), animMargin);
                switchImage.setLayoutParams(params);
                // Colours move linearly with the offset. At 0 the left text is rgb(255,255,255)
                // and the right text rgb(188,188,193); at 40 the two swap. At 20 the left is 255 -
                // 20*67/40 = 222 on red and green and 255 - 31 = 224 on blue, with integer
                // division.
                switchLeftText.setTextColor(Color.rgb(255 - animMargin * 67 / 40, 255 - animMargin * 67 / 40, 255 - animMargin * 62 / 40));
                switchRightText.setTextColor(Color.rgb(255 - (40 - animMargin) * 67 / 40, 255 - (40 - animMargin) * 67 / 40, 255 - (40 - animMargin) * 62 / 40));
            }
        });
        animator.start();
    }

    /**
     * Opens the calendar. start and end are split on "-" in initView and only applied as the
     * calendar range when each has three parts, e.g. "2019-01-01".
     */
    public static void launch(Context context, String start, String end) {
        Intent intent = new Intent(context, MarryWhiteDayCalenderActivity.class);
        intent.putExtra("start", start);
        intent.putExtra("end", end);
        ActivityLauncher.start(context, intent, false);
    }

    /**
     * Shows one digit drawable; any number outside 0 to 9 leaves the image unchanged.
     */
    private void setDigitImage(ImageView image, int number) {
        int resId = -1;
        switch (number) {
            case 0:
                resId = R.drawable.calender_day_0;
                break;
            case 1:
                resId = R.drawable.calender_day_1;
                break;
            case 2:
                resId = R.drawable.calender_day_2;
                break;
            case 3:
                resId = R.drawable.calender_day_3;
                break;
            case 4:
                resId = R.drawable.calender_day_4;
                break;
            case 5:
                resId = R.drawable.calender_day_5;
                break;
            case 6:
                resId = R.drawable.calender_day_6;
                break;
            case 7:
                resId = R.drawable.calender_day_7;
                break;
            case 8:
                resId = R.drawable.calender_day_8;
                break;
            case 9:
                resId = R.drawable.calender_day_9;
                break;
            default:
                break;
        }
        if (resId != -1) {
            image.setImageResource(resId);
        }
    }

    /**
     * cancel_old only chooses the third code passed to HttpRequest (3001 or 3002); every call in
     * this class passes false.
     */
    private void requestLuckCalendar(boolean cancel_old) {
        // Only one luck request runs at a time; a month change or mode switch made while one is in
        // flight is remembered and sent once the running request finishes.
        if (requesting) {
            pendingRequest = true;
            return;
        }
        // Cleared again in onRequestSuccess, onRequestFailed and onRequestForLogin.
        requesting = true;
        showTranLoadingDialog();
        HLRequestParamsEntity params = new HLRequestParamsEntity();
        // The type parameter follows isMarry, so a mode switch needs a new request to change the
        // markers.
        params.add("year", year + "").add("month", "" + month).add("type", isMarry ? "marry" : "engaged").build();
        HttpRequest.with(getActivity()).request(2001, 4002, cancel_old ? 3001 : 3002, 5004, REQUEST_TAG, params, ApiUrls.LUCK_CALENDAR, LuckCalendarBean.class, this);
    }

    // 切换到结婚模式
    private void animateToMarry() {
        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) switchImage.getLayoutParams();
        if (animator != null) {
            animator.cancel();
        }
        // Mirror of animateToEngaged, sliding the knob back to 0 dp with the same colour formulas.
        animator = ValueAnimator.ofInt(animMargin, 0);
        animator.setDuration(animDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animMargin = (Integer) animation.getAnimatedValue();
                params.leftMargin = ScreenUtils.dp2px(PelteBexApplication.getInstance(), animMargin);
                switchImage.setLayoutParams(params);
                switchLeftText.setTextColor(Color.rgb(255 - animMargin * 67 / 40, 255 - animMargin * 67 / 40, 255 - animMargin * 62 / 40));
                switchRightText.setTextColor(Color.rgb(255 - (40 - animMargin) * 67 / 40, 255 - (40 - animMargin) * 67 / 40, 255 - (40 - animMargin) * 62 / 40));
            }
        });
        animator.start();
    }

    /**
     * Fills the day card from luckItems. A day with no loaded item, such as one in a month not yet
     * fetched, hides the card.
     */
    private void showDayInfo(Calendar selectedCalendar) {
        if (selectedCalendar == null) {
            return;
        }
        LuckCalendarItem item = luckItems.get(selectedCalendar.toString());
        if (item != null) {
            String[] split_date = item.date.split("-");
            // Needs three "-" parts in item.date, otherwise the card is left as it was.
            if (split_date.length < 3) {
                return;
            }
            NumberUtils.toInt(split_date[0]);
            NumberUtils.toInt(split_date[1]);
            int day = NumberUtils.toInt(split_date[2]);
            cardLayout.setVisibility(View.VISIBLE);
            // Only "宜" shows jiriImage; "平" and "忌" hide it. Any other label leaves jiriImage and
            // cardImage2 as they were.
            if ("宜".equals(item.label)) {
                jiriImage.setVisibility(View.VISIBLE);
                cardImage2.setImageResource(R.drawable.icon_yi);
            } else if ("平".equals(item.label)) {
                jiriImage.setVisibility(View.INVISIBLE);
                cardImage2.setImageResource(R.drawable.icon_pin);
            } else if ("忌".equals(item.label)) {
                jiriImage.setVisibility(View.INVISIBLE);
                cardImage2.setImageResource(R.drawable.icon_ji);
            }
            // The day is drawn as two digit images: 27 gives 2 and 7, and 5 gives 0 and 5.
            setDigitImage(cardNumberImage1, day / 10);
            setDigitImage(cardNumberImage2, day % 10);
            cardWeekText.setText(item.week_name);
            cardDateText.setText(item.date_name);
            // Lunar month and day, two spaces, then the ganzhi year.
            cardText1.setText(item.lunar_month + item.lunar_day + "  " + item.ganzhi_year);
            cardText2.setText(item.intro);
        } else {
            cardLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onYearChange(int year) {
        // During year scrolling the header shows only the year.
        monthDayText.setText(String.valueOf(year));
    }

    @Override
    public void onMonthChange(int year, int month) {
        this.year = year;
        this.month = month;
        requestLuckCalendar(false);
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        curYear = calendar.getYear();
        // Header reads year and month, e.g. 2019年5月.
        monthDayText.setText(curYear + "年" + calendar.getMonth() + "月");
        showDayInfo(calendar);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initView() {
        super.initView();
        mTopBarCenterTitle.setText("结婚吉日");
        // The range below is set only when both extras split into three parts.
        startDate = getIntent().getStringExtra("start");
        endDate = getIntent().getStringExtra("end");
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        toolLayout = (RelativeLayout) findViewById(R.id.rl_tool);
        monthDayText = (TextView) findViewById(R.id.tv_month_day);
        switchLayout = (FrameLayout) findViewById(R.id.fl_switchbtn);
        switchImage = (ImageView) findViewById(R.id.iv_switchbtn);
        switchLeftText = (TextView) findViewById(R.id.tv_switchbtn_l);
        switchRightText = (TextView) findViewById(R.id.tv_switchbtn_r);
        currentLayout = (FrameLayout) findViewById(R.id.fl_current);
        calendarLayout = (CalendarLayout) findViewById(R.id.calendarLayout);
        calendarView = (CalendarView) findViewById(R.id.calendarView);
        cardLayout = (FrameLayout) findViewById(R.id.fl_card);
        cardNumberImage1 = (ImageView) findViewById(R.id.iv_card_number_1);
        cardNumberImage2 = (ImageView) findViewById(R.id.iv_card_number_2);
        cardWeekText = (HLTextView) findViewById(R.id.tv_card_week);
        cardDateText = (HLTextView) findViewById(R.id.tv_card_date);
        cardImage1 = (ImageView) findViewById(R.id.iv_card_1);
        cardText1 = (HLTextView) findViewById(R.id.tv_card_1);
        cardImage2 = (ImageView) findViewById(R.id.iv_card_2);
        cardText2 = (HLTextView) findViewById(R.id.tv_card_2);
        jiriImage = (ImageView) findViewById(R.id.iv_jiri);
        String[] split_start = startDate.split("-");
        String[] split_end = endDate.split("-");
        if (split_start.length == 3 && split_end.length == 3) {
            calendarView.setRange(NumberUtils.toInt(split_start[0]), NumberUtils.toInt(split_start[1]), NumberUtils.toInt(split_start[2]),
                    NumberUtils.toInt(split_end[0]), NumberUtils.toInt(split_end[1]), NumberUtils.toInt(split_end[2]));
        }

        monthDayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
        /*显示年份选择器*/
                if (!calendarLayout.isExpand()) {
                    calendarView.showYearSelectLayout(curYear);
                } else {
                    calendarView.showYearSelectLayout(curYear);
                    monthDayText.setText(String.valueOf(curYear));
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        findViewById(R.id.fl_current).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // The fl_current view jumps the calendar back to today.
                calendarView.scrollToCurrent();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        calendarLayout = (CalendarLayout) findViewById(R.id.calendarLayout);
        calendarView.setOnCalendarSelectListener(this);
        calendarView.setOnYearChangeListener(this);
        calendarView.setOnMonthChangeListener(this);
        curYear = calendarView.getCurYear();
        monthDayText.setText(curYear + "年" + calendarView.getCurMonth() + "月");
        monthDayText.setText(calendarView.getCurMonth() + "月" + calendarView.getCurDay() + "日");
        switchLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Flips the mode, slides the knob, then requests the current month again with the
                // new type.
                if (isMarry) {
                    isMarry = false;
                    animateToEngaged();
                } else {
                    isMarry = true;
                    animateToMarry();
                }
                requestLuckCalendar(false);
            }
        });
        // Seeded from today, so a request sent before any month change asks for the current month.
        year = calendarView.getCurYear();
        month = calendarView.getCurMonth();
        calendarView.scrollToCurrent();

        findViewById(R.id.tv_submit).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Does nothing until a day is selected; without login it opens the login screen
                // instead of sending.
                if (calendarView.getSelectedCalendar() != null) {
                    if (UserLoginBean.isLogin()) {
                        // The message holds the selected year, month and day and the value stored
                        // under "halo_name" in LocationStore.
                        String content = "你好，我想查询" + calendarView.getSelectedCalendar().getYear() + "年" + calendarView.getSelectedCalendar().getMonth() + "月" + calendarView.getSelectedCalendar().getDay() + "日，" + LocationStore.get("halo_name") + "婚宴酒店的档期情况";
                        new ModuleRouter(MarryWhiteDayCalenderActivity.this).setMessage(content).start("luck_day");
                    } else {
                        LoginNavigator.getInstance().toLogin(MarryWhiteDayCalenderActivity.this);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle arg0) {
        // Tracing starts before super.onCreate so the base-class setup falls inside the trace.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(arg0);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, MarryWhiteDayCalenderActivity.this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestFailed(String tag, int code, String msg, BaseHaloBean baseHaloBean) {
        super.onRequestFailed(tag, code, msg, baseHaloBean);
        switch (tag) {
            case REQUEST_TAG:
                requesting = false;
                if (pendingRequest) {
                    pendingRequest = false;
                    requestLuckCalendar(false);
                }
                break;
        }
    }

    @Override
    public void onRequestForLogin(String tag, int code, String msg) {
        // A login reply ends the running request; pendingRequest stays as it was.
        super.onRequestForLogin(tag, code, msg);
        requesting = false;
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(tag, code, msg, baseHaloBean);
        switch (tag) {
            case REQUEST_TAG:
                hideTranLoadingDialog();
                requesting = false;
                if (pendingRequest) {
                    pendingRequest = false;
                    requestLuckCalendar(false);
                    break;
                }
                // "1" marks a good reply; anything else shows its info text as a toast and the
                // no-network view.
                if ("1".equals(baseHaloBean.iRet)) {
                    LuckCalendarBean bean = (LuckCalendarBean) baseHaloBean;
                    // Both maps are rebuilt from scratch, so only the latest month and mode are
                    // kept.
                    luckItems.clear();
                    schemeCalendars.clear();
                    for (LuckCalendarItem item : bean.data.list) {
                        item.date.replace("-", "");
                        String[] split_date = item.date.split("-");
                        if (split_date.length < 3) {
                            continue;
                        }
                        luckItems.put(item.date.replace("-", ""), item);

                        // Only "宜" days get a grid marker; "平" and "忌" days appear only in the day
                        // card.
                        if ("宜".equals(item.label)) {
                            int year = NumberUtils.toInt(split_date[0]);
                            int month = NumberUtils.toInt(split_date[1]);
                            int day = NumberUtils.toInt(split_date[2]);
                            schemeCalendars.put(item.date.replace("-", ""), createSchemeCalendar(year, month, day));
                        }
                    }
                    // The old markers are cleared before the new set is applied, so days from the
                    // previous month or mode lose their marks.
                    calendarView.clearSchemeDate();
                    calendarView.setSchemeDate(schemeCalendars);
                    // Refreshes the card for the day already selected, since its item may have
                    // changed with the new data.
                    showDayInfo(calendarView.getSelectedCalendar());
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), baseHaloBean.info);
                    showNoNetworkView();
                }
                break;
        }
    }

    @Override
    protected void onRestart() {
        // The lifecycle overrides below only report start and end events to the NBS agent around
        // the base-class calls.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    @Override
    public void requestNetData() {
        // Entry point from the base class for loading data; it sends the luck request for the
        // stored year, month and mode.
        super.requestNetData();
        requestLuckCalendar(false);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        // Layout that holds every view looked up in initView.
        setContentView(R.layout.activity_marrywhiteday_calender);
    }
}
