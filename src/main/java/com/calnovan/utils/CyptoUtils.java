/*
 * Hashes text with SHA-256 into upper-case hex, and provides an AES decrypt entry point that
 * always throws UnsupportedOperationException.
 */
package com.calnovan.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CyptoUtils {

    /**
     * @return the SHA-256 digest of the UTF-8 text as upper-case hex, "" for null
     */
    public static String SHA256(String text) {
        if (text == null) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // The text is encoded as UTF-8 first, so the same string gives the same hash on every
            // platform.
            byte[] hash = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // Masking with 0xff turns the signed byte into 0..255, so byte -1 prints as FF;
                // two digits per byte give 64 characters for the 32-byte digest.
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must support SHA-256, so this checked exception is rethrown as
            // an unchecked one instead of being declared.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Its only caller decrypts the app's encrypted certificate asset. The project writes no decoder
     * for the app's hidden resources, so this refuses; the caller treats that as "no certificate".
     */
    public static String AES256Decrypt(String cipherText, String key) throws Exception {
        throw new UnsupportedOperationException("AES256Decrypt: not provided");
    }
}
