/*
 * Converts between Date, milliseconds and text with SimpleDateFormat in the default locale. The
 * extra format and parse names each delegate to one implementation.
 */
package library.app.base.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期与文字、毫秒之间的转换
 */
public class DateUtils {

    /**
     * 年月日时分，例如 2026-05-20 18:30
     */
    public static final String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm";

    public static String format(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        // A new SimpleDateFormat per call, since that class is not thread-safe and none is shared
        // here.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String formatDate(Date date, String pattern) {
        return format(date, pattern);
    }

    /**
     * 按 pattern 解析为毫秒，为空或格式不对时返回 0
     */
    public static long parse(String text, String pattern) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            Date date = new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
            // parse(String) reads from the start and ignores trailing characters after a match, so
            // extra text at the end does not force 0.
            return date != null ? date.getTime() : 0;
        } catch (ParseException e) {
            return 0;
        }
    }

    public static long parseDate(String text, String pattern) {
        return parse(text, pattern);
    }

    public static long parseToMillis(String text, String pattern) {
        return parse(text, pattern);
    }

    public static Date toDate(long millis) {
        return new Date(millis);
    }
}
