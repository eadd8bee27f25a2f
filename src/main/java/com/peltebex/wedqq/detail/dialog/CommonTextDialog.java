/*
 * Two-button text dialog whose title, body and button labels come from the constructor; the left
 * button reports onCancel and the right onConfirm to an UploadErrorCallback. bindContentView only
 * finds the views, while onAfterShow fills the text and attaches both click handlers on each show.
 */
package com.peltebex.wedqq.detail.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.peltebex.hldialog.HLBaseCustomDialog;
import com.peltebex.wedqq.R;

import app.click.NoDoubleClickListener;

import dialogs.UploadErrorCallback;

public class CommonTextDialog extends HLBaseCustomDialog {
    public String title;
    public String content;
    public String leftText;
    public String rightText;
    public TextView titleView;
    public TextView contentView;

    public TextView rightView;
    public TextView leftView;
    public UploadErrorCallback listener;

    public CommonTextDialog(Activity activity, String title, String content, String leftText, String rightText) {
        super(activity);
        this.title = title;
        this.content = content;
        this.leftText = leftText;
        this.rightText = rightText;
    }

    /**
     * The listener is read at click time, so setting it after the dialog is shown still takes
     * effect.
     */
    public void setListener(UploadErrorCallback listener) {
        this.listener = listener;
    }

    @Override
    public void bindContentView(View view) {
        titleView = view.findViewById(R.id.tv_title);

        contentView = view.findViewById(R.id.tv_content);
        leftView = view.findViewById(R.id.tv_left);

        rightView = view.findViewById(R.id.tv_right);
    }

    @Override
    public void onAfterShow() {
        // Text is applied on each show rather than in bindContentView, so public fields changed
        // before a later show are picked up.
        titleView.setText(title);
        contentView.setText(content);
        leftView.setText(leftText);
        rightView.setText(rightText);
        leftView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Neither button dismisses the dialog here, and with no listener a tap does
                // nothing.
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        rightView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_common_text;
    }
}
