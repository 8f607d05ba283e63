/*
 * Returns a fixed theme colour, as a resource id or as a hex string, and ignores the passed
 * context.
 */
package com.calnovan.utils;

import android.content.Context;

import com.calnovan.R;

public class SkinUtil {
    public static int getThemeColorId(Context context) {
        return R.color.primary;
    }

    public static String getThemeColorString(Context context) {
        return "#1974DF";
    }
}
