package com.peltebex.wedqq.knowledge.weddingtool;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.splash.SplashActivity;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import server.ApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 结婚吉日's calendar (v1/luck/calendar by year, month and type): the month's lucky days, 结婚 or 订婚, a day's card. */
@RunWith(RobolectricTestRunner.class)
public class MarryWhiteDayCalenderActivityTest {

    @After
    public void tearDown() {
        SplashActivity.splashState = null;
    }

    // Job: a finger on 切换 turns the calendar to 订婚, and a finger on an 订婚 day of the month shows that day's card.
    @Test
    public void theSwitchShowsTheEngagementDays() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        Calendar now = Calendar.getInstance();
        String month = "'year': '" + now.get(Calendar.YEAR) + "', 'month': '" + (now.get(Calendar.MONTH) + 1) + "', 'label': '宜'";
        String day = String.format("%d-%02d-12", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
        ApiServer server = LocalServer.startOnExample("{'luck_calendar': [{'id': '1', 'date': '" + day + "', 'type': 'marry', " + month
                + ", 'week_name': '星期一', 'intro': '嫁娶 纳采'}, {'id': '2', 'date': '" + day + "', 'type': 'engaged', " + month
                + ", 'week_name': '星期一', 'intro': '订盟 会亲友'}]}");
        try {
            Activity from = Robolectric.buildActivity(Activity.class).create().get();
            MarryWhiteDayCalenderActivity.launch(from, (now.get(Calendar.YEAR) - 1) + "-01-01", (now.get(Calendar.YEAR) + 1) + "-12-31");
            MarryWhiteDayCalenderActivity page = Robolectric.buildActivity(MarryWhiteDayCalenderActivity.class,
                    shadowOf(from).getNextStartedActivity()).setup().visible().get();
            ServerReplies.until(() -> !ShadowDialog.getLatestDialog().isShowing()); // the month's days are in
            Finger.tap(page.findViewById(R.id.fl_switchbtn));
            ServerReplies.until(() -> !ShadowDialog.getLatestDialog().isShowing()); // and the engagement days
            View grid = page.findViewById(R.id.calendarView);
            Rect shown = new Rect();
            grid.getGlobalVisibleRect(shown);
            Calendar first = Calendar.getInstance();
            first.set(Calendar.DAY_OF_MONTH, 1);
            int cell = first.get(Calendar.DAY_OF_WEEK) - 1 + 11; // day 12, the weeks from Sunday under a row of their names
            // the switch's days may come after its loading dialog first shows: a finger on day 12 until they are in
            ServerReplies.until(() -> {
                touch(grid.getRootView(), grid.getWidth() * (cell % 7 * 2 + 1) / 14, shown.top + grid.getHeight() * (cell / 7 * 2 + 3) / 14);
                return Finger.shownTexts(page.findViewById(R.id.fl_card)).contains("订盟 会亲友;");
            });
            drag(grid.getRootView(), 400, 100); // the page up to the card under the calendar
            String texts = Finger.shownTexts(page.findViewById(R.id.fl_card));
            assertTrue(texts, texts.contains("订盟 会亲友;") && page.findViewById(R.id.tv_card_2).getGlobalVisibleRect(shown));
        } finally {
            ServerReplies.logOut();
            server.stop();
        }
    }

    private static void drag(View window, int fromY, int toY) {
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        for (int y = fromY - 20; y > toY; y -= 20) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t += 200, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View window, int x, int y) {
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
