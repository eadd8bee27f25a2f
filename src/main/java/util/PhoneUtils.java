/*
 * Checks phone numbers against one pattern: a 1, then 3 to 9, then nine more digits. isMobile()
 * and isMobileNumber() give the same result as isPhoneNumber(), and call() forwards to PhoneUtil.
 */
package util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 手机号校验。
 */
public class PhoneUtils {

    /** 中国大陆手机号：1 开头的 11 位数字 */
    private static final Pattern PHONE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

    private PhoneUtils() {
    }

    public static boolean isPhoneNumber(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        // Spaces at either end are removed before matching, so " 13912345678 " passes, while a
        // number with a country-code prefix or inner spaces fails.
        return PHONE_PATTERN.matcher(phone.trim()).matches();
    }

    public static boolean isMobile(String phone) {
        return isPhoneNumber(phone);
    }

    public static boolean isMobileNumber(String phone) {
        return isPhoneNumber(phone);
    }

    /** 拨打电话 */
    public static void call(android.content.Context context, String phone) {
        PhoneUtil.callPhone(context, phone);
    }
}
