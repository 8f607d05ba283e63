/*
 * encrypt runs the UTF-8 bytes of the number through rc4 and writes each output byte as two
 * lower-case hex digits. decrypt parses the hex back to bytes, runs rc4 with the same key and
 * decodes the result as UTF-8. The keystream depends only on the key, so the two calls undo each
 * other. The alias methods forward unchanged.
 */
package com.youth.weibang.utils;

import java.nio.charset.Charset;

/**
 * Phone numbers sent to or read from the wallet and invoice services, RC4-transformed with the
 * key the caller gives (hex text on the wire). With an empty key the number passes unchanged.
 */
public class PhoneUtils {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** RC4 over data with key; applying it twice with the same key gives data back. */
    static byte[] rc4(byte[] key, byte[] data) {
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        // Key scheduling: the key bytes, repeated in a cycle, shuffle the 256-entry table. key
        // must hold at least one byte or the modulo divides by zero, and both callers return
        // before reaching that case.
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + (key[i % key.length] & 0xff)) & 0xff;
            int t = s[i]; s[i] = s[j]; s[j] = t;
        }
        byte[] out = new byte[data.length];
        // Keystream: each step swaps two table entries and XORs one table byte into the data.
        for (int n = 0, i = 0, j = 0; n < data.length; n++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i]; s[i] = s[j]; s[j] = t;
            out[n] = (byte) (data[n] ^ s[(s[i] + s[j]) & 0xff]);
        }
        return out;
    }

    public static String encrypt(String key, String text) {
        if (text == null) {
            return "";
        }
        if (key == null || key.length() == 0) {
            return text;
        }
        byte[] out = rc4(key.getBytes(UTF8), text.getBytes(UTF8));
        StringBuilder sb = new StringBuilder(out.length * 2);
        for (byte b : out) {
            // The shift and the masks keep each half-byte unsigned, so the byte -1 (0xff) is
            // written as "ff".
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    public static String encode(String key, String text) {
        return encrypt(key, text);
    }

    /** The number encrypt made (hex), read back; text that is not hex passes unchanged. */
    public static String decrypt(String key, String hex) {
        if (hex == null) {
            return "";
        }
        // Odd length or non-hex characters, as in "12345", are taken as text that was never
        // encrypted, and it comes back unchanged.
        if (key == null || key.length() == 0 || hex.length() % 2 != 0 || !hex.matches("[0-9a-fA-F]*")) {
            return hex;
        }
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return new String(rc4(key.getBytes(UTF8), data), UTF8);
    }

    public static String formatPhone(String key, String phone) {
        return decrypt(key, phone);
    }

    public static String rc4Decode(String key, String phone) {
        return decrypt(key, phone);
    }
}
