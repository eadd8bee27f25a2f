package com.peltebex.wedqq.common.bill.util;

import android.widget.TextView;

import com.peltebex.app.util.ViewUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * 字符串工具
 */
public class StringUtil {

	/**
	 * 字符串长度：中文等非 ASCII 字符算 2，ASCII 字符算 1
	 */
	public static int length(String text) {
		if (text == null) {
			return 0;
		}
		int length = 0;
		for (int i = 0; i < text.length(); i++) {
			length += text.charAt(i) > 0x7F ? 2 : 1;
		}
		return length;
	}

	/**
	 * 数组转成 ArrayList
	 */
	public static ArrayList<String> trans(String[] array) {
		ArrayList<String> list = new ArrayList<String>();
		if (array != null) {
			list.addAll(Arrays.asList(array));
		}
		return list;
	}

	/** 服务器时间格式 */
	public static final SimpleDateFormat DEFAULT_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	/**
	 * 按格式解析时间，返回毫秒；解析不了时返回 0
	 */
	public static long parseTime(String time, SimpleDateFormat format) {
		if (time == null) {
			return 0;
		}
		try {
			return format.parse(time).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	public static String formatTime(Date date, SimpleDateFormat format) {
		return format.format(date);
	}

	/**
	 * 设置文字，null 按空串处理
	 */
	public static void setText(TextView textView, CharSequence text, boolean goneIfEmpty) {
		ViewUtil.setText(textView, text, goneIfEmpty);
	}
}
