/*
 * Bottom text editor dialog whose content is a row built in createView: a multi-line EditText that
 * takes the free width, plus a submit label. The constructor finds both children by index and
 * preloads the given text with the cursor at its end. On submit, it passes the raw input to the
 * listener unless the input is blank.
 */
package com.peltebex.invitation_card.activity.edit.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.invitation_card.baserooter.HaloDialog;

/**
 * 底部的文字编辑弹窗：修改请柬页面上的文字，点击完成后交给 OnTextSubmitListener
 */
public class TextEditDialog extends HaloDialog {

    public interface OnTextSubmitListener {
        void onSubmit(String input);
    }

    private EditText editText;
    private OnTextSubmitListener listener;

    public TextEditDialog(Context context, String text) {
        // createView must be static because it runs as an argument to super, before this instance
        // exists.
        super(context, createView(context));
        LinearLayout root = (LinearLayout) view;
        // Child order is fixed by createView: index 0 is the editor and index 1 is the submit
        // label. Reordering there breaks these casts.
        editText = (EditText) root.getChildAt(0);
        TextView submitView = (TextView) root.getChildAt(1);
        editText.setText(text);
        if (text != null) {
            // Moves the cursor to the end; this is skipped for null text, where length() would
            // throw.
            editText.setSelection(text.length());
        }
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String input = editText.getText().toString();
                // Whitespace-only input is ignored, but the untrimmed text is what gets submitted.
                if (TextUtils.isEmpty(input.trim())) {
                    return;
                }
                if (listener != null) {
                    listener.onSubmit(input);
                }
            }
        });
    }

    private static View createView(Context context) {
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding);
        EditText editText = new EditText(context);
        editText.setMaxLines(4);
        // Zero width with weight 1 makes the editor take all space left beside the submit label.
        root.addView(editText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        TextView submitView = new TextView(context);
        submitView.setText("完成");
        submitView.setTextSize(16);
        submitView.setPadding(padding, 0, 0, 0);
        root.addView(submitView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return root;
    }

    public void setOnTextSubmitListener(OnTextSubmitListener listener) {
        this.listener = listener;
    }
}
