/*
 * Shows the result of a successful reservation. launch passes the Serializable AppointmentData
 * from AppointmentActivity, onInitData finds the three text views, and onBindData fills them with
 * its title, subtitle and remark.
 */
package com.peltebex.wedqq.appointment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.peltebex.base.BaseActivity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.appointment.bean.AppointmentData;

public class AppointmentStatusActivity extends BaseActivity {

    private TextView titleText;
    private TextView subtitleText;
    private TextView remarkText;


    public static void launch(Activity activity, AppointmentData appointmentData) {
        Intent intent = new Intent(activity, AppointmentStatusActivity.class);
        intent.putExtra("AppointmentData", appointmentData);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    @Override
    public void onInitData() {
        super.onInitData();

        ((TextView) findViewById(R.id.topBarCenterTitle)).setText("预约成功");

        // titleText is the same top-bar view just set to "预约成功", so onBindData replaces that text
        // with the returned title.
        titleText = (TextView) findViewById(R.id.topBarCenterTitle);
        subtitleText = (TextView) findViewById(R.id.tv_subtitle);
        remarkText = (TextView) findViewById(R.id.tv_remark);
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);

        setContentView(R.layout.activity_appointstatus);
    }

    @Override
    public void onBindData() {
        super.onBindData();

        // The extra must be present, because a missing one leaves appointmentData null and the
        // setText calls throw NullPointerException.
        AppointmentData appointmentData = (AppointmentData) getIntent().getSerializableExtra("AppointmentData");

        remarkText.setText(appointmentData.remark);
        subtitleText.setText(appointmentData.subtitle);
        titleText.setText(appointmentData.title);
    }

}
