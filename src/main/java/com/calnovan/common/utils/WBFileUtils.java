package com.calnovan.common.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Locale;

public class WBFileUtils {
    /** The FileProvider authority that the manifest declares (WxShare names the same one). */
    public static final String FILE_PROVIDER_AUTHORITY = "com.youth.weibang.provider";

    /**
     * @return the MIME type of the file's extension, any type when it is unknown
     */
    public static String getMIMEType(String path) {
        String type = null;
        int dot = path != null ? path.lastIndexOf('.') : -1;
        if (dot >= 0 && dot < path.length() - 1) {
            String ext = path.substring(dot + 1).toLowerCase(Locale.ROOT);
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        }
        return TextUtils.isEmpty(type) ? "*/*" : type;
    }

    /**
     * A content:// Uri for the file that other apps may be granted, through the app's FileProvider.
     */
    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, file);
    }
}
