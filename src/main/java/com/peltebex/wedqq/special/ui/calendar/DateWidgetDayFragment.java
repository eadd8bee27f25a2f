/*
 * Shows a month grid that slides between months and keeps per-day schedule values in step with a
 * server. Three DateWidgetDayMonthContent children share one FrameLayout: currentMonthView stays
 * on screen, while prevMonthView or nextMonthView is shown only while it slides in during a month
 * change. A month view's cell click writes the picked year, month and day into the CalendarManager
 * singleton and calls onPrevNextClick. That call swaps in the loaded month data, saves pending
 * edits when CalendarManager flags them, animates, and then posts the new year and month to the
 * two Handlers. A "getsch" request loads a whole year of months into calendarGetBean, and a
 * "setsch" post saves calendarMonth, with its outcome reported to itemHandler.
 */
package com.peltebex.wedqq.special.ui.calendar;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.common.bill.util.CommonUtil;
import screen.ScreenUtils;
import log.Logger;
import com.peltebex.wedqq.core.net.NetCallback;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.special.ui.calendar.bean.CalendarDateBean;
import com.peltebex.wedqq.special.ui.calendar.bean.CalendarGetBean;
import com.peltebex.wedqq.special.ui.calendar.bean.CalendarSetBean;
import com.peltebex.wedqq.special.ui.calendar.bean.CalendarUpdateBean;
import com.loopj.android.http.RequestParams;

import java.util.Calendar;

public class DateWidgetDayFragment extends FrameLayout implements NetCallback,
        DateWidgetDayMonthContent.PrevNextCellClickListener, CalendarLifecycle {

    /**
     * The only month view left visible between animations; every slide ends by redrawing it with
     * the new month and hiding the view that slid in.
     */
    private DateWidgetDayMonthContent currentMonthView;

    /**
     * Hidden except while a backward slide runs; it and nextMonthView are each refilled with the
     * target month just before they animate.
     */
    private DateWidgetDayMonthContent prevMonthView;
    private DateWidgetDayMonthContent nextMonthView;
    /**
     * Week-row count of the month being shown; the forward slide animations use maxRows *
     * cellWidth as the grid height, so it must be updated before they are built.
     */
    private int maxRows;

    /**
     * Width of one of the 7 day columns: screen width less the padding on both sides, divided by 7
     * and truncated.
     */
    private int cellWidth;

    /**
     * Receives what 1 with year and month after each slide, what 2 when a save succeeds, and what
     * 3 when a save fails or errors.
     */
    private Handler itemHandler; //更新
    /**
     * Receives only the what 1 year and month message after each slide.
     */
    private Handler adjustHandler; //刷新日历数据月表头

    /**
     * Set when the incoming view's animation starts and cleared when it ends; slideToView ignores
     * requests while it is set.
     */
    private boolean animating = false;
    /**
     * Singleton shared with the month views, which write the picked date into it; its month is
     * 0-based, as in Calendar.MONTH.
     */
    private CalendarManager calendarState = CalendarManager.getInstance();

    /**
     * Reused by getCalendar for every month change; the month views shift the calendar they are
     * given back to a week start, so getCalendar resets its fields on each call.
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * A year of months as returned by "getsch", indexed by 0-based month; null until the first
     * successful response or a call to setCalendarGetBean.
     */
    private CalendarGetBean calendarGetBean;
    /**
     * Month whose day list addCalendarGetBean edits and saveMonths sends; it starts as an empty
     * month tied to a fresh bean.
     */
    private CalendarGetBean.CalendarGetMonth calendarMonth = new CalendarGetBean().new CalendarGetMonth();
    /**
     * Both type and id must be non-empty before any request or save is sent.
     */
    private String type;
    private String id;

    @Override
    public void onRequestStart() {

    }

    /**
     * Releases each month view and drops the reference; onResult checks only currentMonthView for
     * null, so a "getsch" response that arrives after this leaves the views untouched.
     */
    @Override
    public void releaseViews() {
        if (nextMonthView != null) {
            nextMonthView.releaseViews();
            nextMonthView = null;
        }
        if (prevMonthView != null) {
            prevMonthView.releaseViews();
            prevMonthView = null;
        }
        if (currentMonthView != null) {
            currentMonthView.releaseViews();
            currentMonthView = null;
        }
    }

    public DateWidgetDayFragment(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sets this fragment's first day of week from CalendarManager.weekStart, and counts a part
        // week at the start as a row, before the grid is built, so the grid rows and the header
        // line up.
        calendar = normalizeCalendar(calendar);
        calendar.setMinimalDaysInFirstWeek(1);
        // For example, a 1080 px screen with 48 px of padding per side gives (1080 - 96) / 7.0 =
        // 140.57, stored as 140.
        cellWidth = (int) ((CommonUtil.getScreenWidth(context) - ScreenUtils.dip2px(
                context, CalendarConfig.CELL_PADDING_DP * 2)) / 7.0);

        // 创建views
        prevMonthView = new DateWidgetDayMonthContent(context);
        prevMonthView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        prevMonthView.setPrevNextMonthViewCellClick(this);
        prevMonthView.setVisibility(View.GONE);
        currentMonthView = new DateWidgetDayMonthContent(context);
        currentMonthView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Only the current view is filled now; the side views get their month right before they
        // slide in.
        currentMonthView.updateDate(calendar);
        currentMonthView.setPrevNextMonthViewCellClick(this);
        // For example, a 31-day month whose 1st is a Saturday, with weeks starting on Monday,
        // spans 6 rows: Sat 1 to Sun 2, four full weeks, then Mon 31 alone.
        maxRows = calendar.getActualMaximum(Calendar.WEEK_OF_MONTH);//最大行数
        nextMonthView = new DateWidgetDayMonthContent(context);
        nextMonthView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        nextMonthView.setPrevNextMonthViewCellClick(this);
        nextMonthView.setVisibility(View.GONE);

        //顺序不可以变,越靠近用户放到后面
        addView(prevMonthView);
        addView(currentMonthView);
        addView(nextMonthView);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 设置type and id
     *
     * @param type
     * @param id
     */
    public void setTypeAndId(String type, String id) {
        // Until both values are non-empty, requestMonths and saveMonths send nothing.
        this.type = type;
        this.id = id;
    }

    /**
     * 当前月的view
     *
     * @return
     */
    public View getMainView() {
        return currentMonthView;
    }

    /**
     * 在当前选中的日期中添加事项
     *
     * @param tag
     */
    public void addCalendarGetBean(String tag) {
        // Requires calendarGetBean to be loaded, since it is read without a check; the list entry
        // for the current 0-based month is edited in place, so calendarGetBean sees the change too
        // and saveMonths later sends it.
        calendarMonth = calendarGetBean.list.get(calendarState.getCurrentMonth());
        if (calendarMonth.data.size() > 0) {
            int i = 0;
            for (; i < calendarMonth.data.size(); i++) {
                // Entries are keyed by the day number as text, such as "7", and the first match
                // gets the new tag.
                if (calendarMonth.data.get(i).d.equals(String.valueOf(calendarState.getCurrentDay()))) {
                    calendarMonth.data.get(i).v = tag;
                    break;
                }

            }
            // The loop ran to the end without a match, so a new entry for the day is appended.
            if (calendarMonth.data.size() == i) {//不存在
                CalendarDateBean bean = new CalendarDateBean();
                bean.d = String.valueOf(calendarState.getCurrentDay());
                bean.v = tag;
                calendarMonth.data.add(bean);
            }
        } else {
            // An empty month has nothing to match, so the entry is added directly.
            CalendarDateBean bean = new CalendarDateBean();
            bean.d = String.valueOf(calendarState.getCurrentDay());
            bean.v = tag;
            calendarMonth.data.add(bean);
        }
        // setCalendarMonth alone does not redraw; updateDate rebuilds the grid so the new value
        // shows.
        currentMonthView.setCalendarMonth(calendarMonth);
        currentMonthView.updateDate(getCurrentCalendar());

    }

    @Override
    public void onResult(String tag, int flag, String desc, Object obj) {

        // Results with a null object are dropped; the tag tells which request a result belongs to.
        if (obj != null) {
            if (tag.equals("getsch")) {
                CalendarGetBean calendarGetBean = (CalendarGetBean) obj;
                if (calendarGetBean.ret) {
                    // Kept for later month switches; the month shown now is picked by
                    // CalendarManager's current 0-based month.
                    this.calendarGetBean = calendarGetBean;
                    //获取月份
                    CalendarGetBean.CalendarGetMonth calendarGetMonth = calendarGetBean.list.get(calendarState.getCurrentMonth());
                    // The view may have been released before the response arrives.
                    if (currentMonthView != null) {
                        currentMonthView.setCalendarMonth(calendarGetMonth);
                        currentMonthView.updateDate(getCalendar());
                    }

                } else {
                    Logger.e(this, calendarGetBean.msg);
                }
            } else if (tag.equals("setsch")) {
                CalendarUpdateBean updateBean = (CalendarUpdateBean) obj;
                // The save outcome goes to itemHandler as what 2 on success, or what 3 when the
                // server reports failure.
                Message responseMessage = Message.obtain();
                if (updateBean.ret) {
                    responseMessage.what = 2;
                } else {
                    responseMessage.what = 3;
                }
                Logger.i(this, updateBean.msg);
                itemHandler.sendMessage(responseMessage);
            }
        }
    }

    @Override
    public void onError(String tag, int flag, String desc, Object obj) {
        // Only save failures are reported; a failed "getsch" leaves the current data in place.
        if ("setsch".equals(tag)) {
            Message responseMessage = Message.obtain();
            responseMessage.what = 3;
            itemHandler.sendMessage(responseMessage);
        }
    }

    public void reloadCurrentYear() {
        requestMonths(calendarState.getCurrentYear());
    }

    /**
     * 设置更新日历标题Handler
     *
     * @param handler
     */
    public void setAdjustHandler(Handler handler) {
        adjustHandler = handler;
    }

    /**
     * 加载跟新、删改数据的Handler
     *
     * @param handler
     */
    public void setItemHandler(Handler handler) {
        itemHandler = handler;
    }

    /**
     * 切换年月，数据有改动时先保存
     *
     * @param year
     * @param month
     */
    private void applyYearMonth(int year, int month) {
        // Saves only when CalendarManager flags both a time change and a data change.
        if (calendarState.isTimeChanged() && calendarState.isDataChanged()) {
            saveCurrentMonths();
        }

        calendarState.setCurrentYear(year);
        calendarState.setCurrentMonth(month);

        // Only the time-changed flag is cleared here; the data-changed flag stays as it was.
        calendarState.setisChangeTime(false);
    }

    /**
     * 获取年份中每月的日历数据
     * @param year
     */
    private void requestMonths(int year) {
        // All 12 months from January are requested at once, so switching months inside the year
        // needs no new request.
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(id)) {
            RequestParams params = new RequestParams();
            params.put("act", "getsch");
            params.put("id", id);
            params.put("type", type);
            params.put("year", String.valueOf(year));
            params.put("month", String.valueOf(1));
            params.put("count", "12");
            RequestManager.getInstance(getContext()).get("getsch", params, ConfigData.url, CalendarGetBean.class, this);
        }
    }

    /**
     * 保存到服务器
     *
     * @param type
     * @param id
     * @param year
     */
    protected void saveMonths(String type, String id, int year) {
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(id)) {
            CalendarSetBean setBean = new CalendarSetBean();
            // Sends only the day list of calendarMonth, serialized by Gson as the "data" field.
            setBean.days = calendarMonth.data;
            RequestParams params = new RequestParams();
            params.put("act", "setsch");
            params.put("id", id);
            params.put("type", type);
            params.put("year", String.valueOf(year));
            // CalendarManager months are 0-based while the server gets 1-based ones; for example,
            // March (2) is sent as "3".
            params.put("month", String.valueOf((calendarState.getCurrentMonth() + 1)));
            Gson gson = new Gson();
            String json = gson.toJson(setBean);
            params.put("data", json);
            RequestManager.getInstance(getContext()).post("setsch", params, ConfigData.url, true, CalendarUpdateBean.class, this);
        }
    }

    /**
     * 保存当前年的
     */
    public void saveCurrentMonths() {
        saveMonths(type, id, calendarState.getCurrentYear());
    }

    /**
     * 展现当前月数据
     *
     * @param currentMonth
     */
    private void showMonth(int currentMonth) {
        //设置当前月
        if (calendarGetBean != null) {
            // Picks from the year already loaded; after a year change, onResult later replaces
            // this with the month from the new year.
            currentMonthView.setCalendarMonth(calendarGetBean.list.get(currentMonth));
        }
    }

    @Override
    public void onPrevNextClick(int which, int year, int month) {
        // which comes from the clicked cell: 0 and 2 step a month back or forward, 3 and 4 step a
        // year back or forward and also reload that year; other values do nothing.
        switch (which) {
            case 0://上个月
                showMonth(month);
                applyYearMonth(year, month);
                slideToView(0);
                break;
            case 2://下个月
                showMonth(month);
                applyYearMonth(year, month);
                slideToView(2);
                break;
            case 3://上一年
                showMonth(month);
                applyYearMonth(year, month);
                slideToView(0);
                requestMonths(year);
                break;
            case 4://下一年
                showMonth(month);
                applyYearMonth(year, month);
                slideToView(2);
                requestMonths(year);
                break;
        }
    }

    private void slideToView(int which) {
        // Requests that arrive while a slide runs are dropped.
        if (!animating) {
            if (which == 0) {
                slideToPrevMonth();
            } else if (which == 2) {
                slideToNextMonth();
            }
        }
    }

    private void slideToNextMonth() {
        prevMonthView.setVisibility(View.GONE);
        nextMonthView.setVisibility(View.VISIBLE);
        // getCalendar builds the 1st of the CalendarManager month; it is called again for maxRows
        // because updateDate shifts that same instance back to the week start.
        nextMonthView.updateDate(getCalendar());
        maxRows = getCalendar().getActualMaximum(Calendar.WEEK_OF_MONTH);//方块高度计算
        // Both animations move by maxRows * cellWidth pixels, so 6 rows of 140 px cells move 840
        // px: the current view leaves upward while the next view rises from below.
        Animation prevHideAnim = getNextHideSelfAnimation();
        Animation nextShowAnim = getNextShowSelfAnimation();
        currentMonthView.startAnimation(prevHideAnim);
        nextMonthView.startAnimation(nextShowAnim);
        // The listener is attached to the incoming view's animation, so its end marks the slide as
        // done; attaching it after startAnimation still catches the start, because the animation
        // begins on the next drawn frame.
        nextShowAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
                nextMonthView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The incoming view is hidden and the current view is redrawn with the same month,
                // so currentMonthView is again the only visible view, back at its own position.
                nextMonthView.setVisibility(View.GONE);
                currentMonthView.updateDate(getCalendar());
                // Both handlers must be set before the first slide ends, as they are used without
                // a null check.
                sendYearMonthMessage(adjustHandler);
                sendYearMonthMessage(itemHandler);
                animating = false;
            }
        });
    }

    private void slideToPrevMonth() {
        nextMonthView.setVisibility(View.GONE);
        prevMonthView.setVisibility(View.VISIBLE);
        prevMonthView.updateDate(getCalendar());
        // These move by whole parent heights: the current view drops down out of sight while the
        // previous view comes down from above.
        Animation prevHideAnim = getPreHideAnimation();
        Animation nextShowAnim = getPreShowAnimation();
        maxRows = getCalendar().getActualMaximum(Calendar.WEEK_OF_MONTH);//方块高度计算
        currentMonthView.startAnimation(prevHideAnim);
        prevMonthView.startAnimation(nextShowAnim);
        nextShowAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
                prevMonthView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                prevMonthView.setVisibility(View.GONE);
                currentMonthView.updateDate(getCalendar());
                sendYearMonthMessage(adjustHandler);
                sendYearMonthMessage(itemHandler);
                animating = false;
            }
        });
    }

    private Calendar getCalendar() {
        // Returns the shared field, not a copy, so the next call overwrites what earlier callers
        // hold.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, calendarState.getCurrentYear());
        calendar.set(Calendar.MONTH, calendarState.getCurrentMonth());
        return calendar;
    }

    private Calendar getCurrentCalendar() {
        // A fresh instance holds the picked day, so the shared field used by getCalendar is not
        // disturbed.
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.set(Calendar.DAY_OF_MONTH, calendarState.getCurrentDay());
        currentCalendar.set(Calendar.YEAR, calendarState.getCurrentYear());
        currentCalendar.set(Calendar.MONTH, calendarState.getCurrentMonth());
        return normalizeCalendar(currentCalendar);
    }

    /**
     * 初始化基础信息
     *
     * @param targetCalendar
     * @return
     */
    public Calendar normalizeCalendar(Calendar targetCalendar) {
        Calendar refCalendar;
        // A calendar at epoch zero is treated as unset and moved to the current time; either way,
        // the same instance is changed and returned.
        if (targetCalendar.getTimeInMillis() == 0) {
            refCalendar = targetCalendar;
            refCalendar.setTimeInMillis(System.currentTimeMillis());
            refCalendar.setFirstDayOfWeek(CalendarManager.weekStart);
        } else {
            refCalendar = targetCalendar;
            refCalendar.setTimeInMillis(targetCalendar.getTimeInMillis());
            refCalendar.setFirstDayOfWeek(CalendarManager.weekStart);
        }
        return refCalendar;
    }

    private Animation getPreShowAnimation() {
        TranslateAnimation mShowAction = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, -1.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
        mShowAction.setDuration(CalendarConfig.ANIMATION_DURATION);
        return mShowAction;
    }

    private Animation getPreShowSelfAnimation() {
        TranslateAnimation mShowAction = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(CalendarConfig.ANIMATION_DURATION);
        return mShowAction;
    }

    private Animation getPreHideAnimation() {
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 1.0f);
        mHiddenAction.setDuration(CalendarConfig.ANIMATION_DURATION);
        return mHiddenAction;
    }

    private Animation getPreHideSelfAnimation() {
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
        mHiddenAction.setDuration(CalendarConfig.ANIMATION_DURATION);
        return mHiddenAction;
    }

    private Animation getNextShowAnimation() {
        TranslateAnimation mShowAction = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 1.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
        mShowAction.setDuration(CalendarConfig.ANIMATION_DURATION);
        return mShowAction;
    }

    /**
     * Starts maxRows * cellWidth pixels below its place, which treats each row as cellWidth tall.
     */
    private Animation getNextShowSelfAnimation() {

        TranslateAnimation translateAnimation = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, 0.0f,
                TranslateAnimation.ABSOLUTE, 0.0f,
                TranslateAnimation.ABSOLUTE, maxRows * cellWidth,
                TranslateAnimation.ABSOLUTE, 0.0f);

        translateAnimation.setDuration(CalendarConfig.ANIMATION_DURATION);
        return translateAnimation;
    }

    private Animation getNextHideAnimation() {
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, -1.0f);
        mHiddenAction.setDuration(CalendarConfig.ANIMATION_DURATION);
        return mHiddenAction;
    }

    private Animation getNextHideSelfAnimation() {
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, 0.0f,
                TranslateAnimation.ABSOLUTE, 0.0f,
                TranslateAnimation.ABSOLUTE, 0.0f,
                TranslateAnimation.ABSOLUTE, -maxRows * cellWidth);
        mHiddenAction.setDuration(CalendarConfig.ANIMATION_DURATION);
        return mHiddenAction;
    }

    private void sendYearMonthMessage(Handler targetHandler) {
        // What 1 carries the year and the 0-based month as strings under "year" and "month"; for
        // example, March is sent as "2".
        Message message = Message.obtain();
        message.what = 1;
        Bundle bundle = new Bundle();
        bundle.putString("year", "" + calendarState.getCurrentYear());
        bundle.putString("month", "" + calendarState.getCurrentMonth());
        message.setData(bundle);
        targetHandler.sendMessage(message);
    }

    /**
     * Replaces the loaded year without redrawing; the data is shown on the next month switch or
     * addCalendarGetBean call.
     */
    public void setCalendarGetBean(CalendarGetBean calendarGetBean) {
        this.calendarGetBean = calendarGetBean;
    }

    /**
     * Returns the month last edited by addCalendarGetBean, or the initial empty one.
     */
    public CalendarGetBean.CalendarGetMonth getCalendarMonth() {
        return calendarMonth;
    }
}
