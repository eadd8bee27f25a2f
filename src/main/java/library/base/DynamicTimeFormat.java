/*
 * SimpleDateFormat subclass whose format compares the date with the current time and picks one of
 * three inner patterns. It then inserts the result into the format template through String.format.
 */
package library.base;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 动态时间格式：今天只显示时分，今年显示月日时分，更早显示年月日。
 * format 中的 %s 替换为格式化后的时间，例如 "更新于 %s"。
 */
public class DynamicTimeFormat extends SimpleDateFormat {

    public String format = "%s";
    public SimpleDateFormat todayFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
    public SimpleDateFormat yearFormat = new SimpleDateFormat("M-d HH:mm", Locale.CHINA);
    public SimpleDateFormat fullFormat = new SimpleDateFormat("yyyy-M-d HH:mm", Locale.CHINA);

    public DynamicTimeFormat(String format) {
        super("yyyy-MM-dd HH:mm", Locale.CHINA);
        this.format = format;
    }

    @Override
    public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
        Calendar now = Calendar.getInstance();
        Calendar other = Calendar.getInstance();
        other.setTime(date);

        SimpleDateFormat dateFormat;
        // Year is compared first, so the same day-of-year in another year still gets the full
        // pattern. A date in this year but on another day gets month and day.
        if (now.get(Calendar.YEAR) != other.get(Calendar.YEAR)) {
            dateFormat = fullFormat;
        } else if (now.get(Calendar.DAY_OF_YEAR) != other.get(Calendar.DAY_OF_YEAR)) {
            dateFormat = yearFormat;
        } else {
            dateFormat = todayFormat;
        }
        return toAppendTo.append(String.format(format, dateFormat.format(date)));
    }
}
