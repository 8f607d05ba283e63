/*
 * Delegates the lookup entirely to FileUri.getPath, passing the context and Uri unchanged.
 */
package selnerex.matisse.internal.utils;

import android.content.Context;
import android.net.Uri;

import com.calnovan.utils.FileUri;

/**
 * uri 对应的文件路径（FileUri.getPath）：file uri 直接取路径，content uri 查询媒体库的 _data 列；查不到时为 null
 */
public class PathUtils {

    public static String getPath(Context context, Uri uri) {
        return FileUri.getPath(context, uri);
    }
}
