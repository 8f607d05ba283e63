/*
 * Exposes a React Native method that downloads an image by URL and saves it as a JPEG in shared
 * Pictures storage. JavaScript calls saveImageWithUrl, which rejects an empty URL at once and
 * otherwise hands the work to a background runner. That task asks Glide for a decoded bitmap and
 * registers a target whose callbacks settle the promise. A successful load goes to
 * saveImageToGallery, which writes the file, broadcasts a media-scanner request and shows a toast.
 * Any failure there is thrown as a RuntimeException, and the target turns it into a rejection.
 */
package com.lanvimex.main.javamodules;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.youth.weibang.utils.BackgroundTaskRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import timber.log.Timber;

public class RNImageDownloadModule extends ReactContextBaseJavaModule {


    public RNImageDownloadModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * 图片添加到图库中
     */
    private void galleryAddPic(String path) {
        // Broadcasts a media-scanner request for the file URI so gallery apps index the new
        // picture; the broadcast is sent through the current activity.
        Intent mediaScanIntent = new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(path);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        getCurrentActivity().sendBroadcast(mediaScanIntent);
    }

    private void saveImageToGallery(Bitmap bmp) {
        // The suffix is the current time in milliseconds, so each save gets its own file name.
        String imageName = "JPEG_down" + System.currentTimeMillis() + ".jpg";
        // The directory path is built by plain string concatenation of the public Pictures path
        // and the text rts.
        File appDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                + "rts");
        // Stays true when the directory already exists; the save fails only when mkdirs reports
        // failure.
        boolean isCreated = true;
        if (!appDir.exists()) {
            //如果路径不存在
            isCreated = appDir.mkdirs();
            //创建目录
        }
        if (isCreated) {
            File file = new File(appDir, imageName);
            String path =file.getAbsolutePath();
            try {
                FileOutputStream fos = new FileOutputStream(file);
                // Quality 100 is the highest JPEG quality; compress returns false when it cannot
                // encode, which is turned into an IOException below.
                boolean written = bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                // The stream is closed before the result is checked, so a failed encode still
                // releases the file handle.
                fos.close();
                if (!written) {
                    throw new IOException("cannot write " + path);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Rethrown unchecked so the catch in onResourceReady can reject the promise with
                // the cause.
                throw new RuntimeException(e);
            }
            // 最后通知图库更新
            galleryAddPic(path);
            // The toast runs only after a successful write and media-scan broadcast, because any
            // failure has already thrown.
            Toast.makeText(getCurrentActivity(), "保存图片成功", Toast.LENGTH_SHORT).show();
        } else {
            throw new RuntimeException("cannot create " + appDir);
        }

    }


    @Override
    public String getName() {
        // JavaScript looks this module up under this exact name, so renaming it breaks callers.
        return "RNImageDownloadModule";
    }

    @ReactMethod
    public void saveImageWithUrl(final String url, Promise promise) {
        Timber.i("saveImageWithUrl-->%s",url);
        // An empty or null url rejects the promise.
        if (TextUtils.isEmpty(url)) {
            promise.reject("E_INVALID_URL", "url is empty");
            return;
        }
        BackgroundTaskRunner.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // do background work here
                try {
                    // asBitmap makes Glide hand a decoded Bitmap to onResourceReady instead of a
                    // Drawable.
                    Glide.with(getCurrentActivity()).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource,
                                                    Transition<? super Bitmap> glideAnimation) {
                            try {
                                saveImageToGallery(resource);
                                // The promise resolves with true only after the file is written; a
                                // thrown save error rejects it instead.
                                promise.resolve(true);
                            } catch (Exception e) {
                                promise.reject(e);
                            }
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            // Glide reports a failed download or decode here, and the promise is
                            // rejected with a fixed code.
                            promise.reject("E_LOAD_FAILED", "image load failed");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // Catches errors raised while starting the request, for example when
                    // Glide.with fails, so the promise is never left unsettled.
                    promise.reject(e);
                }
            }
        });
    }
}
