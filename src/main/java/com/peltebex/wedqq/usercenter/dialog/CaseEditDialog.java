/*
 * Shows a three-option sheet that reuses the dialog_service_choose layout, relabels its first two
 * entries as edit and delete, and forwards those taps to a CaseEditListener. onAfterShow attaches
 * handlers to the views found in bindContentView, so bindContentView must have run first or the
 * handlers are set on null fields.
 */
package com.peltebex.wedqq.usercenter.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.peltebex.hldialog.HLBaseCustomDialog;
import com.peltebex.wedqq.R;

import app.click.NoDoubleClickListener;

public class CaseEditDialog extends HLBaseCustomDialog {

    public TextView editButton;
    public TextView deleteButton;
    public TextView cancelButton;
    /**
     * May be null; edit and delete taps then do nothing.
     */
    public CaseEditListener listener;

    public CaseEditDialog(Activity activity, CaseEditListener listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    public void bindContentView(View view) {
        // Ids tv_1 and tv_2 belong to the shared layout, so their texts are overwritten below with
        // the edit and delete labels.
        editButton = (TextView) view.findViewById(R.id.tv_1);
        deleteButton = (TextView) view.findViewById(R.id.tv_2);
        cancelButton = (TextView) view.findViewById(R.id.tv_cancel);
        editButton.setText("编辑");
        deleteButton.setText("删除");
    }

    @Override
    public void onAfterShow() {
        cancelButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Cancel is the only option here that dismisses; edit and delete leave the dialog
                // open for the listener to handle.
                dismiss();
            }
        });
        editButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (listener != null) {
                    listener.edit();
                }
            }
        });
        deleteButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (listener != null) {
                    listener.delete();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_service_choose;
    }

    public interface CaseEditListener {
        void edit();

        void delete();
    }
}
