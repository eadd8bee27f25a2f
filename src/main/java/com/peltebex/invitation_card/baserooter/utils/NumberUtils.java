/*
 * Lenient number helpers that turn empty or unparseable text into 0, or return it unchanged,
 * instead of throwing.
 */
package com.peltebex.invitation_card.baserooter.utils;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * 数字的解析与格式化
 */
public class NumberUtils {

    /**
     * 解析失败或为空时返回 0
     */
    public static double parseDouble(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 四舍五入保留 scale 位小数，例如 ("0.12345", 2) 得 "0.12"；解析失败时原样返回
     */
    public static String formatDecimal(String text, int scale) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        try {
            // HALF_UP rounds ("0.125", 2) to "0.13" and pads ("1", 2) to "1.00"; toPlainString
            // keeps the result out of exponent notation.
            return new BigDecimal(text.trim()).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return text;
        }
    }
}
