/*
 * encode applies form URL encoding in UTF-8: null gives empty and a space becomes '+'. formatUrl
 * only forwards to StringUtils2.normalizeUrl.
 */
package com.youth.weibang.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** URL parts: text encoded for a query, and a link as typed made into an address. */
public class UrlUtils {

    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this only converts the checked exception.
            throw new IllegalStateException(e);
        }
    }

    public static String formatUrl(String url) {
        return StringUtils2.normalizeUrl(url);
    }
}
