/*
 * Compresses picked images one by one. For each uri it reads the bounds first, picks a
 * power-of-two sample size, decodes a downsampled bitmap and writes it as JPEG into a cache
 * subfolder. It then reports the original uri string with the new path, or null. Each image opens
 * its stream twice because the bounds pass consumes it.
 */
package engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 图片选择器的压缩引擎：图片缩到长边不超过 MAX_SIDE 后按 JPEG 压缩，存到缓存目录；
 * 压缩失败或不是图片时回调空路径，选择器沿用原文件
 */
public class SelectorCompressEngine implements CompressFileEngine {

    private static final int MAX_SIDE = 1920;
    private static final int QUALITY = 80;

    @Override
    public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
        for (Uri uri : source) {
            String srcPath = uri.toString();
            String resultPath = null;
            String mimeType = context.getContentResolver().getType(uri);
            // && binds tighter than ||, so compression runs for an unknown type or for an image
            // type that is not GIF; GIFs and other types report null.
            if (mimeType == null || PictureMimeType.isHasImage(mimeType) && !PictureMimeType.isHasGif(mimeType)) {
                resultPath = compress(context, uri);
            }
            // Every source gets a callback, paired with its uri string.
            if (call != null) {
                call.onCallback(srcPath, resultPath);
            }
        }
    }

    /**
     * 压缩一张图片，返回压缩后的文件路径，失败返回 null
     */
    private String compress(Context context, Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (!decode(context, uri, options)) {
            return null;
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        int longSide = Math.max(options.outWidth, options.outHeight);
        // Uses rounded-up division. A 4000 px long side tries 4000, then 2000, then 1000, stopping
        // at sample size 4; a 1920 px side stays at 1.
        while ((longSide + sampleSize - 1) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        // Fresh options clear inJustDecodeBounds, so this pass returns pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            in = open(context, uri);
            if (in == null) {
                return null;
            }
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(in);
        }
        if (bitmap == null) {
            return null;
        }
        File dir = new File(context.getCacheDir(), "compress");
        if (!dir.exists() && !dir.mkdirs()) {
            bitmap.recycle();
            return null;
        }
        // The timestamp plus the uri hash keeps file names apart for images written in the same
        // millisecond.
        File out = new File(dir, "IMG_" + System.currentTimeMillis() + "_" + Math.abs(uri.hashCode()) + ".jpg");
        OutputStream os = null;
        try {
            os = new FileOutputStream(out);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os)) {
                return null;
            }
            return out.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(os);
            // The bitmap is recycled after writing, whether or not the write succeeded.
            bitmap.recycle();
        }
    }

    private boolean decode(Context context, Uri uri, BitmapFactory.Options options) {
        InputStream in = null;
        try {
            in = open(context, uri);
            if (in == null) {
                return false;
            }
            BitmapFactory.decodeStream(in, null, options);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(in);
        }
    }

    private InputStream open(Context context, Uri uri) throws IOException {
        String scheme = uri.getScheme();
        // Uris with no scheme or a file scheme are read from their path directly; all others go
        // through the content resolver.
        if (TextUtils.isEmpty(scheme) || "file".equals(scheme)) {
            return new java.io.FileInputStream(uri.getPath());
        }
        return context.getContentResolver().openInputStream(uri);
    }

    /**
     * Close errors are ignored, so cleanup never replaces the result already chosen.
     */
    private void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
