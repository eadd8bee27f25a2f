/*
 * Validates mobile numbers and email addresses after trimming, with precompiled patterns.
 */
package com.peltebex.wedqq.common.bill.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 手机号、邮箱格式校验
 */
public class CheckFormat {

	/**
	 * 11 digits starting with 1 and then 3 to 9: 13800000000 passes, 12345678901 fails.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * At least one dot is needed after the @.
	 */
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	public static boolean checkMobile(String mobile) {
		return !TextUtils.isEmpty(mobile) && MOBILE.matcher(mobile.trim()).matches();
	}

	public static boolean checkEmail(String email) {
		return !TextUtils.isEmpty(email) && EMAIL.matcher(email.trim()).matches();
	}
}
