/*
 * Small file helpers with no shared state: read a whole file as UTF-8, measure a file, and write a
 * bitmap as a JPEG into the public camera folder, then announce it to the media scanner.
 */
package com.calnovan.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.io.ByteArrayOutputStream;

import timber.log.Timber;

public class FileUtils {

    /**
     * @return the whole file as UTF-8 text
     */
    public static String readFile(String path) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // The loop runs until read returns -1, so the whole file is held in memory before it
            // is decoded.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // Decoding runs once on the full byte array, so a multi-byte character split across
            // two reads stays intact.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /**
     * @return the size in bytes, 0 when the file does not exist
     */
    public static long getFileSize(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        File file = new File(path);
        // A directory and a missing path both give 0, because isFile is false for both.
        return file.isFile() ? file.length() : 0;
    }

    /**
     * Saves the bitmap as a JPEG in the camera folder (DCIM/Camera) and asks the media scanner to
     * add it; an empty name becomes the current time.
     *
     * @return the saved file, or null when it could not be written
     */
    public static File saveBitmapToCamera(Context context, Bitmap bitmap, String name) {
        if (bitmap == null) {
            return null;
        }
        if (TextUtils.isEmpty(name)) {
            // An empty name becomes the millisecond clock value, giving a file such as
            // DCIM/Camera/<millis>.jpg.
            name = String.valueOf(System.currentTimeMillis());
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        // Creation is tried only when the folder is missing, and a failed mkdirs logs and returns
        // null.
        if (!dir.exists() && !dir.mkdirs()) {
            Timber.e("saveBitmapToCamera >>> cannot create %s", dir);
            return null;
        }
        // An existing file with this name is overwritten, because FileOutputStream truncates it.
        File file = new File(dir, name + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps the most detail and gives the largest file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Timber.e(e, "saveBitmapToCamera >>> ");
            return null;
        }
        if (context != null) {
            // Without a context the file is still written and returned, but no scan broadcast is
            // sent.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
        return file;
    }
}
