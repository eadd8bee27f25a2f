/*
 * Gives the installed version name and forwards screen width and dp conversion to ScreenUtils.
 */
package com.peltebex.wedqq.common.bill.util;

import android.content.Context;
import android.content.pm.PackageManager;

import screen.ScreenUtils;

/**
 * 通用工具：版本号、屏幕宽度、dp 转 px
 */
public class CommonUtil {

	/**
	 * 当前应用版本名
	 */
	public static String getVersionName(Context context) {
		try {
			// Flags 0 requests basic package info; if the lookup fails, the result is "".
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static int getScreenWidth(Context context) {
		return ScreenUtils.getScreenWidth(context);
	}

	public static int dip2px(Context context, float dpValue) {
		return ScreenUtils.dip2px(context, dpValue);
	}
}
