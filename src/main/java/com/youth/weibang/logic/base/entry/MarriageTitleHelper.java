/*
 * Returns the marriage feature's title from the string resource marriage_title, resolved through
 * the given context so it follows the current locale.
 */
package com.youth.weibang.logic.base.entry;

import android.content.Context;

import com.youth.weibang.R;

/**
 * The name the marriage (交友) feature shows in its screens' titles.
 */
public class MarriageTitleHelper {

    private MarriageTitleHelper() {
    }

    public static String getTitle(Context context) {
        return context.getString(R.string.marriage_title);
    }
}
