/*
 * Singleton with no state of its own: each call opens the private preferences file by name from
 * the Context it is given and reads or writes one string or boolean key. Writes use apply, so
 * later reads see the value at once while the disk write finishes in the background.
 */
package com.peltebex.haloutil.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 简单的键值存储，保存在 SharedPreferences 中，重启后依然有效
 */
public class SharedPrefsHelper {

    private static final String PREFS_NAME = "halo_shared_prefs";

    /**
     * volatile makes the double-checked lock in getInstance publish a fully built object to other
     * threads.
     */
    private static volatile SharedPrefsHelper instance;

    private SharedPrefsHelper() {
    }

    public static SharedPrefsHelper getInstance() {
        if (instance == null) {
            synchronized (SharedPrefsHelper.class) {
                if (instance == null) {
                    instance = new SharedPrefsHelper();
                }
            }
        }
        return instance;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 没有保存过时返回 null
     */
    public String get(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public boolean getBoolean(Context context, String key) {
        // A key never saved reads as false.
        return prefs(context).getBoolean(key, false);
    }

    public void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
