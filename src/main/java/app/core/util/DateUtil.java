/*
 * Holds the pattern strings used with the weather server, and formats, parses and describes dates
 * with them. Each helper makes its own SimpleDateFormat or Calendar per call, so nothing is shared
 * between threads.
 */
package app.core.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formats shared with the weather server, and their formatting helpers. A new formatter is
 * made per call, so the helpers are safe on any thread.
 */
public class DateUtil {

    public static final String dateFormat = "yyyy-MM-dd";
    public static final String dateTimeFormat = "yyyy-MM-dd HH:mm:ss";
    public static final String timeFormat = "HH:mm";
    public static final String slashMonthDayFormat = "MM/dd";

    /**
     * Sunday comes first, so index 0 is Sunday, matching Calendar.DAY_OF_WEEK minus one.
     */
    public static final String[] weekdays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * Returns null when the text does not match the pattern.
     */
    public static Date parse(String text, String pattern) {
        try {
            // DateFormat.parse starts at the first character and may stop before the end, so
            // trailing text after a match is ignored.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String getWeekday(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.SUNDAY is 1 and SATURDAY is 7, which gives indexes 0 to 6.
        return weekdays[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * Today at 00:00:00.000 in the default time zone.
     */
    public static Calendar getDayStart() {
        Calendar calendar = Calendar.getInstance();
        // HOUR_OF_DAY is used rather than HOUR, so an afternoon call still yields midnight and not
        // noon.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * How long ago the date was: 刚刚 under a minute, then minutes, hours and days.
     */
    public static String getRelativeTime(Date date) {
        // Integer division truncates, and a future date gives a negative count that falls into 刚刚.
        // Example: 90 minutes ago gives 1小时前, and 1500 minutes gives 1天前.
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        }
        return minutes / (24 * 60) + "天前";
    }
}
