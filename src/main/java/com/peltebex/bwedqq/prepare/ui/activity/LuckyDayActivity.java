/*
 * Shows a month calendar and, when a day is picked, that day's stored lunar date and lucky and
 * unlucky entries from LuckyDayDao. currentYear and currentMonth track the displayed month, with
 * months counted 0 to 11 like Calendar.MONTH. The header's prev/next buttons adjust them and pass
 * an action code to dayFragment.onPrevNextClick: 0 or 2 when only the month moves, 3 or 4 when the
 * year changes. itemHandler re-reads both from CalendarManager whenever the calendar sends it a
 * message.
 */
package com.peltebex.bwedqq.prepare.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.bwedqq.prepare.ui.bean.LuckDayBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.data.db.dao.LuckyDayDao;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.special.ui.calendar.CalendarManager;
import com.peltebex.wedqq.special.ui.calendar.DateWidgetDayAdjustDayHeader;
import com.peltebex.wedqq.special.ui.calendar.DateWidgetDayFragment;
import com.peltebex.wedqq.special.ui.calendar.DateWidgetDayMonthContent;
import com.peltebex.wedqq.special.ui.calendar.dialog.CalendarBaseActivity;

import java.util.Calendar;

public class LuckyDayActivity extends CalendarBaseActivity implements
		DateWidgetDayAdjustDayHeader.PrevNextButtonListener, DateWidgetDayMonthContent.DayTimeListener {

	private LinearLayout mainLayout;
	private TextView lunarText;
	private TextView dateText;
	private LinearLayout luckyLayout;
	private TextView luckyText;
	private LinearLayout unluckyLayout;
	private TextView unluckyText;
	/**
	 * A shared singleton; onDestroy releases it.
	 */
	private CalendarManager calendarManager = CalendarManager.getInstance();
	private DateWidgetDayFragment dayFragment;
	private DateWidgetDayAdjustDayHeader dayHeader;
	/**
	 * 当前显示的月份
	 */
	private int currentMonth = 0;
	/**
	 * 当前所在的年份
	 */
	private int currentYear = 0;
	private LuckyDayDao luckyDao;

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_luckyday);
		// The starting month and year come from the manager's calendar, before any view is set up.
		currentMonth = calendarManager.getCalendar().get(Calendar.MONTH);
		currentYear = calendarManager.getCalendar().get(Calendar.YEAR);
	}

	@Override
	public void initView() {
		findViewById(R.id.top_bar_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		mainLayout = (LinearLayout) findViewById(R.id.main_lucky);
		lunarText = (TextView) findViewById(R.id.lunarcalendar);
		dateText = (TextView) findViewById(R.id.date);
		luckyLayout = (LinearLayout) findViewById(R.id.lucky);
		luckyText = (TextView) findViewById(R.id.luckycontent);
		unluckyLayout = (LinearLayout) findViewById(R.id.unlucky);
		unluckyText = (TextView) findViewById(R.id.unluckycontent);

		// 初始化 日历相关
		dayHeader = (DateWidgetDayAdjustDayHeader) findViewById(R.id.calendar_header_adjustday);
		dayHeader.setPreNextButtonClick(this);

		dayFragment = (DateWidgetDayFragment) findViewById(R.id.calendar_main_contentday);
		// The fragment gets the header's handler, linking the day grid to the header.
		dayFragment.setAdjustHandler(dayHeader.getHandler());

		dayFragment.setItemHandler(itemHandler);
		calendarManager.isSaveCalendarMonth(false);
		((DateWidgetDayMonthContent) dayFragment.getMainView())
				.setDayTimeListener(this);
	}

	@Override
	public void initData() {
		luckyDao = LuckyDayDao.getInstance(this);
	}

	@Override
	public void OnPrevMonthButtonClick(Handler refreshHandler) {
		// Wraps at January: month 0 of year Y moves to month 11 of Y-1 and sends code 3 instead of
		// 0.
		currentMonth--;
		if (currentMonth == -1) {
			currentMonth = 11;
			currentYear--;
			dayFragment.onPrevNextClick(3, currentYear,
					currentMonth);
		} else {
			dayFragment.onPrevNextClick(0,
					currentYear, currentMonth);
		}
	}

	@Override
	public void OnNextMonthButtonClick(Handler refreshHandler) {
		// Wraps at December: month 11 of year Y moves to month 0 of Y+1 and sends code 4 instead
		// of 2.
		currentMonth++;
		if (currentMonth == 12) {
			currentMonth = 0;
			currentYear++;
			dayFragment.onPrevNextClick(4,
					currentYear, currentMonth);
		} else {
			dayFragment.onPrevNextClick(2,
					currentYear, currentMonth);
		}
	}

	@Override
	public void OnPrevYearButtonClick(Handler refreshHandler) {
		// Year jumps keep the current month.
		currentYear--;
		dayFragment.onPrevNextClick(3, currentYear,
				currentMonth);
	}

	@Override
	public void OnNextYearButtonClick(Handler refreshHandler) {
		currentYear++;
		dayFragment.onPrevNextClick(4, currentYear,
				currentMonth);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears pending messages before releasing the shared calendar manager.
		itemHandler.removeCallbacksAndMessages(null);
		calendarManager.release();
	}

	private Handler itemHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Keeps the activity's month and year in step with the calendar after it changes them
			// itself.
			currentMonth = calendarManager.getMonth();
			currentYear = calendarManager.getYear();
		}
	};

	@Override
	public void onDaySelected(int year, int month, int day) {
		// The lookup key is year, month and day joined by 年, 月 and 日 with no zero padding, so it
		// must match the stored date text exactly.
		LuckDayBean bean = luckyDao.queryByDate(year + "年" + month + "月" + day + "日");
		if (bean != null) { // 如果有到该日期的吉凶信息
			mainLayout.setVisibility(View.VISIBLE);
			dateText.setText(bean.getYear());
			String calendar = bean.getLunarcalendar().trim();
			if (!TextUtils.isEmpty(calendar)) {
				lunarText.setVisibility(View.VISIBLE);
				int length = calendar.length();
				// Shows "农历" followed by the last two characters of the trimmed lunar text.
				lunarText.setText("农历" + calendar.substring(length - 2));
			} else {
				lunarText.setVisibility(View.GONE);
			}
			String lucky = bean.getLucky();
			// 截去前三个字符
			if (!TextUtils.isEmpty(lucky)) {
				luckyLayout.setVisibility(View.VISIBLE);
				luckyText.setText(lucky.substring(3));
			} else {
				luckyLayout.setVisibility(View.GONE);
			}
			String unlucky = bean.getUnlucky();
			if (!TextUtils.isEmpty(unlucky)) {
				unluckyLayout.setVisibility(View.VISIBLE);
				unluckyText.setText(unlucky.substring(3));
			} else {
				unluckyLayout.setVisibility(View.GONE);
			}
		} else {
			// With no record for the day, the whole info panel is hidden and a toast is shown.
			mainLayout.setVisibility(View.GONE);
			ToastUtil.show(this, "没有查询到");
		}
	}
}
