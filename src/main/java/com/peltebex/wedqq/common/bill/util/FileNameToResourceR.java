package com.peltebex.wedqq.common.bill.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * 按文件名（不带扩展名）找应用里的资源 id
 */
public class FileNameToResourceR {

	/**
	 * drawable 资源 id；名字为空或没有这个资源时返回 0
	 */
	public static int drawable(Context context, String name) {
		if (TextUtils.isEmpty(name)) {
			return 0;
		}
		int dot = name.lastIndexOf('.');
		if (dot > 0) {
			name = name.substring(0, dot);
		}
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}
}
