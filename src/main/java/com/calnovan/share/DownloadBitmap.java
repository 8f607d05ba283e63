/*
 * Fetches an image from a URL on the application's network executor and hands the decoded Bitmap
 * to a callback. An empty URL reports null at once on the caller's thread; otherwise the callback
 * runs on the executor thread and receives null when the URL cannot be opened or read.
 */
package com.calnovan.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.calnovan.MainApplication;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import timber.log.Timber;

public class DownloadBitmap {

    public static void execute(final String url, final DownloadCallback callback) {

        Timber.i("downloadBitMapFromUrl: url = %s", url);

        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onBitmap(null);
            }
            return;
        }
        // With a null callback the task does nothing, so no download takes place.
        MainApplication.getInstance().getAppExecutors().networkIO().execute(() -> {
            if (callback != null) {

                try {
                    //创建一个url对象
                    URL url1 = new URL(url);
                    //获取bitmap
                    Bitmap bitmap;
                    try (InputStream in = url1.openStream()) {
                        // decodeStream yields null for data it cannot decode, which reaches the
                        // callback just like a failed download.
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                    callback.onBitmap(bitmap);

                } catch (IOException e) {
                    // MalformedURLException is an IOException, so an unparsable URL string also
                    // ends here with a null bitmap.
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onBitmap(null);
                    }
                }
            }
        });
    }

    public interface DownloadCallback {
        /**
         * 返回回调
         *
         * @param bitmap 位图
         */
        void onBitmap(Bitmap bitmap);
    }
}
