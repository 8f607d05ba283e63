/*
 * Resolves where the app may write files and builds timestamped file names for them. The external
 * storage state and the write permission decide whether the shared cache lookup uses the external
 * or the internal cache. Directory helpers create their folder on demand and return null when it
 * neither exists nor can be made. File helpers pair a directory from those lookups with a name
 * from getTempFileName, so callers get a path, not a created file. All members are static and no
 * state is kept.
 */
package com.calnovan.common.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresPermission;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

public final class WBStorageUtils {
    private static final String TAG = "WBStorageUtils";

    /**
     * Permission checked by hasExternalStoragePermission and, through it, by getCacheDirectory.
     */
    private static final String EXTERNAL_STORAGE_PERMISSION = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * 判断目前空间是否可用
     */
    public static boolean isExternalStorageWritable() {
        // Only the fully mounted state counts as writable; a read-only mount returns false here
        // but true from isExternalStorageReadable.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return true;
        }
        return false;
    }

    /**
     * 判断目前空间是否可读
     */
    public static boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否有该权限
     */
    public static boolean hasExternalStoragePermission(Context context) {
        // While an incoming IPC call is being handled, checkCallingOrSelfPermission checks the
        // caller's process; otherwise it checks this app.
        int perm = context.checkCallingOrSelfPermission(EXTERNAL_STORAGE_PERMISSION);
        return perm == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 检测有没空间，并且权限
     */
    public static boolean isExternalStorageAvailable(@NonNull Context context) {
        return isExternalStorageWritable() && hasExternalStoragePermission(context);
    }


    /**
     * Uses the extension twice, as prefix and as suffix: "png" gives png_yyyyMMdd_HHmmss.png. An
     * empty or null extension falls back to the JPEG_ form. Names have one-second resolution, so
     * two calls in the same second return the same name.
     */
    public static String getTempFileName(String ext) {
        if (TextUtils.isEmpty(ext)) {
            return getTempFileName();
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String nameStr = ext + "_" + dateFormat.format(new Date());
        String fileName = nameStr + "." + ext;
        Timber.i("getTempFileName >>> fileName = %s",fileName);

        return fileName;
    }

    /**
     * 获取根据时间戳生成的随机图片名称（暂时定为jpg，如需其他格式可改为参数传入）
     */
    public static String getTempFileName() {
        // Produces JPEG_yyyyMMdd_HHmmss.jpg, with the date formatted in the default locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        String nameStr = "JPEG_" + dateFormat.format(new Date());
        String fileName = String.format("%s.jpg", nameStr);

        return fileName;
    }


    /**
     * 返回目录 getExternalCacheDir
     * getExternalCacheDir是缓存数据目录，
     * 如果客户端想要在外部存储缓存数据文件，就要调用这个API来获取存储路径，
     * 删除其所附属的应用客户端，这个文件目录也随着客户端一块删除
     */
    public static File getExternalCacheDir(@NonNull Context context) {
        File dataDir = context.getExternalCacheDir();
        // Creation is tried only when the directory is missing; null means the directory is still
        // absent afterwards.
        if (!dataDir.exists() && !dataDir.mkdirs()) {
            return null;
        }
        return dataDir;
    }

    /**
     * 返回目录 getExternalStorageDirectory
     */
    public static File getExternalStorageDirectory(String dirPath) {

        // dirPath is resolved below the external storage root, and mkdirs also creates any missing
        // parents along it.
        File dir = new File(Environment.getExternalStorageDirectory(), dirPath);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }

    /**
     * 返回目录 getExternalFilesDir
     */
    public static File getExternalFilesDir(@NonNull Context context, String dirPath) {
        File dir = new File(context.getExternalFilesDir(null), dirPath);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }

        return dir;
    }

    /**
     * 返回目录 getExternalCacheDir
     * 等同于 getExternalCacheDir 只是定义了文件夹名称
     */
    public static File getExternalCacheDir(@NonNull Context context, String dirPath) {
        File dir = new File(context.getExternalCacheDir(), dirPath);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }

        return dir;
    }

    /**
     * 返回目录 getCameraDir
     * 首先，File file1 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),"Camera")
     * 这个方法可以将存储路径指向/Storage/emulated/0/DCIM/Camera(即存储手机内部存储)，因为DIRECTORY_DCIM表示了设备照相机拍摄照片的默认工作目录。
     */
    public static File getCameraDir() {
        File dataDir = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "Camera");
        if (!dataDir.exists() && !dataDir.mkdirs()) {
            return null;
        }
        return dataDir;
    }

    /**
     * 获取缓存directory
     */
    public static File getCacheDirectory(@NonNull Context context) {
        return getCacheDirectory(context, true);
    }

    /**
     * Falls back in three steps. It first uses the external cache when preferred, mounted,
     * permitted and creatable, then the app's internal cache, then a fixed path built from the
     * package name. The last step only builds a File and does not create the directory.
     */
    public static File getCacheDirectory(@NonNull Context context, boolean preferExternal) {
        File appCacheDir = null;
        if (preferExternal && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && hasExternalStoragePermission(context)) {
            appCacheDir = getExternalCacheDir(context);
        }
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }
        if (appCacheDir == null) {
            String cacheDirPath = "/data/data/" + context.getPackageName() + "/cache/";
            appCacheDir = new File(cacheDirPath);
        }
        return appCacheDir;
    }

    public static File getIndividualCacheDirectory(@NonNull Context context) {
        File cacheDir = getCacheDirectory(context);
        // mkdir creates only the final folder, so this returns null when a parent folder is
        // missing as well.
        if (!cacheDir.exists() && !cacheDir.mkdir()) {
            return null;
        }
        return cacheDir;
    }

    /**
     *
     * 获取缓存文件，文件名自己指定 ，命名参考{@link #getTempFileName()}
     */
    public static File getIndividualCacheFile(@NonNull Context context, @NonNull String cacheName) {

        Timber.i("getIndividualCacheFile >>> fileName = %s", cacheName);

        // An empty name yields null instead of a bare directory path.
        if (TextUtils.isEmpty(cacheName)) {
            return null;
        }

        File dir = getIndividualCacheDirectory(context);
        // The directory is null when it could not be created; the File constructor then treats the
        // name alone as a relative path.
        File cacheFile = new File(dir,cacheName);

        Timber.i("getIndividualCacheFile >>> getAbsolutePath = %s", cacheFile.getAbsolutePath());
        return cacheFile;
    }


    public static File getImageCacheFile(@NonNull Context context, String suffix) {

        Timber.i("getImageCacheFile >>> suffix = %s", suffix);

        // Defaults to "jpg", so an empty suffix gives jpg_yyyyMMdd_HHmmss.jpg rather than the
        // JPEG_ form of getTempFileName().
        if(TextUtils.isEmpty(suffix)){
            suffix = "jpg";
        }
        String fileName = getTempFileName(suffix);

        File file = getIndividualCacheFile(context,fileName);

        return file;
    }



    public static File getIndividualCacheFile(@NonNull Context context) {
        return getIndividualCacheFile(context, getTempFileName());
    }

    /**
     * Builds a JPEG_ name inside DCIM/Camera; only the path is returned, and the file itself is
     * not created.
     */
    @RequiresPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public static File getCameraFile() {
        String cameraFileName = getTempFileName();
        File dir = getCameraDir();

        File cacheFile = new File(dir,cameraFileName);

        Timber.i("getCameraFile >>> getAbsolutePath = %s", cacheFile.getAbsolutePath());
        return cacheFile;
    }

    @RequiresPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public static File getCameraFile(String suffix) {
        // An empty suffix falls back to the JPEG_ name through getTempFileName.
        String cameraFileName = getTempFileName(suffix);
        File dir = getCameraDir();

        File cacheFile = new File(dir,cameraFileName);


        Timber.i("getCameraFile >>> getAbsolutePath = %s", cacheFile.getAbsolutePath());
        return cacheFile;
    }

    /**
     * 获取gif缓存
     */
    public static File getGifCacheDir(@NonNull Context context) {
        File cacheFile = getCacheDirectory(context);
        // Places a gifs folder inside whichever cache getCacheDirectory picked, external or
        // internal.
        File gifFile = new File(cacheFile.getAbsolutePath() + "/gifs");
        if (!gifFile.exists() && !gifFile.mkdir()) {
            return null;
        }
        return gifFile;
    }


    /**
     * 获取下载路径
     */
    public static File getDownloadsCacheDir(@NonNull Context context) {
        File cacheFile = getCacheDirectory(context);
        // Same scheme as getGifCacheDir, using a Downloads folder.
        File downloadFile = new File(cacheFile.getAbsolutePath() + "/Downloads");
        if (!downloadFile.exists() && !downloadFile.mkdir()) {
            return null;
        }
        return downloadFile;
    }


    /**
     * Chains to the three-argument form with a JPEG_ timestamp name and forceEmpty set to false.
     */
    public static File getDownloadsCacheFile(@NonNull Context context) {
        return getDownloadsCacheFile(context, getTempFileName());
    }

    public static File getDownloadsCacheFile(@NonNull Context context, String fileName) {
        return getDownloadsCacheFile(context, fileName, false);
    }


    /**
     * 获取DOWNLOADS路径file
     *
     * @param fileName   文件名称
     * @param forceEmpty 当前未使用
     * @return 文件
     */

    public static File getDownloadsCacheFile(@NonNull Context context, String fileName, boolean forceEmpty) {
        // An empty name returns null. As in getIndividualCacheFile, a null directory leaves just
        // the name as a relative path.
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        File dir = getDownloadsCacheDir(context);
        File cacheFile = new File(dir, fileName);

        Timber.i("getDownloadsCacheFile >>> getAbsolutePath = %s", cacheFile.getAbsolutePath());

        return cacheFile;
    }


}
