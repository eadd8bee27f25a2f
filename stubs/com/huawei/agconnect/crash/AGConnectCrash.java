// Stand-in for the crash reporting SDK (com.huawei.agconnect.crash, not served): keys are dropped, nothing is sent.
package com.huawei.agconnect.crash;

public class AGConnectCrash {
    private static final AGConnectCrash INSTANCE = new AGConnectCrash();

    public static AGConnectCrash getInstance() {
        return INSTANCE;
    }

    public void setUserId(String userId) {
    }

    public void setCustomKey(String key, String value) {
    }
}
