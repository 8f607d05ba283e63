/*
 * Gzips strings and restores them, either as byte arrays or as a String that holds the compressed
 * bytes one per character in ISO-8859-1. compress pairs with unCompress, and compressToBytes pairs
 * with unCompressFromBytes. Input text is encoded with the platform default charset while output
 * is decoded as UTF-8; the two match on Android, where the default is UTF-8.
 */
package com.calnovan.utils;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class ZipStrUtil {
    public static String compress(String sSrc) throws IOException {
        if (sSrc != null && sSrc.length() > 0) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(sSrc.getBytes());
            // Closing the gzip stream finishes and flushes the compressed data before the buffer
            // is read.
            gzip.close();
            out.close();
            // The compressed bytes are decoded as ISO-8859-1 text, which maps each byte to one
            // character, so unCompress can restore this output.
            return out.toString("ISO-8859-1");
        } else {
            // Null or empty input is returned unchanged instead of being compressed.
            return sSrc;
        }
    }

    public static byte[] compressToBytes(String sSrc) throws IOException {
        Log.i("compressToBytes", "compressToBytes 01");
        if (sSrc != null && sSrc.length() > 0) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(sSrc.getBytes());
            gzip.close();
            out.close();
            Log.i("compressToBytes", "compressToBytes 02");
            return out.toByteArray();
        } else {
            // Null or empty input gives null here, while unCompressFromBytes gives an empty string
            // for empty input.
            return null;
        }
    }

    public static String unCompress(String sSrc) throws IOException {
        if (sSrc != null && sSrc.length() > 0) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // This reverses the ISO-8859-1 mapping used by compress to get back the exact
            // compressed bytes.
            ByteArrayInputStream in = new ByteArrayInputStream(sSrc.getBytes("ISO-8859-1"));

            GZIPInputStream ungzip = new GZIPInputStream(in);
            byte[] buffer = new byte[256];
            int n;
            // read returns -1 at the end of the gzip data, which ends the loop; a read of zero
            // bytes writes nothing and the loop goes on.
            while ((n = ungzip.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } else {
            return sSrc;
        }
    }

    public static String unCompressFromBytes(byte[] bSrc) throws IOException {
        if (bSrc != null && bSrc.length > 0) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ByteArrayInputStream in = new ByteArrayInputStream(bSrc);

            GZIPInputStream ungzip = new GZIPInputStream(in);
            byte[] buffer = new byte[256];
            int n;
            while ((n = ungzip.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }

            out.close();
            in.close();
            ungzip.close();
            return out.toString("UTF-8");
        } else {
            // An empty or null array gives an empty string, not null.
            return "";
        }
    }
}
