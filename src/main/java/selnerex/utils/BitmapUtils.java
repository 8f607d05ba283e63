/*
 * Writes a Bitmap to a file path as JPEG at quality 90.
 */
package selnerex.utils;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片存取
 */
public class BitmapUtils {

    /** 以 JPEG 存到 path，成功返回 true */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return false;
        }
        // A stream that fails to open, or to close after compress succeeded, is caught and
        // reported as false.
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }
}
