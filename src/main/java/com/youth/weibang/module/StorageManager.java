/*
 * Gives callers one shared place for the path of the app's download folder.
 */
package com.youth.weibang.module;

import com.youth.weibang.AppContext;
import com.youth.weibang.utils.FileUtils3;

/** Where the app keeps its files on the device. */
public class StorageManager {
    private static final StorageManager INSTANCE = new StorageManager();

    public static StorageManager getInstance() {
        return INSTANCE;
    }

    /** The folder files are copied or downloaded to (my downloads). */
    public String getFileDir() {
        // The path comes from the process-wide AppContext, so it works without a caller's context.
        return FileUtils3.getDownloadDir(AppContext.getInstance()).getAbsolutePath();
    }
}
