/*
 * Shows a date dialog built in code: the same cancel/title/confirm bar above a spinner-only
 * DatePicker. The constructor parses the incoming yyyy-MM-dd text into a Calendar that otherwise
 * holds the current moment, seeds the picker from it, and wires the buttons. Confirm rebuilds a
 * Calendar from the picker's year, month and day and formats it with the same pattern. It then
 * passes the text to the listener if one is present and dismisses. Cancel only dismisses.
 */
package com.peltebex.wedqq.special.view.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择对话框：滚轮选择年月日，确定后以 yyyy-MM-dd 回传。
 * 传入的日期（同样格式）作为初始选中日期，为空或无法解析时从今天开始。
 */
public class TimePickerDialog2 extends Dialog {

    public interface OnTimeSelectedListener {
        void updateTime(String time);
    }

    /**
     * Used for both parsing and formatting, so the text handed in and the text handed back follow
     * one pattern.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd";

    private final OnTimeSelectedListener listener;
    private final DatePicker datePicker;

    public TimePickerDialog2(Context context, String date, OnTimeSelectedListener listener) {
        super(context);
        this.listener = listener;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancelView = createButton(context, "取消");
        TextView titleView = createButton(context, "选择日期");
        titleView.setTextColor(Color.parseColor("#323038"));
        TextView confirmView = createButton(context, "确定");
        bar.addView(cancelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirmView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        datePicker = new DatePicker(context);
        // Hides the calendar grid and keeps only the three spinners.
        datePicker.setCalendarViewShown(false);
        datePicker.setSpinnersShown(true);
        // Starts at the current moment and is replaced only when parsing succeeds, so empty, null
        // or unparsable text leaves today selected.
        Calendar calendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(date)) {
            try {
                // A new formatter is made per call. Parsing is lenient by default, so out-of-range
                // fields roll over instead of throwing.
                calendar.setTime(new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).parse(date));
            } catch (ParseException e) {
                // 无法解析时从今天开始
            }
        }
        // Calendar.MONTH and DatePicker both count months from 0, so the month passes straight
        // through with no +1. The null listener means no callback fires while the spinners turn.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        root.addView(datePicker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The time of day stays at the current one, but only the date fields reach the
                // formatted text.
                Calendar selected = Calendar.getInstance();
                selected.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                if (TimePickerDialog2.this.listener != null) {
                    TimePickerDialog2.this.listener.updateTime(new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(selected.getTime()));
                }
                dismiss();
            }
        });
        setContentView(root);
    }

    private TextView createButton(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setTextColor(Color.parseColor("#666666"));
        // Converts 15 dp to pixels, truncated by the cast; density 3.0 gives 45 px.
        int padding = (int) (15 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }
}
