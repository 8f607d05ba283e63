/*
 * Reads autoRefreshCb's checked state after the tap, then starts or cancels the comment refresh
 * through the activity and toasts the result.
 */
package com.youth.weibang.videolive;

import android.view.View;
import com.youth.weibang.utils.ToastUtils;

/** The auto refresh box: checked, the comments refresh on a timer; unchecked, the timer and the danmaku stop. */
class AutoRefreshCheckListener implements View.OnClickListener {
    private final VideoLiveActivity activity;

    AutoRefreshCheckListener(VideoLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Set on every tap, before either branch, for activity code that reads useCheckboxState.
        activity.useCheckboxState = true;
        if (activity.autoRefreshCb.isChecked()) {
            activity.startAutoRefresh();
            ToastUtils.show(activity, "已开启自动刷新评论");
        } else {
            activity.cancelAutoRefresh();
            // Turning off also closes danmaku in both the activity flag and the video view, so the
            // two stay in step; turning on doesn't reopen it.
            activity.danmuOpen = false;
            activity.videoView.setDanmuStatue(false);
            ToastUtils.show(activity, "已关闭自动刷新评论及弹幕");
        }
    }
}
