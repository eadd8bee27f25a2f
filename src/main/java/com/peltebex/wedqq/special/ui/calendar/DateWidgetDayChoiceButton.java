/*
 * Panel of two radio groups, for a day's noon and night booking state, each with three choices
 * coded "0" (not booked), "1" (booked) and "2" (decided). A user click stores the code for its
 * slot, marks CalendarManager as changed and sends the two-character string noon followed by night
 * to the RefreshViewCellListener. setNoonDateChecked and setNightDateChecked set the buttons and
 * codes without notifying the listener, and clearChecks unchecks both groups but keeps the codes.
 */
package com.peltebex.wedqq.special.ui.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.peltebex.wedqq.R;
import log.Logger;

public class DateWidgetDayChoiceButton extends RelativeLayout implements
		CalendarLifecycle {

	private RefreshViewCellListener refreshListener;
	private RadioGroup noonGroup;
	private RadioGroup nightGroup;
	private RadioButton noonWithoutButton;
	private RadioButton noonWithButton;
	private RadioButton noonDecidedButton;
	private RadioButton nightWithoutButton;
	private RadioButton nightWithButton;
	private RadioButton nightDecidedButton;

	/**
	 * Codes are kept as strings so they join into the two-character value sent to the listener;
	 * both start at "0".
	 */
	private String noonState = "0";// 中午的状态
	private String nightState = "0";// 晚上的状态

	/**
	 * Only the constructor that takes attrs inflates the layout, and the other methods need the
	 * fields it sets.
	 */
	public DateWidgetDayChoiceButton(Context context) {
		super(context);

	}

	public DateWidgetDayChoiceButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = inflater.inflate(R.layout.calendar_widget_choicedate, null);

		noonGroup = (RadioGroup) view
				.findViewById(R.id.calender_noon_date);
		nightGroup = (RadioGroup) view
				.findViewById(R.id.calender_night_date);
		noonWithoutButton = (RadioButton) view
				.findViewById(R.id.calender_noon_date_without_reservations);
		noonWithoutButton.setOnClickListener(choiceClickListener);
		noonWithButton = (RadioButton) view
				.findViewById(R.id.calender_noon_date_with_reservations);
		noonWithButton.setOnClickListener(choiceClickListener);
		noonDecidedButton = (RadioButton) view
				.findViewById(R.id.calender_noon_date_hasbeen_decided);
		noonDecidedButton.setOnClickListener(choiceClickListener);
		
		nightWithoutButton = (RadioButton) view
				.findViewById(R.id.calender_night_date_without_reservations);
		nightWithoutButton.setOnClickListener(choiceClickListener);
		nightWithButton = (RadioButton) view
				.findViewById(R.id.calender_night_date_with_reservations);
		nightWithButton.setOnClickListener(choiceClickListener);
		nightDecidedButton = (RadioButton) view
				.findViewById(R.id.calender_night_date_hasbeen_decided);
		nightDecidedButton.setOnClickListener(choiceClickListener);

		view.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));

		this.addView(view);
	}

	

	/**
	 * One listener serves all six buttons. Field initializers run before the constructor body, so
	 * it is already set when the constructor attaches it.
	 */
	private OnClickListener choiceClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// Only the tapped slot changes, and the other slot keeps its last code. Example: with
			// night at "1", tapping noon decided sends "21".
			switch (v.getId()) {
			case R.id.calender_noon_date_without_reservations:// 中午未预订
				noonState = "0";
				break;
			case R.id.calender_noon_date_with_reservations:// 中午已预订
				noonState = "1";
				break;

			case R.id.calender_noon_date_hasbeen_decided:// 中午已确定
				noonState = "2";
				break;
			case R.id.calender_night_date_without_reservations:// 晚上未预订
				nightState = "0";
				break;
			case R.id.calender_night_date_with_reservations:// 晚上已预订
				nightState = "1";
				break;
			case R.id.calender_night_date_hasbeen_decided:// 晚上已确定
				nightState = "2";
				break;

			}
			CalendarManager.getInstance().setisChangeTime(true);
			// setRefreshViewCell must be called before any click, because the listener is called
			// with no null check.
			refreshListener.refreshViewCell(noonState + nightState);
		}
	};

	/**
	 * All six buttons are enabled or disabled together.
	 */
	public void setInitEnable(boolean state) {
		
		nightWithoutButton.setEnabled(state);
		nightWithButton.setEnabled(state);
		nightDecidedButton.setEnabled(state);
		noonWithoutButton.setEnabled(state);
		noonWithButton.setEnabled(state);
		noonDecidedButton.setEnabled(state);
	}
	public void clearChecks() {
		// The codes are not reset, so the next click still reports the last code for the slot that
		// was not tapped.
		noonGroup.check(0);
		nightGroup.check(0);
	}

	public void setNoonDateChecked(int state) {
		// Values other than 0, 1 and 2 change nothing. RadioGroup.check does not fire the buttons'
		// click listeners, so the refresh listener is not called here.
		switch (state) {
		case 0:
			noonGroup
					.check(R.id.calender_noon_date_without_reservations);
			noonState = "0";
			Logger.i(this, "Noon未预订" + noonState);
			break;
		case 1:
			noonState = "1";
			noonGroup.check(R.id.calender_noon_date_with_reservations);
			Logger.i(this, "Noon已预订" + noonState);
			break;
		case 2:
			noonState = "2";
			noonGroup.check(R.id.calender_noon_date_hasbeen_decided);
			Logger.i(this, "Noon已确定" + noonState);

			break;
		}
	}

	public void setNightDateChecked(int state) {
		// Uses the same mapping as setNoonDateChecked, but for the night group and nightState.
		switch (state) {
		case 0:
			nightGroup
					.check(R.id.calender_night_date_without_reservations);
			nightState = "0";
			Logger.i(this, "Night未预订" + nightState);
			break;
		case 1:
			nightGroup.check(R.id.calender_night_date_with_reservations);
			nightState = "1";
			Logger.i(this, "Night已预订" + nightState);
			break;
		case 2:
			nightGroup.check(R.id.calender_night_date_hasbeen_decided);
			nightState = "2";
			Logger.i(this, "Night已确定" + nightState);
			break;

		}
	}

	public void setRefreshViewCell(RefreshViewCellListener refreshViewCelllistener) {
		refreshListener = refreshViewCelllistener;
	}

	public static interface RefreshViewCellListener {
		void refreshViewCell(String time);
	}

	@Override
	public void release() {
		
	}


}
