/*
 * Chooses folders for the app's files and builds time-stamped names, creating each folder when it
 * is first used. filesDir falls back from external app storage to internal files; the cache and
 * download folders come from WBStorageUtils. Every getter joins one of these folders with a name
 * from the caller or from createFileName. Only createFile and the replacing getDownloadFile touch
 * the file itself; the rest only build File objects.
 */
package com.youth.weibang.utils;

import android.content.Context;
import android.text.TextUtils;

import com.calnovan.common.utils.WBStorageUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Where the app keeps its files: photos taken without a screen at hand in DCIM/Camera; photos
 * taken or cropped by a screen and shared images in the cache folder;
 * downloads in the Downloads cache folder, exports and recordings in the app's files folder.
 * Names made here carry the time ("IMG_yyyyMMdd_HHmmss_SSS.jpg").
 */
public class FileUtils3 {

    /**
     * External app storage is null when it isn't mounted, so the same sub-folder is then made
     * under internal files; records, exports and the download fallback all come through here.
     */
    private static File filesDir(Context context, String sub) {
        File dir = context.getExternalFilesDir(sub);
        if (dir == null) {
            dir = new File(context.getFilesDir(), sub);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static File cacheDir(Context context) {
        File dir = WBStorageUtils.getCacheDirectory(context);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** "IMG_yyyyMMdd_HHmmss_SSS." + ext */
    public static String createFileName(String ext) {
        // Millisecond precision keeps names apart unless two are made in the same millisecond;
        // Locale.US keeps the digits ASCII, and an empty ext falls back to jpg.
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        return "IMG_" + stamp + "." + (TextUtils.isEmpty(ext) ? "jpg" : ext);
    }

    public static boolean isStorageAvailable(Context context) {
        // Depends only on the external storage state; the context isn't used.
        return WBStorageUtils.isExternalStorageWritable();
    }

    public static boolean isExternalStorageAvailable(Context context) {
        return isStorageAvailable(context);
    }

    public static File getCacheFile(Context context, String name) {
        return new File(cacheDir(context), name);
    }

    public static File createCacheFile(Context context, String name) {
        return getCacheFile(context, name);
    }

    public static File createImageFile(Context context) {
        // Same naming as createFileName but in the cache folder, unlike the no-argument
        // createImageFile below, which uses the camera folder.
        return getCacheFile(context, createFileName("jpg"));
    }

    /** A new photo file in the camera folder (DCIM/Camera). */
    public static File createImageFile() {
        return WBStorageUtils.getCameraFile();
    }

    public static File newImageFile() {
        return createImageFile();
    }

    public static File createCroppedPhotoFile(Context context) {
        return getCacheFile(context, "crop_" + createFileName("jpg"));
    }

    public static File createCropOutputFile(Context context) {
        return createCroppedPhotoFile(context);
    }

    public static File getShareImageFile(Context context) {
        // A fixed name, so each shared image replaces the one before.
        return getCacheFile(context, "share_image.jpg");
    }

    public static File getFile(Context context, String name) {
        return new File(filesDir(context, "records"), name);
    }

    public static File createFile(Context context, String name) {
        File file = getFile(context, name);
        try {
            // createNewFile returns false when the file already exists, and that result is
            // ignored; either way, and after an I/O error, the same File is returned.
            file.createNewFile();
        } catch (IOException e) {
            return file;
        }
        return file;
    }

    public static File getExportFile(Context context, String name) {
        return new File(filesDir(context, "exports"), name);
    }

    public static File getDownloadDir(Context context) {
        File dir = WBStorageUtils.getDownloadsCacheDir(context);
        // Uses a Downloads sub-folder of the app's files folder when WBStorageUtils gives none.
        return dir != null ? dir : filesDir(context, "Downloads");
    }

    public static File getDownloadFile(Context context, String name) {
        return new File(getDownloadDir(context), name);
    }

    /** The download target; with replace, a file already there is removed first. */
    public static File getDownloadFile(Context context, String name, boolean replace) {
        File file = getDownloadFile(context, name);
        // The result of delete isn't checked; the same File is returned either way.
        if (replace && file.exists()) {
            file.delete();
        }
        return file;
    }
}
