/*
 * Shows a time dialog built in code, with a cancel/title/confirm bar above a 24-hour TimePicker.
 * The constructor parses the incoming "H:m" text into the picker's start values and then wires the
 * buttons. Cancel only dismisses. Confirm formats the picker's hour and minute as two-digit HH:mm,
 * hands the text to the listener if there is one, and then dismisses. createButton gives all three
 * bar texts the same size, colour and padding.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Locale;

/**
 * 时间选择对话框：滚轮选择时、分（24 小时制），确定后以 HH:mm 回传。
 * 传入的时间（同样格式）作为初始选中时间，为空或无法解析时从 00:00 开始。
 */
public class TimePickerDialog extends Dialog {

    /**
     * Receives the confirmed time, zero-padded: 9 h 5 min arrives as "09:05".
     */
    public interface TimeUpdateListener {
        void updateTime(String time);
    }

    private final TimeUpdateListener listener;
    private final TimePicker timePicker;

    public TimePickerDialog(Context context, String time, TimeUpdateListener listener) {
        super(context);
        this.listener = listener;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancelView = createButton(context, "取消");
        TextView titleView = createButton(context, "选择时间");
        titleView.setTextColor(Color.parseColor("#323038"));
        TextView confirmView = createButton(context, "确定");
        bar.addView(cancelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A width of 0 with weight 1 lets the title take all the space the two wrap-content
        // buttons leave, so cancel sits at the left edge and confirm at the right.
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirmView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        int hour = 0;
        int minute = 0;
        if (!TextUtils.isEmpty(time)) {
            // Only text with exactly one colon is parsed. "12" gives one part and "1:2:3" gives
            // three, and both leave the start at 00:00. The whole text is trimmed first, and each
            // part is trimmed again before parsing.
            String[] parts = time.trim().split(":");
            try {
                if (parts.length == 2) {
                    hour = Integer.parseInt(parts[0].trim());
                    minute = Integer.parseInt(parts[1].trim());
                }
            } catch (NumberFormatException e) {
                // 无法解析时从 00:00 开始
                hour = 0;
                minute = 0;
            }
        }
        timePicker.setHour(hour);
        timePicker.setMinute(minute);
        root.addView(timePicker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TimePickerDialog.this.listener != null) {
                    // Locale.CHINA fixes the formatting locale, so the text does not follow the
                    // device's locale setting.
                    TimePickerDialog.this.listener.updateTime(String.format(Locale.CHINA, "%02d:%02d",
                            timePicker.getHour(), timePicker.getMinute()));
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
        // Converts 15 dp to pixels. The cast truncates, so density 1.5 gives 22.5 and then 22 px.
        int padding = (int) (15 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }
}
