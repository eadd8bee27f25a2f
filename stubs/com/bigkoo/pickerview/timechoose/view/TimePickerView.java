// Stand-in for the in-layout time picker of the app's copy of Android-PickerView (com.bigkoo.pickerview.timechoose,
// not served by any registry): a view placed in the page's layout that stays hidden until show(); columns of number
// pickers for the date parts the type asks for, a confirm and a cancel button; confirm hands the picked date to the
// caller's OnTimeSelectListener.
package com.bigkoo.pickerview.timechoose.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * Starts hidden; show() reveals a bottom-aligned panel holding a cancel and confirm bar over five
 * NumberPicker columns: year, month, day, hour, minute. Changing the range, time or type reruns
 * updatePickers, which resets each column's bounds, clamps its value into them, takes the day
 * bound from the stored calendar's month and hides the columns the type leaves out. Confirm builds
 * a new date from the visible columns, taking a hidden year and month from the stored calendar and
 * a hidden day, hour and minute as 1, 0 and 0. It caps the day at the picked month's length, hands
 * the date to the listener and hides the view. A tap beside the clickable panel hides the view
 * only when cancelable.
 */
public class TimePickerView extends FrameLayout {

    public enum Type {
        ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN, YEAR_MONTH
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};

    private final NumberPicker[] pickers = new NumberPicker[FIELDS.length];
    private final LinearLayout panel;
    private final TextView confirmView;
    private final TextView cancelView;
    private final Calendar calendar = Calendar.getInstance();
    private int startYear = 1900;
    private int endYear = 2100;
    private Type type = Type.ALL;
    private boolean cancelable = true;
    private OnTimeSelectListener timeSelectListener;

    public TimePickerView(Context context) {
        this(context, null);
    }

    public TimePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(0xFFFFFFFF);
        panel.setClickable(true);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        cancelView = new TextView(context);
        cancelView.setText("取消");
        confirmView = new TextView(context);
        confirmView.setText("确认");
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        cancelView.setPadding(padding, padding, padding, padding);
        confirmView.setPadding(padding, padding, padding, padding);
        View space = new View(context);
        bar.addView(cancelView);
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(confirmView);
        panel.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < FIELDS.length; i++) {
            pickers[i] = new NumberPicker(context);
            pickers[i].setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            wheels.addView(pickers[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        panel.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(panel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timeSelectListener != null) {
                    timeSelectListener.onTimeSelect(getTime());
                }
                dismiss();
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable) {
                    dismiss();
                }
            }
        });
        setVisibility(GONE);
        updatePickers();
    }

    /**
     * 年份范围
     */
    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
        updatePickers();
    }

    public void setTime(Date date) {
        calendar.setTime(date == null ? new Date() : date);
        updatePickers();
    }

    public void setCyclicRolling(boolean cyclic) {
        for (NumberPicker picker : pickers) {
            picker.setWrapSelectorWheel(cyclic);
        }
    }

    /**
     * 点击外部是否关闭
     */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setConfirmAndCancelText(String confirm, String cancel) {
        confirmView.setText(confirm);
        cancelView.setText(cancel);
    }

    public void setConfirmAndCancelTextSize(int size) {
        confirmView.setTextSize(size);
        cancelView.setTextSize(size);
    }

    public void setConfirmAndCancelTextColor(int colorRes) {
        int color = getResources().getColor(colorRes);
        confirmView.setTextColor(color);
        cancelView.setTextColor(color);
    }

    public void setWheelViewContentTextSize(int size) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        if (android.os.Build.VERSION.SDK_INT >= 29) {
            for (NumberPicker picker : pickers) {
                picker.setTextSize(px);
            }
        }
    }

    public void setBackGroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setType(Type type) {
        this.type = type;
        updatePickers();
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.timeSelectListener = listener;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void dismiss() {
        setVisibility(GONE);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    private boolean shows(int index) {
        switch (type) {
            case YEAR_MONTH_DAY:
                return index <= 2;
            case HOURS_MINS:
                return index >= 3;
            case MONTH_DAY_HOUR_MIN:
                return index >= 1;
            case YEAR_MONTH:
                return index <= 1;
            default:
                return true;
        }
    }

    private void updatePickers() {
        int[] min = {startYear, 1, 1, 0, 0};
        int[] max = {endYear, 12, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59};
        int[] value = {calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)};
        for (int i = 0; i < FIELDS.length; i++) {
            pickers[i].setMinValue(min[i]);
            pickers[i].setMaxValue(max[i]);
            pickers[i].setValue(Math.max(min[i], Math.min(max[i], value[i])));
            pickers[i].setVisibility(shows(i) ? VISIBLE : GONE);
        }
    }

    private Date getTime() {
        Calendar picked = Calendar.getInstance();
        picked.clear();
        picked.set(Calendar.YEAR, shows(0) ? pickers[0].getValue() : calendar.get(Calendar.YEAR));
        picked.set(Calendar.MONTH, (shows(1) ? pickers[1].getValue() : calendar.get(Calendar.MONTH) + 1) - 1);
        picked.set(Calendar.DAY_OF_MONTH, Math.min(shows(2) ? pickers[2].getValue() : 1, picked.getActualMaximum(Calendar.DAY_OF_MONTH)));
        picked.set(Calendar.HOUR_OF_DAY, shows(3) ? pickers[3].getValue() : 0);
        picked.set(Calendar.MINUTE, shows(4) ? pickers[4].getValue() : 0);
        return picked.getTime();
    }
}
