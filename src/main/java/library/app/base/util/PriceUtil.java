/*
 * Turns price text into its shortest decimal form. Non-numeric text comes back unchanged, and null
 * or empty input gives "".
 */
package library.app.base.util;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * 价格显示：去掉小数末尾多余的 0（"12800.00" 显示为 "12800"）
 */
public class PriceUtil {

    public static String format(String price) {
        if (TextUtils.isEmpty(price)) {
            return "";
        }
        try {
            // toPlainString keeps "12800" from becoming "1.28E+4".
            return new BigDecimal(price.trim()).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return price;
        }
    }

    public static String formatPrice(String price) {
        return format(price);
    }
}
