/*
 * Compares the running SDK level with ICS (API 14) and KitKat (API 19). Each check is true on that
 * level and above.
 */
package selnerex.matisse.internal.utils;

import android.os.Build;

/**
 * 系统版本判断
 */
public class Platform {

    public static boolean hasICS() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static boolean hasKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
