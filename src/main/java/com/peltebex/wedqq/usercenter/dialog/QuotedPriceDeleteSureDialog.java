/*
 * Confirmation dialog with caller text, OK and cancel, following the same flow as DeleteSureDialog
 * but inflating dialog_delete_sure_quoted_price, which must provide tv_content, tv_cancel and
 * tv_ok. Its SureListener is a separate nested type, so listeners written for DeleteSureDialog do
 * not fit here.
 */
package com.peltebex.wedqq.usercenter.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.peltebex.hldialog.HLBaseCustomDialog;
import com.peltebex.wedqq.R;

import app.click.NoDoubleClickListener;

public class QuotedPriceDeleteSureDialog extends HLBaseCustomDialog {

    public TextView contentView;
    public TextView cancelButton;
    public TextView okButton;
    public String content;
    public SureListener listener;

    public QuotedPriceDeleteSureDialog(Activity activity, String content, SureListener listener) {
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
                // Confirmation leaves the dialog open; a null listener ignores the tap.
                if (listener != null) {
                    listener.onSure();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_delete_sure_quoted_price;
    }

    public interface SureListener {
        void onSure();
    }
}
