// Stand-in for Bugly's upgrade module (com.tencent.bugly.beta.download, not in the served crashreport library): the
// download of a new version; status 0 = not started, 1 = done, 2 = downloading, 3 = paused, 4 = deleted, 5 = failed.
package com.tencent.bugly.beta.download;

public class DownloadTask {
    public static final int INIT = 0;
    public static final int FAILED = 5;

    private int status = INIT;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getSavedLength() {
        return 0;
    }

    public long getTotalLength() {
        return 0;
    }
}
