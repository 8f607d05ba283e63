/*
 * Resolves a Uri to a filesystem path. A file Uri gives its own path, and a content Uri is looked
 * up through the content resolver for its MediaStore DATA column. Every other case, including a
 * null Uri, gives null.
 */
package com.calnovan.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns a picked file's Uri into a file path.
 */
public class FileUri {

    /**
     * @return the path of a file:// Uri, the data column of a content:// Uri, or null when the Uri
     *         names no file
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            // A null cursor is allowed in try-with-resources: it is skipped on close and checked
            // on the next line.
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    // getColumnIndex returns -1 when the provider has no DATA column, and that
                    // case falls through to null.
                    if (index >= 0) {
                        return cursor.getString(index);
                    }
                }
            } catch (RuntimeException e) {
                // Errors thrown by the provider during the query give null instead of propagating.
                return null;
            }
        }
        // Any other scheme, such as http, also ends here with null.
        return null;
    }
}
