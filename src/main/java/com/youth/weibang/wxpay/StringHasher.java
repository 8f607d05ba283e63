/*
 * Joins text and salt, treating null as empty, and returns their MD5 digest as 32 lowercase hex
 * characters.
 */
package com.youth.weibang.wxpay;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Short stable names for texts, such as cache keys.
 */
public class StringHasher {

    /**
     * @return the MD5 of text followed by salt, as lower-case hex
     */
    public static String hash(String text, String salt) {
        // No separator is added, so ("ab", "c") and ("a", "bc") give the same hash.
        String input = (text == null ? "" : text) + (salt == null ? "" : salt);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(input.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte into 0..255, so -1 prints as "ff" rather
                // than "ffffffff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
