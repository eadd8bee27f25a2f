package com.peltebex.wedqq.appointment;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.location.data.LocationStore;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.network.BaseHttpClient;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Booking a hotel visit: name and phone checked in turn; the booking is sent only once a shop is known. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentActivityTest {

    @Test
    public void bookingIsCheckedThenSentForTheChosenShop() {
        Activity hotel = Robolectric.buildActivity(Activity.class).create().get();
        AppointmentActivity.launch(hotel, "5", AppointmentActivity.HOTEL_TYPE);
        AppointmentActivity screen = Robolectric.buildActivity(AppointmentActivity.class,
                shadowOf(hotel).getNextStartedActivity()).setup().get();
        assertEquals("预约看店", ((TextView) screen.findViewById(R.id.topBarCenterTitle)).getText().toString());
        EditText name = (EditText) screen.findViewById(R.id.et_name);
        EditText phone = (EditText) screen.findViewById(R.id.et_phone);

        String[][] steps = {
                {"  ", "", "请输入您的称呼"},
                {" 李 ", "", "称呼长度要求2～32个字符"},
                {"李雷", "", "请输入您的手机号"},
                {"李雷", "1380013800", "请输入正确的手机号"},
        };
        for (String[] step : steps) {
            name.setText(step[0]);
            phone.setText(step[1]);
            screen.findViewById(R.id.tv_submit).performClick();
            assertEquals(step[2], ShadowToast.getTextOfLatestToast());
            assertTrue(screen.progressDialog == null || !screen.progressDialog.isShowing());
        }

        // No shop known yet: the shop is asked for first and nothing is booked.
        phone.setText("13800138000");
        screen.findViewById(R.id.tv_submit).performClick();
        assertTrue(screen.progressDialog == null || !screen.progressDialog.isShowing());

        LocationStore.put("store_id", "12");
        screen.findViewById(R.id.tv_submit).performClick();
        assertTrue(screen.progressDialog.isShowing());
        assertFalse(screen.isFinishing());
        // No server answers here: the failure is awaited, so that it lands in this test and not in a later one's.
        ServerReplies.until(() -> !screen.progressDialog.isShowing());
    }

    // Job: a visit booked on its screen, through the program's client and the server's replacement, shows the
    // status page with the answer's words (the answer was the stored booking: a blank page).
    @Test
    public void bookedVisitShowsTheStatusPage() throws Exception {
        ApiServer server = LocalServer.startOnExample("{'users': [{'id': '7', 'token': 't-1'}]}");
        try {
            ServerReplies.logIn();
            BaseHttpClient.instance = null;
            LocationStore.put("store_id", "12");
            Activity hotel = Robolectric.buildActivity(Activity.class).create().get();
            AppointmentActivity.launch(hotel, "5", AppointmentActivity.HOTEL_TYPE);
            final AppointmentActivity screen = Robolectric.buildActivity(AppointmentActivity.class,
                    shadowOf(hotel).getNextStartedActivity()).setup().get();
            ((EditText) screen.findViewById(R.id.et_name)).setText("李雷");
            ((EditText) screen.findViewById(R.id.et_phone)).setText("13800138000");
            Finger.tap(screen.findViewById(R.id.tv_submit));
            ServerReplies.until(screen::isFinishing);
            AppointmentStatusActivity status = Robolectric.buildActivity(AppointmentStatusActivity.class,
                    shadowOf(screen).getNextStartedActivity()).setup().get();
            String shown = Finger.shownTexts(status.getWindow().getDecorView());
            assertTrue(shown, shown.startsWith("预约成功;") && shown.contains(";您的预约已提交;")
                    && shown.endsWith(";请保持电话畅通，婚礼顾问将尽快联系您！;"));
        } finally {
            server.stop();
            ServerReplies.logOut();
        }
    }

    // Job: with no shop known, 提交 asks for the stores nearest the user and books at the nearest one.
    @Test
    public void bookingWithNoShopGoesToTheNearestStore() throws Exception {
        ApiServer server = LocalServer.startOnExample("{'store': [{'id': '1', 'name': '静安店', 'lat': '31.22', 'lng': '121.45'},"
                + " {'id': '2', 'name': '西湖店', 'lat': '30.25', 'lng': '120.14'}], 'appointments': []}");
        try {
            BaseHttpClient.instance = null;
            LocationStore.put("latitude", "30.27");
            LocationStore.put("longitude", "120.15");
            Activity hotel = Robolectric.buildActivity(Activity.class).create().get();
            AppointmentActivity.launch(hotel, "5", AppointmentActivity.HOTEL_TYPE);
            final AppointmentActivity screen = Robolectric.buildActivity(AppointmentActivity.class,
                    shadowOf(hotel).getNextStartedActivity()).setup().get();
            ((EditText) screen.findViewById(R.id.et_name)).setText("李雷");
            ((EditText) screen.findViewById(R.id.et_phone)).setText("13800138000");
            Finger.tap(screen.findViewById(R.id.tv_submit));
            ServerReplies.until(screen::isFinishing);
            assertEquals("2", LocationStore.get("store_id"));
            assertTrue(screen.isFinishing());
        } finally {
            server.stop();
        }
    }
}
