/*
 * Handles JPush SDK broadcasts. It logs each intent with its extras, parses the extras JSON into a
 * ReceiveBean, and branches on the intent action. Registration, custom message, notification
 * arrival, rich push and connection actions are only logged. When a notification is opened and the
 * app has a task that can be brought to front, the payload's type and value go to BannerManager.
 * Otherwise the main page is opened, with type and value cached under jpush_type and jpush_value,
 * except when the app is running and type is empty. Any exception during dispatch is caught and
 * only its message is logged.
 */
package com.peltebex.wedqq.baserooter.jpush;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.peltebex.wedqq.manager.BannerManager;

import log.Logger;

import cache.CacheManager;

import java.util.Iterator;
import java.util.List;

import library.bean.BannerItem;

import library.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

import app.AppUtil;

/**
 * JPush Receiver
 *
 */
public class JPushReceiver extends BroadcastReceiver {
    public static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Logger.info(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + extrasToString(bundle));
        ReceiveBean receiveBean;
        String extra = bundle.getString("cn.jpush.android.EXTRA");
        try {
            // The payload is parsed before dispatch, so a parse exception jumps to the catch below
            // and ends handling even for actions that never use the payload.
            receiveBean = JsonUtil.fromJson(extra, ReceiveBean.class);
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Logger.info(TAG, "[MyReceiver] 接收Registration Id : " + regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Logger.info(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Logger.info(TAG, "[MyReceiver] 接收到推送下来的通知");
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Logger.info(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
                if (receiveBean != null)
                    Logger.info(TAG, "[MyReceiver] 接收到推送下来的通知的信息: " + JsonUtil.toJson(receiveBean));

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Logger.info(TAG, "[MyReceiver] 用户点击打开了通知");
                Logger.info("ACTION_NOTIFICATION_OPENED", AppUtil.getAppInfo(context));
                boolean isRun = AppUtil.isAppRunning(context);
                // Without a parsed payload, an opened notification does nothing more, and the app
                // is not opened.
                if (receiveBean == null) return;
                String type = receiveBean.type;
                String value = receiveBean.value;
                if (isRun) {//running
                    // 如果要切换到你的Activity
                    ActivityManager am = (ActivityManager) context
                            .getSystemService(Context.ACTIVITY_SERVICE);

                    // 得到任务列表，0代表最新在运行的Activity
                    List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
                    boolean isHandle = false;
                    // Takes the first of up to 100 running tasks whose top activity belongs to
                    // this package and moves it to front, and isHandle records whether one was
                    // found.
                    for (ActivityManager.RunningTaskInfo taskInfo : list) {
                        if (taskInfo.topActivity.getPackageName().equals(context.getPackageName())) {
                            am.moveTaskToFront(taskInfo.id, 0);
                            isHandle = true;
                            break;
                        }
                    }
                    Logger.info(TAG, "[MyReceiver] type-" + type + "value-" + value);
                    if (!TextUtils.isEmpty(type)) {
                        // The banner is handled in place only when a task was brought forward.
                        // Otherwise the values are cached and the main page is launched, as in the
                        // not-running branch.
                        if (isHandle) {
                            BannerManager.handleBanner(new BannerItem(type, value), context);
                            return;
                        } else {
                            CacheManager.getCache().putString("jpush_type", type);
                            CacheManager.getCache().putString("jpush_value", value);
                            AppUtil.openMainPage(context, AppUtil.getPushTarget(context));
                        }


                    } else {
                        // With no type, the app is simply opened and nothing is cached.
                        AppUtil.openMainPage(context, AppUtil.getPushTarget(context));
                    }
                } else {
                    // Type and value are cached here even when type is empty, unlike the running
                    // branch.
                    CacheManager.getCache().putString("jpush_type", type);
                    CacheManager.getCache().putString("jpush_value", value);
                    AppUtil.openMainPage(context, AppUtil.getPushTarget(context));
                }

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Logger.info(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // This defaults to false when the extra is absent.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Logger.info(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Logger.info(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            // Only the exception message is logged, and the broadcast ends without further
            // handling.
            Logger.info(TAG, e.getMessage());
        }
    }


    // 打印所有的 intent extra 数据
    public static String extrasToString(Bundle bundle) {
        // Builds one newline-prefixed line per bundle key. NOTIFICATION_ID is read as an int and
        // CONNECTION_CHANGE as a boolean, and every other key as a string. For example, a
        // notification id of 5 gives "key:cn.jpush.android.NOTIFICATION_ID, value:5".
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or missing extra adds no line, only a warning.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Logger.warn(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    // Each top-level JSON key becomes its own line under the EXTRA key, so
                    // {"type":"x"} gives "key:cn.jpush.android.EXTRA, value: [type - x]".
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Malformed JSON adds no line for EXTRA, and the loop goes on with the
                    // remaining keys.
                    Logger.info(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }
}
