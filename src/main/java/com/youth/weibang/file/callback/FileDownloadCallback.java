/*
 * Reports a file job: its start, then either the resulting file or the error that ended it.
 */
package com.youth.weibang.file.callback;

import java.io.File;

/**
 * Hears how a file job goes (a picture being made smaller, a file being fetched): it started, it
 * is done with the resulting file, or it failed.
 */
public interface FileDownloadCallback {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable error);
}
