package com.peltebex.wedqq.common.bill.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 应用文件的根目录：有外部存储时用外部存储的应用目录，否则用内部 files 目录。
 * getStrRoute() 以 "/" 结尾，调用处直接在后面拼子目录
 */
public class OutRoute {

	private static OutRoute instance;

	private final String strRoute;

	private OutRoute(Context context) {
		File dir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = context.getExternalFilesDir(null);
		}
		if (dir == null) {
			dir = context.getFilesDir();
		}
		strRoute = dir.getAbsolutePath() + File.separator;
	}

	public static synchronized OutRoute getInstance(Context context) {
		if (instance == null) {
			instance = new OutRoute(context.getApplicationContext());
		}
		return instance;
	}

	public String getStrRoute() {
		return strRoute;
	}
}
