// Stand-in for the analytics SDK's (com.huawei.hms.analytics, not served) instance: settings are dropped, nothing is sent.
package com.huawei.hms.analytics;

public class HiAnalyticsInstance {

    public void setChannel(String channel) {
    }

    public void setUserProfile(String name, String value) {
    }

    public void setCollectAdsIdEnabled(boolean enabled) {
    }
}
