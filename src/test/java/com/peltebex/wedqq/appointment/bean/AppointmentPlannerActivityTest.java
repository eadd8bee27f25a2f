package com.peltebex.wedqq.appointment.bean;

import android.app.Activity;
import android.widget.EditText;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.setting.activity.MyAppointmentActivity;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.network.BaseHttpClient;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Booking a planner (AppointmentPlannerActivity, from the planner's page). */
@RunWith(RobolectricTestRunner.class)
public class AppointmentPlannerActivityTest {

    @After
    public void tearDown() {
        ServerReplies.logOut();
    }

    // Job: 提交 books the planner for the user: the booking is kept and 我的预约 lists it (the request fell to the
    // planner's own record and nothing was kept).
    @Test
    public void aBookedPlannerIsListedInMyAppointments() throws Exception {
        ApiServer server = LocalServer.startOnExample("{'users': [{'id': '1', 'token': 't-1'}], 'store': [{'id': '2', 'name': '西湖店'}],"
                + " 'appointments': [{'id': '1', 'user_id': '2', 'status': '1'}]}");
        try {
            BaseHttpClient.instance = null;
            ServerReplies.logIn();
            Activity planner = Robolectric.buildActivity(Activity.class).create().get();
            AppointmentPlannerActivity.launch(planner, "3");
            AppointmentPlannerActivity screen = Robolectric.buildActivity(AppointmentPlannerActivity.class,
                    shadowOf(planner).getNextStartedActivity()).setup().get();
            ((EditText) screen.findViewById(R.id.et_name)).setText("李雷");
            ((EditText) screen.findViewById(R.id.et_phone)).setText("13800138000");
            Finger.tap(screen.findViewById(R.id.tv_submit));
            ServerReplies.until(screen::isFinishing);

            MyAppointmentActivity mine = Robolectric.buildActivity(MyAppointmentActivity.class).setup().get();
            ServerReplies.until(() -> !mine.items.isEmpty());
            assertEquals(1, mine.items.size());
        } finally {
            server.stop();
        }
    }
}
