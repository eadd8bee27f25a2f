/*
 * Calendar header that shows a month and a year, with a previous and a next button for each. A
 * click first passes the isDoubleClick debounce, then goes to the PrevNextButtonListener along
 * with this view's Handler, and then to the DeleteViewChoiceListener so the current selection can
 * be cleared. The date listener answers by sending a message whose data holds "year" and a
 * zero-based "month", and the Handler redraws the text from it. The first text comes from
 * CalendarManager's calendar, and release drops the Handler.
 */
package com.peltebex.wedqq.special.ui.calendar;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.wedqq.R;

import java.util.Calendar;

public class DateWidgetDayAdjustDayHeader extends LinearLayout implements
		CalendarLifecycle {

	private PrevNextButtonListener prevNextListener = null;
	private DeleteViewChoiceListener deleteListener;// 用于点击左右键消除选中的天和项目

	private TextView monthText;// 显示的月份
	private TextView yearText;// 显示的年份

	private long lastClickTime;

	/**
	 * Bound to the looper of the thread that builds the view. A message without "year" or "month"
	 * throws NullPointerException at toString, and non-numeric values throw NumberFormatException.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			updateHeader(
					Integer.parseInt(msg.getData().get("year").toString()),
					Integer.parseInt(msg.getData().get("month").toString()));
		}
	};

	/**
	 * This overrides View.getHandler, so callers get this header's message Handler instead of the
	 * window's; after release it returns null.
	 */
	public Handler getHandler() {
		return handler;
	}

	public DateWidgetDayAdjustDayHeader(Context context, AttributeSet attrs) {
		super(context, attrs);

		View view = LayoutInflater.from(context).inflate(
				R.layout.calendar_widget_adjustdate, null);

		ImageView preYear = (ImageView) view
				.findViewById(R.id.calender_header_pre_year);
		yearText = (TextView) view.findViewById(R.id.calender_header_text_year);
		ImageView nextYear = (ImageView) view
				.findViewById(R.id.calender_header_next_year);
		ImageView preMonth = (ImageView) view
				.findViewById(R.id.calender_header_pre_month);
		monthText = (TextView) view
				.findViewById(R.id.calender_header_text_month);
		ImageView nextMonth = (ImageView) view
				.findViewById(R.id.calender_header_next_month);
		// Calendar.MONTH is zero-based, and updateHeader adds the 1 for display.
		updateHeader(CalendarManager.getInstance().getCalendar().get(Calendar.YEAR),
				CalendarManager.getInstance().getCalendar().get(Calendar.MONTH));

		preMonth.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Either listener may be unset. The date listener always runs before the
				// choice-clearing listener, and a second click within 500 ms is dropped.
				if (!isDoubleClick()) {
					if (prevNextListener != null)
						prevNextListener
								.OnPrevMonthButtonClick(DateWidgetDayAdjustDayHeader.this.handler);
					if (deleteListener != null)
						deleteListener.onDeleteViewChoice();
				}
			}
		});

		nextMonth.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isDoubleClick()) {
					if (prevNextListener != null)
						prevNextListener
								.OnNextMonthButtonClick(DateWidgetDayAdjustDayHeader.this.handler);
					if (deleteListener != null)
						deleteListener.onDeleteViewChoice();
				}
			}
		});

		preYear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isDoubleClick()) {
					if (prevNextListener != null)
						prevNextListener
								.OnPrevYearButtonClick(DateWidgetDayAdjustDayHeader.this.handler);
					if (deleteListener != null)
						deleteListener.onDeleteViewChoice();
				}
			}
		});

		nextYear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isDoubleClick()) {
					if (prevNextListener != null)
						prevNextListener
								.OnNextYearButtonClick(DateWidgetDayAdjustDayHeader.this.handler);
					if (deleteListener != null)
						deleteListener.onDeleteViewChoice();
				}
			}
		});

		view.setLayoutParams(new LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));

		this.addView(view);

	}

	private void updateHeader(int year, int month) {
		// Example: month 0 is shown as "01月" and month 11 as "12月".
		monthText.setText(padTwoDigits(month + 1) + "月");
		yearText.setText(year + "");
	}

	private String padTwoDigits(int n) {
		String str = n + "";
		if (str.length() == 1) {
			str = "0" + str;
		}
		return str;
	}

	public boolean isDoubleClick() {
		boolean flag;
		long l = System.currentTimeMillis();
		long l1 = l - lastClickTime;
		// Example: clicks at 1000 and 1300 ms give a gap of 300, so the second click is rejected
		// and lastClickTime stays at 1000; a third click at 1600 gives 600 and is accepted. Only
		// accepted clicks move lastClickTime, and a gap of zero or less counts as accepted.
		if (0L < l1 && l1 < 500L) {
			flag = true;
		} else {
			lastClickTime = l;
			flag = false;
		}
		return flag;
	}

	public void setDeleteViewChoiceButton(
			DeleteViewChoiceListener deletelistener) {
		deleteListener = deletelistener;
	}

	public void setPreNextButtonClick(
			PrevNextButtonListener preNextbuttonListener) {
		prevNextListener = preNextbuttonListener;
	}

	// 用于点击左右键消除选中的天和项目
	public static interface DeleteViewChoiceListener {
		public void onDeleteViewChoice();
	}

	public static interface PrevNextButtonListener {
		public void OnNextYearButtonClick(Handler handler);

		public void OnNextMonthButtonClick(Handler handler);

		public void OnPrevYearButtonClick(Handler handler);

		public void OnPrevMonthButtonClick(Handler handler);
	}

	@Override
	public void release() {
		// Only this field is cleared, so clicks after release pass a null Handler to the
		// PrevNextButtonListener.
		if (handler != null && !handler.equals(""))
			handler = null;
	}

}
