/*
 * Converts dp values to whole pixels and reports the screen width, both read from the context's
 * display metrics.
 */
package com.youth.weibang.zqplayer.utils;

import android.content.Context;

/**
 * Screen measures for the player's views.
 */
public class DensityHelper {

    /** dp to whole pixels, rounded to the nearest pixel. */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel, so 3dp at density 1.5 gives
        // 4.5 + 0.5 = 5px.
        return (int) (dp * density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
