/*
 * Shows a two-button dialog whose title, message and two button labels are given to the
 * constructor and set on the views once the dialog is shown. Each button forwards a tap to an
 * optional UploadErrorCallback, onCancel on the left and onConfirm on the right.
 */
package com.peltebex.wedqq.detail.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import app.click.NoDoubleClickListener;

import com.peltebex.hldialog.HLBaseCustomDialog;
import com.peltebex.wedqq.R;

import dialogs.UploadErrorCallback;

public class UploadErrorDialog extends HLBaseCustomDialog {

    public TextView titleView;
    public TextView contentView;
    public TextView leftButton;
    public TextView rightButton;
    public String titleText;
    public String contentText;
    public String leftText;
    public String rightText;
    public UploadErrorCallback callback;

    /**
     * The texts are only stored here, because the views do not exist until bindContentView runs.
     */
    public UploadErrorDialog(Activity activity, String title, String content, String left, String right) {
        super(activity);
        this.titleText = title;
        this.contentText = content;
        this.leftText = left;
        this.rightText = right;
    }

    public void setCallback(UploadErrorCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_upload_error;
    }

    @Override
    public void bindContentView(View contentView) {
        titleView = contentView.findViewById(R.id.tv_title);
        // The field shares its name with the parameter, so it must be reached through this.
        this.contentView = contentView.findViewById(R.id.tv_content);
        leftButton = contentView.findViewById(R.id.tv_left);
        rightButton = contentView.findViewById(R.id.tv_right);
    }

    @Override
    public void onAfterShow() {
        titleView.setText(titleText);
        this.contentView.setText(contentText);
        leftButton.setText(leftText);
        rightButton.setText(rightText);
        // The button listeners only forward the tap and do not close the dialog here; with no
        // callback set, a tap does nothing.
        leftButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        rightButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });
    }

}
