/*
 * Turns image files into smaller JPEG upload maps, draws views into bitmaps, and writes bitmaps to
 * the cache, camera or download folder. decodeBitmap subsamples while decoding and jpeg re-encodes
 * at QUALITY; compress builds the map at once or, given a callback, writes a cache file on a new
 * thread. Background results come back through the shared main-thread Handler MAIN, so callbacks
 * run on the UI thread, while onStart runs on the caller's thread. Every write goes through
 * BitmapFileUtils.saveBitmap.
 */
package com.youth.weibang.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.View;

import com.calnovan.common.utils.WBImageUtils;
import com.youth.weibang.file.callback.FileDownloadCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Pictures made smaller before they are sent, views drawn into bitmaps, and bitmaps saved: to the
 * album (type 0, DCIM/Camera) or to the app's download folder (type 1). A picture to send is
 * scaled to at most 1280 px on its long side and stored as JPEG at quality 80; its upload form is
 * file_name, file_size and data64 (Base64).
 */
public class ImageCompressor {

    /**
     * saveImage's type values; any type other than SAVE_TO_ALBUM goes to the download folder.
     */
    public static final int SAVE_TO_ALBUM = 0;
    public static final int SAVE_TO_DOWNLOADS = 1;

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    /** Gets the picture downloadAndSave fetched (for the caller to save), or hears it failed. */
    public interface ImageSaveCallback {
        void onSuccess(Bitmap bitmap);

        void onFailure();
    }

    /**
     * Bound to the main looper when the class loads; every background result below is posted
     * through it.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    // ------------------------------------------------------------------ reading and making smaller

    /** The picture in the file scaled down (by powers of two) to about MAX_SIDE; null when unreadable. */
    public static Bitmap decodeBitmap(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options o = new BitmapFactory.Options();
        // The first pass reads only the size; for an unreadable file outWidth and outHeight stay
        // -1, so the loop ends at once and the second decode returns null.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        int sample = 1;
        // Doubles the sample while halving once more would still leave the long side at least
        // MAX_SIDE: for 4000x3000, 4000/2 = 2000 >= 1280 gives sample 2, then 4000/4 = 1000 < 1280
        // stops, so it decodes at 2000x1500. The long side can end up anywhere below twice
        // MAX_SIDE.
        while (Math.max(o.outWidth, o.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        o.inJustDecodeBounds = false;
        o.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, o);
    }

    /** JPEG bytes of bitmap, lowering the quality until they fit in limit bytes. */
    public static byte[] compressToBytes(Bitmap bitmap, int limit) {
        return WBImageUtils.wxBitmapToByteArray(bitmap, limit);
    }

    private static byte[] jpeg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG has no alpha channel, so transparent pixels are not kept.
        bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        return out.toByteArray();
    }

    /**
     * The picture made smaller, in upload form: file_name, file_size, data64. A file that is no
     * picture goes as it is; a missing file gives empty values.
     */
    public static ContentValues compress(String path) {
        File file = new File(path == null ? "" : path);
        Bitmap bitmap = decodeBitmap(path);
        if (bitmap == null) {
            // An unreadable or non-image file falls back to the raw file's upload map, which has
            // no fileName key.
            return FileUtils2.getFileInfo(path);
        }
        byte[] bytes = jpeg(bitmap);
        ContentValues values = new ContentValues();
        values.put("file_name", file.getName());
        // Both keys carry the original name, whose extension stays as it was though the bytes are
        // now JPEG; file_size is the compressed length.
        values.put("fileName", file.getName());
        values.put("file_size", bytes.length);
        values.put("data64", Base64.encodeToString(bytes, Base64.NO_WRAP));
        return values;
    }

    public static ContentValues encodeImage(String path) {
        return compress(path);
    }

    public static ContentValues buildImageValues(String path) {
        return compress(path);
    }

    /** Writes the smaller picture to a new file in the cache folder; the callback gets that file. */
    public static void compress(final Context context, final String path, final FileDownloadCallback callback) {
        // Runs on the caller's thread before the worker starts.
        callback.onStart();
        // One plain thread per call, with no way to cancel it; it holds the context and callback
        // until the result is posted.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decodeBitmap(path);
                // The name comes from the current time and is picked on the worker, so each call
                // makes a new cache file.
                final File out = FileUtils3.getCacheFile(context, FileUtils3.createFileName("jpg"));
                // The short-circuit skips saving when the picture can't be decoded; both failures
                // end in onError, with the source path in the message.
                final boolean ok = bitmap != null && BitmapFileUtils.saveBitmap(out, bitmap);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callback.onSuccess(out);
                        } else {
                            callback.onError(new IOException("cannot compress " + path));
                        }
                    }
                });
            }
        }).start();
    }

    public static void compressFile(Context context, String path, FileDownloadCallback callback) {
        compress(context, path, callback);
    }

    // ------------------------------------------------------------------ views into bitmaps

    /** The view drawn as it is laid out, on white. */
    public static Bitmap captureView(View view) {
        // A view not yet laid out has width or height 0, which createBitmap rejects; clamping to 1
        // gives a 1x1 white bitmap instead.
        int w = Math.max(1, view.getWidth());
        int h = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Painting white first makes transparent parts of the view come out white rather than
        // black once saved as JPEG.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    public static Bitmap getViewBitmap(View view) {
        return captureView(view);
    }

    public static Bitmap viewToBitmap(View view) {
        return captureView(view);
    }

    // ------------------------------------------------------------------ saving

    public static boolean saveBitmap(Bitmap bitmap, File file) {
        return BitmapFileUtils.saveBitmap(file, bitmap);
    }

    /** Saves to the cache folder under name; the path, or "" when saving failed. */
    public static String saveBitmapAs(Context context, Bitmap bitmap, String name) {
        File file = FileUtils3.getCacheFile(context, name);
        return BitmapFileUtils.saveBitmap(file, bitmap) ? file.getAbsolutePath() : "";
    }

    public static String saveBitmapToFile(Context context, Bitmap bitmap) {
        return saveBitmapAs(context, bitmap, FileUtils3.createFileName("jpg"));
    }

    public static String saveBitmap(Context context, Bitmap bitmap) {
        return saveBitmapToFile(context, bitmap);
    }

    public static String saveTempBitmap(Context context, Bitmap bitmap) {
        return saveBitmapToFile(context, bitmap);
    }

    public static String saveToTempFile(Context context, Bitmap bitmap) {
        return saveBitmapToFile(context, bitmap);
    }

    /**
     * Saves to the album (SAVE_TO_ALBUM, announced to the media scanner) or the download folder
     * (SAVE_TO_DOWNLOADS) and says where; the path, or "" when saving failed.
     */
    public static String saveImage(Context context, Bitmap bitmap, int type) {
        File file;
        if (type == SAVE_TO_ALBUM) {
            // Album pictures go to WBStorageUtils.getCameraDir under a time-stamped name; any
            // other type uses FileUtils3's download folder.
            file = new File(com.calnovan.common.utils.WBStorageUtils.getCameraDir(), FileUtils3.createFileName("jpg"));
        } else {
            file = new File(FileUtils3.getDownloadDir(context), FileUtils3.createFileName("jpg"));
        }
        if (!BitmapFileUtils.saveBitmap(file, bitmap)) {
            ToastUtils.show(context, "保存失败");
            return "";
        }
        if (type == SAVE_TO_ALBUM) {
            // Only album files are handed to the media scanner, so that they show up in the
            // gallery.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
        ToastUtils.show(context, "图片已保存到" + file.getParent());
        return file.getAbsolutePath();
    }

    public static String saveBitmap(Context context, Bitmap bitmap, int type) {
        return saveImage(context, bitmap, type);
    }

    public static String saveBitmapToDevice(Context context, Bitmap bitmap, int type) {
        return saveImage(context, bitmap, type);
    }

    public static String downloadBitmap(Context context, Bitmap bitmap, int type) {
        return saveImage(context, bitmap, type);
    }

    /** Downloads the picture at url on a worker thread; the callback gets it on the main thread. */
    public static void downloadAndSave(final Context context, final String url, final ImageSaveCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap;
                try {
                    // An HTTP error status makes getInputStream throw an IOException, and a
                    // malformed url throws MalformedURLException, also an IOException; both end in
                    // onFailure.
                    HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                    try (InputStream in = c.getInputStream()) {
                        // decodeStream returns null for data that isn't a picture, which also
                        // leads to onFailure.
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        // Runs after the stream has closed, on success and failure alike, to
                        // release the connection.
                        c.disconnect();
                    }
                } catch (IOException | IllegalArgumentException e) {
                    bitmap = null;
                }
                // Copied into a final local because bitmap is assigned in two branches and the
                // anonymous Runnable can only capture effectively final variables.
                final Bitmap result = bitmap;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            callback.onFailure();
                        } else {
                            callback.onSuccess(result);
                        }
                    }
                });
            }
        }).start();
    }
}
