/*
 * Robolectric tests of the almanac page that move its calendar to a fixed month by tapping the
 * header arrows, find a day's cell in the day grid, tap it and read the lunar-date and almanac
 * views. cell() walks the view tree for the visible cell of a given date, and shown() scrolls a
 * text view into sight and asserts it is on screen before returning its text, so each check also
 * proves the user can see it. The second test runs under a UK English locale to check that the
 * grid still reaches the month's last day.
 */
package com.peltebex.bwedqq.prepare.ui.activity;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.special.ui.calendar.DateCellView;
import com.peltebex.wedqq.special.ui.calendar.DateWidgetDayFragment;
import com.peltebex.wedqq.testing.Finger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The almanac: a day tapped in its calendar shows that day's lunar date, 宜 and 忌. */
@RunWith(RobolectricTestRunner.class)
public class LuckyDayActivityTest {

    // Job: the page opens on this month; its arrows go to February 2027 and a tap on the 6th (the lunar new year) shows its almanac.
    @Test
    public void aTappedDayShowsItsLunarDateAndWhatSuitsIt() {
        // Built fresh for each test; the calendar opens on the current month, so the number of
        // taps is computed from today.
        ActivityController<LuckyDayActivity> screen = Robolectric.buildActivity(LuckyDayActivity.class).setup();
        LuckyDayActivity page = screen.get();
        Calendar today = Calendar.getInstance();
        // Months from today to February 2027, using Calendar's zero-based months: a year earlier
        // with today's month index 4 gives 12 + 1 - 4 = 9 taps forward, and a negative result taps
        // back with the previous-month arrow.
        int months = (2027 - today.get(Calendar.YEAR)) * 12 + Calendar.FEBRUARY - today.get(Calendar.MONTH);
        for (int i = 0; i < Math.abs(months); i++) {
            Finger.tap(page.findViewById(months > 0 ? R.id.calender_header_next_month : R.id.calender_header_pre_month));
            // Advances the main looper two seconds after each tap, so delayed work from the month
            // change runs before the next tap.
            shadowOf(page.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        // The month is passed as Calendar's zero-based constant, because cell() compares it
        // unchanged with the cell's own month.
        View day = cell(((DateWidgetDayFragment) page.findViewById(R.id.calendar_main_contentday)).getMainView(), 2027, Calendar.FEBRUARY, 6);
        // Scrolls the cell fully on screen first, so the tap lands on a visible view.
        day.requestRectangleOnScreen(new Rect(0, 0, day.getWidth(), day.getHeight()), true);
        Finger.tap(day);
        shadowOf(page.getMainLooper()).idle();

        // shown() also asserts that each text view is on screen, not only that its text is set.
        assertEquals("农历初一", shown(page, R.id.lunarcalendar));
        assertEquals("丁未年【羊年】 壬寅月 丙辰日", shown(page, R.id.date));
        assertTrue(shown(page, R.id.luckycontent).startsWith("嫁娶 冠笄 纳采"));
        assertEquals("入宅 作灶 治病 安葬 移徙", shown(page, R.id.unluckycontent));
        // left, the page gives back the calendar months it turned (the schedule pages open on this month)
        screen.pause().stop().destroy();
    }

    // Job: on a phone set to English (UK), whose weeks count from four days, January 2027 (Friday the 1st) shows its 31st.
    @Test
    @Config(qualifiers = "en-rGB")
    public void theLastDayOfASixRowMonthShowsOnAUkPhone() {
        ActivityController<LuckyDayActivity> screen = Robolectric.buildActivity(LuckyDayActivity.class).setup();
        LuckyDayActivity page = screen.get();
        Calendar today = Calendar.getInstance();
        int months = (2027 - today.get(Calendar.YEAR)) * 12 + Calendar.JANUARY - today.get(Calendar.MONTH);
        for (int i = 0; i < Math.abs(months); i++) {
            Finger.tap(page.findViewById(months > 0 ? R.id.calender_header_next_month : R.id.calender_header_pre_month));
            shadowOf(page.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        View day = cell(((DateWidgetDayFragment) page.findViewById(R.id.calendar_main_contentday)).getMainView(), 2027, Calendar.JANUARY, 31);
        // Null means no visible cell holds the 31st, which is what this test exists to catch.
        assertNotNull(day);
        day.requestRectangleOnScreen(new Rect(0, 0, day.getWidth(), day.getHeight()), true);
        Finger.tap(day);
        shadowOf(page.getMainLooper()).idle();

        assertEquals("农历廿四", shown(page, R.id.lunarcalendar));
        screen.pause().stop().destroy();
    }

    /**
     * Depth-first search for the shown DateCellView of the given date. A shown cell of another
     * date returns null, so the search moves on to its siblings. A hidden cell is never matched,
     * but its children, if any, are still searched. Returns null when nothing matches.
     */
    private static View cell(View view, int year, int month, int day) {
        if (view instanceof DateCellView && view.isShown()) {
            DateCellView cell = (DateCellView) view;
            return cell.getiDateYear() == year && cell.getiDateMonth() == month && cell.getiDateDay() == day ? cell : null;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = cell(((ViewGroup) view).getChildAt(i), year, month, day);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String shown(LuckyDayActivity page, int id) {
        TextView text = page.findViewById(id);
        // Scrolls the view into sight first; getGlobalVisibleRect then returns false, failing the
        // assertion, only if no part of it is on screen.
        text.requestRectangleOnScreen(new Rect(0, 0, text.getWidth(), text.getHeight()), true);
        assertTrue(text.getGlobalVisibleRect(new Rect()));
        return text.getText().toString();
    }
}
