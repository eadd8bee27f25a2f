package com.peltebex.lcdiy.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

import log.Logger;
import util.PreferenceUtil;

import org.zeroturnaround.zip.ZipUtil;

/**
 * 3D 场景运行库（Unity so 库）的下载与状态：按服务器给的版本下载压缩包，解压到应用目录，
 * 记录已下载的版本（"unity_version"）和状态，完成后回调 DownloadStatusListener
 */
public class JniUtil {
    public static final int LIBRARY_LOAD_STATUS_NONE = 0;
    public static final int LIBRARY_LOAD_STATUS_LOADING = 1;
    public static final int LIBRARY_LOAD_STATUS_LOADED = 2;

    private static final String TAG = "unity_3d";
    private static final String KEY_VERSION = "unity_version";
    private static final String KEY_STATUS = "unity_library_status";
    private static final String LIBRARY_DIR = "unity_libs";

    private static JniUtil instance;

    private DownloadStatusListener downloadListener;

    public interface DownloadStatusListener {
        void onComplete(Context context);

        void onZipError(Context context);
    }

    public static synchronized JniUtil getInstance() {
        if (instance == null) {
            instance = new JniUtil();
        }
        return instance;
    }

    public void setOnDownloadListener(DownloadStatusListener listener) {
        this.downloadListener = listener;
    }

    /**
     * 运行库所在目录
     */
    public File getLibraryDir(Context context) {
        return new File(context.getFilesDir(), LIBRARY_DIR);
    }

    public int getLibraryStatus(Context context) {
        int status = PreferenceUtil.getInt(context, KEY_STATUS, LIBRARY_LOAD_STATUS_NONE);
        if (status == LIBRARY_LOAD_STATUS_LOADED && !getLibraryDir(context).exists()) {
            return LIBRARY_LOAD_STATUS_NONE;
        }
        return status;
    }

    /**
     * 下载并解压指定版本的运行库
     */
    public void loadLibrary(final Context context, final String version, String url) {
        final Context appContext = context.getApplicationContext();
        final File zipFile = new File(appContext.getFilesDir(), LIBRARY_DIR + "_" + version + ".zip");
        PreferenceUtil.putInt(appContext, KEY_STATUS, LIBRARY_LOAD_STATUS_LOADING);
        FileDownloader.getImpl().create(url)
                .setPath(zipFile.getAbsolutePath())
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Logger.e(TAG, "library_download_" + soFarBytes + "/" + totalBytes);
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // completed() comes on the main thread: the archive is unpacked on its own thread, and
                        // the listener is told back on the main thread.
                        final Handler handler = new Handler(Looper.getMainLooper());
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    File dir = getLibraryDir(appContext);
                                    ZipUtil.unpack(zipFile, dir);
                                    zipFile.delete();
                                    PreferenceUtil.putString(appContext, KEY_VERSION, version);
                                    PreferenceUtil.putInt(appContext, KEY_STATUS, LIBRARY_LOAD_STATUS_LOADED);
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (downloadListener != null) {
                                                downloadListener.onComplete(context);
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    PreferenceUtil.putInt(appContext, KEY_STATUS, LIBRARY_LOAD_STATUS_NONE);
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (downloadListener != null) {
                                                downloadListener.onZipError(context);
                                            }
                                        }
                                    });
                                }
                            }
                        }).start();
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        PreferenceUtil.putInt(appContext, KEY_STATUS, LIBRARY_LOAD_STATUS_NONE);
                        if (downloadListener != null) {
                            downloadListener.onZipError(context);
                        }
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                    }
                }).start();
    }
}
