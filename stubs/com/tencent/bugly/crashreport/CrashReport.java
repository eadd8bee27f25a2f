// Stand-in for Bugly crash reporting (com.tencent.bugly.crashreport.CrashReport; the served package starts a
// reporter that contacts the vendor's host). Crash reporting is not rebuilt: initCrashReport starts nothing, and
// nothing is collected or sent, so the strategy's settings and callback are not used.
package com.tencent.bugly.crashreport;

import android.content.Context;

import java.util.Map;

public class CrashReport {

    private CrashReport() {
    }

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }

    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
    }

    public static class UserStrategy {

        public UserStrategy(Context context) {
        }

        public void setCrashHandleCallback(CrashHandleCallback callback) {
        }

        public void setUploadProcess(boolean isUploadProcess) {
        }

        public void setAppChannel(String channel) {
        }

        public void setDeviceID(String deviceId) {
        }
    }

    /**
     * Asked for extra data when a crash is reported; no crash is reported.
     */
    public static class CrashHandleCallback {

        public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
            return null;
        }

        public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
            return null;
        }
    }
}
