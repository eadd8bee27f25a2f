/*
 * Robolectric tests that drive the wedding-day form and the lucky-day result screen it opens. The
 * first test feeds the form's time-range replies by hand through answer(), steps the submit button
 * through its checks in order, and reads the WedLuckBean from the started intent. The other two
 * start a local server on example data, tap with Finger, and read the result screen's shown texts
 * after dragging it. Each test sets the static SplashActivity.splashState before building an
 * activity, and tearDown clears it. The private helpers walk view trees to find pickers, the 确定
 * button or a tab by its text, and send touch sequences.
 */
package com.peltebex.wedqq.knowledge.weddingtool;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.knowledge.weddingtool.bean.WedLuckBean;
import com.peltebex.wedqq.knowledge.weddingtool.bean.WhiteDayRangeBean;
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
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import http.ResponseCallback;
import library.http.HLRequestParamsEntity;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing a wedding day: no picking before the server's range; birthdays, start day and cycle checked in turn, then the result screen opens with them. */
@RunWith(RobolectricTestRunner.class)
public class MarryWhiteDayActivityTest {

    /**
     * Clears the static that each test sets, so a later test does not inherit "isSplashInit".
     */
    @After
    public void tearDown() {
        SplashActivity.splashState = null;
    }

    @Test
    public void pickedValuesGoToTheResultScreen() throws Exception {
        // This is set before any activity is built, and tearDown puts it back to null.
        SplashActivity.splashState = "isSplashInit";
        Activity from = Robolectric.buildActivity(Activity.class).create().get();
        // launch only starts an intent from a plain Activity. The next line builds the real screen
        // from that captured intent, so the screen reads whatever extras launch put in it.
        MarryWhiteDayActivity.launch(from);
        MarryWhiteDayActivity screen = Robolectric.buildActivity(MarryWhiteDayActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        // Runs the main-looper work posted during setup before the first tap.
        shadowOf(Looper.getMainLooper()).idle();

        // No range from the server yet: the pickers stay shut.
        screen.findViewById(R.id.tv_choose_birth_male).performClick();
        // With no range known yet, the tap only toasts.
        assertEquals("没有获取到结婚吉日信息", ShadowToast.getTextOfLatestToast());
        // No picker opened: the latest dialog, if there is one, holds no NumberPicker.
        assertEquals(0, wheels(ShadowDialog.getLatestDialog()).size());
        // A reply with iRet "0" is a failure, and its info text is what gets toasted.
        answer(screen, "{\"iRet\":\"0\",\"info\":\"维护中\"}");
        assertEquals("维护中", ShadowToast.getTextOfLatestToast());
        // A successful reply with start_day and end_day gives the screen its range, so from here
        // on the date pickers open.
        answer(screen, "{\"iRet\":\"1\",\"data\":{\"start_day\":\"2026-01-01\",\"end_day\":\"2028-12-31\",\"calendar_end_day\":\"2028-12-31\"}}");

        // Each submit tap toasts for the first empty field, in this order: male birthday, female
        // birthday, start date, cycle. The loop then fills that field, so the next tap moves on to
        // the next toast. There are four toasts but only three date fields; the cycle is picked
        // after the loop.
        String[] toasts = {"请选择男方生日", "请选择女方生日", "请选择计算日期", "请选择计算周期"};
        int[] fields = {R.id.tv_choose_birth_male, R.id.tv_choose_birth_female, R.id.tv_choose_start};
        int[][] dates = {{1990, 5, 20}, {1992, 2, 29}, {2027, 1, 1}};
        for (int i = 0; i < toasts.length; i++) {
            screen.findViewById(R.id.tv_submit).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            // While any field is empty, submit starts no screen.
            assertNull(shadowOf(screen).getNextStartedActivity());
            if (i < fields.length) {
                Thread.sleep(650); // taps within 600 ms are ignored
                screen.findViewById(fields[i]).performClick();
                List<NumberPicker> wheels = wheels(ShadowDialog.getLatestDialog());
                // The wheels are found in tree order as year, month and day. The month takes the
                // calendar month, not a zero-based one: {1992, 2, 29} shows as "1992-02-29".
                for (int w = 0; w < 3; w++) {
                    wheels.get(w).setValue(dates[i][w]);
                }
                ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
            }
            // This pause also spaces the next loop's submit tap from the field tap before it.
            Thread.sleep(650);
        }
        // The leap day is kept and the month is zero-padded.
        assertEquals("1992-02-29", ((TextView) screen.findViewById(R.id.tv_choose_birth_female)).getText().toString());
        // A birthday can't be later than today.
        screen.findViewById(R.id.tv_choose_birth_male).performClick();
        // The year wheel of a birthday picker tops out at the current year.
        assertEquals(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR),
                wheels(ShadowDialog.getLatestDialog()).get(0).getMaxValue());
        // Cancelling closes the picker, and the birthday chosen earlier stays as it was.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_cancel).performClick();

        screen.findViewById(R.id.tv_choose_time).performClick();
        Dialog cycle = ShadowDialog.getLatestDialog();
        // Wheel value 1 shows as 半年内 and reaches the bean as range "2".
        wheels(cycle).get(0).setValue(1);
        confirm(cycle.getWindow().getDecorView()).performClick();
        assertEquals("半年内", ((TextView) screen.findViewById(R.id.tv_choose_time)).getText().toString());
        // After this tap the bean's action is expected to be "engage".
        screen.findViewById(R.id.tv_order).performClick();
        ((EditText) screen.findViewById(R.id.et_name_male)).setText("林");
        ((EditText) screen.findViewById(R.id.et_name_female)).setText("陈");
        // All four checks now pass, so submit starts the result screen.
        screen.findViewById(R.id.tv_submit).performClick();

        Intent result = shadowOf(screen).getNextStartedActivity();
        assertEquals(WedLuckResultActivity.class.getName(), result.getComponent().getClassName());
        // The extra's key is not assumed: the loop keeps whichever extra is a WedLuckBean.
        WedLuckBean bean = null;
        for (String key : result.getExtras().keySet()) {
            if (result.getExtras().get(key) instanceof WedLuckBean) {
                bean = (WedLuckBean) result.getExtras().get(key);
            }
        }
        assertEquals("林", bean.male_name);
        assertEquals("陈", bean.female_name);
        assertEquals("1990-05-20", bean.male_date);
        assertEquals("1992-02-29", bean.female_date);
        assertEquals("2027-01-01", bean.start_date);
        assertEquals("2", bean.range);
        assertEquals("engage", bean.action);
    }

    // Job: the couple's birthdays, a start day and 三个月内 give the data's lucky days of those three months, the recommended ones first.
    @Test
    public void theLuckyDaysAreThoseOfTheChosenPeriod() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        // The example has one range and four days. With start 2027-01-01 and three months,
        // 2026-12-26 falls before the start and 2027-04-10 after the period. That leaves
        // 2027-01-02 (recommended) and 2027-03-29 (not recommended).
        ApiServer server = LocalServer.startOnExample("{'white_day_time_range': [{'id': '1', 'start_day': '2026-01-01', 'end_day': '2028-12-31', 'calendar_end_day': '2028-12-31'}],"
                + " 'luck_calendar': [{'id': '1', 'date': '2026-12-26', 'lunar_month': '冬月', 'lunar_day': '十八', 'week_name': '星期六', 'recommend': '1'},"
                + "  {'id': '2', 'date': '2027-01-02', 'lunar_month': '冬月', 'lunar_day': '廿五', 'week_name': '星期六', 'recommend': '1'},"
                + "  {'id': '3', 'date': '2027-03-29', 'lunar_month': '二月', 'lunar_day': '廿二', 'week_name': '星期一', 'recommend': '0'},"
                + "  {'id': '4', 'date': '2027-04-10', 'lunar_month': '三月', 'lunar_day': '初五', 'week_name': '星期六', 'recommend': '1'}]}");
        try {
            MarryWhiteDayActivity screen = Robolectric.buildActivity(MarryWhiteDayActivity.class).setup().get();
            ServerReplies.until(() -> !ShadowDialog.getLatestDialog().isShowing()); // the range asked at the start is in
            ((EditText) screen.findViewById(R.id.et_name_male)).setText("林");
            ((EditText) screen.findViewById(R.id.et_name_female)).setText("陈");
            int[] fields = {R.id.tv_choose_birth_male, R.id.tv_choose_birth_female, R.id.tv_choose_start};
            int[][] dates = {{1990, 5, 20}, {1992, 2, 29}, {2027, 1, 1}};
            for (int i = 0; i < fields.length; i++) {
                // Each tap is followed by idling the looper, so the picker dialog exists before
                // getLatestDialog reads it.
                Finger.tap(screen.findViewById(fields[i]));
                shadowOf(Looper.getMainLooper()).idle();
                List<NumberPicker> wheels = wheels(ShadowDialog.getLatestDialog());
                for (int w = 0; w < 3; w++) {
                    wheels.get(w).setValue(dates[i][w]);
                }
                Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish));
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(650); // taps within 600 ms are ignored
            }
            Finger.tap(screen.findViewById(R.id.tv_choose_time));
            shadowOf(Looper.getMainLooper()).idle();
            Finger.tap(confirm(ShadowDialog.getLatestDialog().getWindow().getDecorView())); // 三个月内, the first
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(650);
            View submit = screen.findViewById(R.id.tv_submit);
            ((View) submit.getParent().getParent()).scrollTo(0, submit.getBottom()); // scrolled down to 提交
            shadowOf(Looper.getMainLooper()).idle();
            Finger.tap(submit);
            shadowOf(Looper.getMainLooper()).idle();

            // The result screen is built from the intent the submit tap started.
            WedLuckResultActivity result = Robolectric.buildActivity(WedLuckResultActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
            View window = result.getWindow().getDecorView();
            ServerReplies.until(() -> Finger.shownTexts(window).contains("推荐吉日")); // the tabs, below the picture
            Finger.tap(result.findViewById(R.id.tv_get_bottom)); // 立即领取, the bar at the window's foot
            shadowOf(Looper.getMainLooper()).idle();
            String share = Finger.shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            // The shown texts double as the failure message.
            assertTrue(share, ShadowDialog.getLatestDialog().isShowing() && share.contains("朋友圈;"));
            ShadowDialog.getLatestDialog().dismiss();
            drag(window, 400, 60); // the picture up, out of the way of the days
            String recommended = Finger.shownTexts(window);
            // shownTexts ends each shown text with ";", so this matches the date, lunar day and
            // weekday as three adjacent texts of one row.
            assertTrue(recommended, recommended.contains("2027-01-02;冬月廿五;星期六;"));
            // Days outside the period, and days that are not recommended, are missing from the
            // recommended tab.
            for (String date : new String[]{"2026-12-26", "2027-03-29", "2027-04-10"}) assertFalse(recommended, recommended.contains(date));
            Finger.tap(tab(window, "全部相合吉日"));
            // Lets a second of looper time pass for the pager's slide.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            result.findViewById(R.id.view_pager).computeScroll(); // the pager's slide ends in the frame's draw, which Robolectric doesn't run
            shadowOf(Looper.getMainLooper()).idle();
            String all = Finger.shownTexts(window);
            // The all tab adds the non-recommended 2027-03-29 but still leaves out the two days
            // outside the period.
            assertTrue(all, all.contains("2027-01-02;") && all.contains("2027-03-29;二月廿二;星期一;"));
            assertFalse(all, all.contains("2026-12-26") || all.contains("2027-04-10"));
        } finally {
            // The server is stopped even when an assertion fails.
            server.stop();
        }
    }

    // Job: on the example, 订婚's lucky days are the almanac's 订盟 days, not the wedding's 嫁娶 days.
    @Test
    public void anEngagementListsTheExamplesEngagementDays() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        // The server runs on the shared example data file, read from the working directory.
        ApiServer server = LocalServer.start(new String(Files.readAllBytes(Paths.get("stubs/server/wedqq.json")), StandardCharsets.UTF_8));
        try {
            Activity from = Robolectric.buildActivity(Activity.class).create().get();
            // The bean goes straight to the result screen, with range "1" and action "engage",
            // skipping the form.
            WedLuckResultActivity.start(from, new WedLuckBean("林", "陈", "1990-05-20", "1992-02-29", "1", "engage", "2027-01-01"));
            WedLuckResultActivity result = Robolectric.buildActivity(WedLuckResultActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
            View window = result.getWindow().getDecorView();
            ServerReplies.until(() -> Finger.shownTexts(window).contains("推荐吉日"));
            drag(window, 400, 60);
            Finger.tap(tab(window, "全部相合吉日"));
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            result.findViewById(R.id.view_pager).computeScroll();
            shadowOf(Looper.getMainLooper()).idle();
            String all = Finger.shownTexts(window);
            // These dates come from the example file's engagement days within the chosen period.
            assertTrue(all, all.contains("2027-01-02;") && all.contains("2027-01-11;"));
            assertFalse(all, all.contains("2027-01-01;") || all.contains("2027-01-05;"));
        } finally {
            server.stop();
        }
    }

    /** A finger pressed on the window at fromY and slid up to toY, then lifted. */
    private static void drag(View window, int fromY, int toY) {
        // The press is at x 160 and fromY. Moves follow every 20 px upward, each event stamped 200
        // ms later, stopping short of toY, and the lift is at toY. drag(window, 400, 60) sends
        // moves at 380 down to 80, then the lift at 60.
        long now = android.os.SystemClock.uptimeMillis();
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 160, fromY, 0));
        for (int y = fromY - 20; y > toY; y -= 20) {
            window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now += 200, android.view.MotionEvent.ACTION_MOVE, 160, y, 0));
        }
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 200, android.view.MotionEvent.ACTION_UP, 160, toY, 0));
        // Runs the scroll work the gesture posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search for the first TextView whose text equals title; returns null when none
     * matches.
     */
    private static View tab(View view, String title) {
        if (view instanceof TextView && title.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The instanceof test in the condition makes a plain view end the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View hit = tab(((ViewGroup) view).getChildAt(i), title);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    /**
     * Returns the dialog's NumberPickers in tree order, which the tests take as year, month, day;
     * the list is empty when the dialog has none.
     */
    private static List<NumberPicker> wheels(Dialog dialog) {
        List<NumberPicker> found = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), found);
        return found;
    }

    private static void collect(View view, List<NumberPicker> found) {
        // A picker is not searched into, and it is added only when it has a parent.
        if (view instanceof NumberPicker) {
            if (view.getParent() != null) {
                found.add((NumberPicker) view);
            }
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /**
     * Depth-first search for the first TextView reading 确定, or null.
     */
    private static View confirm(View view) {
        if (view instanceof TextView && "确定".contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View hit = confirm(((ViewGroup) view).getChildAt(i));
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /**
     * Builds a 200 OK response carrying json for the time-range URL and hands it straight to
     * ResponseCallback.onResponse as the screen's REQUEST_TIME_RANGE reply. newCall only makes a
     * Call object and never executes it, so nothing goes over the network.
     */
    private static void answer(MarryWhiteDayActivity screen, String json) throws IOException {
        Request request = new Request.Builder().url(ApiUrls.WHITE_DAY_TIME_RANGE).build();
        Response response = new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), json)).build();
        new ResponseCallback(screen, "REQUEST_TIME_RANGE", WhiteDayRangeBean.class, screen, 3001, ApiUrls.WHITE_DAY_TIME_RANGE,
                new HLRequestParamsEntity()).onResponse(new OkHttpClient().newCall(request), response);
        // Runs the work the callback posted to the main looper, such as the toast or the range
        // update.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
