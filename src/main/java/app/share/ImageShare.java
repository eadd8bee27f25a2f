/*
 * Shares a list of images once SharePicDownloader reports that they have been downloaded. Each
 * image is looked up in the media store by a path built from its encoded source, and inserted if
 * no row matches; each row is then read back as a bitmap. A background ShareTask empties a
 * temporary share directory, writes the bitmaps there as JPEGs and hands them to the media
 * scanner. insertBitmap and queryImageUri must build the same "peltebex_pics/wechat_<encoded>.jpg"
 * path, or existing rows are never found. Version comparison, an installed-app check and a
 * one-file scanner client also live here.
 */
package app.share;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.peltebex.wedqq.baserooter.bean.ImageBean;
import com.liulishuo.filedownloader.exception.FileDownloadOutOfSpaceException;

import utils.AppUtils;
import codec.NameEncoder;
import log.Logger;
import com.peltebex.app.util.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * @Description: 分享到微信
 */
public class ImageShare {
    /**
     * The flow only starts at the permission request at the end; onSuccess and onError below carry
     * all later work, and callback may be null.
     */
    public static void shareImages(final Context context, final List<ImageBean> beans, final ShareCallback callback) {
        SharePicDownloader sharePicDownloader = new SharePicDownloader(context, beans, new SharePicDownloader.DownloadCallback() {
            @Override
            public void onSuccess() {
                // uris keeps the order of beans, so slot i of the bitmap array later matches bean
                // i.
                List<Uri> uris = new ArrayList<>();
                Uri imageUri;
                try {
                    for (ImageBean bean : beans) {
                        // A null result means no media row has the derived path yet, so the
                        // downloaded copy must be inserted.
                        imageUri = queryImageUri(context, bean.src);
                        Logger.log("mImageFilePath1", bean.src);
                        //媒体库中还没有保存
                        if (imageUri == null) {
                            // Decodes the copy SharePicDownloader saved for this source and writes
                            // it into the media store as a new row and file.
                            Bitmap bitmap = BitmapFactory.decodeFile(SharePicDownloader.getSharePicPath(context, bean.src));
                            imageUri = insertBitmap(context, bitmap, bean.src);
                            // The pixels have already been compressed into the new file by this
                            // point, so the bitmap can be freed.
                            bitmap.recycle();
                        }
                        uris.add(imageUri);
                    }
                    // loadBitmaps yields null in any slot whose URI could not be read, and any
                    // such slot ends the share as a failure.
                    Bitmap[] bitmaps = loadBitmaps(context, uris);
                    if (Arrays.asList(bitmaps).contains(null)) {
                        throw new IllegalStateException("image could not be read");
                    }
                    shareBitmapsInBackground(context, bitmaps);
                    // This runs as soon as the background thread is started, before the files are
                    // written or scanned.
                    if (callback != null) callback.onFinished(false);
                } catch (Exception e) {
                    // Any exception in the block above lands here and gives the same storage-space
                    // toast and onFailed.
                    Logger.log("shareImagePath", "errorInfo:" + e.getMessage());
                    ToastUtil.show(context, "分享失败，存储空间不足");
                    if (callback != null) callback.onFailed();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A null throwable shows no toast but still reports onFailed.
                if (e != null) {
                    if (e instanceof FileDownloadOutOfSpaceException) {
                        ToastUtil.show(context, "图片下载失败，磁盘空间不足");
                    } else {
                        ToastUtil.show(context, "图片下载失败，请检查网络后重试");
                    }
                }
                if (callback != null) callback.onFailed();
            }
        });
        sharePicDownloader.requestStoragePermission();
    }

    /**
     * 读取Uri中的图片
     *
     * @param uris    内容uri集合
     */
    private static Bitmap[] loadBitmaps(Context context, List<Uri> uris) {
        // One slot per URI, in the same order.
        Bitmap[] bitmaps = new Bitmap[uris.size()];
        for (int i = 0; i < uris.size(); i++) {
            bitmaps[i] = getBitmapFromUri(context, uris.get(i));
        }
        return bitmaps;
    }

    /**
     * 把图片以当前时间命名写入目录，返回文件路径
     */
    private static String writeBitmap(String dir, Bitmap bitmap) {
        // The file is named by epoch milliseconds, e.g. "<dir>/1234567890123.jpg".
        String path = String.format("%s%s%s.jpg", dir, File.separator, System.currentTimeMillis());
        try {
            FileOutputStream out = new FileOutputStream(path);
            // Quality 100 is the highest JPEG setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            // Recycles the caller's bitmap, so it cannot be drawn or written again after this.
            bitmap.recycle();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The path is returned whether or not the write succeeded; an IOException is only printed.
        return path;
    }

    /**
     * 在工作线程里异步处理图片分享
     */
    private static void shareBitmapsInBackground(Context context, Bitmap[] bitmaps) {
        // showDone is false here, so the scan listener never posts to the UI thread.
        startShareTask(context, bitmaps, false, "");
    }

    public static void startShareTask(Context context, Bitmap[] bitmaps, boolean showDone, String fileName) {
        // Arrays.asList is a fixed-size view backed by the array, so ShareTask's reverse also
        // reorders the caller's array.
        List bitmapList = Arrays.asList(bitmaps);
        new Thread(new ShareTask(context, bitmapList, showDone)).start();
    }

    private static Uri insertBitmap(Context context, Bitmap bitmap, String url2) {
        // Must match the directory that queryImageUri puts in its "_data" selection.
        String ROOT_DIR = Environment.getExternalStorageDirectory() + File.separator + "peltebex_pics";
        File appDir = new File(ROOT_DIR);
        if (!appDir.exists()) {
            // mkdir creates only this last directory level.
            appDir.mkdir();
        }
        long current = System.currentTimeMillis();
        // DATE_TAKEN is stored in milliseconds and the added and modified dates in seconds, e.g.
        // 1234567890123 ms becomes 1234567890 s.
        long dateSeconds = current / 1000;

        // The same source always maps to the same file name, which makes this a lookup key across
        // shares.
        String fileName = "wechat_" + NameEncoder.encode(url2) + ".jpg";
        String filePath = ROOT_DIR + File.separator + fileName;
        File imageFile = new File(filePath);
        Logger.log("insertBitmap", "1:" + imageFile.getAbsolutePath());
        Uri uri = null;
        // When the file already exists on disk without a media row it is deleted and written
        // again; null is returned only if that deletion fails.
        if (!imageFile.exists() || imageFile.delete()) {
            Logger.log("insertBitmap", imageFile.getAbsolutePath());
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            ContentValues values = new ContentValues();
            ContentResolver resolver = context.getContentResolver();
            // DATA holds the absolute path that queryImageUri matches against.
            values.put(MediaStore.Images.Media.DATA, filePath);
            values.put(MediaStore.Images.Media.TITLE, fileName);
            values.put(MediaStore.Images.Media.DESCRIPTION, NameEncoder.encode(url2));
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            // 拍摄时间
            values.put(MediaStore.Images.Media.DATE_TAKEN, current);
            //创建时间
            values.put(MediaStore.Images.Media.DATE_ADDED, dateSeconds);
            //修改时间
            values.put(MediaStore.Images.Media.DATE_MODIFIED, dateSeconds);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // 图片宽高，为原始bitmap大小
            values.put(MediaStore.Images.Media.WIDTH, w);
            values.put(MediaStore.Images.Media.HEIGHT, h);
            // Creates the row first; the image bytes are then written through the returned content
            // URI.
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Logger.log("insertBitmap", uri + "");
            try {
                OutputStream outputStream = resolver.openOutputStream(uri);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.flush();
                outputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                // Removing the row after a failed write stops an empty entry being found later, so
                // the next share inserts it again.
                if (uri != null) resolver.delete(uri, null, null);
                uri = null;
            }
        }
        return uri;
    }

    public static boolean isWechatInstalled(Context context) {
        // Checks by package name through AppUtils.
        return AppUtils.isAppInstalled(context, "com.tencent.mm");
    }

    private static Uri queryImageUri(Context context, String url) {
        // Only the row id is needed to build the content URI.
        String[] id = new String[]{MediaStore.Images.Media._ID};
        ContentResolver cr = context.getContentResolver();
        //cursor是数据库中读取出的一个集合，可以理解为数组
        //先找数据库保不保存
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id,
                "_data = ?",
                new String[]{Environment.getExternalStorageDirectory() + File.separator + "peltebex_pics" + File.separator + "wechat_" + NameEncoder.encode(url) + ".jpg"}
                , null);
        //基本上就一个
        if (cursor.moveToFirst()) {
            Uri baseUri = Uri.parse("content://media/external/images/media");
            //找到，关闭，返回对应uri
            int idNum = cursor.getInt(0);
            cursor.close();
            return Uri.withAppendedPath(baseUri, "" + idNum);
        }
        //不存在，关闭，返回null
        cursor.close();
        return null;
    }

    /**
     * 清空分享临时目录中的图片，并删除媒体库中对应的记录
     */
    public static void clearShareTmp(Context context) {
        // Runs at the start of each ShareTask, so only the current share's files remain
        // afterwards.
        File shareTmp = new File(getShareTmpDir(context));
        File[] files = shareTmp.listFiles();
        for (File file : files
        ) {
            // Removes the media row whose DATA equals each file's path, so that no row outlives
            // its file.
            context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.ImageColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
        }
        // Empties the directory but keeps the directory itself.
        clearDirectory(shareTmp);
    }

    /**
     * 清空目录;不删除目录
     */
    private static boolean clearDirectory(File directory) {
        // null and non-directories report false; a missing directory counts as already empty.
        if (directory == null) return false;
        if (!directory.exists()) return true;
        if (!directory.isDirectory()) return false;
        File[] children = directory.listFiles();

        if (children != null && children.length > 0) {
            for (File child : children) {
                // Stops at the first failed delete; children removed before that stay removed.
                if (child.isFile()) {
                    if (!child.delete()) {
                        return false;
                    }
                } else if (child.isDirectory()) {
                    // Subdirectories are removed whole, including the directory itself.
                    if (!deleteRecursively(child)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }


    /**
     * 删除目录及其中所有内容
     */
    private static boolean deleteRecursively(File directory) {
        if (directory == null) return false;
        if (!directory.exists()) return true;
        if (!directory.isDirectory()) return false;
        File[] children = directory.listFiles();

        if (children != null && children.length > 0) {
            for (File child : children) {
                if (child.isFile()) {
                    if (!child.delete()) {
                        return false;
                    }
                } else if (child.isDirectory()) {
                    if (!deleteRecursively(child)) {
                        return false;
                    }
                }
            }
        }
        // The only difference from clearDirectory is this final delete of the directory itself.
        return directory.delete();
    }

    private static Bitmap getBitmapFromUri(Context context, Uri uri) {
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(
                    context.getContentResolver(), uri);

            Logger.log("getBitmapFromUri", bitmap + ":" + uri.getPath());
            return bitmap;
        } catch (Exception e) {
            Logger.log("getBitmapFromUri", e.getMessage());
            Logger.log("getBitmapFromUri", "目录为：" + uri);
            e.printStackTrace();
        }
        // Any failure yields null, which onSuccess treats as a failed share.
        return null;
    }


    /**
     * 下载目录下以包名区分的分享临时目录，不存在时创建
     */
    private static String getShareTmpDir(Context context) {
        File externalDocPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Gives Downloads/<package name>/shareTmp, so each app package gets its own temporary
        // directory.
        String extDirName = String.format("%s%sshareTmp", context.getPackageName(), File.separator);
        File extensionFileDir = new File(externalDocPath, extDirName);

        if (!extensionFileDir.exists()) {
            // mkdirs creates both the package level and shareTmp if needed.
            extensionFileDir.mkdirs();
        }
        return extensionFileDir.getAbsolutePath();
    }


    /**
     * Scans a single file: the constructor connects, the connected callback starts the scan, and
     * completion disconnects.
     */
    public static class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
        public String mFilePath;
        public String mMimeType;
        public MediaScannerConnection mConnection;

        public MediaScanner(Context context, String filePath, String mimeType) {
            mFilePath = filePath;
            mMimeType = mimeType;
            mConnection = new MediaScannerConnection(context, this);
            // scanFile is deferred to onMediaScannerConnected because the connection is not usable
            // until then.
            mConnection.connect();
        }

        public static void scan(Context context, String file, String mimeType) {
            // The instance is not returned; all further work happens in its callbacks.
            new MediaScanner(context, file, mimeType);
        }

        @Override
        public void onMediaScannerConnected() {
            mConnection.scanFile(mFilePath, mMimeType);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            // Only one file is scanned per connection, so the first completion ends it.
            mConnection.disconnect();
            Logger.log("onScanCompleted", path);
        }
    }

    /**
     * Runs on its own thread: it clears the previous share, writes the bitmaps to the share
     * directory and starts one scan for all the files.
     */
    private static class ShareTask implements Runnable {

        private final Context context;
        private final List bitmaps;
        private final boolean showDone;

        private ShareTask(Context multiMediaSendData, List bitmaps, boolean showDone) {
            this.context = multiMediaSendData;
            this.bitmaps = bitmaps;
            this.showDone = showDone;

        }

        @Override
        public void run() {
            //先清除上次分享的图片
            clearShareTmp(context);
            String imgDir = getShareTmpDir(context);
            String[] paths = new String[bitmaps.size()];
            String[] mimeTypes = new String[bitmaps.size()];
            // Reverses the order before writing, e.g. beans A, B, C are written as C, B, A.
            Collections.reverse(bitmaps);
            for (int i = 0; i < bitmaps.size(); i++) {
                paths[i] = writeBitmap(imgDir, (Bitmap) bitmaps.get(i));
                mimeTypes[i] = "image/*";
            }
            // One scan request covers all paths; the listener counts the completions.
            MediaScannerConnection.scanFile(context, paths, mimeTypes, new ScanListener(this, paths));
        }

        public class ScanListener implements MediaScannerConnection.OnScanCompletedListener {

            private List<Uri> scannedUris;
            private final ShareTask task;
            private final String[] paths;

            public ScanListener(ShareTask task, String[] paths) {
                this.task = task;
                this.paths = paths;
                scannedUris = new ArrayList<>();
            }

            @Override
            public void onScanCompleted(String path, Uri uri) {
                // A failed scan may deliver a null URI, and it still counts toward completion.
                scannedUris.add(uri);
                // Waits for one callback per path, e.g. with three paths only the third call goes
                // on.
                if (scannedUris.size() < paths.length) {
                    return;
                }
                // When showDone is true the context is cast to Activity, so a non-Activity context
                // would throw here.
                if (task.showDone) {
                    ((Activity) task.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            }

        }
    }

    /**
     * onFinished receives false from shareImages; onFailed covers both download and processing
     * failures.
     */
    public interface ShareCallback {
        void onStart();

        void onFinished(boolean grid);

        void onFailed();
    }

    /**
     * 比较版本
     *
     * @param localVer local version
     * @param netVer   net version
     * @return int
     */
    static int compareVersions(String localVer, String netVer) {
        // A null or empty string on either side throws IllegalArgumentException.
        if (null == localVer || 0 == localVer.length() || null == netVer || 0 == netVer.length()) {
            throw new IllegalArgumentException("Invalid parameter!");
        }

        int index1 = 0;
        int index2 = 0;
        // Compares dot-separated numeric segments pairwise, e.g. "1.2.10" against "1.2.9" gives 1
        // at the third segment because 10 > 9.
        while (index1 < localVer.length() && index2 < netVer.length()) {
            int[] number1 = parseVersionPart(localVer, index1);
            int[] number2 = parseVersionPart(netVer, index2);

            if (number1[0] < number2[0]) {
                return -1;
            } else if (number1[0] > number2[0]) {
                return 1;
            } else {
                // Moves past the '.' that ended the segment just read.
                index1 = number1[1] + 1;
                index2 = number2[1] + 1;
            }
        }
        // If all segments are equal, the longer string wins, e.g. "1.2" against "1.2.0" gives -1.
        if (index1 >= localVer.length() && index2 >= netVer.length()) {
            return 0;
        }
        if (index1 < localVer.length()) {
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * 版本分类
     *
     * @param ver   ver
     * @param index index
     * @return int[]
     */
    static int[] parseVersionPart(String ver, int index) {
        // result[0] is the segment's value and result[1] is the index of the '.' that ended it, or
        // the length.
        int[] result = new int[2];
        StringBuilder ret = new StringBuilder();
        while (index < ver.length() && ver.charAt(index) != '.') {
            ret.append(ver.charAt(index));
            index += 1;
        }
        // An empty or non-numeric segment, as in "1..2", throws NumberFormatException.
        result[0] = Integer.parseInt(ret.toString());
        result[1] = index;

        return result;
    }
}
