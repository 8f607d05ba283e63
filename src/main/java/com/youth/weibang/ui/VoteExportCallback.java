/*
 * Shows the vote export request's progress on NoticeVoteExportActivity's pie progress bar, posting
 * every update to the UI thread.
 */
package com.youth.weibang.ui;

import com.youth.weibang.pomelo.RequestCallback;

/**
 * NoticeVoteExportActivity 的导出进度：请求发出为 0，应答回来为 100，显示在饼状进度条上（回调来自连接线程，切回主线程）。
 */
class VoteExportCallback implements RequestCallback {

    private final NoticeVoteExportActivity activity;

    VoteExportCallback(NoticeVoteExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(final int progress) {
        // Each call posts its own Runnable; progress is final so the posted code sees the value of
        // this call.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The bar may not be created yet, or may be gone, when a late update runs.
                if (activity.progressBar != null) {
                    activity.progressBar.setProgress(progress);
                }
            }
        });
    }
}
