/*
 * Reads and writes the wedding date as one string in a private SharedPreferences file; the getter
 * returns an empty string when nothing is set, and the setter saves with apply.
 */
package com.peltebex.wedqq.data.prefs.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存用户设定的婚期（"yyyy-MM-dd"），没有设定时为空字符串。
 */
public class DatePreferences {

    private static final String PREFS_NAME = "wedding_date";
    private static final String KEY_CURRENT_DATE = "current_date";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getCurrentDate(Context context) {
        return prefs(context).getString(KEY_CURRENT_DATE, "");
    }

    public static void setCurrentDate(Context context, String date) {
        prefs(context).edit().putString(KEY_CURRENT_DATE, date).apply();
    }
}
