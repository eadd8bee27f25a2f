/*
 * Formats and parses dates with SimpleDateFormat in the default locale. format() and parse() build
 * a new formatter on each call, while dayFormat is a single shared instance.
 */
package util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化与解析。
 */
public class DateFormats {

    /** 年-月-日 */
    public static final String DATE_PATTERN = "yyyy-MM-dd";
    /** 年-月-日 时:分:秒 */
    public static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** 按天比较用的格式 */
    public static final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

    private DateFormats() {
    }

    public static String format(Date date, String pattern) {
        // A null date gives an empty string instead of throwing.
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * Parses text with the pattern; text that does not parse (or null) gives the current time.
     */
    public static Date parse(String text, String pattern) {
        if (text != null) {
            try {
                // Only ParseException is caught. An invalid pattern throws
                // IllegalArgumentException from the constructor, and that exception propagates.
                return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return new Date();
    }
}
