/*
 * Formats timestamps in fixed patterns and turns Unix-second strings into relative labels. Every
 * formatter builds a fresh SimpleDateFormat, so no formatter instance is shared across calls or
 * threads, and all use the device's default time zone.
 */
package com.teltarix.kmreader.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static final String FORMAT_DATE = "yyyy-MM-dd";
    public static final String FORMAT_MARKTIME = "yyyy-MM-dd HH:mm";
    public static final String FORMAT_FULL = "yyyy-MM-dd HH:mm:ss";

    public static String formatTime(String pattern, long ms) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(ms));
    }

    public static String formatDate(long ms) {
        return formatTime(FORMAT_DATE, ms);
    }

    public static String formatDataTime(long ms) {
        return formatTime(FORMAT_MARKTIME, ms);
    }

    public static String Unix2Date(String seconds) {
        // A non-numeric string throws NumberFormatException here, unlike the TimeCompare methods,
        // which return "".
        return formatDate(Long.parseLong(seconds) * 1000);
    }

    public static String Unix2SimpleDateTime(long seconds) {
        return formatTime(FORMAT_FULL, seconds * 1000);
    }

    public static int[] formatTimeCount(long seconds) {
        // Splits a second count into days, hours, minutes and seconds: 90061 gives [1, 1, 1, 1].
        return new int[]{(int) (seconds / 86400), (int) (seconds % 86400 / 3600), (int) (seconds % 3600 / 60), (int) (seconds % 60)};
    }

    public static String TimeCompare(String addtime) {
        long seconds;
        try {
            seconds = Long.parseLong(addtime);
        } catch (Exception e) {
            return "";
        }
        // Negative differences, from timestamps in the future, fall into the first branch.
        long diff = System.currentTimeMillis() / 1000 - seconds;
        if (diff < 60) {
            return "刚刚";
        } else if (diff < 3600) {
            return diff / 60 + "分钟前";
        } else if (diff < 86400) {
            return diff / 3600 + "小时前";
        } else if (diff < 86400 * 30) {
            return diff / 86400 + "天前";
        }
        return formatDate(seconds * 1000);
    }

    public static String TimeCompare2(String updatetime) {
        long ms;
        try {
            ms = Long.parseLong(updatetime) * 1000;
        } catch (Exception e) {
            return "";
        }
        Calendar day = Calendar.getInstance();
        // Clearing the time fields yields local midnight today, from which the day buckets below
        // are counted.
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long today = day.getTimeInMillis();
        if (ms >= today) {
            return "今天";
        } else if (ms >= today - 86400000L) {
            return "昨天";
        } else if (ms >= today - 86400000L * 30) {
            // Times before yesterday start at day 2: a moment 1 ms before yesterday's midnight
            // gives 86400001 / 86400000 + 1 = 2.
            return (today - ms) / 86400000L + 1 + "天前";
        }
        return formatDate(ms);
    }
}
