// Stand-in for the analytics SDK's (com.huawei.hms.analytics, not served) log switch.
package com.huawei.hms.analytics;

public class HiAnalyticsTools {

    public static void enableLog() {
    }
}
