/*
 * Reads display metrics, a framework dimension and the PowerManager to report screen size,
 * density, status bar height and whether the screen is on, and briefly wakes the screen.
 */
package com.youth.weibang.utils;

import android.content.Context;
import android.os.PowerManager;
import android.util.DisplayMetrics;

/** Screen size and density, the status bar height, and the screen's power state. */
public class ScreenUtils {

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static float getDensity(Context context) {
        return metrics(context).density;
    }

    /** The framework's status_bar_height, or 0 where the platform names none. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier gives 0 when no such resource exists, so only a positive id is looked up.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean isScreenOn(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A missing PowerManager counts as a screen that is off.
        return pm != null && pm.isInteractive();
    }

    /** Turns the screen on for a few seconds (an incoming call). */
    @SuppressWarnings("deprecation")
    public static void wakeUpScreen(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm == null) {
            return;
        }
        PowerManager.WakeLock lock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "weibang:wakeup");
        // With this timeout the lock releases itself after 5000 ms, so no release call follows.
        // ACQUIRE_CAUSES_WAKEUP is what turns the screen on.
        lock.acquire(5000L);
    }
}
