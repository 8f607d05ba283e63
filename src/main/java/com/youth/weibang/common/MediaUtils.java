/*
 * Sends the media scanner broadcast for one uri; the suppressed warning is for that deprecated
 * broadcast action.
 */
package com.youth.weibang.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Tells the media scanner about a saved file, so the gallery shows it. */
public class MediaUtils {

    @SuppressWarnings("deprecation")
    public static void scanMediaFile(Context context, Uri uri) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    }
}
