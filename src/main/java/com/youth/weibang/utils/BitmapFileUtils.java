/*
 * Saves bitmaps to files and reads them back; every save variant ends in saveBitmap(File, Bitmap).
 */
package com.youth.weibang.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Bitmaps to and from files: JPEG (PNG for a .png name) at full quality. */
public class BitmapFileUtils {

    /** Writes the bitmap to file (creating its folder); false on a null bitmap or an I/O error. */
    public static boolean saveBitmap(File file, Bitmap bitmap) {
        if (file == null || bitmap == null) {
            return false;
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            // The result of mkdirs is not checked. If the folder is still missing, opening the
            // stream throws FileNotFoundException, which is an IOException, so the save returns
            // false.
            dir.mkdirs();
        }
        // Only the lower-cased name picks the format: "a.PNG" is written as PNG, while "a.jpg" or
        // a name without an extension is written as JPEG.
        Bitmap.CompressFormat format = file.getName().toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        // try-with-resources closes the stream on success and on failure alike. The quality of 100
        // is ignored for PNG, which is lossless.
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean saveBitmap(String dir, String fileName, Bitmap bitmap) {
        return saveBitmap(new File(dir, fileName), bitmap);
    }

    public static boolean save(File file, Bitmap bitmap) {
        return saveBitmap(file, bitmap);
    }

    public static boolean writeBitmap(File file, Bitmap bitmap) {
        return saveBitmap(file, bitmap);
    }

    /** The picture in the file, or null when there is none or it cannot be read. */
    public static Bitmap decodeBitmap(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }
}
