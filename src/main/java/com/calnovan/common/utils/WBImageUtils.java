/*
 * Turns Android bitmaps into JPEG data, either written to a file or returned as a byte array for
 * sharing. The file writers compress at full quality and print any I/O error instead of throwing
 * it. The byte-array helpers either lower the quality step by step until the output fits a size
 * limit, or use the single quality the caller gives. All methods are static and share no state.
 */
package com.calnovan.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.calnovan.utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import timber.log.Timber;

public final class WBImageUtils {

    /**
     * Type selectors for saveBitmapByType; only DOWNLOAD_CAMERA leads to a save.
     */
    public static final int DOWNLOAD_CAMERA = 0;
    public static final int DOWNLOAD_MY = 1;

    private static final String TAG = "WBImageUtils";
    private static final String WEBP_FILE_HEADER_RIFF = "RIFF";
    private static final String WEBP_FILE_HEADER_WEBP = "WEBP";
    private static final int WEBP_FILE_HEADER_SIZE = 12;


    /**
     * Streams the bitmap straight into the file as JPEG at quality 100, whatever the file's
     * extension. Returns the result of compress, and false for a null bitmap or file or when
     * opening, flushing or closing the file fails.
     */
    public static boolean saveBitmap(Bitmap bitmap, File out) {
        if (bitmap == null || out == null) {
            return false;
        }
        boolean result = false;
        try {
            FileOutputStream outputStream = new FileOutputStream(out);
            result = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }


    public static void saveBitmapByType(Activity activity, Bitmap bitmap, int type) {

        Timber.i("saveBitmapByType >>> ");

        String name = "";

        // DOWNLOAD_MY and any other value return without writing anything.
        switch (type) {
            case DOWNLOAD_CAMERA:
                FileUtils.saveBitmapToCamera(activity, bitmap, name);
                break;

            case DOWNLOAD_MY:
                break;

            default:
                break;
        }
    }


    /**
     * Unlike saveBitmap, compresses the whole JPEG into memory first and then writes the array in
     * one call. The caller gets no success flag, and a write error is only printed.
     */
    public static void saveImage2Local(File file, Bitmap bitmap) {

        Timber.i("saveImage2Local >>>%s,bitmap--->%s ", file, bitmap);

        if (bitmap == null || file == null) {
            return;
        }

        try {
            FileOutputStream outStream = new FileOutputStream(file);
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
            outStream.write(output.toByteArray());
            outStream.close();
        }  catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void saveToExternal(Context context, Bitmap bmp) {
    }


    /**
     * 微信分享 bitmap to byte
     */
    public static byte[] wxBitmapToByteArray(Bitmap bmp, int limitSize) {
        if (bmp == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // First attempt at quality 85; if this already fits limitSize, no further pass runs.
        bmp.compress(Bitmap.CompressFormat.JPEG, 85, baos);

        Timber.i("wxBitmapToByteArray >>> matrix output size = %s", baos.toByteArray().length);

        int quality = 85;
        // Each pass lowers quality by 15, giving 85, 70, 55, 40, 25, 10. At 10 the check below
        // breaks out, so if even quality 10 exceeds limitSize, the quality-10 bytes are returned
        // over the limit.
        while (baos.toByteArray().length > limitSize) {
            // 循环判断如果压缩后图片是否大于指定 limitSize ,大于继续压缩
            if (quality - 15 <= 0) {
                break;
            }
            // The reset makes the next compress replace the previous attempt instead of appending
            // to it.
            baos.reset();// 重置baos
            quality -= 15;
            if (quality > 0) {
                bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);// 这里压缩quality%，把压缩后的数据存放到baos中
                Timber.i("wxBitmapToByteArray >>>  output size = %s, quality = %s", baos.toByteArray().length, quality);
            }
        }


        return baos.toByteArray();
    }


    /**
     * 分享 bitmap to byte 按照绝对值
     *
     * @param quality 给定的质量值 (1-100)
     */
    public static byte[] wxBitmapToByteArrayByQuality(Bitmap bitmap, int quality) {
        // Returns null for a null bitmap. It also returns null when compress throws, for example
        // on a quality outside 0 to 100, because the catch falls through to the final return.
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            // 按照 quality% 压缩 到 给定流中。
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            Timber.i("wxBitmapToByteArrayByQuality >>>  size = %s, quality = %s", baos.toByteArray().length, quality);

            return baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != baos) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }



}
