/*
 * Turns HTML entities back into plain text through the platform's HTML parser.
 */
package com.youth.weibang.utils;

import android.text.Html;

/** Text that arrives HTML-escaped (&amp;lt; &amp;amp; ...) as plain text. */
public class TextEscaper {

    @SuppressWarnings("deprecation")
    public static String unescape(String text) {
        // Text without '&' skips parsing.
        if (text == null || text.indexOf('&') < 0) {
            return text == null ? "" : text;
        }
        return Html.fromHtml(text).toString();
    }
}
