/*
 * Downloads each TaskBean's url to its path on one background thread, in list order, stopping at
 * the first failure. onStart, and then onSuccess or onFailure followed by onComplete, are posted
 * to the main thread. A volatile released flag, set by release, is checked between files and
 * between buffer reads. Once it is set, no more callbacks are posted and any that are queued are
 * removed. execute clears the flag before starting.
 */
package com.peltebex.invitation_card.imagemaker.task;

import android.os.Handler;
import android.os.Looper;

import com.peltebex.invitation_card.imagemaker.bean.TaskBean;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import log.Logger;

/**
 * 请柬图片资源的下载任务：在子线程中把每个 TaskBean 的 url 下载到 path，已存在的文件跳过；
 * 回调在主线程执行，release 后不再回调
 */
public class ImageMakerTask {

    public interface ImageMakerCallback {
        void onStart();

        void onSuccess();

        void onFailure();

        void onComplete();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean released = false;
    private Thread worker;

    public void execute(final List<TaskBean> tasks, final ImageMakerCallback callback) {
        released = false;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = true;
                for (TaskBean task : tasks) {
                    // Returning here skips the final callback entirely, so a released task reports
                    // nothing.
                    if (released) {
                        return;
                    }
                    if (!download(task)) {
                        success = false;
                        break;
                    }
                }
                final boolean result = success;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (result) {
                            callback.onSuccess();
                        } else {
                            callback.onFailure();
                        }
                        callback.onComplete();
                    }
                });
            }
        });
        worker.start();
    }

    private boolean download(TaskBean task) {
        File file = new File(task.path);
        // A non-empty file at the target counts as already downloaded; a zero-length one is
        // fetched again.
        if (file.exists() && file.length() > 0) {
            return true;
        }
        HttpURLConnection connection = null;
        // Data goes to path.tmp and is renamed into place only after the whole body is read, so a
        // partial download never passes the existence check above.
        File temp = new File(task.path + ".tmp");
        InputStream in = null;
        OutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(task.url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            // Any status other than 200 counts as failure and stops the remaining downloads.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            in = connection.getInputStream();
            out = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                if (released) {
                    out.close();
                    in.close();
                    temp.delete();
                    return false;
                }
                out.write(buffer, 0, len);
            }
            out.close();
            in.close();
            return temp.renameTo(file);
        } catch (Exception e) {
            Logger.e("ImageMakerTask", "download failed: " + task.url);
            temp.delete();
            return false;
        } finally {
            // Covers the exception and early-return paths; on success the streams are already
            // closed, and closing them again has no effect.
            closeQuietly(out);
            closeQuietly(in);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    private void post(Runnable runnable) {
        if (!released) {
            handler.post(runnable);
        }
    }

    /**
     * 页面退出时停止下载，之后不再回调
     */
    public void release() {
        released = true;
        // Drops an onStart or result callback that was posted but has not run yet.
        handler.removeCallbacksAndMessages(null);
        worker = null;
    }
}
