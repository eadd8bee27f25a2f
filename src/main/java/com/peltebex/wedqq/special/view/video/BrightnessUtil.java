/*
 * Converts between the window's 0–1 screenBrightness and a 0–255 int. A negative window value
 * means no override, so the system setting is read, with 127 if it is missing.
 */
package com.peltebex.wedqq.special.view.video;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * 当前窗口的亮度（0-255）：读取时窗口没有单独设置则取系统亮度，设置只影响当前窗口
 */
public class BrightnessUtil {

    public static int getBrightness(Activity activity) {
        float windowBrightness = activity.getWindow().getAttributes().screenBrightness;
        if (windowBrightness >= 0) {
            return (int) (windowBrightness * 255);
        }
        try {
            return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            return 255 / 2;
        }
    }

    public static void setBrightness(Activity activity, int brightness) {
        // Clamped to 1–255: 300 becomes 255 (1.0f) and 0 becomes 1.
        int value = Math.max(1, Math.min(255, brightness));
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = value / 255f;
        activity.getWindow().setAttributes(params);
    }
}
