/*
 * Formats and parses epoch-millisecond times with SimpleDateFormat in the default locale and time
 * zone. The many alias methods all lead into currentTimeMillis, format(long, String),
 * formatTime(long) or parse. format falls back to formatTime on an empty pattern, and formatTime
 * calls format with fixed non-empty patterns, so the two recurse only one level. Day tests go
 * through isSameDay on Calendar year and day-of-year, and a new formatter is made on every call,
 * so no state is shared.
 */
package com.youth.weibang.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times are milliseconds since the epoch. Formatting takes a SimpleDateFormat pattern; parsing an
 * empty or unreadable text gives 0. The friendly form (formatTime(long)) shows "HH:mm" for today,
 * "昨天 HH:mm" for yesterday, "MM-dd" in this year and "yyyy-MM-dd" before.
 */
public class DateUtils {

    /**
     * The L suffix makes the product a long; the value, 3 600 000, also fits in an int.
     */
    public static final long HOUR_IN_MILLIS = 60 * 60 * 1000L;

    public static final String PATTERN_DATE = "yyyy-MM-dd";
    public static final String PATTERN_DATE_TIME = "yyyy-MM-dd HH:mm";
    public static final String PATTERN_FULL = "yyyy-MM-dd HH:mm:ss";

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long currentTime() {
        return currentTimeMillis();
    }

    public static long getNow() {
        return currentTimeMillis();
    }

    public static long now() {
        return currentTimeMillis();
    }

    public static long nowMillis() {
        return currentTimeMillis();
    }

    /** The current time as "yyyy-MM-dd HH:mm:ss". */
    public static String nowDateTime() {
        return format(currentTimeMillis(), PATTERN_FULL);
    }

    public static long getCurrentTime() {
        return currentTimeMillis();
    }

    /** The current time as "yyyy-MM-dd HH:mm:ss" (the pull-to-refresh labels). */
    public static String getCurrentTimeText() {
        return format(currentTimeMillis(), PATTERN_FULL);
    }

    public static String getCurrentTime(String pattern) {
        return format(currentTimeMillis(), pattern);
    }

    public static String getCurrentDate(String pattern) {
        return format(currentTimeMillis(), pattern);
    }

    public static String formatCurrentTime(String pattern) {
        return format(currentTimeMillis(), pattern);
    }

    public static String formatNow(String pattern) {
        return format(currentTimeMillis(), pattern);
    }

    /** An empty pattern gives the friendly form (formatTime(long)). */
    public static String format(long time, String pattern) {
        if (TextUtils.isEmpty(pattern)) {
            return formatTime(time);
        }
        // A fresh formatter per call means none is shared between threads; a null or malformed
        // pattern makes the constructor throw, and nothing here catches it.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /** A null time gives "". */
    public static String format(Long time, String pattern) {
        return time == null ? "" : format(time.longValue(), pattern);
    }

    public static String formatTime(long time, String pattern) {
        return format(time, pattern);
    }

    public static String formatTimeWithPattern(long time, String pattern) {
        return format(time, pattern);
    }

    public static String formatDate(long time, String pattern) {
        return format(time, pattern);
    }

    public static String formatDate(long time) {
        return format(time, PATTERN_DATE);
    }

    public static String formatDate(Long time) {
        return format(time, PATTERN_DATE);
    }

    public static String toDateString(long time) {
        return formatTime(time);
    }

    public static String formatDateTime(long time) {
        return format(time, PATTERN_DATE_TIME);
    }

    public static String toDateTimeString(long time) {
        return format(time, PATTERN_FULL);
    }

    public static String convertTime(long time) {
        return formatTime(time);
    }

    public static String formatMsgTime(long time) {
        return formatTime(time);
    }

    public static String formatChatTime(long time) {
        return formatTime(time);
    }

    public static String formatCallTime(long time) {
        return formatTime(time);
    }

    public static String formatTime(Long time) {
        return time == null ? "" : formatTime(time.longValue());
    }

    /** The friendly form: today, yesterday, this year, or earlier. A time <= 0 gives "". */
    public static String formatTime(long time) {
        // Zero or negative counts as unset; without this check 0 would print as a 1970 date, or a
        // 1969 one west of UTC.
        if (time <= 0) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        if (isSameDay(now, then)) {
            return format(time, "HH:mm");
        }
        // Calendar.add on DAY_OF_YEAR rolls into the year, so on the first day of a year
        // "yesterday" becomes the last day of the previous year and isSameDay still matches.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (isSameDay(yesterday, then)) {
            return "昨天 " + format(time, "HH:mm");
        }
        // An earlier day of the current year prints as month and day only, such as "01-05"; any
        // other year, a future one included, gets the full yyyy-MM-dd.
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            return format(time, "MM-dd");
        }
        return format(time, PATTERN_DATE);
    }

    /** A call length in milliseconds as "mm:ss", or "H:mm:ss" from an hour on. */
    public static String formatDuration(long millis) {
        // Negative lengths clamp to 0 and milliseconds are truncated, not rounded: 3 725 999 ms
        // gives 3725 s, so h = 1, m = 2, s = 5 and the text "1:02:05", while 65 000 ms gives
        // "01:05".
        long seconds = Math.max(0, millis) / 1000;
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        if (h > 0) {
            // Locale.US keeps the digits ASCII whatever the device language.
            return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    public static boolean isToday(long time) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        // Compares with today in the default time zone; unlike formatTime, a time of 0 gets no
        // special case.
        return isSameDay(Calendar.getInstance(), then);
    }

    public static boolean isCurrentMonth(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        // Means the same calendar month of the same year, not the last thirty days.
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.MONTH) == then.get(Calendar.MONTH);
    }

    /** The text read with pattern, in milliseconds; "" or an unreadable text gives 0. */
    public static long parse(String text, String pattern) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            // SimpleDateFormat is lenient by default, so out-of-range fields such as month 13 roll
            // over instead of failing, and text after a matched prefix is ignored; only text that
            // doesn't match the pattern gives 0. A null or malformed pattern is not caught.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static long parseDate(String text, String pattern) {
        return parse(text, pattern);
    }

    public static long parseTime(String text, String pattern) {
        return parse(text, pattern);
    }

    /**
     * Same year plus same day-of-year means the same calendar day; both Calendars passed in are
     * built in the default zone.
     */
    private static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
