// Stand-in for the APM SDK's (com.huawei.agconnect.apms, not served) activity hooks: pass-through no-ops.
package com.huawei.agconnect.apms.instrument;

public class AppInstrumentation {

    public static void onActivityCreateEnd() {
    }

    public static void onActivityRestartBegin(String name) {
    }

    public static void onActivityRestartEnd() {
    }

    public static void onActivityResumeBegin(String name) {
    }

    public static void onActivityResumeEnd() {
    }

    public static void onActivityStartBegin(String name) {
    }

    public static void onActivityStartEnd() {
    }
}
