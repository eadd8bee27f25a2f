/*
 * Shows a month calendar as a dialog-style screen that keeps its own zero-based month and year
 * title values; the header's previous/next month and year buttons change them and then ask the
 * calendar fragment to switch. Clicks inside the calendar arrive through itemHandler, which either
 * copies month and year from the shared CalendarManager or refreshes the bottom bar's noon and
 * night counts, and the month content can also push those counts directly. initData needs the
 * fragment that initViews looks up, and onDestroy releases the views, drops pending messages and
 * clears the manager.
 */
package com.peltebex.wedqq.special.ui.calendar.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.special.ui.calendar.CalendarManager;
import com.peltebex.wedqq.special.ui.calendar.DateWidgetDayAdjustDayHeader;
import com.peltebex.wedqq.special.ui.calendar.DateWidgetDayChoiceButton;
import com.peltebex.wedqq.special.ui.calendar.DateWidgetDayFragment;
import com.peltebex.wedqq.special.ui.calendar.DateWidgetDayMonthContent;

import java.util.Calendar;

/**
 * 日历 Activity dialog 模式
 * 
 */
public class DateWidgetDayDialogActivity extends CalendarBaseActivity implements DateWidgetDayAdjustDayHeader.PrevNextButtonListener,
		DateWidgetDayAdjustDayHeader.DeleteViewChoiceListener, DateWidgetDayMonthContent.ViewChoiceRefresher {
	// 日历模块
	private DateWidgetDayFragment calendarFragment;
	// 顶部导航条
	private DateWidgetDayAdjustDayHeader adjustDayHeader;
	// 底部状态栏
	private DateWidgetDayChoiceButton choiceButton;

	// 标题上月份
	private int month = 0;
	// 标题上年份
	private int year = 0;

	// 管理计算类
	private CalendarManager calendarManager = CalendarManager.getInstance();

	// 关闭按钮
	private ImageView dismissButton;

	// 用来处理日历模块每天的处理 设置背景色显示。
	private Handler itemHandler = new Handler() {
		// what 1 copies the manager's current month and year into the title fields, so later
		// previous/next clicks step from the month the calendar now shows; what 2 carries an
		// encoded noon/night count in arg1 for the bottom bar.
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 1:

				month = calendarManager.getCurrentMonth();
				year = calendarManager.getCurrentYear();

				break;
			case 2:

				updateChoiceButton(msg.arg1);

				break;
			}
		}
	};

	@Override
	public void setView(Bundle savedInstanceState) {

		// 获取对应的日历布局 layout

		setContentView(R.layout.calendar_widget_main);

		// 告知 calendarManager 本次 跳转 带有顶部右侧重置 选择文字显示
		calendarManager.setShowChoice(true);

		// Calendar.MONTH is zero-based (0 to 11), which is why the month buttons wrap at -1 and
		// 12.
		month = calendarManager.getCalendar().get(Calendar.MONTH);
		year = calendarManager.getCalendar().get(Calendar.YEAR);

	}

	@Override
	public void initViews() {
		// 顶部导航条 header
		adjustDayHeader = (DateWidgetDayAdjustDayHeader) findViewById(R.id.calendar_header_adjustday);

		// 顶部导航条 添加 月份的前一个月后一个月按钮 点击事件
		adjustDayHeader.setPreNextButtonClick(this);

		// 顶部导航条 添加 删除选中日期的 按钮 点击事件
		adjustDayHeader.setDeleteViewChoiceButton(this);

		// 日历模块 fragment
		calendarFragment = (DateWidgetDayFragment) findViewById(R.id.calendar_main_contentday);

		// 日历模块 fragment 设置 顶部 年月 显示区 的 操作 handler
		calendarFragment.setAdjustHandler(adjustDayHeader.getHandler());

		// 日历模块 fragment 设置 点击操作 的 操作 handler
		calendarFragment.setItemHandler(itemHandler);

		// 非存储 首次创建时默认显示日期的月份 设置为false,会设置为当前时间对应日历
		calendarManager.isSaveCalendarMonth(false);

		// 日历月份内容 设置 底部状态栏 的 刷新回调
		((DateWidgetDayMonthContent) calendarFragment.getMainView()).setRefreshViewChoiceButton(this);

		// 底部状态栏
		choiceButton = (DateWidgetDayChoiceButton) findViewById(R.id.calendar_main_choiceday);

		// 不初始化将不可点击
		choiceButton.setInitEnable(false);

		dismissButton = (ImageView) findViewById(R.id.calendar_main_dismiss_dialog);

		dismissButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// overridePendingTransition is called right after finish() so that no enter
				// animation plays and activity_pop_out is the exit animation for this close.
				finish();
				overridePendingTransition(0, R.anim.activity_pop_out);
			}
		});
	}

	@Override
	public void initData() {

		// Both extras are handed to the fragment before the year reload is requested; a missing
		// extra arrives as null.
		String personid = getIntent().getStringExtra("extra_id");

		String type = getIntent().getStringExtra("extra_type");

		calendarFragment.setTypeAndId(type, personid);

		calendarFragment.reloadCurrentYear();// 刷新当前年的数据

	}

	@Override
	public void OnPrevMonthButtonClick(Handler AdjustDayHandler) {

		// Example: from January (0) the decrement gives -1, so month becomes December (11) of the
		// previous year and code 3 is sent, the same code the previous-year button uses; otherwise
		// code 0 keeps the year.
		month--;

		if (month == -1) {
			month = 11;
			year--;

			// 切换月份
			calendarFragment.onPrevNextClick(3, year, month);
		} else {
			// 切换月份
			calendarFragment.onPrevNextClick(0, year, month);
		}

	}

	@Override
	public void OnNextMonthButtonClick(Handler AdjustDayHandler) {

		// Example: from December (11) the increment gives 12, so month becomes January (0) of the
		// next year and code 4 is sent, matching the next-year button; otherwise code 2 is sent.
		month++;

		if (month == 12) {
			month = 0;
			year++;
			// 切换月份
			calendarFragment.onPrevNextClick(4, year, month);
		} else {
			// 切换月份
			calendarFragment.onPrevNextClick(2, year, month);
		}

	}

	@Override
	public void OnPrevYearButtonClick(Handler AdjustDayHandler) {

		// Only the year moves; the shown month is kept, so the fragment is asked for the same
		// month one year earlier.
		year--;

		calendarFragment.onPrevNextClick(3, year, month);
	}

	@Override
	public void OnNextYearButtonClick(Handler AdjustDayHandler) {

		year++;

		calendarFragment.onPrevNextClick(4, year, month);
	}

	private static long lastClickTime;

	/**
	 * Returns true when under 500 ms have passed since the last accepted click; only accepted
	 * clicks update lastClickTime, so a burst of taps is measured from its first tap. The
	 * timestamp is static and shared by every instance, and a zero or negative gap counts as not
	 * fast.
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

	/**
	 * Clears the close button's image, background and reference, then releases the header and
	 * bottom bar.
	 */
	public void releaseViews() {
		if (dismissButton != null) {
			dismissButton.setImageDrawable(null);
			dismissButton.setBackgroundColor(Color.TRANSPARENT);
			dismissButton = null;
		}

		adjustDayHeader.release();

		choiceButton.release();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseViews();

		// Drops any queued what 1 or 2 messages so none reach the handler after the views are
		// released.
		itemHandler.removeCallbacksAndMessages(null);

		// Clears the shared CalendarManager instance, on which setView and initViews set flags for
		// this screen.
		calendarManager.clear();
	}

	@Override
	public void refreshViewChoiceButton(int count) {

		updateChoiceButton(count);
	}

	// 十位为午宴选中数，个位为晚宴选中数
	private void updateChoiceButton(int count) {
		// Example: count 23 sets noon 2 and night 3; count 40 takes the else branch and sets noon
		// 4, night 0; count 0 resets both to 0.
		if (choiceButton!=null) {
			if (count != 0) {
				int temp = count % 10;

				if (temp != 0) {

					choiceButton.setNoonDateChecked(count / 10);

					choiceButton.setNightDateChecked(count % 10);

				} else {
					choiceButton.setNoonDateChecked(count / 10);
					choiceButton.setNightDateChecked(0);
				}

			} else {
				choiceButton.setNoonDateChecked(0);
				choiceButton.setNightDateChecked(0);
			}
		}

	}

	@Override
	public void onDeleteViewChoice() {

		choiceButton.clearChecks();
	}

}
