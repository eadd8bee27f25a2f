/*
 * For each start intent it receives, this IntentService logs the request and hands a new
 * SocketTask, built on the shared SocketManager singleton, to that manager's executor.
 */
package com.example.weblibrary.SocketAndService;

import android.app.IntentService;
import android.content.Intent;

import y.SocketManager;
import y.SocketTask;

import log.Logger;

/**
 * tcp/ip 服务
 * <p>
 * 收到启动服务指令后，在 SocketManager 的线程池中执行连接任务
 */

public class SocketIntentService extends IntentService {

    /**
     * IntentService uses the name passed to super for its worker thread.
     */
    public SocketIntentService() {
        super("SocketIntentService");
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        Logger.log("SocketService SocketIntentService\u5f00\u542f");
    }

    @Override
    public final void onDestroy() {
        Logger.log("SocketService SocketIntentService\u5173\u95ed");
        super.onDestroy();
    }

    @Override
    public final void onHandleIntent(Intent intent) {
        Logger.log("SocketService SocketIntentService\u6536\u5230\u542f\u52a8\u670d\u52a1\u6307\u4ee4");
        SocketManager socketManager = SocketManager.Holder.instance;
        // A new task is queued per intent, so repeated start intents queue repeated tasks; the
        // service may stop once its queue drains, even while a task still runs.
        socketManager.executor.execute(new SocketTask(socketManager));
    }
}
