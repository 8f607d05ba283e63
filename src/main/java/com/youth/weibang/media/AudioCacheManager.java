/*
 * Looks up files in the app's download folder by file name, and deletes one or all of them. One
 * process-wide instance holds the application context given to init. Until init runs, every lookup
 * gives "" and every clear does nothing. The four lookup methods are aliases of getLocalPath, so
 * they always agree.
 */
package com.youth.weibang.media;

import android.content.Context;
import android.text.TextUtils;

import com.youth.weibang.utils.FileUtils3;

import java.io.File;

import timber.log.Timber;

/**
 * The files fetched to the app's download folder (voice messages, rendered QR cards), looked up by
 * their file name: a name has a local path once its file is there and not empty.
 */
public class AudioCacheManager {

    private static final AudioCacheManager INSTANCE = new AudioCacheManager();
    private Context context;

    private AudioCacheManager() {
    }

    public static void init(Context context) {
        // The application context is kept rather than the caller's, so the process-wide instance
        // never holds on to a screen.
        INSTANCE.context = context.getApplicationContext();
    }

    public static AudioCacheManager getInstance() {
        return INSTANCE;
    }

    /** The local path of the file kept under name, or "" when there is none. */
    public String getLocalPath(String name) {
        if (context == null || TextUtils.isEmpty(name)) {
            return "";
        }
        File file = FileUtils3.getDownloadFile(context, name);
        // A zero-length file counts as missing: a download that left an empty file gives "", just
        // as a name with no file does.
        return file.isFile() && file.length() > 0 ? file.getAbsolutePath() : "";
    }

    public String getCachedPath(String name) {
        return getLocalPath(name);
    }

    public String findLocalAudioUrl(String name) {
        return getLocalPath(name);
    }

    public String getLocalAudioPath(String name) {
        return getLocalPath(name);
    }

    /** Removes the file kept under name. */
    public void clearCache(String name) {
        if (context == null || TextUtils.isEmpty(name)) {
            return;
        }
        File file = FileUtils3.getDownloadFile(context, name);
        if (file.exists() && !file.delete()) {
            Timber.w("clearCache >>> cannot delete %s", file);
        }
    }

    /** Removes every file kept. */
    public void clearCache() {
        // When init has not run, or listFiles gives null for a missing folder, files stays null
        // and the loop does nothing.
        File[] files = context == null ? null : FileUtils3.getDownloadDir(context).listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            // Only plain files are deleted; subfolders of the download folder are kept.
            if (files[i].isFile() && !files[i].delete()) {
                Timber.w("clearCache >>> cannot delete %s", files[i]);
            }
        }
    }
}
