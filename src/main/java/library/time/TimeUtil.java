/*
 * Formats a millisecond countdown as zero-padded hours:minutes:seconds, treating negative input as
 * zero.
 */
package library.time;

import java.util.Locale;

/**
 * 时间显示
 */
public class TimeUtil {

    /** 倒计时：毫秒转为 时:分:秒 */
    public static String formatCountdown(long millis) {
        if (millis < 0) {
            millis = 0;
        }
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        // Example: 3,723,000 ms is 3723 s, giving 1 h, 123 s left, so 2 min and 3 s, shown as
        // 01:02:03; hours are not capped at 24.
        long minutes = seconds % 3600 / 60;
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds % 60);
    }
}
