/*
 * Builds a loading dialog entirely in code: a centered vertical column with an optional title, a
 * spinner and a message, drawn on a rounded panel over a transparent window. The constructor
 * creates the views and keeps the two text views. updateMessage later changes their text, so the
 * dialog can be shown first and filled in afterward.
 */
package com.peltebex.hldialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载对话框：圆角深色底上显示转圈和提示文字。
 */
public class HaloDialog extends Dialog {

    private final TextView titleView;
    private final TextView messageView;

    public HaloDialog(Context context) {
        super(context);
        // The no-title feature must be requested before the setContentView call at the end of the
        // constructor, because Android throws if window features are requested after content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        // Sizes are in dp scaled by density. At density 2.0, the 20 dp padding becomes 40 px and
        // the minimum width becomes 240 px.
        int padding = (int) (20 * density);
        root.setPadding(padding, padding, padding, padding);
        root.setMinimumWidth((int) (120 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(8 * density);
        root.setBackground(background);

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // The title stays hidden until updateMessage supplies a non-empty title.
        titleView.setVisibility(TextView.GONE);
        root.addView(titleView);

        root.addView(new ProgressBar(context));

        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        messageView.setGravity(Gravity.CENTER);
        root.addView(messageView);

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // Clears the default window background so only the rounded panel shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * 更新标题和提示文字；传 null 的部分保持不变，detail 不为空时接在提示文字后另起一行
     */
    public void updateMessage(String title, String message, String detail) {
        // A null title leaves the title view untouched, while an empty title hides it.
        if (title != null) {
            titleView.setText(title);
            titleView.setVisibility(TextUtils.isEmpty(title) ? TextView.GONE : TextView.VISIBLE);
        }
        // Detail is only used together with a non-null message. For example, message "Saving" with
        // detail "2/5" gives "Saving\n2/5", and a null message ignores detail entirely.
        if (message != null) {
            messageView.setText(TextUtils.isEmpty(detail) ? message : message + "\n" + detail);
        }
    }
}
