/*
 * Rate-limits clicks with one static timestamp that every caller shares.
 */
package library.app.base.util;

import android.os.SystemClock;

/**
 * 防止重复点击
 */
public class ClickUtils {

    private static long lastClickTime;

    /**
     * 距上一次点击不足 interval 毫秒时返回 true（快速点击）
     */
    public static synchronized boolean isFastClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        // With interval 500, clicks at 1000 and 1300 give false then true; the rejected 1300 does
        // not move the timestamp.
        if (now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isFastDoubleClick(long interval) {
        return isFastClick(interval);
    }
}
