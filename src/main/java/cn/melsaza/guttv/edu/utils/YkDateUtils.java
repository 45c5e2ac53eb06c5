package cn.melsaza.guttv.edu.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间工具; shares parsing and formatting with DateUtils.
 */
public class YkDateUtils {
    private static final String LONG_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Milliseconds as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getLongDate(long time) {
        return DateUtils.timeLongToTimeStr(time, LONG_FORMAT);
    }

    public static String timeLongToTimeStr(long time, String format) {
        return DateUtils.timeLongToTimeStr(time, format);
    }

    /**
     * Milliseconds of a time string, or 0 when it cannot be parsed.
     */
    public static long timeStrToTimeLong(String time, String format) {
        return DateUtils.timeStrToTimeLong(time, format);
    }

    /**
     * True when the first time is strictly before the second; false if either cannot be parsed.
     */
    public static boolean compareTwoTimeStr(String first, String firstFormat, String second, String secondFormat) {
        return DateUtils.compareTwoTimeStr(first, firstFormat, second, secondFormat);
    }

    /**
     * Milliseconds from the first time to the second (negative once the second has passed); 0 if
     * either cannot be parsed.
     */
    public static long calTimeDiffLong(String first, String firstFormat, String second, String secondFormat) {
        Date a = DateUtils.parseDateString(first, firstFormat);
        Date b = DateUtils.parseDateString(second, secondFormat);
        if (a == null || b == null) {
            return 0;
        }
        return b.getTime() - a.getTime();
    }

    /**
     * A calendar on the given "yyyy-MM-dd" date (unpadded "2001-3-5" also works); today if it
     * cannot be parsed.
     */
    public static Calendar getCalendarHMD(String date) {
        Date d = DateUtils.parseDateString(date, "yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        if (d != null) {
            calendar.setTime(d);
        }
        return calendar;
    }

    public static Calendar todayTime() {
        return Calendar.getInstance();
    }
}
