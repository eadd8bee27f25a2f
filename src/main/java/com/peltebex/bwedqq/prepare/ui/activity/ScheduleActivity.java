/*
 * Shows how many days remain until the wedding date stored in DatePreferences, lets the user
 * change that date through ChooseWeddingDateActivity, and opens ScheduleListActivity. On start,
 * initData shows the countdown and creates the schedule on a background thread if it is empty. If
 * no date is stored, it also opens the date picker. Every countdown refresh goes through
 * loadSchedule, which also clears an expired date.
 */
package com.peltebex.bwedqq.prepare.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.data.db.dao.ScheduleDao;
import com.peltebex.wedqq.data.prefs.util.DatePreferences;
import com.peltebex.wedqq.common.bill.util.TimeCalculate;
import com.peltebex.wedqq.ui.base.BaseActivity;

/**
 * Schedule for the wedding, which has two core functions. One is to set up the
 * date and another is to open the detailed schedule list.
 */
public class ScheduleActivity extends BaseActivity {

	private TextView daysView;
	/**
	 * The picker's reply is recognised by result code 20 or 30, not by this request code.
	 */
	private final int REQUEST_CHOOSE_DATE = 120;
	private ScheduleDao scheduleDao;
	/**
	 * Stays null until a future date has been loaded, and is passed to the list screen as it is.
	 */
	private String daysLeft;

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_prepare_schedule);
	}

	@Override
	public void initView() {
		findViewById(R.id.top_bar_back).setOnClickListener(this);
		findViewById(R.id.tvChangeDate).setOnClickListener(this);
		daysView = (TextView) findViewById(R.id.tvDays);
		findViewById(R.id.llNext).setOnClickListener(this);
		findViewById(R.id.btnNext).setOnClickListener(this);
	}

	@Override
	public void initData() {
		scheduleDao = ScheduleDao.getInstance(this);
		loadSchedule();
		// 若流程表为空，就创建流程表
		if (scheduleDao.isScheduleEmpty()) {
			// The schedule is created off the main thread, and nothing here waits for it to
			// finish.
			new Thread(new Runnable() {
				@Override
				public void run() {
					scheduleDao.createSchedule(ScheduleActivity.this);
				}
			}).start();
		}

		// 若用户没有设定时间则打开设置日期界面
		if (TextUtils.isEmpty(DatePreferences.getCurrentDate(this))) {
			chooseDate();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvChangeDate:
			chooseDate();
			break;
		case R.id.btnNext:
		case R.id.llNext:
			openScheduleList();
			break;
		case R.id.top_bar_back:
			finish();
			break;
		}
	}

	/**
	 * 读取婚期，然后显示剩余天数。
	 */
	private void loadSchedule() {
		String futureDate = DatePreferences.getCurrentDate(this);
		String currentDate = TimeCalculate.getCurrentDate();
		// The date must be at least one day away. The value shown is the day count minus one, e.g.
		// 10 days gives "9". A missing, same-day or past date clears the stored date and resets a
		// non-empty schedule.
		if (!TextUtils.isEmpty(futureDate)
				&& TimeCalculate.daysBetween(currentDate, futureDate) >= 1) {	
			daysLeft = String.valueOf(TimeCalculate.daysBetween(currentDate, futureDate) - 1);
			daysView.setText("\t" + daysLeft + "\t");
		} else {
			// 若未设置日期或日期已过，则清空日期并重置流程表。
			DatePreferences.setCurrentDate(this, "");
			if (!scheduleDao.isScheduleEmpty()) {
				scheduleDao.resetSchedule();
			}
		}
	}

	/*
	 * 打开婚期设置界面。
	 * */
	private void chooseDate() {
		Intent intent = new Intent(this, ChooseWeddingDateActivity.class);
		startActivityForResult(intent, REQUEST_CHOOSE_DATE);
	}

	private void openScheduleList() {
		Intent intent = new Intent(this, ScheduleListActivity.class);
		intent.putExtra("daysLeft", daysLeft);
		// The date is added only when one is stored, so the list screen may get daysLeft without a
		// date.
		if (!TextUtils.isEmpty(DatePreferences.getCurrentDate(this))) {
			intent.putExtra("dateChoose", DatePreferences.getCurrentDate(this));
		}
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		// Result 20 carries the chosen date under "schedule_date". It is stored, then the
		// countdown is recomputed. Result 30 closes this screen as well.
		case 20:
			DatePreferences.setCurrentDate(this, data.getExtras().getString("schedule_date"));
			loadSchedule();
			break;
		case 30:
			finish();
			break;
		}
	}

}
