/*
 * Tests MyAppointmentActivity. Paging is tested with canned replies, and the list's content and
 * the row that opens an appointment with a local example server. In the paging test, page 1 gives
 * 2 items of a total of 3. Loading more fetches page 2, and once the 3 items reach the total a
 * LoadEndBean closes the list. tearDown logs out after every test.
 */
package com.peltebex.wedqq.setting.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.homepage.bean.LoadEndBean;
import com.peltebex.wedqq.serviceappoint.ServiceAppointmentDetailActivity;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyAppointmentActivityTest {

    @After
    public void tearDown() {
        ServerReplies.logOut();
    }

    // Job: my appointments -- page 1 is listed; loading more appends page 2 and ends the list at the server's total.
    @Test
    public void pagesAreListedUntilTheTotal() {
        ServerReplies.logIn();
        // last(route) returns the latest request sent on that route, which lets the test read the
        // page query parameter sent.
        final ServerReplies server = ServerReplies.install().reply("GET /v1/serviceprocess",
                "{\"iRet\":\"1\",\"data\":{\"total\":\"3\",\"lists\":[{\"id\":\"a-1\",\"status\":\"1\"},{\"id\":\"a-2\",\"status\":\"1\"}]}}");
        final MyAppointmentActivity screen = Robolectric.buildActivity(MyAppointmentActivity.class).setup().get();
        ServerReplies.until(() -> screen.items.size() == 2);
        assertEquals(2, screen.items.size());
        assertEquals("1", server.last("GET /v1/serviceprocess").url().queryParameter("page"));

        // The reply is swapped before the scroll, so the page 2 request receives the single
        // remaining item.
        server.reply("GET /v1/serviceprocess",
                "{\"iRet\":\"1\",\"data\":{\"total\":\"3\",\"lists\":[{\"id\":\"a-3\",\"status\":\"1\"}]}}");
        // Scrolled to the end: the list asks for the next page.
        screen.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        screen.recyclerView.layout(0, 0, 1000, 3000);
        screen.recyclerView.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // 4 is the 3 appointments plus the LoadEndBean marker, which shows that the total of 3 was
        // reached.
        ServerReplies.until(() -> screen.items.size() == 4);
        assertEquals("2", server.last("GET /v1/serviceprocess").url().queryParameter("page"));
        assertEquals(4, screen.items.size());
        assertTrue(screen.items.get(3) instanceof LoadEndBean);
        assertEquals(2, screen.page);
    }

    // Job: 我的预约 lists the user's craftsman appointments, each with the craftsman it was made with, and a row
    // opens its appointment (the list read the hotel and planner bookings: rows with no words, opening nothing).
    @Test
    public void craftsmanAppointmentsAreListedAndOpen() throws Exception {
        ServerReplies.logIn();
        // Appointment 6 belongs to user 2 and must not appear. The appointments collection also
        // holds a user 1 entry of another kind, which the list must not read.
        ApiServer api = LocalServer.startOnExample("{'users': [{'id': '1', 'token': 't-1'}], 'service_cate': ["
                + "{'id': '1', 'name': '林晓', 'cate': '司仪', 'level': '金牌司仪', 'tag': '中英双语', 'price': '3800'},"
                + "{'id': '2', 'name': '周宁', 'cate': '司仪', 'level': '资深司仪', 'tag': '户外婚礼', 'price': '2800'}],"
                + " 'service_appoint': [{'id': '5', 'user_id': '1', 'craftsman_id': '2', 'book_time': '2027-05-01', 'username': '李雷',"
                + "  'phone': '13800138000', 'process': {'status': '1', 'cancel_status': '1'}},"
                + " {'id': '6', 'user_id': '2', 'craftsman_id': '1', 'book_time': '2027-06-01', 'process': {'status': '1'}}],"
                + " 'appointments': [{'id': '1', 'user_id': '1', 'name': '李雷', 'phone': '13800138000'}]}");
        try {
            final MyAppointmentActivity screen = Robolectric.buildActivity(MyAppointmentActivity.class).setup().get();
            ServerReplies.until(() -> !screen.items.isEmpty());
            View list = screen.recyclerView;
            // The row shows the name, then category, level and tag joined by two spaces, then the
            // booking time, then the price prefixed with ¥.
            assertTrue(Finger.shownTexts(list), Finger.shownTexts(list).endsWith("周宁;司仪  资深司仪  户外婚礼;预约时间：2027-05-01;¥2800;"));
            Finger.tap(named(list, "周宁"));
            ServerReplies.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
            final ServiceAppointmentDetailActivity detail = Robolectric.buildActivity(ServiceAppointmentDetailActivity.class,
                    shadowOf(screen).getNextStartedActivity()).setup().get();
            ServerReplies.until(() -> detail.findViewById(R.id.tv_submit).isShown());
            String shown = Finger.shownTexts(detail.getWindow().getDecorView());
            // The opened detail must show the row's booking time and contact name and end with the
            // waiting label.
            assertTrue(shown, shown.contains(";2027-05-01;") && shown.contains(";李雷;") && shown.endsWith(";提醒商家响应;"));
        } finally {
            api.stop();
        }
    }

    // Job: 我的预约 on the example, logged in as its first user, lists that user's appointments with their craftsmen
    // (the example held no service_appoint records: 暂无预约).
    @Test
    public void theExamplesAppointmentsAreListed() throws Exception {
        ServerReplies.logIn();
        // The example data file is read relative to the working directory, and only its records
        // object is kept.
        JsonObject records = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/wedqq.json")),
                StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("records");
        // The first user gets the same token, t-1, that the other tests give their logged-in user.
        records.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("token", "t-1");
        // Double quotes are swapped for single quotes, the quoting that the other tests pass to
        // startOnExample.
        ApiServer api = LocalServer.startOnExample(records.toString().replace('"', '\''));
        try {
            final MyAppointmentActivity screen = Robolectric.buildActivity(MyAppointmentActivity.class).setup().get();
            ServerReplies.until(() -> !screen.items.isEmpty());
            String shown = Finger.shownTexts(screen.recyclerView);
            // The first user's appointments, and their craftsmen, must be listed, while a
            // craftsman with none of this user's appointments must be absent.
            assertTrue(shown, shown.contains("林晓;司仪  金牌司仪  中英双语;预约时间：2027-04-18;¥3800;")
                    && shown.contains("陈默;") && !shown.contains("周宁"));
        } finally {
            api.stop();
        }
    }

    /**
     * Depth-first search for the first TextView whose text equals text; it returns null when none
     * does.
     */
    private static View named(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = named(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
