/*
 * Formats and parses times with SimpleDateFormat in the default locale and time zone, built around
 * convertToString and convertToLong. The is* checks compare a time with the current clock by
 * formatting both with the same pattern and testing the strings for equality. The friendly*
 * formatters and similar methods use those checks to pick a shorter pattern for recent times. Two
 * helpers work on differences instead: friendlyTime(Date) turns elapsed seconds into a relative
 * Chinese phrase, and getDurationInString splits milliseconds into hours, minutes and seconds. A
 * zero timestamp yields an empty string in the formatters that test for it.
 */
package com.calnovan.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

public class TimeUtils {
    /**
     * These pattern constants are passed as the format argument; yyyy-MM-dd HH:mm:ss is also the
     * default whenever a format is empty.
     */
    public final static String DATE_FORMAT = "yyyy-MM-dd";
    public final static String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public final static String FORMAT_MMCDD = "MM月dd日";
    public final static String FORMAT_MM_DD = "MM-dd";
    public final static String FORMAT_YYYYCMMCDD = "yyyy年MM月dd日";
    public final static String FORMAT_YYYYCMMCDD_HH_MM = "yyyy年MM月dd日 HH:mm";
    public final static String FORMAT_MMCDD_HH_MM = "MM月dd日 HH:mm";
    public final static String FORMAT_MM_DD_HH_MM = "MM-dd HH:mm";
    public final static String FORMAT_HH_MM = "HH:mm";
    public final static String FORMAT_HH_MM_SS = "HH:mm:ss";
    public final static String FORMAT_YYYY2MM2DD_HH_MM = "yyyy.MM.dd HH:mm";
    public final static String FORMAT_YYYY2MM2DD = "yyyy.MM.dd";
    public final static String FORMAT_YYYY_MM = "yyyy-MM";
    public final static String FORMAT_YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm";
    public final static String FORMAT_MM_DD_HH_MM_SS = "MM-dd HH:mm:ss";
    public final static String FORMAT_MM_SS = "mm:ss";
    public final static String FORMAT_YYYY = "yyyy";

    /**
     * @return 返回当前的时间的毫秒
     */
    public static long getCurrentTimeInLong() {
        return System.currentTimeMillis();
    }

    /**
     * @return 返回当前的时间的字符串 yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentTimeInString() {
        return convertToString(getCurrentTimeInLong(), TimeUtils.TIME_FORMAT);
    }

    /**
     * @param format 时间格式
     * @return 返回当前的时间的字符串
     */
    public static String getCurrentTimeInString(String format) {
        return convertToString(getCurrentTimeInLong(), format);
    }

    public static long getZeroTimeByToday(String format) {
        // Formatting now with the pattern and parsing it back drops every field the pattern leaves
        // out, so DATE_FORMAT gives the millis of local midnight today.
        return convertToLong(getCurrentTimeInString(format), format);
    }

    /**
     * Returns 0 for an empty string and for text that fails to parse with the pattern.
     */
    public static long convertToLong(String dateInString, String fromat) {
        try {

            if (!TextUtils.isEmpty(dateInString)) {
                if (TextUtils.isEmpty(fromat)) {
                    fromat = TimeUtils.TIME_FORMAT;
                }
                // A new formatter is built on each call, so no formatter instance is shared
                // between callers.
                SimpleDateFormat sdf = new SimpleDateFormat(fromat, Locale.getDefault());
                Date date = sdf.parse(dateInString);
                return date.getTime();
            } else {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * @param time 时间 单位为毫秒即可
     * @return 时间的字符串格式
     */
    public static String convertToString(long time, String format) {
        String fromat = format;
        if (TextUtils.isEmpty(fromat)) {
            fromat = TimeUtils.TIME_FORMAT;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(fromat, Locale.getDefault());
        return sdf.format(new Date(time));
    }

    /**
     * 时间转化为字符串
     *
     * @param time as time
     * */
    public static String convertToString(long time) {
        // Zero and negative times give an empty string instead of a date near the epoch.
        if (time > 0) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(TimeUtils.TIME_FORMAT, Locale.getDefault());
            return simpleDateFormat.format(new Date(time));
        }
        return "";
    }

    /**
     * 通过Millis判断是否是今天
     *
     * @param timeInMillis in millis
     * @return 是今天还是false
     */
    public static boolean isToday(long timeInMillis) {
        // Both times are cut down to yyyy-MM-dd in the default time zone, so 23:59 and 00:01 on
        // the next day count as different days although they are two minutes apart.
        String otherString = convertToString(timeInMillis, TimeUtils.DATE_FORMAT);
        String todayString = convertToString(System.currentTimeMillis(), TimeUtils.DATE_FORMAT);
        Timber.i("isToday >>> otherString = %s, todayString = %s", otherString, todayString);
        return TextUtils.equals(otherString, todayString);
    }

    public static boolean isMonth(long timeInMillis) {
        // The year is part of the pattern, so the same month of last year does not match.
        String otherString = convertToString(timeInMillis, TimeUtils.FORMAT_YYYY_MM);
        String todayString = convertToString(System.currentTimeMillis(), TimeUtils.FORMAT_YYYY_MM);
        if (TextUtils.equals(otherString, todayString)) {
            return true;
        }

        return false;
    }

    public static boolean isYear(long timeInMillis) {
        String otherString = convertToString(timeInMillis, TimeUtils.FORMAT_YYYY);
        String todayString = convertToString(System.currentTimeMillis(), TimeUtils.FORMAT_YYYY);
        if (TextUtils.equals(otherString, todayString)) {
            return true;
        }
        return false;
    }

    /**
     * 时间友好显现
     *
     * @param timeInMillis in millis
     */
    public static String friendlyTime(long timeInMillis) {
        // Zero is treated as no time and yields an empty string; other times pick a pattern by how
        // close they are to now.
        if (0L == timeInMillis) {
            return "";
        }
        //今年
        if (isYear(timeInMillis)) {
            // Within this year, today shows only the clock time, and other days show month, day
            // and clock time.
            if (isToday(timeInMillis)) {
                //23:00
                return convertToString(timeInMillis, TimeUtils.FORMAT_HH_MM);
            }
            else {
                //8月30日 23:00
                return convertToString(timeInMillis, TimeUtils.FORMAT_MMCDD_HH_MM);
            }
        } else {
            //2017年8月30日 23:00
            return convertToString(timeInMillis, TimeUtils.FORMAT_YYYYCMMCDD_HH_MM);
        }
    }

    /**
     * 时间友好显现
     *
     * @param timeInMillis in millis
     */
    public static String friendlyTime1(long timeInMillis) {
        if (0L == timeInMillis) {
            return "";
        }
        //今年
        if (isYear(timeInMillis)) {
            if (isToday(timeInMillis)) {
                //23:00
                return convertToString(timeInMillis, TimeUtils.FORMAT_HH_MM);
            }
            else {
                //8月30日
                return convertToString(timeInMillis, TimeUtils.FORMAT_MMCDD);
            }
        } else {
            //2017年8月30日
            return convertToString(timeInMillis, TimeUtils.FORMAT_YYYYCMMCDD);
        }
    }

    public static String friendlyMapPointTime(long timeInMillis) {
        if (0L == timeInMillis) {
            return "";
        }
        //今年
        if (isYear(timeInMillis)) {
            if (isToday(timeInMillis)) {
                //23:00
                return convertToString(timeInMillis, TimeUtils.FORMAT_HH_MM);
            } else {
                //08-30
                return convertToString(timeInMillis, TimeUtils.FORMAT_MM_DD);
            }
        } else {
            //2017-08-30
            return convertToString(timeInMillis, TimeUtils.DATE_FORMAT);
        }
    }

    /**
     * Only the year is checked, so a time from today still shows month and day here.
     */
    public static String getCardTimeFormat(long timeInMillis) {
        if (0L == timeInMillis) {
            return "";
        }
        //今年
        if (isYear(timeInMillis)) {
            //08-30 23:00
            return convertToString(timeInMillis, TimeUtils.FORMAT_MM_DD_HH_MM);
        } else {
            //2017-08-30 23:00
            return convertToString(timeInMillis, TimeUtils.FORMAT_YYYY_MM_DD_HH_MM);
        }
    }

    public static String getTimeFormat(long timeInMillis) {
        if (0L == timeInMillis) {
            return "";
        }
        //今年
        if (isYear(timeInMillis)) {
            //08-30
            return convertToString(timeInMillis, TimeUtils.FORMAT_MM_DD);
        } else {
            //2017-08
            return convertToString(timeInMillis, TimeUtils.FORMAT_YYYY_MM);
        }
    }

    public static String getTimeInChinese(long timeInMillis) {
        if (0L == timeInMillis) {
            return "";
        }
        //今天
        if (isToday(timeInMillis)) {
            //23:00
            return convertToString(timeInMillis, TimeUtils.FORMAT_HH_MM);
        }
        return convertToString(timeInMillis, TimeUtils.FORMAT_MMCDD_HH_MM);
    }

    public static String friendlyTime(java.util.Date time) {
        // This is the elapsed time in whole seconds, truncated toward zero, so a difference under
        // one second shows as 刚刚.
        int ct = (int) ((System.currentTimeMillis() - time.getTime()) / 1000);
        if (ct == 0) {
            return "刚刚";
        }

        if (ct > 0 && ct < 60) {
            return ct + "秒前";
        }

        if (ct >= 60 && ct < 60 * 60) {
            // ct/60 is already at least 1 in this range, so the max never changes the value.
            return Math.max(ct / 60, 1) + "分钟前";
        }
        if (ct >= 60 * 60 && ct < 60 * 60 * 24) {
            return (ct / (60 * 60)) + "小时前";
        }
        // Months count as 30 days and years as 12 such months (31,104,000 seconds); for example,
        // 40 days is 3,456,000 seconds and gives 1月前.
        if (ct >= 60 * 60 * 24 && ct < 60 * 60 * 24 * 30) {
            return (ct / (60 * 60 * 24)) + "天前";
        }
        if (ct >= 60 * 60 * 24 * 30 && ct < 60 * 60 * 24 * 30 * 12) {
            return (ct / (60 * 60 * 24 * 30)) + "月前";
        }
        return (ct / (60 * 60 * 24 * 30 * 12)) + "年前";
    }

    public static String getDurationInString(long duration) {
        if (duration == 0) {
            return "0秒";
        }
        // The duration is split into whole seconds; for example, 3,725,000 ms is 3725 s, which
        // gives 1 h, 2 min and 5 s, printed as 1时2分5秒. Leftover milliseconds are dropped, so 500
        // ms prints 0秒.
        long totalSeconds = duration / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds - hours * 3600) / 60;
        long seconds = totalSeconds - hours * 3600 - minutes * 60;
        // Leading zero units are left out but inner ones are kept, so 3605 s prints 1时0分5秒.
        if (hours != 0) {
            return hours + "时" + minutes + "分" + seconds + "秒";
        } else if (minutes != 0) {
            return minutes + "分" + seconds + "秒";
        } else {
            return seconds + "秒";
        }
    }

}
