/*
 * Returns the text unless it is null or empty, in which case "-".
 */
package app.share;

import android.text.TextUtils;

public class TextFallbacks {

    public static String orDash(String text) {
        if (!TextUtils.isEmpty(text)) return text;
        return "-";
    }
}
