/*
 * Turns 0 to 99 into Chinese numerals built from DIGITS plus 十. Any other value falls back to its
 * decimal string.
 */
package util;

/**
 * 数字转中文数字，例如 1 -> 一，12 -> 十二，25 -> 二十五。
 */
public class NumberUtil {

    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    private NumberUtil() {
    }

    /**
     * Chinese numeral for 0-99; larger numbers are returned as plain digits.
     */
    public static String format(int number) {
        if (number < 0 || number >= 100) {
            return String.valueOf(number);
        }
        if (number < 10) {
            return DIGITS[number];
        }
        int tens = number / 10;
        int ones = number % 10;
        StringBuilder sb = new StringBuilder();
        // A tens digit of 1 is left out, so 12 gives 十二. Higher tens keep their digit, so 25 gives
        // 二十五.
        if (tens > 1) {
            sb.append(DIGITS[tens]);
        }
        sb.append("十");
        // A zero ones digit adds nothing, so 10 gives 十 and 20 gives 二十.
        if (ones > 0) {
            sb.append(DIGITS[ones]);
        }
        return sb.toString();
    }
}
