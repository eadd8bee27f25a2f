/*
 * Reads trimmed input text for map searches.
 */
package com.peltebex.wedqq.common.bill.util;

import android.widget.EditText;

/**
 * 地图搜索用的小工具
 */
public class AMapUtil {

	/**
	 * 取输入框里去掉首尾空白的文字，输入框为空时返回 ""
	 */
	public static String checkEditText(EditText editText) {
		// A null field or null text also returns "".
		if (editText != null && editText.getText() != null
				&& !(editText.getText().toString().trim().equals(""))) {
			return editText.getText().toString().trim();
		}
		return "";
	}
}
