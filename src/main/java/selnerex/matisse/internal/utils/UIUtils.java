/*
 * Computes how many grid columns fit across the screen width by dividing it by the expected cell
 * size, rounded and never below one.
 */
package selnerex.matisse.internal.utils;

import android.content.Context;

public class UIUtils {

    public static int spanCount(Context context, int gridExpectedSize) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int spanCount = Math.round(((float) screenWidth) / ((float) gridExpectedSize));
        if (spanCount == 0) {
            spanCount = 1;
        }

        return spanCount;
    }

}
