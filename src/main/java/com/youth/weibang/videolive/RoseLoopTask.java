/*
 * Timer task that cycles through at most the first five entries of the activity's hotComments,
 * sending one per run as a three-second danmaku on the UI thread, and resets its position whenever
 * the danmaku is closed.
 */
package com.youth.weibang.videolive;

import com.youth.weibang.def.VideoLiveCommentDef;
import java.util.TimerTask;

/** The rose danmaku timer: while the danmaku is open, shows the first five of the rank's rose givers in turn over the video. */
class RoseLoopTask extends TimerTask {
    private final VideoLiveActivity activity;

    RoseLoopTask(VideoLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.danmuOpen) {
            activity.danmakuIndex = 0;
            return;
        }
        activity.loadHotComments();
        // Wraps to the first entry after the fifth, or when the list has shrunk below the current
        // index. For example, index 3 with two comments restarts at 0.
        if (activity.danmakuIndex >= 5 || activity.danmakuIndex >= activity.hotComments.size()) {
            activity.danmakuIndex = 0;
        }
        if (activity.hotComments.size() > 0) {
            final VideoLiveCommentDef def = (VideoLiveCommentDef) activity.hotComments.get(activity.danmakuIndex);
            activity.runOnUiThread(() -> activity.sendDanmaku(def.getName() + "：" + def.getText(), 3 * 1000, def.getUid()));
            activity.danmakuIndex++;
        }
    }
}
