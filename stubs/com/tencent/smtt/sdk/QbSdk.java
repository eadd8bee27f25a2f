// Stand-in for the TBS SDK's entry (com.tencent.smtt.sdk.QbSdk; the served package downloads the X5 core from the
// vendor's hosts). No core is fetched or loaded: initX5Environment reports at once that the X5 core is not loaded,
// and the web views run on the system web view.
package com.tencent.smtt.sdk;

import android.content.Context;

import java.util.Map;

public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    private QbSdk() {
    }

    /**
     * Settings of the X5 core's loader; there is no core to load.
     */
    public static void initTbsSettings(Map<String, Object> settings) {
    }

    /**
     * Whether the X5 core may be downloaded without Wi-Fi; nothing is ever downloaded.
     */
    public static void setDownloadWithoutWifi(boolean enabled) {
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
