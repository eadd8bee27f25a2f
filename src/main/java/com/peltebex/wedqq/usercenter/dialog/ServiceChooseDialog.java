/*
 * Contact chooser on the dialog_service_choose layout: the first option starts the
 * HL53ServerManager flow, the second dials a fixed number through PhoneUtil, and cancel just
 * closes. Unlike the other dialogs sharing this layout, each of its three options dismisses after
 * acting.
 */
package com.peltebex.wedqq.usercenter.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.peltebex.hldialog.HLBaseCustomDialog;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.manager.HL53ServerManager;

import app.click.NoDoubleClickListener;

import util.PhoneUtil;

public class ServiceChooseDialog extends HLBaseCustomDialog {

    public TextView serverView;
    public TextView phoneView;
    public TextView cancelView;

    public ServiceChooseDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void bindContentView(View view) {
        serverView = (TextView) view.findViewById(R.id.tv_1);
        phoneView = (TextView) view.findViewById(R.id.tv_2);
        cancelView = (TextView) view.findViewById(R.id.tv_cancel);
    }

    @Override
    public void onAfterShow() {
        cancelView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                dismiss();
            }
        });
        serverView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Uses the context field inherited from the base dialog, and dismisses only after
                // the hand-off.
                HL53ServerManager.startServer(context);
                dismiss();
            }
        });
        phoneView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The number is hard-coded rather than passed in, so changing it means editing
                // this call.
                PhoneUtil.callPhone(context, "4000-000-000");
                dismiss();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_service_choose;
    }
}
