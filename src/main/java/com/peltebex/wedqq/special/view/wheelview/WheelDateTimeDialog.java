/*
 * Shows one dialog with a DatePicker stacked above a 24-hour TimePicker, both seeded from a single
 * Calendar parsed from yyyy-MM-dd HH:mm text. The bar and cancel button come from
 * WheelDialog.createContent. The click listener handed to it merges both pickers into one Calendar
 * and formats it with the same pattern. It then passes the text to the listener if one is present
 * and dismisses.
 */
package com.peltebex.wedqq.special.view.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期时间选择对话框：滚轮选择年月日和时分，确定后以 yyyy-MM-dd HH:mm 回传。
 * 传入的时间（同样格式）作为初始值，为空或无法解析时从现在开始。
 */
public class WheelDateTimeDialog extends Dialog {

    public interface WarnTimeChangeListener {
        void updateTime(String time);
    }

    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm";

    public WheelDateTimeDialog(Context context, String time, final WarnTimeChangeListener listener) {
        super(context);
        // Holds the current moment unless parsing succeeds, so empty, null or unparsable text
        // opens both pickers at now.
        Calendar calendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(time)) {
            try {
                calendar.setTime(new SimpleDateFormat(TIME_FORMAT, Locale.CHINA).parse(time));
            } catch (ParseException e) {
                // 无法解析时从现在开始
            }
        }
        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = new DatePicker(context);
        datePicker.setCalendarViewShown(false);
        datePicker.setSpinnersShown(true);
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        final TimePicker timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        // HOUR_OF_DAY runs 0–23, which matches the 24-hour view; HOUR would give 0–11.
        timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(calendar.get(Calendar.MINUTE));
        wheels.addView(datePicker);
        wheels.addView(timePicker);

        setContentView(WheelDialog.createContent(this, context, "提醒时间", wheels, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Seconds and milliseconds keep their current values, but the pattern drops them.
                // A picker set to 14 h 7 min gives text ending in "14:07".
                Calendar selected = Calendar.getInstance();
                selected.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                        timePicker.getHour(), timePicker.getMinute());
                if (listener != null) {
                    listener.updateTime(new SimpleDateFormat(TIME_FORMAT, Locale.CHINA).format(selected.getTime()));
                }
                dismiss();
            }
        }));
    }
}
