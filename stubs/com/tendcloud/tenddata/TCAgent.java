// Stand-in for the analytics SDK (com.tendcloud.tenddata, not served): no analytics are collected or sent.
package com.tendcloud.tenddata;

import android.content.Context;

public class TCAgent {
    public static boolean LOG_ON = false;

    public static void init(Context context) {
    }

    public static void setReportUncaughtExceptions(boolean enabled) {
    }
}
