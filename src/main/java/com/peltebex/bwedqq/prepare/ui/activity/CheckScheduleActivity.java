/*
 * Shows one stored schedule looked up by the "scheduleId" intent extra. Its calendar date is
 * rebuilt from the stored day count and the current date. The user can mark the schedule finished,
 * edit the remark and pick a reminder time. Saving writes the bean back through the DAO and, for a
 * future reminder time, registers an alarm that targets AlarmReceiver. The caller receives result
 * code 120 with the schedule id only when an unfinished schedule is newly ticked as finished.
 */
package com.peltebex.bwedqq.prepare.ui.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.peltebex.bwedqq.prepare.ui.bean.ScheduleBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.data.db.dao.ScheduleDao;
import com.peltebex.wedqq.data.prefs.util.DatePreferences;
import com.peltebex.wedqq.broadcast.receiver.AlarmReceiver;
import com.peltebex.wedqq.common.bill.util.TimeCalculate;
import com.peltebex.wedqq.special.view.wheelview.WheelDateTimeDialog;
import com.peltebex.wedqq.ui.base.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 查看某项日程信息
 */
public class CheckScheduleActivity extends BaseActivity {

    /**
     * This result is set only when a schedule changes from "0" to "1".
     */
    public static final int RESULT_UPDATE = 120;
    // 日程标题
    private TextView scheduleNameText;
    // 日程月份
    private TextView monthText;
    // 日程天
    private TextView dayText;
    // 提醒时间
    private TextView warnTimeText;
    // 提醒时间
    private String warnTime;
    // 备注内容
    private EditText remarkEdit;
    // 是否完成(是否改变)
    private CheckBox finishedCheck;

    private ScheduleDao scheduleManager;
    // 传递过来的日程id
    private String scheduleId;
    // 获取当前日程信息
    private ScheduleBean schedule;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_prepare_check_schedule);
    }

    @Override
    public void initViews() {
        // 返回
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        // 完成按钮
        findViewById(R.id.top_bar_right_finish).setOnClickListener(this);
        scheduleNameText = (TextView) findViewById(R.id.tvScheduleName);
        dayText = (TextView) findViewById(R.id.tvDay);
        monthText = (TextView) findViewById(R.id.tvMonth);
        warnTimeText = (TextView) findViewById(R.id.tvWarnTime);
        remarkEdit = (EditText) findViewById(R.id.etRemark);
        // 设置日程提醒时间
        findViewById(R.id.rlSetTime).setOnClickListener(this);
        finishedCheck = (CheckBox) findViewById(R.id.cbFinished);
    }

    @Override
    public void loadData() {
        scheduleManager = ScheduleDao.getInstance(this);
        scheduleId = getIntent().getStringExtra("scheduleId");
        // If no schedule matches the id, nothing is filled in and the screen stays blank.
        schedule = scheduleManager.getSchedule(scheduleId);
        if (schedule != null) {
            scheduleNameText.setText(schedule.getScheduleText());
            // 根据相差时间天数，查找到完成日期
            String finishData = TimeCalculate.getBeforeDate(Integer.parseInt(schedule.getDaysLeft()) * -1,
                    DatePreferences.getCurrentDate(this));
            // 得到月份
            String[] dateArr = finishData.split("-");
            String month = TimeCalculate.getMonth(dateArr[1]);
            monthText.setText(month);
            dayText.setText(dateArr[2]);
            // A schedule that is already finished gets a disabled checkbox with a different
            // background, so its state cannot be changed here.
            if (schedule.getIsFinish().equals("1")) {
                finishedCheck.setBackgroundResource(R.drawable.img_schedule_finish_unpress);
                finishedCheck.setFocusable(false);
                finishedCheck.setEnabled(false);
            }
            // warnTime is loaded from storage so that the picker opens on it and saveChanges can
            // re-save it.
            if (!TextUtils.isEmpty(schedule.getWarnTime())) {
                warnTime = schedule.getWarnTime();
                warnTimeText.setText(warnTime);
            }
            if (!TextUtils.isEmpty(schedule.getRemark())) {
                remarkEdit.setText(schedule.getRemark());
                remarkEdit.setSelection(remarkEdit.getText().length());
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_bar_back:
                finish();
                break;
            case R.id.top_bar_right_finish:
                saveChanges();
                break;
            case R.id.rlSetTime:
                showTimePicker();
                break;
        }
    }

    /**
     * 保存已更改的日程信息
     */
    private void saveChanges() {
        // 当前状态未完成情况下
        if (schedule.getIsFinish().equals("0")) {
            // 点击更改完成项
            if (finishedCheck.isChecked()) {
                schedule.setIsFinish("1");
                Intent intent = new Intent();
                intent.putExtra("scheduleId", scheduleId);
                // The result is set before finish() so the caller receives it.
                setResult(RESULT_UPDATE, intent);
            }
        }
        // 保存备注信息
        String remark = remarkEdit.getText().toString().trim();
        // An emptied remark box leaves the stored remark unchanged.
        if (!TextUtils.isEmpty(remark)) {
            schedule.setRemark(remark);
        }
        // The reminder time is saved even if it is already past. An alarm is set only when the
        // time is still in the future.
        if (!TextUtils.isEmpty(warnTime)) {
            schedule.setWarnTime(warnTime);
            if (isFutureTime(warnTime)) {
                setAlarm(warnTime);
            }
        }
        // The update runs on every save, even when nothing was edited.
        scheduleManager.updateSchedule(schedule);
        finish();
    }

    /**
     * 设置日程提醒时间
     */
    private void showTimePicker() {
        // The dialog opens on the current warnTime. An empty result leaves both the field and the
        // label unchanged.
        WheelDateTimeDialog timeDialog = new WheelDateTimeDialog(
                this, warnTime, new WheelDateTimeDialog.WarnTimeChangeListener() {
            @Override
            public void updateTime(String time) {
                if (!TextUtils.isEmpty(time)) {
                    warnTime = time;
                    warnTimeText.setText(warnTime);
                }
            }
        });
        Window window = timeDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle); // 添加动画
        timeDialog.show();
    }

    /**
     * 判断提醒时间是否为未来的某个时间点
     */
    private boolean isFutureTime(String warnTime) {
        boolean result = false;
        // The pattern must match the text the dialog produces. A string that does not parse
        // returns false, so no alarm is set.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(warnTime));
            long warnTimes = calendar.getTimeInMillis();
            long currentTimes = System.currentTimeMillis();
            // Only a time strictly later than now counts as future.
            if (warnTimes > currentTimes) {
                result = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 设置提醒
     */
    private void setAlarm(String warnTime) {
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar calendar = Calendar.getInstance();
        // This is an explicit broadcast to AlarmReceiver. It carries the schedule name so the
        // reminder can show it.
        Intent intent = new Intent(this, AlarmReceiver.class);
        intent.setAction("com.peltebex.wedqq.action.alarm");
        intent.putExtra("scheduleName", schedule.getScheduleText());
        // The request code is derived from the schedule id, so each save replaces this schedule's
        // earlier alarm instead of adding another one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, String.valueOf(scheduleId).hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        try {
            calendar.setTime(format.parse(warnTime));
            // RTC_WAKEUP fires at a wall-clock time and wakes the device. From API 19, set() is
            // inexact, so the alarm may be delivered a little late. If parsing fails, no alarm is
            // registered.
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
