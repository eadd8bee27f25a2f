/*
 * Prepares images for upload by decoding them at full or reduced size and writing a bitmap back as
 * JPEG.
 */
package com.peltebex.wedqq.common.bill.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前的图片处理：读出压缩后的小图，再以 JPEG 写回文件
 */
public class BitmapUtils {

	/** 小图的最大边长 */
	private static final int SMALL_SIZE = 800;

	/**
	 * 按原尺寸读出文件里的图片，读不出时返回 null
	 */
	public static Bitmap GetBitmapFromFile(String path) {
		if (path == null || !new File(path).exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * 按采样率读出一张不超过 SMALL_SIZE 的小图
	 */
	public static Bitmap getSmallBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// A bounds-only decode reads the image size without allocating pixels.
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// The sample doubles until both sides fit: 3000x2000 gives sample 4, decoding about
		// 750x500. For an unreadable path the sizes are not positive, so sample stays 1 and the
		// final decode returns null.
		while (options.outWidth / sample > SMALL_SIZE || options.outHeight / sample > SMALL_SIZE) {
			sample *= 2;
		}
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 把图片以 80% 质量的 JPEG 写进文件
	 */
	public static void SaveSmallBitmapToFile(String path, Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			// Quality 80 of 100; any existing file at the path is overwritten, and the bitmap is
			// not recycled.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.flush();
		} catch (IOException e) {
			// Failures are only printed, and the caller is not told.
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
