/*
 * Provides null-tolerant text helpers: emptiness tests, trimming, URL and phone formatting,
 * lenient number parsing and a coloured span. Many public names are aliases that forward to one
 * implementation, so changing that implementation changes every alias.
 */
package com.youth.weibang.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;

/**
 * String checks, number parsing and the small text formats the screens show
 * (phone numbers as "138 0013 8000", refresh labels, trimmed display text).
 */
public class StringUtils2 {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** True when the field holds no text, blanks not counted. */
    public static boolean isEmpty(EditText editText) {
        // Unlike isEmpty(String), this treats text made only of whitespace as empty, because it
        // goes through isBlank.
        return editText == null || isBlank(editText.getText().toString());
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isNullOrEmpty(String s) {
        return isEmpty(s);
    }

    /** True for null, "" and text made only of whitespace. */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    public static String safeString(String s) {
        return nullToEmpty(s);
    }

    /** Display text: null becomes "", surrounding blanks are dropped. */
    public static String format(String s) {
        return s == null ? "" : s.trim();
    }

    public static String normalize(String s) {
        return format(s);
    }

    public static String clean(String s) {
        return format(s);
    }

    public static String formatDateText(String s) {
        return format(s);
    }

    public static String formatDisplayTime(String s) {
        return format(s);
    }

    /** A URL as typed: trimmed, and given "http://" when it names no scheme. */
    public static String normalizeUrl(String url) {
        String u = format(url);
        if (u.length() == 0) {
            return u;
        }
        if (!u.contains("://")) {
            u = "http://" + u;
        }
        return u;
    }

    public static String fixUrl(String url) {
        return normalizeUrl(url);
    }

    /** The pull-to-refresh header's "last updated" line for the given time text. */
    public static String formatRefreshTime(String time) {
        // A null time gives the label with nothing after it, never the text "null".
        return "最近更新：" + nullToEmpty(time);
    }

    public static String formatRefreshLabel(String time) {
        return formatRefreshTime(time);
    }

    public static String formatUpdateTime(String time) {
        return formatRefreshTime(time);
    }

    public static String formatTimeLabel(String time) {
        return formatRefreshTime(time);
    }

    /** True when the text holds at least one CJK ideograph. */
    public static boolean hasChinese(String s) {
        if (s == null) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Tests one char at a time against U+4E00..U+9FA5, so characters outside that range,
            // including ones stored as surrogate pairs, do not count.
            if (c >= '\u4e00' && c <= '\u9fa5') {
                return true;
            }
        }
        return false;
    }

    public static double toDouble(String s) {
        if (isBlank(s)) {
            // Blank text and unreadable text both give 0, so a caller cannot tell them apart from
            // a real "0".
            return 0;
        }
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int parseInt(String s) {
        return parseInt(s, 0);
    }

    public static int parseInt(String s, int defaultValue) {
        if (isBlank(s)) {
            return defaultValue;
        }
        try {
            // The text is trimmed first, so " 42 " gives 42. "4.2", or a number beyond int range,
            // throws NumberFormatException and gives defaultValue.
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static Integer parseInteger(String s, int defaultValue) {
        return parseInt(s, defaultValue);
    }

    /**
     * A mobile number grouped 3-4-4 ("13800138000" -> "138 0013 8000"); existing blanks are
     * dropped first, other text is grouped the same way as far as it goes.
     */
    public static String addPhoneSpaces(String phone) {
        if (phone == null) {
            return "";
        }
        String digits = phone.replace(" ", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // A space goes before positions 3 and 7 of the space-free text: "13800138000" becomes
            // "138 0013 8000" and "1380" becomes "138 0". Characters past the eleventh stay joined
            // to the last group.
            if (i == 3 || i == 7) {
                sb.append(' ');
            }
            sb.append(digits.charAt(i));
        }
        return sb.toString();
    }

    public static String formatPhone(String phone) {
        return addPhoneSpaces(phone);
    }

    public static String formatAccount(String account) {
        return addPhoneSpaces(account);
    }

    /** A password handed back by another screen: null becomes "", blanks are not part of it. */
    public static String parsePassword(String password) {
        return password == null ? "" : password.trim();
    }

    /** text with the characters [start, end) drawn in color. */
    public static CharSequence getColoredText(String text, int color, int start, int end) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        SpannableString span = new SpannableString(text);
        // Both bounds are clamped into the text, and end is kept no lower than start. For "hello",
        // start -2 and end 9 give [0, 5); start 4 and end 2 give an empty span at 4.
        start = Math.max(0, Math.min(start, text.length()));
        end = Math.max(start, Math.min(end, text.length()));
        span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
