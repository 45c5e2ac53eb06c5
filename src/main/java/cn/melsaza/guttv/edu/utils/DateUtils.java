package cn.melsaza.guttv.edu.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式转换; times are in the device time zone.
 */
public class DateUtils {

    /**
     * Unix time in seconds; null gives 0.
     */
    public static long dateToTimeLong(Date date) {
        return date == null ? 0 : date.getTime() / 1000;
    }

    /**
     * Formats milliseconds with the given pattern.
     */
    public static String timeLongToTimeStr(long time, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(time));
    }

    /**
     * Milliseconds of a time string, or 0 when it cannot be parsed.
     */
    public static long timeStrToTimeLong(String time, String format) {
        Date date = parseDateString(time, format);
        return date == null ? 0 : date.getTime();
    }

    /**
     * Re-formats a time string; returns it unchanged ("" for null) when it cannot be parsed.
     */
    public static String timeStrToTimeStr(String time, String formatIn, String formatOut) {
        Date date = parseDateString(time, formatIn);
        if (date == null) {
            return time == null ? "" : time;
        }
        return new SimpleDateFormat(formatOut, Locale.getDefault()).format(date);
    }

    /**
     * True when the first time is strictly before the second; false if either cannot be parsed.
     */
    public static boolean compareTwoTimeStr(String first, String firstFormat, String second, String secondFormat) {
        Date a = parseDateString(first, firstFormat);
        Date b = parseDateString(second, secondFormat);
        return a != null && b != null && a.getTime() < b.getTime();
    }

    /**
     * Null when the string is null or does not match the pattern.
     */
    public static Date parseDateString(String time, String format) {
        if (time == null || format == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(format, Locale.getDefault()).parse(time);
        } catch (Exception e) {
            return null;
        }
    }
}
