/*
 * Downloads a list of share images into the app's cache directory, one file per image named from
 * its encoded link, and reports through a callback. requestStoragePermission asks for storage
 * access and, once granted, starts every download at once through FileDownloader. Each completed
 * download goes through the synchronized markOneFinished counter, which calls onSuccess on the
 * last completion, while each failed one reports its throwable to onError. findCachedImage and
 * getSharePicPath look up existing copies, in the media store and in the cache folder.
 */
package app.share;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.peltebex.wedqq.baserooter.bean.ImageBean;

import java.util.List;

import codec.NameEncoder;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermissionCallback;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import log.Logger;
import interceptor.PermissionInterceptor;

/*
 * 分享图片下载辅助类
 * */
public class SharePicDownloader {
    /**
     * Ends with a slash so a file name can be appended directly; getSharePicPath builds the same
     * folder.
     */
    public String sharePicDir;
    public List<ImageBean> images;
    public DownloadCallback callback;
    public Context context;


    /**
     * Only changed inside the synchronized markOneFinished, so concurrent completions are counted
     * one at a time.
     */
    public int completedCount = 0;

    public interface DownloadCallback {
        void onSuccess();

        void onError(Throwable throwable);
    }

    public SharePicDownloader(Context context, List<ImageBean> images, DownloadCallback callback) {
        this.sharePicDir = context.getCacheDir().getAbsolutePath() + "/SharePics/";
        this.images = images;
        this.callback = callback;
        this.context = context;
    }

    public static DownloadCallback getCallback(SharePicDownloader downloader) {
        return downloader.callback;
    }

    public static void startDownloads(SharePicDownloader downloader) {
        downloader.downloadImages();
    }

    public static void notifyImageDone(SharePicDownloader downloader) {
        downloader.markOneFinished();
    }


    /**
     * Gives the path downloadImages saves link to, because both append NameEncoder.encode(link)
     * plus ".jpg" to the same folder.
     */
    public static String getSharePicPath(Context context, String link) {
        String encodedLink = NameEncoder.encode(link);
        return context.getCacheDir().getAbsolutePath() + "/SharePics/" + encodedLink + ".jpg";
    }

    /*
     * 检查图片是否已经保存到媒体库，返回其路径
     * */
    public final String findCachedImage(ImageBean image) {
        // Image properties to query for
        String[] projection = {MediaStore.Images.Media.DATA};
        // Selection criteria
        String selection = MediaStore.Images.Media.DESCRIPTION + " = ?";
        // Matches media store entries whose description holds the encoded link, so only images
        // saved with that description are found; only the first match's path is returned.
        String[] selectionArgs = {NameEncoder.encode(image.src)}; // Encoded image link

        // Query the MediaStore
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);

        if (cursor.moveToFirst()) {
            // Get the image file path
            String imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            Logger.log("checkImageHasDownLoad", imagePath);
            cursor.close();
            return imagePath; // Image already in the media store, return its path
        } else {
            cursor.close();
            return null;

        }
    }


    public void requestStoragePermission() {
        // Starts downloads once onGranted runs; when onDenied runs, onError is sent a null throwable, so
        // handlers must accept null.
        XXPermissions.with(context).permission("android.permission.MANAGE_EXTERNAL_STORAGE").interceptor(new PermissionInterceptor()).request(new OnPermissionCallback() {
            @Override
            public void onDenied(List<String> permissions, boolean never) {
                if (getCallback(SharePicDownloader.this) != null) {
                    getCallback(SharePicDownloader.this).onError(null);
                }
            }

            @Override
            public void onGranted(List<String> permissions, boolean all) {
                startDownloads(SharePicDownloader.this);
            }

        });

    }

    public final void downloadImages() {
        // An empty list starts nothing, so neither onSuccess nor onError is called.
        for (int i = 0; i < images.size(); i++) {
            String imageLink = images.get(i).src;
            final String imageName = NameEncoder.encode(images.get(i).src) + ".jpg";

            // Each task writes to sharePicDir plus the encoded name and retries automatically up
            // to 5 times before error fires.
            FileDownloader.getImpl().create(imageLink).setPath(sharePicDir + imageName).setAutoRetryTimes(5).setListener(new FileDownloadListener() {
                @Override
                public void blockComplete(BaseDownloadTask task) {
                }

                @Override
                public void completed(BaseDownloadTask task) {
                    notifyImageDone(SharePicDownloader.this);
                }

                @Override
                public void error(BaseDownloadTask task, Throwable throwable) {
                    throwable.printStackTrace();
                    // Each failing image reports on its own, so onError may run several times, and
                    // onSuccess is not reached because a failed image never counts as completed.
                    getCallback(SharePicDownloader.this).onError(throwable);
                }

                @Override
                public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                }

                @Override
                public void retry(BaseDownloadTask task, Throwable throwable, int soFarBytes, int totalBytes) {
                }

                @Override
                public void connected(BaseDownloadTask task, String etag, boolean fromBreakpoint, int soFarBytes, int totalBytes) {
                }

                @Override
                public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                }

                @Override
                public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                }

                @Override
                public void warn(BaseDownloadTask task) {
                }
            }).start();
        }
    }

    public final synchronized void markOneFinished() {
        // onSuccess runs on the call that finds completedCount already at size - 1; e.g. with 3
        // images the first two calls raise the counter to 2 and the third calls onSuccess without
        // incrementing.
        if (completedCount >= images.size() - 1) {
            callback.onSuccess();
        } else {
            completedCount++;
        }
    }

}
