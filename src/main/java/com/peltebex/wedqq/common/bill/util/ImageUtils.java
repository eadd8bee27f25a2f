package com.peltebex.wedqq.common.bill.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具
 */
public class ImageUtils {

	/**
	 * 按原图宽高比例求显示宽度下的高度
	 */
	public static int getImageHeight(int srcWidth, int srcHeight, int width) {
		if (srcWidth <= 0) {
			return 0;
		}
		return Math.round((float) width * srcHeight / srcWidth);
	}

	public static int getImageHeight(String srcWidth, String srcHeight, int width) {
		return getImageHeight(ParseUtils.parseInt(srcWidth), ParseUtils.parseInt(srcHeight), width);
	}

	/**
	 * 图片的 MIME 类型（上传时用），如 image/jpeg
	 */
	public static String getImageType(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outMimeType != null) {
			return options.outMimeType;
		}
		String lower = path == null ? "" : path.toLowerCase();
		if (lower.endsWith(".png")) {
			return "image/png";
		}
		if (lower.endsWith(".gif")) {
			return "image/gif";
		}
		return "image/jpeg";
	}

	/**
	 * 按需要的宽高缩小采样读取图片
	 */
	public static Bitmap decodeBitmap(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int inSampleSize = 1;
		while (options.outWidth / (inSampleSize * 2) >= reqWidth
				&& options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = inSampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 保存图片，.png 结尾存 PNG，其他存 JPEG
	 */
	public static boolean saveBitmap(Bitmap bitmap, String path) {
		if (bitmap == null || path == null) {
			return false;
		}
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
				? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			return bitmap.compress(format, 100, out);
		} catch (IOException e) {
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
		}
	}
}
