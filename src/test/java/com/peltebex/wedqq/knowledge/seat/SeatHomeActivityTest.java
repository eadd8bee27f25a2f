/*
 * Robolectric tests of the seating home page. One test opens the plan's preview and checks its web
 * view fills the space under the title bar. Another adds a desk and opens it with its seats. The
 * third searches guests and opens the desk found. The first two seed a local server per test; the
 * search test uses ExampleUsers' server and login, and each test stops its server in finally.
 */
package com.peltebex.wedqq.knowledge.seat;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.peltebex.baseroot.webview.TenCentWebViewActivity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.testing.ExampleUsers;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 座位安排: the couple's desks, and 预览, which opens the seating plan's page. */
@RunWith(RobolectricTestRunner.class)
public class SeatHomeActivityTest {

    @After
    public void tearDown() {
        // Only the login is undone; these tests do not set SplashActivity.splashState.
        ServerReplies.logOut();
    }

    // Job: preview the seating plan; its page takes the window under the bar.
    @Test
    public void previewShowsThePlansPage() throws Exception {
        ServerReplies.logIn();
        // The home record carries the preview_url and the 待安排 entry, beside one desk, 主桌, with no
        // guests.
        ApiServer server = LocalServer.startOnExample("{'users': [{'id': '7', 'token': 't-1'}],"
                + " 'seat_desk': [{'id': '1', 'user_id': '7', 'title': '主桌', 'num': 10, 'guest_total': 0, 'desk_sort': 1, 'guest': []}],"
                + " 'seat_home': [{'id': '1', 'user_id': '7', 'preview_url': 'http://127.0.0.1/seat/1',"
                + " 'unset_guest': {'id': '0', 'title': '待安排', 'num': 0, 'guest_total': 0, 'desk_sort': 0, 'guest': []}}]}");
        try {
            SeatHomeActivity seats = Robolectric.buildActivity(SeatHomeActivity.class).setup().get();
            View window = seats.getWindow().getDecorView();
            // Waiting for 待安排 means the home reply has been shown before preview is tapped.
            ServerReplies.until(() -> Finger.shownTexts(window).contains("待安排"));
            Finger.tap(seats.findViewById(R.id.tv_preview));
            // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below
            // still returns it.
            ServerReplies.until(() -> shadowOf(seats).peekNextStartedActivity() != null);
            TenCentWebViewActivity page = Robolectric.buildActivity(TenCentWebViewActivity.class, shadowOf(seats).getNextStartedActivity()).setup().get();
            Rect bar = new Rect();
            Rect shown = new Rect();
            assertTrue(page.findViewById(R.id.topBarCenterTitle).getGlobalVisibleRect(bar));
            // The web view must begin at or below the title bar's bottom edge and show more than
            // 300 pixels of height.
            assertTrue(page.webView.getGlobalVisibleRect(shown) && shown.top >= bar.bottom && shown.height() > 300);
        } finally {
            server.stop();
        }
    }

    // Job: 添加桌子 (v1/seat/add/desk) adds a desk; opened, it shows its seats, at least 10 as its save asks, and no guest.
    @Test
    public void anAddedDeskOpensWithItsSeats() throws Exception {
        ServerReplies.logIn();
        // No desks at first; the home record carries only the 待安排 entry.
        ApiServer server = LocalServer.startOnExample("{'users': [{'id': '7', 'token': 't-1'}], 'seat_desk': [],"
                + " 'seat_home': [{'id': '1', 'user_id': '7', 'unset_guest': {'id': '0', 'title': '待安排', 'num': 0, 'guest_total': 0, 'desk_sort': 0, 'guest': []}}]}");
        try {
            SeatHomeActivity seats = Robolectric.buildActivity(SeatHomeActivity.class).setup().get();
            ServerReplies.until(() -> Finger.shownTexts(seats.recyclerView).contains("待安排"));
            Finger.tap(seats.findViewById(R.id.tv_add_desk));
            // The new desk is expected as the first row, named 1号桌, ahead of 待安排.
            ServerReplies.until(() -> Finger.shownTexts(seats.recyclerView).startsWith("1号桌"));
            Finger.tap(seats.recyclerView.getChildAt(0));
            GuestDeskDetailActivity desk = Robolectric.buildActivity(GuestDeskDetailActivity.class, shadowOf(seats).getNextStartedActivity()).setup().get();
            View window = desk.getWindow().getDecorView();
            ServerReplies.until(() -> Finger.shownTexts(window).contains("座位已安排"));
            // The joined texts read "10" and "/10座位已安排", both taken from the new desk's seats.
            assertTrue(Finger.shownTexts(window).contains("10;/10座位已安排"));
            // No guest row, since the desk was just added.
            assertEquals(0, ((ViewGroup) desk.findViewById(R.id.recyclerSwipeView)).getChildCount());
        } finally {
            server.stop();
        }
    }

    // Job: a guest searched by name (林, at the 主桌 alone, not among 待安排's) shows that desk, and a finger on it opens
    // the desk, not the 待安排 guests (the last result was taken for 待安排).
    @Test
    public void aSearchedGuestsDeskOpensThatDesk() throws Exception {
        // The rows expected below come from ExampleUsers' data, as seen by user "1".
        ApiServer server = ExampleUsers.start();
        try {
            ExampleUsers.logIn("1");
            // The controller is kept, not just the activity, so the page can be paused, stopped
            // and destroyed at the end.
            ActivityController<SeatHomeActivity> seats = Robolectric.buildActivity(SeatHomeActivity.class).setup();
            ServerReplies.until(() -> Finger.shownTexts(seats.get().recyclerView).contains("待安排"));
            ((EditText) seats.get().findViewById(R.id.etSearch)).setText("林");
            // Typing alone filters the rows; the wait ends once 待安排 drops out of the list.
            ServerReplies.until(() -> !Finger.shownTexts(seats.get().recyclerView).contains("待安排"));
            // One row is left, the desk whose guests are 林父 and 林母, shown with its title, its
            // label, 3 and the guests' names.
            assertEquals("1号桌;新人与父母;3;林父、林母;", Finger.shownTexts(seats.get().recyclerView));
            Finger.tap(seats.get().recyclerView.getChildAt(0));
            shadowOf(Looper.getMainLooper()).idle();
            // The first row after filtering must open the desk page itself.
            assertEquals(GuestDeskDetailActivity.class.getName(), shadowOf(seats.get()).getNextStartedActivity().getComponent().getClassName());
            // The controller is driven to destroy before the server stops.
            seats.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }
}
