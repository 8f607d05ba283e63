/*
 * Probes a fixed list of su binary locations on the file system and reports the device as
 * acceptable only when none of them exists.
 */
package com.youth.weibang.utils;

import android.content.Context;

import java.io.File;

import timber.log.Timber;

/**
 * 设备检查：UIHelper.checkAppAndDevice 用它确认应用运行在未取得 root 的设备上。
 */
public class DeviceUtils {

    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/su", "/system/bin/.ext/.su",
            "/system/usr/we-need-root/su-backup", "/system/xbin/mu", "/data/local/xbin/su", "/data/local/bin/su"
    };

    /** true：设备上没有 su（未 root） */
    public static boolean checkDevice(Context context) {
        // The first path that exists ends the loop and is logged at warning level; order only
        // decides which path gets logged.
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                Timber.w("checkDevice >>> found %s", path);
                return false;
            }
        }
        return true;
    }
}
