package com.youth.weibang.common;

import android.content.Context;
import android.net.Uri;

import com.youth.weibang.utils.FileUtils2;

/**
 * Where a picture for a comment comes from: the file the camera was told to write (set by the
 * screen that starts the camera) or a picture picked from the gallery.
 */
public class ActivityRouter {

    /** The file the last camera capture writes to. */
    public static String cameraImagePath = "";

    /** The file path of a picked picture's uri. */
    public static String getImagePath(Context context, Uri uri) {
        return FileUtils2.getPath(context, uri);
    }
}
