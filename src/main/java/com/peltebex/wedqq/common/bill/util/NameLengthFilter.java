package com.peltebex.wedqq.common.bill.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 输入长度限制：按 StringUtil.length 计算（中文算 2，英文算 1）
 */
public class NameLengthFilter implements InputFilter {

	private final int maxLength;

	public NameLengthFilter(int maxLength) {
		this.maxLength = maxLength;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// 替换掉的部分不计入
		String kept = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length()).toString();
		int left = maxLength - StringUtil.length(kept);
		if (left <= 0) {
			return "";
		}
		int used = 0;
		for (int i = start; i < end; i++) {
			int charLength = source.charAt(i) > 0x7F ? 2 : 1;
			if (used + charLength > left) {
				return source.subSequence(start, i);
			}
			used += charLength;
		}
		// 全部可以输入
		return null;
	}
}
