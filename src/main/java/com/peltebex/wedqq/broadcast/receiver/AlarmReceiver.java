/*
 * Turns the schedule alarm broadcast into a notification. It ignores any other action and uses the
 * scheduleName extra as the notification text. On Android 8.0 and later it creates the channel
 * first. It then posts a notification that opens ScheduleActivity when tapped and clears itself
 * afterwards.
 */
package com.peltebex.wedqq.broadcast.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.peltebex.bwedqq.prepare.ui.activity.ScheduleActivity;
import com.peltebex.wedqq.R;

/**
 * 日程提醒：到了日程设定的提醒时间（action "com.peltebex.wedqq.action.alarm"），
 * 在通知栏显示日程的名字（"scheduleName"），点击打开婚礼流程。
 */
public class AlarmReceiver extends BroadcastReceiver {

    public static final String ACTION_ALARM = "com.peltebex.wedqq.action.alarm";
    private static final String CHANNEL_ID = "schedule_alarm";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any intent with a different or missing action is ignored.
        if (!ACTION_ALARM.equals(intent.getAction())) {
            return;
        }
        String scheduleName = intent.getStringExtra("scheduleName");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // If getSystemService returns no NotificationManager, nothing is posted.
        if (manager == null) {
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists changes nothing except its name and
            // description, so calling this on every alarm is harmless.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "日程提醒", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        Intent open = new Intent(context, ScheduleActivity.class);
        // The activity is started from a receiver, outside any activity task, so a new task is
        // required.
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With request code 0 and FLAG_UPDATE_CURRENT, every alarm shares one PendingIntent; the
        // open intent carries no per-schedule extras. Apps targeting Android 12 or later must
        // declare mutability, hence FLAG_IMMUTABLE.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(scheduleName)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // The id is the current time modulo Integer.MAX_VALUE, so it fits an int. Alarms posted in
        // different milliseconds get different ids and do not replace each other.
        manager.notify((int) (System.currentTimeMillis() % Integer.MAX_VALUE), builder.build());
    }
}
