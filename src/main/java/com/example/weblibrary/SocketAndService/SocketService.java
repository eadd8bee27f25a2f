/*
 * A service that starts the socket connection manager. On API 26 and above, onCreate makes sure a
 * low-importance notification channel exists and moves the service to the foreground with a status
 * notification. Each onStartCommand then starts SocketManager on a new background thread. Binding
 * is refused.
 */
package com.example.weblibrary.SocketAndService;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import web.client.core.app.AppHolder;
import web.client.core.socket.connection.SocketManager;
import log.Logger;
import web.client.core.util.ResourceUtils;

public class SocketService extends Service {
    @Override
    public void onCreate() {
        Logger.debug("SocketService onCreate");
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel is created only once; later calls find it by its id and skip creation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager!= null && notificationManager.getNotificationChannel("service") == null) {
                notificationManager.createNotificationChannel(new NotificationChannel("service","服务通知", NotificationManager.IMPORTANCE_LOW));
            }
            Notification.Builder builder = new Notification.Builder(this);
            builder.setContentTitle("服务正在运行");
            builder.setContentText("连接中...");
            // The small icon is looked up by resource name through ResourceUtils, using the
            // context held by AppHolder.
            builder.setSmallIcon(ResourceUtils.getResId(AppHolder.context,"logo"));
            if (Build.VERSION.SDK_INT >= 26){
                builder.setChannelId("service");
            }
            Notification notification;
            if (Build.VERSION.SDK_INT >= 16) {
                notification = builder.build();
            } else {
                notification = builder.getNotification();
            }
            // Notification id 1 stays attached to the service while it runs in the foreground.
            startForeground(1, notification);
        }
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debug("SocketService onStartCommand");
        // start runs off the main thread; every start command spawns a new thread and calls start
        // again.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SocketManager.INSTANCE.start();
            }
        }).start();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        Logger.debug("SocketService onDestroy");
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service is driven only through start commands.
        return null;
    }
}
