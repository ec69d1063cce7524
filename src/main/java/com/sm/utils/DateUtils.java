/*
 * Static date helpers built on SimpleDateFormat and Calendar in the default locale and time zone.
 * They parse and format text, turn it into millis, count calendar days between instants and test
 * time-of-day ranges. Parse failures come back as null, 0 or an empty string rather than
 * exceptions.
 */
package com.sm.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具。日期文本默认格式为 yyyy-MM-dd HH:mm:ss。
 */
public class DateUtils {
    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * 按默认格式解析，解析失败或为 null 时返回 null。
     */
    public static Date getDate(String date) {
        return getDate(date, DEFAULT_PATTERN);
    }

    /**
     * A new SimpleDateFormat is made on every call, so no formatter is shared between threads.
     * parse reads from the start of the text and ignores anything after a successful match.
     */
    private static Date getDate(String date, String pattern) {
        if (date == null) return null;
        try {
            return new SimpleDateFormat(pattern).parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static long getTimestamp(String date) {
        return getTimestamp(date, DEFAULT_PATTERN);
    }

    /**
     * 解析失败时返回 0，调用方以 <=0 判断无效。
     */
    public static long getTimestamp(String date, String pattern) {
        Date d = getDate(date, pattern);
        // A null or unparsable string gives 0.
        return d == null ? 0 : d.getTime();
    }

    public static String getDateString(long timestamp, String pattern) {
        return getDateString(new Date(timestamp), pattern);
    }

    public static String getDateString(Date date, String pattern) {
        // A null date throws here and is not caught.
        return new SimpleDateFormat(pattern).format(date);
    }

    public static String getDateString(Date date) {
        return getDateString(date, DEFAULT_PATTERN);
    }

    /**
     * 当前时间按 pattern 格式化。pattern 中不含字母的文本（如已格式化好的日期）原样返回。
     */
    public static String getDateString(String pattern) {
        return getDateString(new Date(), pattern);
    }

    /**
     * 把默认格式的日期文本转换为 pattern 格式，无法解析时返回空串。
     */
    public static String getDateString(String date, String pattern) {
        Date d = getDate(date);
        return d == null ? "" : getDateString(d, pattern);
    }

    public static Calendar getCalendar() {
        return Calendar.getInstance();
    }

    public static Calendar getCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * 两个时间相差的自然日数（按日历日期计算，与时分秒无关），end 晚于 start 时为正。
     */
    public static int differentDays(long start, long end) {
        return differentDays(new Date(start), new Date(end));
    }

    public static int differentDays(Date start, Date end) {
        // Both instants are moved to local midnight, so only their calendar dates count. For
        // example, 23:00 on one day and 01:00 the next give 1, even though only two hours separate
        // them.
        Calendar c1 = getCalendar(start);
        Calendar c2 = getCalendar(end);
        clearTime(c1);
        clearTime(c2);
        // 以 UTC 毫秒差加上各自时区偏移计算，跨夏令时也得到整数天
        long t1 = c1.getTimeInMillis() + c1.get(Calendar.ZONE_OFFSET) + c1.get(Calendar.DST_OFFSET);
        long t2 = c2.getTimeInMillis() + c2.get(Calendar.ZONE_OFFSET) + c2.get(Calendar.DST_OFFSET);
        // After the offsets are added, the difference is a whole number of days. Rounding absorbs
        // any hour left over from a DST switch, and the cast to int truncates spans longer than
        // int days.
        return (int) Math.round((t2 - t1) / 86400000d);
    }

    private static void clearTime(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }

    /**
     * date 的时分是否落在 [from, to] 内（"HH:mm"，两端都包含，秒不计）。
     */
    public static boolean isTimeInRange(Date date, String from, String to) {
        Calendar c = getCalendar(date);
        // The time is reduced to minutes since midnight, and seconds are dropped. For example,
        // 12:30:59 becomes 750.
        int minutes = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
        // With "08:00" to "12:30", the bounds are 480 and 750, so 12:30:59 is inside. When from is
        // later than to, no time can satisfy both tests, so the result is false.
        return minutes >= toMinutes(from) && minutes <= toMinutes(to);
    }

    private static int toMinutes(String hhmm) {
        String[] parts = hhmm.split(":");
        // Parts are trimmed, and single digits are allowed, so "8:5" gives 8*60 + 5 = 485. A
        // missing colon or non-numeric part throws.
        return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
    }

    /**
     * time 是否在 [start, end] 内，两端都包含。
     */
    public static boolean betweenDateRange(long time, long start, long end) {
        return time >= start && time <= end;
    }

    public static int getNowYear() {
        return getCalendar().get(Calendar.YEAR);
    }
}
