package webchat;

import android.app.Activity;
import android.content.Intent;
import android.webkit.DownloadListener;

import com.example.weblibrary.Activity.KFFileDownloadActivity;

import java.util.Locale;

import util.ActivityTracker;
import log.Logger;

/**
 * 本地文件下载监听实现类
 */
public final class FileDownloadListener implements DownloadListener {

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Logger.debug("onDownloadStart url: " + url);
        Logger.debug("userAgent: " + userAgent);
        Logger.debug("contentDisposition: " + contentDisposition);
        Logger.debug("mimeType: " + mimetype);
        Logger.debug("contentLength: " + contentLength);
        Activity activity = ActivityTracker.getCurrentActivity();
        if (activity != null) { // 文件下载
            String fileName = "";
            // contentDisposition is assumed not null. Only the last "filename=" part is used. Its
            // case is kept and any quotes are removed, so filename="A.pdf" becomes A.pdf.
            if (!contentDisposition.isEmpty()) {
                String[] infoArrays = contentDisposition.split(";");
                for (String info : infoArrays) {
                    String value = info.toLowerCase(Locale.ROOT);
                    // The endsWith check skips an empty "filename=", which would make
                    // split("=")[1] go out of range.
                    if (value.contains("filename=") && (!value.endsWith("filename=")))
                        fileName = info.split("=")[1].trim().replace("\"", "");
                }
            }
            // 尝试从url中获取文件名字
            if (fileName.isEmpty()) {
                // This fallback drops any query string, and a url ending in "/" gives its last
                // part before the "/", because split drops trailing empty strings.
                String[] split = url.split("[?#]")[0].split("/");
                fileName = split[split.length - 1];
            }
            Intent intent = new Intent(activity, KFFileDownloadActivity.class);
            intent.putExtra("file_name", fileName);
            intent.putExtra("file_url", url);
            intent.putExtra("file_size", contentLength);
            activity.startActivity(intent);
        }
    }
}
