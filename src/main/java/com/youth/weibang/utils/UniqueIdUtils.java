/*
 * Turns a URL into a key through StringHasher.hash, so a cached file can be found again from the
 * same URL.
 */
package com.youth.weibang.utils;

import com.youth.weibang.wxpay.StringHasher;

/** A stable key for a URL (its MD5 in hex), used to find a cached file again by its URL. */
public class UniqueIdUtils {

    public static String getUniqueId(String url) {
        return StringHasher.hash(url, "");
    }
}
