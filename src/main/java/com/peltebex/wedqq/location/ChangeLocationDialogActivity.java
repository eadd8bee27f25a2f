/*
 * Shows a two-button dialog asking whether to switch to the city named in the "city_name" extra.
 * Confirming sends two broadcasts, removes the activity from ActivityStackManager and closes it.
 * Cancelling only closes it. onCreate calls initViews before initData because initData writes to
 * the fields that initViews sets.
 */
package com.peltebex.wedqq.location;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.BroadcastManager;

import library.manager.ActivityStackManager;

public class ChangeLocationDialogActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView contentView, okButton, cancelButton;

    private void initViews() {
        contentView = (TextView) findViewById(R.id.tv_content);
        okButton = (TextView) findViewById(R.id.tv_ok);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
    }

    private void initData() {
        String name = getIntent().getStringExtra("city_name");
        // If the extra is missing, name is null and string concatenation shows the text "null" in
        // the message.
        contentView.setText("定位到您在" + name + ",是否切换至该城市吗?");
        okButton.setText("确认");
        cancelButton.setText("取消");
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_ok:
                BroadcastManager.getInstance().sendBroadcast(this, "confirm_change_city");
                BroadcastManager.getInstance().sendBroadcast(this, "changeCity");
                // Only the confirm path removes the activity from ActivityStackManager; the cancel
                // path just calls finish.
                ActivityStackManager.getInstance().removeActivity(this);
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_dialog_comment);
        // Touching outside the dialog does not dismiss it, so the user must press one of the two
        // buttons.
        setFinishOnTouchOutside(false);
        initViews();
        initData();
    }

}
