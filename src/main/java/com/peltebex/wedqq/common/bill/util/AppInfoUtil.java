/*
 * Reports the app's cache size and clears its cache directories, handing results to an
 * AppCacheListener. The size query calls PackageManager's hidden getPackageSizeInfo through
 * reflection. Its observer is called back off the main thread, so the formatted size is posted to
 * the main thread through the shared Handler. clearCache runs synchronously and calls the listener
 * on the calling thread with one combined success flag.
 */
package com.peltebex.wedqq.common.bill.util;

import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Formatter;

import com.peltebex.ewedqq.settings.ui.listener.AppCacheListener;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 应用缓存：查询缓存大小（PackageManager 的隐藏方法 getPackageSizeInfo，反射调用），清除缓存目录。
 * 结果都在主线程回调 AppCacheListener
 */
public class AppInfoUtil {

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	/**
	 * 查询包的缓存大小，结果异步回调 getPkgCacheSizeSuccess
	 */
	public static void getPkgCacheSize(Context context, String pkgName, final AppCacheListener listener)
			throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
		// The pending observer holds the application context rather than the context passed in,
		// which may be an activity.
		final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		PackageManager pm = appContext.getPackageManager();
		// getMethod throws NoSuchMethodException where the hidden method is absent; the caller
		// must handle it.
		Method getPackageSizeInfo = pm.getClass().getMethod("getPackageSizeInfo", String.class,
				IPackageStatsObserver.class);
		getPackageSizeInfo.invoke(pm, pkgName, new IPackageStatsObserver.Stub() {
			@Override
			public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
				// A failed query, null stats or a null listener ends silently, so the listener may
				// never be called.
				if (!succeeded || pStats == null || listener == null) {
					return;
				}
				// Internal plus external cache bytes, formatted as a readable size string.
				final String size = Formatter.formatFileSize(appContext, pStats.cacheSize + pStats.externalCacheSize);
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						listener.getPkgCacheSizeSuccess(size);
					}
				});
			}
		});
	}

	/**
	 * 清除内部与外部缓存目录下的文件，结果回调 cleanInternalCache
	 */
	public static void clearCache(Context context, AppCacheListener listener) {
		// The cache directories themselves are kept; only their contents are deleted.
		boolean suc = deleteChildren(context.getCacheDir());
		File external = context.getExternalCacheDir();
		if (external != null) {
			// deleteChildren sits on the left of &&, so it still runs after an earlier failure.
			suc = deleteChildren(external) && suc;
		}
		if (listener != null) {
			listener.cleanInternalCache(suc);
		}
	}

	private static boolean deleteChildren(File dir) {
		// A missing path or a non-directory counts as success.
		if (dir == null || !dir.isDirectory()) {
			return true;
		}
		boolean suc = true;
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				if (child.isDirectory()) {
					// Subdirectories are emptied first because File.delete fails on a non-empty
					// directory; any failure makes the result false but does not stop the loop.
					suc = deleteChildren(child) && suc;
				}
				suc = child.delete() && suc;
			}
		}
		return suc;
	}
}
