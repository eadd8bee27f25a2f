/*
 * Result dialog whose icon, title, description and button label are all passed in at construction
 * and pushed into the views in onAfterShow. The confirm action comes whole from the caller as a
 * NoDoubleClickListener, and this class contains no dismiss call of its own, so closing after
 * confirm is up to that listener.
 */
package com.peltebex.wedqq.usercenter.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.hldialog.HLBaseCustomDialog;
import com.peltebex.wedqq.R;

import app.click.NoDoubleClickListener;

public class PointExchangeDialog extends HLBaseCustomDialog {

    public ImageView statusIcon;
    public TextView titleView;
    public TextView descView;
    public TextView confirmView;
    /**
     * Drawable resource id handed to setImageResource for the status icon.
     */
    public int statusRes;
    public String title;
    public String desc;
    public String confirmText;
    public NoDoubleClickListener confirmListener;

    public PointExchangeDialog(Activity activity, int statusRes, String title, String desc, String confirmText, NoDoubleClickListener confirmListener) {
        super(activity);
        this.statusRes = statusRes;
        this.title = title;
        this.desc = desc;
        this.confirmText = confirmText;
        this.confirmListener = confirmListener;
    }

    @Override
    public void bindContentView(View view) {
        statusIcon = (ImageView) view.findViewById(R.id.iv_status);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        descView = (TextView) view.findViewById(R.id.tv_desc);
        confirmView = (TextView) view.findViewById(R.id.tv_confirm);
    }

    @Override
    public void onAfterShow() {
        statusIcon.setImageResource(statusRes);
        titleView.setText(title);
        descView.setText(desc);
        confirmView.setText(confirmText);
        // With a null listener no click handler is attached here, so the confirm label is display
        // only.
        if (confirmListener != null) {
            confirmView.setOnClickListener(confirmListener);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_point_exchange;
    }
}
