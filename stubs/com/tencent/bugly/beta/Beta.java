// Stand-in for Bugly's upgrade module entry (com.tencent.bugly.beta, not in the crashreport library). No
// upgrade server is reachable in this build: a check finds nothing, there is no upgrade info, and a download
// fails at once through the registered listener.
package com.tencent.bugly.beta;

import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;

public class Beta {
    private static final DownloadTask TASK = new DownloadTask();
    private static DownloadListener downloadListener;

    private Beta() {
    }

    public static void checkUpgrade() {
    }

    public static UpgradeInfo getUpgradeInfo() {
        return null;
    }

    public static DownloadTask getStrategyTask() {
        return TASK;
    }

    public static DownloadTask startDownload() {
        TASK.setStatus(DownloadTask.FAILED);
        if (downloadListener != null) {
            downloadListener.onFailed(TASK, -1, "no upgrade available");
        }
        return TASK;
    }

    public static void cancelDownload() {
        TASK.setStatus(DownloadTask.INIT);
    }

    public static void registerDownloadListener(DownloadListener listener) {
        downloadListener = listener;
    }

    public static void unregisterDownloadListener() {
        downloadListener = null;
    }
}
