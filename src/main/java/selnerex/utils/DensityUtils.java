/*
 * Converts dp to px, rounding half up: 10 dp at density 2.75 gives 27.5 + 0.5, which truncates to
 * 28.
 */
package selnerex.utils;

import android.content.Context;

/**
 * dp 与 px 的换算
 */
public class DensityUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
