/*
 * Vibrates once for the given milliseconds through the system Vibrator; it does nothing when the
 * service is missing or the device has no vibrator.
 */
package com.youth.weibang.utils;

import android.content.Context;
import android.os.Vibrator;

/** A short buzz, e.g. when a message arrives in an open chat. */
public class VibrateHelper {

    @SuppressWarnings("deprecation")
    public static void vibrate(Context context, long millis) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(millis);
        }
    }
}
