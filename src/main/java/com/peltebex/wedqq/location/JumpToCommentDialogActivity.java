/*
 * Shows a dialog asking the user to rate the app. Confirming opens the app's own store listing
 * through a market URI and then closes the dialog; cancelling only closes it. The layout is shared
 * with ChangeLocationDialogActivity. initViews must run before initData, which fills and wires the
 * views.
 */
package com.peltebex.wedqq.location;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.R;

public class JumpToCommentDialogActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView contentView, okButton, cancelButton;

    private void initViews() {
        contentView = (TextView) findViewById(R.id.tv_content);
        okButton = (TextView) findViewById(R.id.tv_ok);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
    }

    private void initData() {
        contentView.setText("亲，每一次好评都将为礼成App带来新用户哦,快去评价吧！");
        okButton.setText("去评价");
        cancelButton.setText("取消");
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public void openMarket(Activity activity, String mPackageName) {
        try {
            Uri marketUri = Uri.parse("market://details?id=" + mPackageName);
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(marketIntent);
        } catch (Exception e) {
            ToastUtil.showToast(activity, "您没有安装应用市场,请先安装应用市场");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_ok:
                openMarket(this, this.getPackageName());
                // finish runs whether or not the store opened, so the dialog also closes when only
                // the toast appears.
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_dialog_comment);
        setFinishOnTouchOutside(false);
        initViews();
        initData();
    }

}
