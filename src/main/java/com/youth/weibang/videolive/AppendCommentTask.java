/*
 * Runs on a timer thread but does all its work on the UI thread. Each tick moves one waiting
 * comment from defs into activity.comments, sends it to sendDanmaku and refreshes the list. The
 * first tick that finds defs empty cancels the timer through the activity.
 */
package com.youth.weibang.videolive;

import com.youth.weibang.adapter.NoticeComment;
import java.util.List;
import java.util.TimerTask;

/** The append timer: moves the waiting new comments into the list one at a time (each also shown as danmaku); stops when none wait. */
class AppendCommentTask extends TimerTask {
    private final VideoLiveActivity activity;
    private final List defs;

    AppendCommentTask(VideoLiveActivity activity, List defs) {
        this.activity = activity;
        this.defs = defs;
    }

    @Override
    public void run() {
        activity.runOnUiThread(() -> {
            if (defs.size() > 0) {
                // Takes from the end of defs, so comments leave in the reverse of their order in
                // the waiting list.
                NoticeComment def = (NoticeComment) defs.remove(defs.size() - 1);
                activity.sendDanmaku(def.getText(), 3 * 1000, def.getUid());
                activity.comments.add(def);
                activity.refreshCommentsView();
            } else {
                activity.cancelAppendTimer();
            }
        });
    }
}
