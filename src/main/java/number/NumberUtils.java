package number;

import android.text.TextUtils;

/**
 * 数字解析。
 */
public class NumberUtils {

    private NumberUtils() {
    }

    /**
     * Parses text as an int; empty or malformed text gives 0. A decimal such as "50.0" gives its
     * whole part.
     */
    public static int toInt(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(text.trim());
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    /** 解析为 float，空或格式不对时为 0 */
    public static float parseFloat(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0f;
        }
        try {
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
