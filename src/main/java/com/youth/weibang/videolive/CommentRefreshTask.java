/*
 * Each timer tick calls activity.requestComments(1) directly on the timer's thread, not the UI
 * thread.
 */
package com.youth.weibang.videolive;

import java.util.TimerTask;

/** The auto refresh timer: asks for the comments newer than the last one shown. */
class CommentRefreshTask extends TimerTask {
    private final VideoLiveActivity activity;

    CommentRefreshTask(VideoLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.requestComments(1);
    }
}
