/*
 * Confirmation dialog that shows caller-supplied text and reports the OK tap to a SureListener.
 * The text is applied in onAfterShow rather than bindContentView, and cancel dismisses while OK
 * does not.
 */
package com.peltebex.wedqq.usercenter.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.peltebex.hldialog.HLBaseCustomDialog;
import com.peltebex.wedqq.R;

import app.click.NoDoubleClickListener;

public class DeleteSureDialog extends HLBaseCustomDialog {

    public TextView contentView;
    public TextView cancelButton;
    public TextView okButton;
    /**
     * Stored at construction and copied into contentView when onAfterShow runs.
     */
    public String content;
    public SureListener listener;

    public DeleteSureDialog(Activity activity, String content, SureListener listener) {
        super(activity);
        this.content = content;
        this.listener = listener;
    }

    @Override
    public void bindContentView(View view) {
        contentView = (TextView) view.findViewById(R.id.tv_content);
        cancelButton = (TextView) view.findViewById(R.id.tv_cancel);
        okButton = (TextView) view.findViewById(R.id.tv_ok);
    }

    @Override
    public void onAfterShow() {
        contentView.setText(content);
        cancelButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                dismiss();
            }
        });
        okButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // OK leaves the dialog open; with a null listener the tap has no effect.
                if (listener != null) {
                    listener.onSure();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_delete_sure;
    }

    public interface SureListener {
        void onSure();
    }
}
