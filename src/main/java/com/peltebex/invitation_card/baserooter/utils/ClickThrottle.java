/*
 * Static helpers: a click throttle that treats a click as too fast when it comes within a given
 * interval of the last accepted click, and a lookup of the app's first install time that returns 0
 * when the package can't be found.
 */
package com.peltebex.invitation_card.baserooter.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 防止重复点击：两次点击间隔小于给定毫秒数时视为快速点击。
 */
public class ClickThrottle {

    /**
     * One static value shared by every caller, so a click accepted on one screen also throttles
     * clicks on another.
     */
    private static long lastClickTime;

    /**
     * @param intervalMillis 最小间隔，毫秒
     * @return true 表示距上次点击不足 intervalMillis，本次点击应忽略
     */
    public static synchronized boolean isFastClick(long intervalMillis) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < intervalMillis) {
            return true;
        }
        // Only accepted clicks move the mark. With an interval of 500 and a click accepted at
        // t=1000, a click at t=1300 is rejected and one at t=1600 is accepted.
        lastClickTime = now;
        return false;
    }

    public static boolean isTooFrequent(long intervalMillis) {
        return isFastClick(intervalMillis);
    }

    public static boolean isThrottled(long intervalMillis) {
        return isFastClick(intervalMillis);
    }

    /**
     * 应用首次安装的时间，毫秒；取不到时为 0
     */
    public static long getFirstInstallTime(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static long getInstallTime(Context context) {
        return getFirstInstallTime(context);
    }
}
