/*
 * Form for creating a schedule entry from a name, a completion date and an optional remark.
 * loadData supplies the DAO and the stored current date, and both must be set before the date
 * picker or Finish is used. The picker accepts only dates inside a window built from the first and
 * last warnDays entries. On Finish, the days between the chosen date and the current date are
 * mapped to a warnDays bucket and inserted. The inserted bean is returned with result code 500
 * under the "scheduleInsert" extra.
 */
package com.peltebex.bwedqq.prepare.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.peltebex.bwedqq.prepare.ui.bean.ScheduleBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.data.db.dao.ScheduleDao;
import com.peltebex.wedqq.data.prefs.util.DatePreferences;
import com.peltebex.wedqq.common.bill.util.TimeCalculate;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.special.view.wheelview.TimePickerDialog2;
import com.peltebex.wedqq.ui.base.BaseActivity;

/**
 * 新增日程界面
 */
public class AddScheduleActivity extends BaseActivity {

    /**
     * This result code is returned to the caller together with the inserted bean.
     */
    public static final int RESULT_INSERT = 500;
    // 提前天数集合
    private int[] warnDays = new int[]{
            270, 180, 90, 60, 45, 30, 14, 7, 3, 2, 1
    };
    // 当前日期
    private String currentDate;
    // 所需要填写的完成时间
    private String finishTime;
    /**
     * Shows the chosen completion date. It is updated only after the picker returns a date that is
     * in range.
     */
    private TextView finishTimeText;
    // 请输入日程名称
    private EditText scheduleNameEdit;
    // 输入备注信息
    private EditText remarkEdit;

    private ScheduleDao scheduleManager;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_prepare_add_schedule);
    }

    @Override
    public void initViews() {
        // 返回
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        // 完成
        findViewById(R.id.top_bar_right_finish).setOnClickListener(this);
        finishTimeText = (TextView) findViewById(R.id.tvFinishTime);
        scheduleNameEdit = (EditText) findViewById(R.id.etScheduleName);
        remarkEdit = (EditText) findViewById(R.id.etRemark);
        // 设置完成时间
        findViewById(R.id.rlSetTime).setOnClickListener(this);
    }

    @Override
    public void loadData() {
        scheduleManager = ScheduleDao.getInstance(this);
        currentDate = DatePreferences.getCurrentDate(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_bar_back:
                finish();
                break;
            case R.id.top_bar_right_finish:
                saveSchedule();
                break;
            case R.id.rlSetTime:
                showTimePicker();
                break;
        }
    }

    /**
     * 保存日程信息
     */
    private void saveSchedule() {
        String scheduleName = scheduleNameEdit.getText().toString().trim();
        // 判断日程信息
        if (TextUtils.isEmpty(scheduleName)) {
            ToastUtil.show(this, R.string.input_schedule_name);
        } else {
            // 判断所选日期
            if (TextUtils.isEmpty(finishTime)) {
                ToastUtil.show(this, R.string.select_finish_time);
            } else {
                // 算出两个日期相差的天数
                int daysLeft = TimeCalculate.daysBetween(finishTime, currentDate);
                String rmark = remarkEdit.getText().toString().trim();
                // warnDays is in descending order, and each adjacent pair (upper inclusive, lower
                // exclusive) forms one bucket. If daysLeft is 100, then at i=2, 180 >= 100 > 90,
                // so "180" is stored. If daysLeft is 270, then at i=1, "270" is stored. The
                // buckets do not overlap, so at most one insert happens. If daysLeft is above 270
                // or at most 1, no bucket matches, nothing is saved and the screen stays open.
                for (int i = 1; i < warnDays.length; i++) {
                    if (warnDays[i -1] >= daysLeft && daysLeft > warnDays[i]) {
                        // The stored value is the upper bound of the bucket, not the exact day
                        // count.
                        ScheduleBean newSchedule = new ScheduleBean(scheduleName, String.valueOf(warnDays[i - 1]), "0", rmark);
                        ScheduleBean resultSchedule = scheduleManager.insertSchedule(newSchedule);
                        Intent i1 = new Intent();
                        i1.putExtra("scheduleInsert", resultSchedule);
                        setResult(RESULT_INSERT, i1);
                        finish();
                    }
                }
            }
        }
    }

    /**
     * 设置完成日期
     */
    private void showTimePicker() {
        // The dialog opens on the current finishTime, which is null before the first pick. An
        // empty result is ignored. An out-of-range date shows a toast and keeps the previous
        // value.
        TimePickerDialog2 dialog = new TimePickerDialog2(this, finishTime, new TimePickerDialog2.OnTimeSelectedListener() {
            @Override
            public void updateTime(String date) {
                if (!TextUtils.isEmpty(date)) {
                    if (isDateInRange(date)) {
                        finishTime = date;
                        finishTimeText.setText(finishTime);
                    } else {
                        ToastUtil.show(AddScheduleActivity.this, R.string.out_date);
                    }
                }
            }
        });
        Window window = dialog.getWindow();
        // The window is taken before show() so that the bottom gravity and the animation style
        // apply when the dialog appears.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle); // 添加动画
        dialog.show();
    }

    /**
     * 判断所选日期是否在可选范围内
     */
    private boolean isDateInRange(String date) {
        // The window bounds come from warnDays[0] (270) and the last entry (1), each negated and
        // passed to getBeforeDate with currentDate.
        String startDate = TimeCalculate.getBeforeDate(-1 * warnDays[0], currentDate);
        String endDate = TimeCalculate.getBeforeDate(-1 * warnDays[warnDays.length - 1], currentDate);
        int beginDays = TimeCalculate.daysBetween(startDate, date);
        int endDays = TimeCalculate.daysBetween(date, endDate);

        boolean inRange = false;
        // The start bound is inclusive (beginDays >= 0) and the end bound is exclusive (endDays >
        // 0).
        if (beginDays >= 0 && endDays > 0) {
            inRange = true;
        }

        return inRange;
    }
}
