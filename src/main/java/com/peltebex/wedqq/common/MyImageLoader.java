/*
 * Shares one Universal Image Loader instance and routes absolute file paths through its file
 * scheme so they load from disk.
 */
package com.peltebex.wedqq.common;

import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

/**
 * 全局共用的图片加载器（Universal Image Loader），在 Application 里初始化
 */
public class MyImageLoader {

	public static ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * 显示图片：本地路径按文件读取，其他按网络地址加载（并缓存）
	 */
	public static void displayImageIsStorage(String uri, ImageView imageView, DisplayImageOptions options) {
		if (!TextUtils.isEmpty(uri) && uri.startsWith("/")) {
			uri = ImageDownloader.Scheme.FILE.wrap(uri);
		}
		imageLoader.displayImage(uri, imageView, options);
	}
}
