package com.peltebex.ewedqq.shop.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.ScrollView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.special.ui.calendar.DateCellView;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Calendar;

import server.ApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A shop's 档期 (act=setsch, read back by act=getsch, a year's months at once): each month is its own, read back on reopening. */
@RunWith(RobolectricTestRunner.class)
public class SettingScheduleActivityTest {

    // Job: a day marked and saved shows marked on reopening; another month and a year with nothing saved show theirs.
    @Test
    public void aSavedDayShowsMarkedOnReopeningAndOtherMonthsShowTheirOwn() throws Exception {
        Calendar now = Calendar.getInstance(), next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        // this shop's day 20 of this month and day 15 of the next; another shop's day 15 of this month
        ApiServer server = LocalServer.startOnExample("{'getsch': [" + month("1", now, "{'d': '20', 'v': '20'}") + ", "
                + month("1", next, "{'d': '15', 'v': '20'}") + ", " + month("2", now, "{'d': '15', 'v': '22'}") + "]}");
        try {
            ActivityController<SettingScheduleActivity> first = open();
            ServerReplies.until(() -> shows(first.get(), 20, R.id.calender_noon_date_hasbeen_decided));
            assertTrue(shows(first.get(), 15, R.id.calender_noon_date_without_reservations));
            ScrollView page = (ScrollView) first.get().findViewById(R.id.calendar_main_contentday).getParent().getParent();
            page.scrollTo(0, page.getChildAt(0).getHeight());
            Finger.tap(first.get().findViewById(R.id.calender_noon_date_with_reservations));
            Finger.tap(first.get().findViewById(R.id.calender_night_date_hasbeen_decided));
            Finger.tap(first.get().findViewById(R.id.top_bar_right_finish));
            ServerReplies.until(() -> first.get().isFinishing());
            assertTrue(first.get().isFinishing());
            first.pause().stop().destroy();

            ActivityController<SettingScheduleActivity> again = open();
            ServerReplies.until(() -> shows(again.get(), 15, R.id.calender_noon_date_with_reservations, R.id.calender_night_date_hasbeen_decided));
            assertTrue(shows(again.get(), 15, R.id.calender_noon_date_with_reservations, R.id.calender_night_date_hasbeen_decided));
            assertTrue(shows(again.get(), 20, R.id.calender_noon_date_hasbeen_decided));
            // the next month shows its own day 15
            Finger.tap(again.get().findViewById(R.id.calender_header_next_month));
            ServerReplies.until(() -> shows(again.get(), 15, R.id.calender_noon_date_hasbeen_decided));
            assertTrue(shows(again.get(), 15, R.id.calender_noon_date_hasbeen_decided));
            // a year with nothing saved: none
            Thread.sleep(600); // the header takes one tap in 500 ms, by the wall clock
            Finger.tap(again.get().findViewById(R.id.calender_header_next_year));
            ServerReplies.until(() -> shows(again.get(), 15, R.id.calender_noon_date_without_reservations));
            assertTrue(shows(again.get(), 15, R.id.calender_noon_date_without_reservations));
        } finally {
            server.stop();
        }
    }

    private static String month(String shop, Calendar at, String day) {
        return "{'id': '" + shop + "', 'type': 'hotel', 'year': '" + at.get(Calendar.YEAR) + "', 'month': '" + (at.get(Calendar.MONTH) + 1)
                + "', 'data': [" + day + "]}";
    }

    /** The schedule as the hotel's page opens it. */
    private static ActivityController<SettingScheduleActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingScheduleActivity.class)
                .putExtra("shop_id", "1").putExtra("shop_type", "hotel");
        return Robolectric.buildActivity(SettingScheduleActivity.class, intent).setup().visible();
    }

    /** Taps the day of the month shown (after the month's slide) and answers whether those choices then show checked, scrolled to. */
    private static boolean shows(SettingScheduleActivity screen, int day, int... choices) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ScrollView page = (ScrollView) screen.findViewById(R.id.calendar_main_contentday).getParent().getParent();
        page.scrollTo(0, 0);
        Finger.tap(cell(screen.findViewById(R.id.calendar_main_contentday), day));
        shadowOf(Looper.getMainLooper()).idle();
        page.scrollTo(0, page.getChildAt(0).getHeight());
        boolean shown = true;
        for (int choice : choices) {
            RadioButton button = screen.findViewById(choice);
            shown &= button.isChecked() && button.getGlobalVisibleRect(new Rect());
        }
        page.scrollTo(0, 0);
        return shown;
    }

    private static View cell(View view, int day) {
        if (view instanceof DateCellView && view.isShown() && ((DateCellView) view).getiDateDay() == day
                && ((DateCellView) view).getPreNext() == DateCellView.CURRENT_MONTH) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = cell(((ViewGroup) view).getChildAt(i), day);
            if (found != null) return found;
        }
        return null;
    }
}
