/*
 * A bottom popup with a cancel, title and confirm bar above a spinner-style DatePicker. setup
 * stores the handler and moves the picker to the given date. The confirm button reads year, month
 * and day back from the picker, formats them with DATE_FORMAT and sends the text to the stored
 * handler, then closes. Before setup, the picker shows its own default date and confirm only
 * closes the popup.
 */
package com.peltebex.wedqq.special.view.wheelview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 底部弹出的日期滚轮：setup 传入当前日期（yyyy-MM-dd）和 handler，
 * 确定后发 what 为 100、obj 为所选日期（yyyy-MM-dd）的消息
 */
public class SelectDateWheel extends PopupWindow {

    /**
     * The what value a receiving handler switches on; obj then holds the formatted date as a
     * String.
     */
    public static final int MSG_DATE = 100;

    /**
     * The same pattern both parses the incoming date in setup and formats the outgoing one, so a
     * value that was sent can be passed back in unchanged.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd";

    private final DatePicker datePicker;
    private Handler handler;

    public SelectDateWheel(Context context) {
        super(context);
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
        // Spinners only, without the calendar grid, so it looks like the other wheels.
        datePicker.setCalendarViewShown(false);
        datePicker.setSpinnersShown(true);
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
                if (handler != null) {
                    // Starts from the current moment and overwrites year, month and day; the
                    // leftover time of day does not matter because only the date part is
                    // formatted.
                    Calendar selected = Calendar.getInstance();
                    // DatePicker months are zero-based like Calendar.MONTH, so they pass straight
                    // through without adjustment.
                    selected.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                    // Message.obtain binds the message to this handler, and sendMessage delivers
                    // it on that handler's thread.
                    Message message = Message.obtain(handler, MSG_DATE,
                            new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(selected.getTime()));
                    handler.sendMessage(message);
                }
                dismiss();
            }
        });

        setContentView(root);
        // Full width and content height, so the popup spans the screen bottom when shown there;
        // focusable plus outside-touchable lets a tap outside or the back key close it.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Older platform versions only dismiss a PopupWindow on outside touch or back when a
        // background is set; a transparent one adds nothing visible.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 以传入的日期为初始选中日期，为空或无法解析时从今天开始
     */
    public void setup(Context context, String date, Handler handler) {
        this.handler = handler;
        Calendar calendar = Calendar.getInstance();
        // A null or empty date keeps the calendar at today.
        if (!TextUtils.isEmpty(date)) {
            try {
                calendar.setTime(new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).parse(date));
            } catch (ParseException e) {
                // 无法解析时从今天开始
            }
        }
        // The zero-based month from Calendar goes into updateDate unchanged, since it expects
        // zero-based months too.
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    private TextView createButton(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setTextColor(Color.parseColor("#666666"));
        int padding = (int) (15 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }
}
