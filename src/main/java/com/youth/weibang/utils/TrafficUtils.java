/*
 * Tracks this app's traffic per calendar day in TrafficStatsDef rows. saveDailyTraffic, which
 * setup also runs, creates the day's row once and stores the current since-boot total as both
 * baseline fields. saveShutdownTraffic later adds the growth since that baseline to the Wi-Fi or
 * mobile shutdown figure and resets the baseline to 0, because the counters restart from zero at
 * boot. Rows are found by scanning all stored rows for today's dayFormat string.
 */
package com.youth.weibang.utils;

import android.content.ContentValues;
import android.content.Context;
import android.net.TrafficStats;
import android.os.Process;

import com.youth.weibang.common.DbHelper;
import com.youth.weibang.def.TrafficStatsDef;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The app's network traffic by day (rows of TrafficStatsDef, one per "yyyy-MM-dd"): the app's
 * total in KB since boot is snapshotted into the day's row, and what was used between snapshots
 * is added to the Wi-Fi or the mobile figures.
 */
public class TrafficUtils {

    /**
     * dayFormat makes the dayTime key of each row; Locale.US keeps the digits ASCII whatever the
     * device locale is.
     */
    public static final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    public static final SimpleDateFormat labelFormat = new SimpleDateFormat("MM-dd", Locale.US);

    /** The bytes this app sent and received since the device started, in KB (0 where unsupported). */
    public static long getAppTotalKbytes(Context context) {
        int uid = Process.myUid();
        long rx = TrafficStats.getUidRxBytes(uid);
        long tx = TrafficStats.getUidTxBytes(uid);
        // If either counter is unsupported the whole total is 0. Integer division truncates, so
        // 2047 bytes give 1 KB.
        if (rx == TrafficStats.UNSUPPORTED || tx == TrafficStats.UNSUPPORTED) {
            return 0;
        }
        return (rx + tx) / 1024;
    }

    public static long getTotalKbytes(Context context) {
        return getAppTotalKbytes(context);
    }

    public static long getTotalTraffic(Context context) {
        return getAppTotalKbytes(context);
    }

    /** The day n days before day ("yyyy-MM-dd"); an unreadable day counts from today. */
    public static Date shiftDay(String day, int n) {
        Calendar c = Calendar.getInstance();
        try {
            // A null day makes parse throw NullPointerException, which is caught along with
            // ParseException, so both fall back to now.
            c.setTime(dayFormat.parse(day));
        } catch (ParseException | NullPointerException e) {
            c.setTime(new Date());
        }
        // A negative n moves forward, and adding to DAY_OF_YEAR rolls across month and year ends.
        c.add(Calendar.DAY_OF_YEAR, -n);
        return c.getTime();
    }

    /** MB rounded to two decimals. */
    public static double roundMb(double mb) {
        // Example: 1.23456 MB gives round(123.456) = 123, then 1.23.
        return Math.round(mb * 100) / 100.0;
    }

    private static TrafficStatsDef today(String day) {
        // Loads every row and compares dayTime, so the cost grows with the number of stored days;
        // a null result counts as no rows.
        List<TrafficStatsDef> rows = DbHelper.findAll(TrafficStatsDef.class);
        if (rows != null) {
            for (TrafficStatsDef row : rows) {
                if (day.equals(row.getDayTime())) {
                    return row;
                }
            }
        }
        return null;
    }

    /** Makes today's row with the current total as its baseline, unless it exists. */
    public static void saveDailyTraffic(Context context) {
        String day = dayFormat.format(new Date());
        // Runs at most once per day: later calls on the same day keep the first baseline.
        if (today(day) != null) {
            return;
        }
        long total = getAppTotalKbytes(context);
        TrafficStatsDef def = new TrafficStatsDef();
        def.setAppTotalKbytes(total);
        def.setOldAppTotalKbytes(total);
        def.setDayTime(day);
        def.setMillisecond(System.currentTimeMillis());
        TrafficStatsDef.save(def);
    }

    /** The statistics screen opens on a day that has its row. */
    public static void setup(Context context) {
        saveDailyTraffic(context);
    }

    /**
     * Before the device shuts down (the counters start again at boot), what was used since the
     * last snapshot is added to today's Wi-Fi or mobile shutdown figure, by the network in use.
     */
    public static void saveShutdownTraffic(Context context) {
        String day = dayFormat.format(new Date());
        TrafficStatsDef def = today(day);
        if (def == null) {
            return;
        }
        // The difference is clamped at 0, so a total below the baseline never subtracts. Example:
        // with a baseline of 500 KB and a total of 800 KB on Wi-Fi, 300 is added to
        // shutdownWifiKbytes.
        long used = Math.max(0, getAppTotalKbytes(context) - def.getAppTotalKbytes());
        // The network in use at this moment decides which figure receives the whole difference.
        boolean wifi = NetworkUtils.isWifi(context);
        ContentValues values = new ContentValues();
        if (wifi) {
            values.put("shutdownWifiKbytes", def.getShutdownWifiKbytes() + used);
        } else {
            values.put("shutdownMobileKbytes", def.getShutdownMobileKbytes() + used);
        }
        // The baseline goes to 0 because the since-boot counter starts again from 0 after boot, so
        // the next difference is measured from there.
        values.put("appTotalKbytes", 0L);
        // Writes only the changed columns, to the row whose dayTime is today's string.
        DbHelper.update(TrafficStatsDef.class, values, "dayTime = ?", day);
    }
}
