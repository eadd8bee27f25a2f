/*
 * Checks a mobile number with the same pattern as CheckFormat.
 */
package com.peltebex.wedqq.common.bill.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 输入内容的格式校验
 */
public class EditTextIsValidated {

	private static final Pattern CELLPHONE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * 是否是 11 位手机号
	 */
	public static boolean isCellphone(String phone) {
		// Input is trimmed first, so surrounding spaces still pass.
		return !TextUtils.isEmpty(phone) && CELLPHONE.matcher(phone.trim()).matches();
	}
}
