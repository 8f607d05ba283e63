package com.youth.weibang.compress.callback;

import com.youth.weibang.file.callback.FileDownloadCallback;

/**
 * The compress callback under the name some screens use: the same three steps as
 * FileDownloadCallback, so ImageCompressor.compress takes it.
 */
public interface CompressCallback extends FileDownloadCallback {
}
