// Stand-in for the APM SDK's (com.huawei.agconnect.apms, not served) trace manager: nothing is traced.
package com.huawei.agconnect.apms.instrument;

public class TraceManager {

    public static void startActivityTrace(String name) {
    }
}
