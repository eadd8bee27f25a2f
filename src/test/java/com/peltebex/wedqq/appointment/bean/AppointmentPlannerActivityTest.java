/*
 * A single Robolectric test books a planner against a local server on example data holding one
 * user and one store. It logs in through ServerReplies and launches AppointmentPlannerActivity
 * with id "3" from a blank activity. It fills in the name and phone, taps submit, and waits for
 * the screen to finish. It then builds the status page from the intent the booking screen started
 * and reads its texts. tearDown logs out so the login does not reach later tests.
 */
package com.peltebex.wedqq.appointment.bean;

import android.app.Activity;
import android.widget.EditText;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.appointment.AppointmentStatusActivity;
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

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Booking a planner (AppointmentPlannerActivity, from the planner's page). */
@RunWith(RobolectricTestRunner.class)
public class AppointmentPlannerActivityTest {

    @After
    public void tearDown() {
        // Being in @After, the logout runs even when the test fails.
        ServerReplies.logOut();
    }

    // Job: 提交 books the planner for the user and the status page shows the answer's words (the answer was the
    // stored booking, with no title, subtitle or remark: a blank page).
    @Test
    public void aBookedPlannerShowsTheStatusPage() throws Exception {
        ApiServer server = LocalServer.startOnExample("{'users': [{'id': '1', 'token': 't-1'}], 'store': [{'id': '2', 'name': '西湖店'}]}");
        try {
            // The cached client is dropped so that the booking request uses one built for this
            // server.
            BaseHttpClient.instance = null;
            ServerReplies.logIn();
            Activity planner = Robolectric.buildActivity(Activity.class).create().get();
            AppointmentPlannerActivity.launch(planner, "3");
            AppointmentPlannerActivity screen = Robolectric.buildActivity(AppointmentPlannerActivity.class,
                    shadowOf(planner).getNextStartedActivity()).setup().get();
            ((EditText) screen.findViewById(R.id.et_name)).setText("李雷");
            ((EditText) screen.findViewById(R.id.et_phone)).setText("13800138000");
            Finger.tap(screen.findViewById(R.id.tv_submit));
            // Waits until the booking screen finishes, which is the sign that the booking has been
            // answered.
            ServerReplies.until(screen::isFinishing);

            AppointmentStatusActivity status = Robolectric.buildActivity(AppointmentStatusActivity.class,
                    shadowOf(screen).getNextStartedActivity()).setup().get();
            // shownTexts joins the page's texts with ";", so blank answer fields leave only the
            // fixed texts. Passing shown as the message prints the whole string on failure.
            String shown = Finger.shownTexts(status.getWindow().getDecorView());
            assertTrue(shown, shown.startsWith("预约成功;") && shown.contains(";您的预约已提交;")
                    && shown.endsWith(";请保持电话畅通，婚礼顾问将尽快联系您！;"));
        } finally {
            server.stop();
        }
    }
}
