/*
 * Provides a lazily created singleton whose Notifier posts a new-message notification for incoming
 * IM messages. Each notification carries the app name as its title and a fixed text, and it clears
 * itself when tapped.
 */
package com.peltebex.wedqq.special.ui.easemob.applib.controller;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.easemob.chat.EMMessage;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;

/**
 * 环信 IM 的应用级管理：取新消息提醒。
 */
public class EaseMobManager {

    private static EaseMobManager instance;
    private final Notifier notifier = new Notifier();

    public static synchronized EaseMobManager getInstance() {
        if (instance == null) {
            instance = new EaseMobManager();
        }
        return instance;
    }

    public Notifier getNotifier() {
        return notifier;
    }

    /**
     * 新消息提醒：在通知栏提示收到一条新消息。
     */
    public static class Notifier {
        private static final String CHANNEL_ID = "im_message";

        public void onNewMsg(EMMessage message) {
            // Uses the application-wide context, so callers do not need to supply one.
            Context context = PelteBexApplication.getApplicationInstance();
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager == null) {
                return;
            }
            Notification.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android O onward, a notification needs a channel. Creating the channel
                // again on later calls leaves the existing one in place.
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "新消息", NotificationManager.IMPORTANCE_DEFAULT));
                builder = new Notification.Builder(context, CHANNEL_ID);
            } else {
                builder = new Notification.Builder(context);
            }
            builder.setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText("你收到了一条新消息")
                    .setAutoCancel(true);
            // The id is a constant derived from the channel name, so each new message replaces the
            // previous notification rather than adding another.
            manager.notify(CHANNEL_ID.hashCode(), builder.build());
        }
    }
}
