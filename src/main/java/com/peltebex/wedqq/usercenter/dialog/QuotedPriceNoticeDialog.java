/*
 * Notice dialog that takes no caller input; its only interaction is the close icon, wired in
 * onAfterShow to dismiss.
 */
package com.peltebex.wedqq.usercenter.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.peltebex.hldialog.HLBaseCustomDialog;
import com.peltebex.wedqq.R;

import app.click.NoDoubleClickListener;

public class QuotedPriceNoticeDialog extends HLBaseCustomDialog {

    public ImageView closeView;

    public QuotedPriceNoticeDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void bindContentView(View view) {
        // The iv_close id must exist in the notice layout, or onAfterShow calls setOnClickListener
        // on null.
        closeView = (ImageView) view.findViewById(R.id.iv_close);
    }

    @Override
    public void onAfterShow() {
        closeView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_quoted_price_notice;
    }
}
