/*
 * Formats dates as text. A null date or format yields an empty string. Each millisecond helper
 * builds a new SimpleDateFormat per call, using the default locale and time zone, so no formatter
 * is shared between threads.
 */
package dateformat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间显示格式化。
 */
public class DateFormatUtils {

    private DateFormatUtils() {
    }

    public static String format(Date date, SimpleDateFormat format) {
        if (date == null || format == null) {
            return "";
        }
        return format.format(date);
    }

    /** 毫秒时间 -> 年-月-日 */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(millis));
    }

    /** 毫秒时间 -> 年-月-日 时:分:秒 */
    public static String formatDateTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
    }
}
