/*
 * Converts dp to pixels by multiplying by the display density and rounding; the other four methods
 * are aliases of dp2px.
 */
package com.youth.weibang.utils;

import android.content.Context;

/** dp to pixels with the display's density, rounded to the nearest pixel. */
public class DensityUtils {

    public static int dp2px(float dp, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 10 dp at density
        // 2.75 is 27.5 + 0.5 = 28 px. For negative dp the cast truncates toward zero instead.
        return (int) (dp * density + 0.5f);
    }

    public static int dip2px(float dp, Context context) {
        return dp2px(dp, context);
    }

    public static int dipToPx(float dp, Context context) {
        return dp2px(dp, context);
    }

    public static int dpToPx(float dp, Context context) {
        return dp2px(dp, context);
    }

    public static int dpToPixel(float dp, Context context) {
        return dp2px(dp, context);
    }
}
