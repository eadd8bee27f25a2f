/*
 * Calls AlarmReceiver.onReceive directly with the test application and reads the posted
 * notifications from the NotificationManager's shadow. The first broadcast carries the
 * scheduleName extra but a different action and must post nothing. The second uses ACTION_ALARM
 * and must post exactly one notification whose text is that extra.
 */
package com.peltebex.wedqq.broadcast.receiver;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.peltebex.bwedqq.prepare.ui.activity.ScheduleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The schedule reminder: its alarm shows the item's name and opens the schedule; other broadcasts show nothing. */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    @Test
    public void alarmShowsTheScheduleItem() {
        Application context = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        AlarmReceiver receiver = new AlarmReceiver();

        receiver.onReceive(context, new Intent("other").putExtra("scheduleName", "订酒店"));
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        receiver.onReceive(context, new Intent(AlarmReceiver.ACTION_ALARM).putExtra("scheduleName", "订酒店"));
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("订酒店", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The saved intent behind the notification's content intent shows which screen a tap
        // opens; it must name ScheduleActivity.
        Intent opens = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(ScheduleActivity.class.getName(), opens.getComponent().getClassName());
    }
}
