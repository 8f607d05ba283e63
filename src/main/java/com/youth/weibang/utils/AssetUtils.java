/*
 * Looks up a drawable by name in the app's own package through Resources.getIdentifier, which also
 * returns 0 when no drawable has that name.
 */
package com.youth.weibang.utils;

import android.content.Context;

/** A drawable by its resource name (the emoji pictures are named in the emoji list); 0 when none. */
public class AssetUtils {

    public static int getDrawableId(Context context, String name) {
        if (context == null || name == null || name.length() == 0) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
