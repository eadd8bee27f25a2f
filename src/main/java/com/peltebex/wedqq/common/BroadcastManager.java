/*
 * Sends and receives in-app broadcasts through a lazily created singleton. The plain send path
 * limits each intent to this app's package with setPackage, and from API 33 receivers are
 * registered as not exported. A single optional payload travels under the "result" extra. The many
 * short methods are aliases that forward to registerReceiver, unregisterReceiver, sendBroadcast or
 * sendExplicitBroadcast, so all behaviour lives in those four.
 */
package com.peltebex.wedqq.common;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 应用内广播：页面之间用动作名通知数据变化（登录、支付、地址、请帖等）。
 * 附带的数据放在 "result" 中，接收方用 getXxxExtra("result") 读取。
 */
public class BroadcastManager {

    public static final String KEY_RESULT = "result";

    private static volatile BroadcastManager instance;

    private BroadcastManager() {
    }

    /**
     * Double-checked locking: the volatile field means another thread sees either null or a fully
     * built instance, and the lock stops two instances being created.
     */
    public static BroadcastManager getInstance() {
        if (instance == null) {
            synchronized (BroadcastManager.class) {
                if (instance == null) {
                    instance = new BroadcastManager();
                }
            }
        }
        return instance;
    }

    // ---------------------------------------------------------------- 注册

    /**
     * 为 actions 中的每个动作注册 receiver；页面销毁时用 unregisterReceiver 注销。
     */
    public void registerReceiver(Context context, List<String> actions, BroadcastReceiver receiver) {
        // An empty action list gives a filter with no actions, so the receiver is registered but
        // gets nothing.
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        // API 33 起运行时注册的广播需声明是否导出，应用内广播不导出
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * Alias that forwards to registerReceiver.
     */
    public void register(Context context, List<String> actions, BroadcastReceiver receiver) {
        registerReceiver(context, actions, receiver);
    }

    /**
     * Null receivers are ignored, and the IllegalArgumentException for one that was never
     * registered, or already unregistered, is swallowed, so this can be called unconditionally on
     * teardown.
     */
    public void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        if (receiver == null) {
            return;
        }
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // 未注册过的 receiver
        }
    }

    /**
     * Alias that forwards to unregisterReceiver.
     */
    public void unregister(Context context, BroadcastReceiver receiver) {
        unregisterReceiver(context, receiver);
    }

    // ---------------------------------------------------------------- 发送

    public void sendBroadcast(Context context, String action) {
        Intent intent = new Intent(action);
        // setPackage limits delivery to receivers in this app's package.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * 发送带数据的广播，数据放在 "result" 中（字符串、数字、布尔、Serializable 或 Parcelable）。
     */
    public void sendBroadcast(Context context, String action, Object data) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        // The checks run in order, so an object that is both Parcelable and Serializable is stored
        // as Parcelable. Null, or any other type, sends the broadcast with no extra. The receiver
        // must read the matching type; for example, passing 3 stores an int, read with
        // getIntExtra("result", default).
        if (data instanceof String) {
            intent.putExtra(KEY_RESULT, (String) data);
        } else if (data instanceof Integer) {
            // Unboxing selects the primitive putExtra overload, so the extra is an int rather than
            // a Serializable Integer.
            intent.putExtra(KEY_RESULT, (int) (Integer) data);
        } else if (data instanceof Long) {
            intent.putExtra(KEY_RESULT, (long) (Long) data);
        } else if (data instanceof Boolean) {
            intent.putExtra(KEY_RESULT, (boolean) (Boolean) data);
        } else if (data instanceof Parcelable) {
            intent.putExtra(KEY_RESULT, (Parcelable) data);
        } else if (data instanceof Serializable) {
            intent.putExtra(KEY_RESULT, (Serializable) data);
        }
        context.sendBroadcast(intent);
    }

    /**
     * send and notifyAction forward to the one-argument sendBroadcast.
     */
    public void send(Context context, String action) {
        sendBroadcast(context, action);
    }

    public void send(Context context, String action, Object data) {
        sendBroadcast(context, action, data);
    }

    public void notifyAction(Context context, String action) {
        sendBroadcast(context, action);
    }

    /**
     * The sendBroadcastWith variants only forward to the data overload; the index and position
     * variants box the int, which lands in the Integer branch as an int extra.
     */
    public void sendBroadcastWithData(Context context, String action, Object data) {
        sendBroadcast(context, action, data);
    }

    public void sendBroadcastWithValue(Context context, String action, Object data) {
        sendBroadcast(context, action, data);
    }

    public void sendBroadcastWithIndex(Context context, String action, int index) {
        sendBroadcast(context, action, index);
    }

    public void sendBroadcastWithPosition(Context context, String action, int position) {
        sendBroadcast(context, action, position);
    }

    /**
     * 发给指定的广播接收器类（在清单中静态声明的接收器）
     */
    public void sendExplicitBroadcast(Context context, String action, String receiverClassName) {
        // The explicit component targets one receiver class in this package; receiverClassName
        // must be the fully qualified class name.
        Intent intent = new Intent(action);
        intent.setComponent(new ComponentName(context.getPackageName(), receiverClassName));
        context.sendBroadcast(intent);
    }

    /**
     * Alias that forwards to sendExplicitBroadcast.
     */
    public void sendBroadcastToReceiver(Context context, String action, String receiverClassName) {
        sendExplicitBroadcast(context, action, receiverClassName);
    }
}
