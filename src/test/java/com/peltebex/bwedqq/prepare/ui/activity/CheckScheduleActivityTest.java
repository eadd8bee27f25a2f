/*
 * Robolectric tests that open the schedule-item screen on an item inserted through ScheduleDao,
 * with the date preference pinned so the shown month and day don't move with the clock. Each test
 * builds the activity from an intent carrying the item's primary id, acts on its views, then
 * presses the top bar's finish button, which saves. The first checks the saved fields and result
 * code, the second the alarm set for a future reminder, and the third that saving the same item
 * twice leaves one scheduled alarm.
 */
package com.peltebex.bwedqq.prepare.ui.activity;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.peltebex.bwedqq.prepare.ui.bean.ScheduleBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.data.db.dao.ScheduleDao;
import com.peltebex.wedqq.data.prefs.util.DatePreferences;
import com.peltebex.wedqq.testing.Finger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A wedding schedule item: shown with its date counted back from the wedding day, finished and noted, and saved. */
@RunWith(RobolectricTestRunner.class)
public class CheckScheduleActivityTest {

    @Test
    public void finishingAnItemSavesIt() {
        Application context = RuntimeEnvironment.getApplication();
        // Pins the date the item's day count is taken back from, so the expected 三月 and 20 hold
        // whatever day the test runs.
        DatePreferences.setCurrentDate(context, "2027-05-20");
        ScheduleDao dao = ScheduleDao.getInstance(context);
        // The item starts with finish flag "0", and the save below must turn it into "1"; the new
        // row's primary id is what the screen is opened with.
        String id = dao.insertSchedule(new ScheduleBean("订酒店", "61", "0", null)).getPrimaryId();

        Intent intent = new Intent(context, CheckScheduleActivity.class).putExtra("scheduleId", id);
        // setup() runs create, start, resume and visible, so the views are filled from the
        // database before any is read.
        CheckScheduleActivity screen = Robolectric.buildActivity(CheckScheduleActivity.class, intent).setup().get();
        assertEquals("订酒店", ((TextView) screen.findViewById(R.id.tvScheduleName)).getText().toString());
        // 61 days before 2027-05-20 (the schedule table outlives the test, so another test's 60-day items stay apart).
        assertEquals("三月", ((TextView) screen.findViewById(R.id.tvMonth)).getText().toString());
        assertEquals("20", ((TextView) screen.findViewById(R.id.tvDay)).getText().toString());

        ((CheckBox) screen.findViewById(R.id.cbFinished)).setChecked(true);
        ((EditText) screen.findViewById(R.id.etRemark)).setText("  定金已付 ");
        // Tapping the top bar's finish button saves the checkbox and the remark typed above, whose
        // surrounding spaces must be trimmed in the saved row.
        screen.findViewById(R.id.top_bar_right_finish).performClick();

        assertTrue(screen.isFinishing());
        // The screen must hand RESULT_UPDATE back to its caller as well as finish itself.
        assertEquals(CheckScheduleActivity.RESULT_UPDATE, shadowOf(screen).getResultCode());
        // Read back through the same DAO, so the check is on what was stored, not on the views.
        ScheduleBean saved = dao.getSchedule(id);
        assertEquals("1", saved.getIsFinish());
        assertEquals("定金已付", saved.getRemark());
    }

    @Test
    public void aFutureReminderSetsAnAlarm() {
        Application context = RuntimeEnvironment.getApplication();
        DatePreferences.setCurrentDate(context, "2027-05-20");
        ScheduleBean bean = new ScheduleBean("拍婚纱照", "90", "0");
        // A warn time far ahead of any real clock, so the reminder is always in the future and an
        // alarm is due.
        bean.setWarnTime("2099-03-01 09:30");
        String id = ScheduleDao.getInstance(context).insertSchedule(bean).getPrimaryId();

        Intent intent = new Intent(context, CheckScheduleActivity.class).putExtra("scheduleId", id);
        CheckScheduleActivity screen = Robolectric.buildActivity(CheckScheduleActivity.class, intent).setup().get();
        assertEquals("2099-03-01 09:30", ((TextView) screen.findViewById(R.id.tvWarnTime)).getText().toString());
        screen.findViewById(R.id.top_bar_right_finish).performClick();

        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The alarm's PendingIntent is unwrapped through its shadow to check the action of the
        // intent it will fire.
        assertNotNull(shadowOf(alarms).peekNextScheduledAlarm());
        assertEquals("com.peltebex.wedqq.action.alarm",
                shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).getSavedIntent().getAction());
    }

    // Job: an item saved again (opened a second time, say for a note) keeps one alarm, so its reminder comes once.
    @Test
    public void anItemSavedTwiceKeepsOneAlarm() {
        Application context = RuntimeEnvironment.getApplication();
        DatePreferences.setCurrentDate(context, "2027-05-20");
        ScheduleBean bean = new ScheduleBean("试婚纱", "80", "0");
        bean.setWarnTime("2099-04-01 10:00");
        String id = ScheduleDao.getInstance(context).insertSchedule(bean).getPrimaryId();

        Intent intent = new Intent(context, CheckScheduleActivity.class).putExtra("scheduleId", id);
        // Each pass opens a fresh screen on the same item and saves it; a second alarm left after
        // two passes would mean a save adds an alarm rather than replacing it.
        for (int i = 0; i < 2; i++) {
            ActivityController<CheckScheduleActivity> screen = Robolectric.buildActivity(CheckScheduleActivity.class, intent).setup();
            Finger.tap(screen.get().findViewById(R.id.top_bar_right_finish));
            // Runs work the tap posted to the main looper, so the save has happened before
            // finishing is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(screen.get().isFinishing());
            // Each screen is torn down before the next opens, as when the user leaves and comes
            // back.
            screen.pause().stop().destroy();
        }
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Exactly one: zero would mean the second save cancelled the reminder, two that it was set
        // twice.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
    }
}
