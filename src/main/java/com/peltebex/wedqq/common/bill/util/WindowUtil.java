package com.peltebex.wedqq.common.bill.util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 窗口设置
 */
public class WindowUtil {

	/**
	 * 全屏显示：隐藏状态栏
	 */
	public static void setFullWindow(Activity activity) {
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
}
