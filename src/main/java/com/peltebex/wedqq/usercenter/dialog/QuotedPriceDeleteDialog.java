/*
 * Single-action sheet on the shared dialog_service_choose layout: bindContentView relabels the
 * first option as delete and hides the second option and its divider, leaving delete and cancel.
 * Delete taps go to a DeleteListener, and only cancel dismisses.
 */
package com.peltebex.wedqq.usercenter.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.peltebex.hldialog.HLBaseCustomDialog;
import com.peltebex.wedqq.R;

import app.click.NoDoubleClickListener;

public class QuotedPriceDeleteDialog extends HLBaseCustomDialog {

    public TextView deleteView;
    public TextView hiddenView;
    public View lineView;
    public TextView cancelView;
    public DeleteListener listener;

    public QuotedPriceDeleteDialog(Activity activity, DeleteListener listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    public void bindContentView(View view) {
        deleteView = (TextView) view.findViewById(R.id.tv_1);
        hiddenView = (TextView) view.findViewById(R.id.tv_2);
        cancelView = (TextView) view.findViewById(R.id.tv_cancel);
        lineView = view.findViewById(R.id.view_line);
        deleteView.setText("删除");
        // GONE rather than INVISIBLE removes the hidden option's space from the layout.
        hiddenView.setVisibility(View.GONE);
        lineView.setVisibility(View.GONE);
    }

    @Override
    public void onAfterShow() {
        cancelView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                dismiss();
            }
        });
        deleteView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // A null listener makes delete a no-op; the dialog stays open either way.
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

    public interface DeleteListener {
        void delete();
    }
}
