/*
 * Reads and writes values in the SharedPreferences file named by NAME, in private mode. Each call
 * looks the file up again from the given context.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 默认 SharedPreferences 的读写。
 */
public class PreferenceUtil {

    private static final String NAME = "preference_util";

    private PreferenceUtil() {
    }

    private static SharedPreferences prefs(Context context) {
        // A null context throws here, because every helper below goes through this call.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // commit() writes to disk synchronously on the calling thread before returning, so the
        // value is stored once this method returns.
        prefs(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key) {
        // A missing key reads as an empty string, not null.
        return prefs(context).getString(key, "");
    }

    public static boolean getBoolean(Context context, String key) {
        // A missing key reads as false.
        return getBoolean(context, key, false);
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }
}
