/*
 * Shows a single NumberPicker over a string array and returns the confirmed string. It also holds
 * createContent, the static builder of the cancel/title/confirm bar plus wheel that the date-time
 * and table dialogs reuse. Callers pass their own dialog so cancel can dismiss it. They also pass
 * their own confirm listener, which has to dismiss the dialog itself.
 */
package com.peltebex.wedqq.special.view.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * 选项选择对话框：滚轮列出 options，初始选中与 original 相同的一项（没有时为第一项），
 * 确定后回传选中的文字。
 */
public class WheelDialog extends Dialog {

    public interface OnOptionSelectedListener {
        void refreshUi(String text);
    }

    public WheelDialog(Context context, final String[] options, String original, final OnOptionSelectedListener listener) {
        super(context);
        final NumberPicker picker = new NumberPicker(context);
        // Blocks focus on the picker's inner text field, so the wheel can only be scrolled, not
        // typed into.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Stops the wheel from scrolling from the last option round to the first.
        picker.setWrapSelectorWheel(false);
        if (options != null && options.length > 0) {
            // The range is set before setDisplayedValues because the displayed array must cover
            // max − min + 1 entries. With null or empty options the picker keeps its default
            // range.
            picker.setMinValue(0);
            picker.setMaxValue(options.length - 1);
            picker.setDisplayedValues(options);
            // The first equal entry wins. With no match or a null original, the value stays at the
            // minimum of 0, so the first option is selected. For options {"A","B"} and original
            // "B", index 1 is selected.
            for (int i = 0; i < options.length; i++) {
                if (options[i].equals(original)) {
                    picker.setValue(i);
                    break;
                }
            }
        }
        setContentView(createContent(this, context, "请选择", picker, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value stays within 0..length−1, so it indexes options directly. With no
                // options, confirm only closes the dialog.
                if (listener != null && options != null && options.length > 0) {
                    listener.refreshUi(options[picker.getValue()]);
                }
                dismiss();
            }
        }));
    }

    /**
     * 滚轮对话框的内容：上方是“取消 / 标题 / 确定”，下面是滚轮
     */
    static View createContent(final Dialog dialog, Context context, String title, View wheel, View.OnClickListener confirmListener) {
        // The wheel gets full width below the bar. The confirm listener is attached as given, so
        // closing the dialog after confirm is that listener's job.
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancelView = createButton(context, "取消");
        TextView titleView = createButton(context, title);
        titleView.setTextColor(Color.parseColor("#323038"));
        TextView confirmView = createButton(context, "确定");
        bar.addView(cancelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirmView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(wheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirmView.setOnClickListener(confirmListener);
        return root;
    }

    /**
     * Gives the three bar entries the same text size, colour and 15 dp padding; the title's colour
     * is overridden afterwards.
     */
    private static TextView createButton(Context context, String text) {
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
