/*
 * Shows a confirmation page for a successful appointment. It reads an AppointmentData object that
 * the caller passes as a serializable Intent extra and puts its title, subtitle and remark into
 * three TextViews. The data is loaded and the views are found in initViews, and initData fills
 * them in. This means initViews must run before initData, or initData dereferences null fields.
 */
package com.peltebex.wedqq.appointment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.appointment.bean.AppointmentData;
import com.peltebex.wedqq.baserooter.BaseActivity;

/**
 * 预约成功
 */
public class AppointStatusActivity extends BaseActivity {

    private AppointmentData appointmentData;
    private TextView titleView;
    private TextView subtitleView;
    private TextView remarkView;

    /**
     * The extra key "AppointmentData" must match the one loadAppointmentData reads, and data has
     * to be Serializable for putExtra to accept it.
     */
    public static void open(Context context, AppointmentData data) {
        Intent intent = new Intent(context, AppointStatusActivity.class);
        intent.putExtra("AppointmentData", data);
        context.startActivity(intent);
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        super.initLayout(savedInstanceState);
        setContentView(R.layout.activity_appointstatus);
    }

    @Override
    public void initViews() {
        super.initViews();
        TextView textView = (TextView) findViewById(R.id.top_bar_title);
        textView.setText("预约成功");

        // Runs before the views are looked up, but only the field assignment matters: initData
        // needs both appointmentData and the three views to be set.
        loadAppointmentData();
        titleView = (TextView) findViewById(R.id.tv_title);
        subtitleView = (TextView) findViewById(R.id.tv_subtitle);
        remarkView = (TextView) findViewById(R.id.tv_remark);
    }

    private void loadAppointmentData() {
        Intent intent = getIntent();
        // Gives null if the activity was started without this extra, in which case initData would
        // fail when it reads the fields.
        appointmentData = (AppointmentData) intent.getSerializableExtra("AppointmentData");
    }

    @Override
    public void initData() {
        super.initData();
        //设置预约界面的信息
        remarkView.setText(appointmentData.remark);
        subtitleView.setText(appointmentData.subtitle);
        titleView.setText(appointmentData.title);
    }
}
