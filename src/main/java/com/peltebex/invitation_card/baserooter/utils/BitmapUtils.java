/*
 * Static helpers that decode, crop, scale and save Bitmaps. A null source or path gives null or
 * false instead of an exception. On crop and scale, recycle frees the source only when a different
 * Bitmap was returned. saveBitmap recycles after writing whether or not the write worked.
 */
package com.peltebex.invitation_card.baserooter.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片的读取、裁剪、缩放与保存
 */
public class BitmapUtils {

    /**
     * 从文件读取图片，失败时返回 null
     */
    public static Bitmap loadBitmap(String path) {
        if (path == null) {
            return null;
        }
        // decodeFile returns null when the file cannot be decoded.
        return BitmapFactory.decodeFile(path);
    }

    /**
     * 按目标宽高取采样率读取图片，避免大图占用过多内存
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        // A requested width or height of zero or less keeps the full size.
        if (reqWidth > 0 && reqHeight > 0) {
            int halfWidth = options.outWidth / 2;
            int halfHeight = options.outHeight / 2;
            // Doubles the sample size while the halved image still covers the requested size both
            // ways. For example, a 4000x3000 image with a 1000x750 request gives halves of
            // 2000x1500. The loop goes 1 to 2 to 4 and stops at 500 < 1000, so the image decodes
            // at 1000x750.
            while (halfWidth / inSampleSize >= reqWidth && halfHeight / inSampleSize >= reqHeight) {
                inSampleSize *= 2;
            }
        }
        options.inSampleSize = inSampleSize;
        // The second pass decodes the pixels at the chosen sample size.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 裁剪出 (x, y) 起宽 width 高 height 的区域
     *
     * @param recycle 是否回收原图
     */
    public static Bitmap cropBitmap(Bitmap src, int x, int y, int width, int height, boolean recycle) {
        if (src == null) {
            return null;
        }
        // The rectangle must lie inside src, or createBitmap throws IllegalArgumentException.
        Bitmap result = Bitmap.createBitmap(src, x, y, width, height);
        // createBitmap can return src itself, and recycling it would destroy the result.
        if (recycle && result != src && !src.isRecycled()) {
            src.recycle();
        }
        return result;
    }

    /**
     * 按比例缩放
     *
     * @param recycle 是否回收原图
     */
    public static Bitmap scaleBitmap(Bitmap src, float scaleX, float scaleY, boolean recycle) {
        if (src == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY);
        // filter true smooths the scaling. For example, 0.5 by 0.5 turns 200x100 into 100x50.
        Bitmap result = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        if (recycle && result != src && !src.isRecycled()) {
            src.recycle();
        }
        return result;
    }

    /**
     * 缩放到 width x height
     *
     * @param recycle 是否回收原图
     */
    public static Bitmap scaleBitmap(Bitmap src, int width, int height, boolean recycle) {
        if (src == null) {
            return null;
        }
        Bitmap result = Bitmap.createScaledBitmap(src, width, height, true);
        if (recycle && result != src && !src.isRecycled()) {
            src.recycle();
        }
        return result;
    }

    public static Bitmap createScaledBitmap(Bitmap src, int width, int height, boolean recycle) {
        return scaleBitmap(src, width, height, recycle);
    }

    /**
     * 缩略图，例如分享时用的图标
     */
    public static Bitmap createThumbnail(Bitmap src, int width, int height, boolean recycle) {
        return scaleBitmap(src, width, height, recycle);
    }

    /**
     * 保存到文件，成功返回 true
     *
     * @param recycle 保存后是否回收图片
     */
    public static boolean saveBitmap(Bitmap src, String path, Bitmap.CompressFormat format, boolean recycle) {
        if (src == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        // The result of mkdirs is not checked. If the directory is still missing, FileOutputStream
        // throws and the catch returns false.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        boolean result = false;
        try {
            out = new FileOutputStream(file);
            // Quality 100; PNG ignores the quality value.
            result = src.compress(format, 100, out);
            out.flush();
        } catch (IOException e) {
            // Any IOException, including a file that cannot be opened, gives false.
            result = false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            // In the finally block, so with recycle set the bitmap is freed even when writing
            // failed.
            if (recycle && !src.isRecycled()) {
                src.recycle();
            }
        }
        return result;
    }
}
