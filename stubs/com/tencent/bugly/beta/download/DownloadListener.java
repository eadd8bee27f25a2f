// Stand-in for Bugly's upgrade module (com.tencent.bugly.beta.download, not in the served crashreport library): the
// progress of a version download.
package com.tencent.bugly.beta.download;

public interface DownloadListener {
    void onReceive(DownloadTask task);

    void onCompleted(DownloadTask task);

    void onFailed(DownloadTask task, int code, String extMsg);
}
