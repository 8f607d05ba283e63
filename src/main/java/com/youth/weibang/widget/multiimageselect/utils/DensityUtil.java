/*
 * Converts dp to whole pixels using the display density. Adding 0.5 before truncation rounds to
 * nearest for positive values; for example, 3 dp at density 1.5 is 4.5, which becomes 5 px.
 */
package com.youth.weibang.widget.multiimageselect.utils;

import android.content.Context;

public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
