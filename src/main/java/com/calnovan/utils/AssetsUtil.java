/*
 * Reads a whole asset into a string by copying it through a 4 KB buffer and decoding the bytes as
 * UTF-8.
 */
package com.calnovan.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Reads a text file from the app's assets; a missing file gives "". */
public class AssetsUtil {

    public static String open(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // read returns -1 at the end, and because the buffer is never empty, the > 0 test
            // stops only there.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            // Any read error gives "", not only a missing file, so an empty asset and a failed
            // read look the same to the caller.
            return "";
        }
    }
}
