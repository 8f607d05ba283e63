package com.youth.weibang.pomelo;

/**
 * Hears how one upload or download to the server goes (bytes moved so far out of the total, then
 * success or failure): UploadProgressListener under the name the screens use.
 */
public interface UploadCallback extends UploadProgressListener {
}
