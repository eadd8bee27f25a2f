/*
 * Keeps in-progress form values in a private SharedPreferences file, one string per key. Missing
 * keys read as empty strings, and clearValue wipes every draft at once.
 */
package com.peltebex.wedqq.data.local.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 填写中的资料（认证、开店等）暂存在 SharedPreferences 里，提交完成后 clearValue 清除
 */
public class PrefsUtil {

    private static final String PREFS_NAME = "form_draft";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 没有时返回空字符串
     */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        // apply writes to disk in the background, but a read right after the call already sees the
        // new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void clearValue(Context context) {
        prefs(context).edit().clear().apply();
    }
}
