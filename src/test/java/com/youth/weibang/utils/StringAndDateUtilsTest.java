/*
 * Checks the string, date, ContentValues and id helpers for their fallbacks on null, empty and
 * malformed input, and for their formatting rules. Each test calls the static helpers directly and
 * compares exact strings or numbers.
 */
package com.youth.weibang.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/**
 * Runs under a plain android.app.Application, so the app's own application class is not used.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StringAndDateUtilsTest {

    @Test
    public void emptyAndBlankChecks() {
        // The cast chooses the String overload of isEmpty.
        assertTrue(StringUtils2.isEmpty((String) null));
        assertTrue(StringUtils2.isEmpty(""));
        // isEmpty does not trim, so one space is not empty; isBlank treats whitespace-only text as
        // blank.
        assertFalse(StringUtils2.isEmpty(" "));
        assertTrue(StringUtils2.isBlank(" \t"));
        assertEquals("", StringUtils2.format(null));
    }

    @Test
    public void numbersFallBackToTheDefault() {
        // Surrounding spaces are trimmed before parsing.
        assertEquals(12, StringUtils2.parseInt(" 12 "));
        assertEquals(-1, StringUtils2.parseInt("abc", -1));
        assertEquals(-1, StringUtils2.parseInt(null, -1));
        // An empty string gives exactly 0.0.
        assertEquals(0.0, StringUtils2.toDouble(""), 0);
    }

    @Test
    public void phoneNumbersAreGrouped() {
        // Eleven digits are grouped as 3-4-4.
        assertEquals("138 0013 8000", StringUtils2.formatPhone("13800138000"));
        // Text that already has spaces is returned as it is.
        assertEquals("138 0", StringUtils2.addPhoneSpaces("138 0"));
        assertEquals("", StringUtils2.formatPhone(null));
    }

    @Test
    public void urlsGetAScheme() {
        assertEquals("http://a.cn/v.mp4", StringUtils2.normalizeUrl(" a.cn/v.mp4 "));
        assertEquals("rtmp://a.cn/x", StringUtils2.fixUrl("rtmp://a.cn/x"));
        assertEquals("", StringUtils2.fixUrl(null));
    }

    @Test
    public void formatAndParseRoundTrip() {
        Calendar c = Calendar.getInstance();
        // clear() zeroes the seconds and milliseconds, so the value survives a minute-precision
        // round trip exactly; it is local time throughout.
        c.clear();
        c.set(2019, Calendar.MARCH, 5, 8, 7);
        long t = c.getTimeInMillis();
        assertEquals("2019-03-05 08:07", DateUtils.formatTime(t, "yyyy-MM-dd HH:mm"));
        assertEquals(t, DateUtils.parseTime("2019-03-05 08:07", "yyyy-MM-dd HH:mm"));
        // Empty or unparsable input gives 0, not an exception.
        assertEquals(0, DateUtils.parseDate("", "yyyy-MM-dd"));
        assertEquals(0, DateUtils.parse("not a date", "yyyy-MM-dd"));
        assertEquals("", DateUtils.format((Long) null, "yyyy"));
    }

    @Test
    public void friendlyTimeByDay() {
        long now = System.currentTimeMillis();
        // A time from today shows as HH:mm, one from two years ago as yyyy-MM-dd, and 0 as an
        // empty string.
        assertEquals(DateUtils.format(now, "HH:mm"), DateUtils.formatTime(now));
        Calendar old = Calendar.getInstance();
        old.add(Calendar.YEAR, -2);
        assertEquals(DateUtils.format(old.getTimeInMillis(), "yyyy-MM-dd"), DateUtils.formatTime(old.getTimeInMillis()));
        assertEquals("", DateUtils.formatTime(0L));
        // 3665000 ms is 3665 s, that is 1 h, 1 min and 5 s, giving "1:01:05"; 59999 ms truncates
        // to 59 s and, under an hour, shows as mm:ss, "00:59".
        assertEquals("1:01:05", DateUtils.formatDuration(3665000L));
        assertEquals("00:59", DateUtils.formatDuration(59999L));
    }

    @Test
    public void contentValuesReadsAreNullSafe() {
        android.content.ContentValues v = new android.content.ContentValues();
        v.put("n", 3);
        assertEquals(3, ContentValuesUtils.getInt(v, "n"));
        // A missing key gives "", and a null map gives 0.
        assertEquals("", ContentValuesUtils.getString(v, "missing"));
        assertEquals(0, ContentValuesUtils.getInt(null, "n"));
        // The same URL always maps to the same id.
        assertEquals(UniqueIdUtils.getUniqueId("http://a/b"), UniqueIdUtils.getUniqueId("http://a/b"));
    }
}
