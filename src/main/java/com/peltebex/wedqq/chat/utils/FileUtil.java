/*
 * Places chat media in the app cache directory: the external cache when the system provides one,
 * otherwise the internal cache. createFile makes an empty, time-stamped file for a media type, and
 * getFilePath maps a bare name into the same directory. getPathFromUri turns a picked Uri into a
 * local path and copies the content into the cache when no readable file path is exposed. All
 * three go through getCacheDir, which needs the application context from PelteBexApplication.
 */
package com.peltebex.wedqq.chat.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import com.peltebex.wedqq.PelteBexApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 聊天用到的文件：收发的图片、语音、视频和文件保存在应用缓存目录下，按文件名取路径。
 */
public class FileUtil {

    public enum FileType {
        IMG, AUDIO, VIDEO, FILE
    }

    private static File getCacheDir() {
        Context context = PelteBexApplication.getAppContext();
        // getExternalCacheDir returns null when external storage is unavailable, and the internal
        // cache is used instead.
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return dir;
    }

    /**
     * 缓存目录下某个文件的路径
     */
    public static String getFilePath(String fileName) {
        return new File(getCacheDir(), fileName).getAbsolutePath();
    }

    /**
     * 在缓存目录下新建一个按时间命名的文件，失败时为 null
     */
    public static File createFile(FileType type) {
        // Names have one-second resolution: AUDIO_ plus yyyyMMdd_HHmmss plus .amr, for example.
        // Two calls in the same second get the same name; createNewFile then returns false, but
        // exists() is true, so the existing file is returned and reused.
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        String name;
        switch (type) {
            case IMG:
                name = "IMG_" + time + ".jpg";
                break;
            case AUDIO:
                name = "AUDIO_" + time + ".amr";
                break;
            case VIDEO:
                name = "VIDEO_" + time + ".mp4";
                break;
            default:
                name = "FILE_" + time;
                break;
        }
        File file = new File(getCacheDir(), name);
        try {
            // The result of mkdirs is ignored; if the directory is still missing, createNewFile
            // throws IOException and null is returned.
            if (file.getParentFile() != null && !file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            return file.createNewFile() || file.exists() ? file : null;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 选择图片或文件返回的 Uri 对应的本地路径。内容提供者不给出路径时，把内容复制到缓存目录再返回复制的路径。
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file scheme Uri already carries the path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        String name = null;
        // The query may return null; the code then goes on to copy the content under a generated
        // name.
        Cursor cursor = resolver.query(uri, null, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // The DATA column is used only if it is present and names an existing file;
                    // otherwise the display name is kept for the copy.
                    int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (dataIndex >= 0) {
                        String path = cursor.getString(dataIndex);
                        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                            return path;
                        }
                    }
                    int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (nameIndex >= 0) {
                        name = cursor.getString(nameIndex);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        if (TextUtils.isEmpty(name)) {
            // For example, FILE_ followed by the current time in milliseconds.
            name = "FILE_" + System.currentTimeMillis();
        }
        // 提供者给的名字可能带路径，只取最后一段，复制的文件留在缓存目录里
        File target = new File(getCacheDir(), new File(name).getName());
        InputStream in = null;
        OutputStream out = null;
        try {
            in = resolver.openInputStream(uri);
            if (in == null) {
                return null;
            }
            // A cache file with the same name is overwritten.
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until read returns -1 at end of stream.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return target.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
        }
    }
}
