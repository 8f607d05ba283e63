/*
 * Encodes a bitmap losslessly into an in-memory byte array, optionally recycling it.
 */
package com.youth.weibang.share.weixin;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Bitmaps as bytes for WeChat messages and uploads.
 */
public class ImageBytesUtils {

    /**
     * @return the bitmap as PNG bytes
     * @param needRecycle recycle the bitmap once it is encoded
     */
    public static byte[] bitmapToBytes(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality argument.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // Recycling comes after compress, which still needs the pixels.
        if (needRecycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
