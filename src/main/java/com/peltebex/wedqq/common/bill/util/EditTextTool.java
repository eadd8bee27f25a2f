/*
 * Shows or hides the soft keyboard for a view, doing nothing if the view or context is null.
 */
package com.peltebex.wedqq.common.bill.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 输入框软键盘工具
 */
public class EditTextTool {

	/**
	 * 隐藏软键盘
	 */
	public static void hideSoftInput(View view, Context context) {
		if (view == null || context == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// A view not attached to a window has no token, so the call then has no effect.
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 弹出软键盘
	 */
	public static void showSoftInput(View view, Context context) {
		if (view == null || context == null) {
			return;
		}
		// The view is focused first because the input method attaches to the focused view;
		// SHOW_IMPLICIT lets the system decline to show it.
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
	}
}
