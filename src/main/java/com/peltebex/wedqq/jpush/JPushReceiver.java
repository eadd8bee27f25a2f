/*
 * Receives JPush broadcasts, logs each one with its extras, and acts on the action string. The
 * EXTRA JSON is parsed once into a ReceiveBean. A received notification may post
 * MyMessageChangeEvent on the default EventBus. An opened notification either brings the app's
 * task forward and navigates through BannerJumper, or saves the target under jpush_type and
 * jpush_value in PrefHelper. Registration, custom-message, rich-push and connection actions are
 * only logged, and any exception in the dispatch is caught and logged.
 */
package com.peltebex.wedqq.jpush;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import log.Logger;
import com.peltebex.app.util.AppUtil;
import com.peltebex.wedqq.jump.BannerJumper;
import com.peltebex.wedqq.baserooter.login.bean.UserLoginBean;
import com.peltebex.wedqq.baserooter.manager.LoginNavigator;
import com.peltebex.wedqq.eventbus.MyMessageChangeEvent;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.Iterator;
import java.util.List;

import library.util.JsonUtil;
import library.util.prefs.PrefHelper;
import library.bean.BannerItem;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives JPush broadcasts and dispatches notification actions.
 */
@NBSInstrumented
public class JPushReceiver extends BroadcastReceiver {

    /**
     * Log tag for this receiver's messages; the notification-opened running check logs under its
     * own tag instead.
     */
    private static final String TAG = "JPush";


    /**
     * Builds a debug string with one "\nkey:..., value:..." line per bundle key, reading the
     * notification id as int and the connection flag as boolean so each prints its real value.
     */
    private static String bundleToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // A missing or empty extra is logged and skipped, so no line at all is appended
                // for that key.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Logger.info(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    // Parses the extra string into a JSONObject through the instrumentation
                    // wrapper so its inner pairs can be listed.
                    JSONObject json = NBSJSONObjectInstrumentation.init(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        // Each inner pair reuses the outer key, e.g. an extra of
                        // {"type":"message"} appends "key:cn.jpush.android.EXTRA, value: [type -
                        // message]".
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // On a parse error only the extra's lines are lost; lines already built stay
                    // and the loop goes on with the remaining keys.
                    Logger.error(TAG, "Get message extra JSON error!");
                }

            } else {
                // Every other key is read as a String, so a value of another type prints as null.
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Logged before the null-action check, so even broadcasts that are then ignored appear in
        // the log.
        Logger.error(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

        // With no action there is nothing to dispatch on, so the receiver stops here.
        if (intent.getAction() == null) {
            return;
        }
        // The extra is parsed once for all branches; if parsing throws, the outer catch logs the
        // message and no branch runs.
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        try {
            ReceiveBean receiveBean = JsonUtil.fromJson(extras, ReceiveBean.class);

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                // Registration only logs the id; it is not stored here.
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Logger.error(TAG, "[MyReceiver] 接收Registration Id : " + regId);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Logger.error(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Logger.error(TAG, "[MyReceiver] 接收到推送下来的通知");

                Logger.error(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + bundle.getInt("cn.jpush.android.NOTIFICATION_ID"));

                // A notification without a parsable extra leaves receiveBean null and posts
                // nothing.
                if (receiveBean != null) {

                    Logger.error(TAG, "[MyReceiver] 接收到推送下来的通知的信息: " + JsonUtil.toJson(receiveBean));
                    String actionType = receiveBean.type;
                    String value = receiveBean.value;

                    // Type "message" always posts the change event; type "app" posts the same
                    // event only when value contains one of two substrings, e.g.
                    // "x/answerdetail?id=3" posts and "x/home" does not.
                    if ("message".equals(actionType)) {

                        EventBus.getDefault().post(new MyMessageChangeEvent());
                    } else if ("app".equals(actionType)) {

                        // The null check keeps contains from throwing when the payload has no
                        // value.
                        if (value != null) {
                            if (value.contains("activitynoticedetail")) {
                                EventBus.getDefault().post(new MyMessageChangeEvent());
                            } else if (value.contains("answerdetail")) {
                                EventBus.getDefault().post(new MyMessageChangeEvent());
                            }
                        }
                    }
                }

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Logger.error(TAG, "[MyReceiver] 用户点击打开了通知");


                Logger.error("ACTION_NOTIFICATION_OPENED", AppUtil.isAppRunning(context));

                // Decides between navigating now and saving the target in preferences.
                boolean isAppRunning = AppUtil.isAppRunning(context);
                if (receiveBean != null) {
                    String actionType = receiveBean.type;
                    String value = receiveBean.value;
                    if (isAppRunning) {
                        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                        // Looks at up to 100 running tasks and moves the first whose top activity
                        // belongs to this package to the front; break stops after one, and if none
                        // match the navigation below still runs.
                        List<ActivityManager.RunningTaskInfo> appTask = am.getRunningTasks(100);
                        for (ActivityManager.RunningTaskInfo bean : appTask) {
                            if (bean.topActivity.getPackageName().equals(context.getPackageName())) {
                                am.moveTaskToFront(bean.id, 0);
                                break;
                            }
                        }
                        // An empty type means no destination, so nothing is opened or saved.
                        if (!TextUtils.isEmpty(actionType)) {
                            // Logged-in users jump straight to the target built from type and
                            // value; otherwise the pair is kept in preferences and the login
                            // screen is opened.
                            if (UserLoginBean.isLogin()) {
                                BannerJumper.jump(new BannerItem(actionType, value), context);
                            } else {
                                PrefHelper.getInstance().put(context, "jpush_type", actionType);
                                PrefHelper.getInstance().put(context, "jpush_value", value);
                                LoginNavigator.getInstance().openLogin(context);
                            }
                        }

                    } else {
                        //app未启动
                        AppUtil.setPendingTarget(context, AppUtil.getPendingTarget(context));

                        // Unlike the running-app path, type and value are saved here even when the
                        // type is empty or null, and no screen is opened.
                        PrefHelper.getInstance().put(context, "jpush_type", actionType);
                        PrefHelper.getInstance().put(context, "jpush_value", value);
                    }

                }

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Logger.error(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Defaults to false when the broadcast carries no connection flag.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Logger.error(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Logger.error(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            // Any failure in the dispatch is only logged by its message; the broadcast is
            // otherwise dropped.
            Logger.error(TAG, e.getMessage());
        }

    }
}
