/*
 * Closes a Closeable, ignoring null and catching only IOException; an unchecked exception from
 * close still reaches the caller.
 */
package com.youth.weibang.widget.common.io;

import java.io.Closeable;
import java.io.IOException;

import timber.log.Timber;

/**
 * 流工具
 */
public class StreamUtils {

    /** Closes the stream if there is one; a failure to close is logged, not thrown. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            Timber.w(e, "closeQuietly");
        }
    }
}
