/*
 * Queued by the screen after its comment list changes: it redraws the rows, then selects the last
 * index so the newest comment comes into view.
 */
package com.youth.weibang.videolive;

/** Shows the changed comment list and scrolls to its newest comment (run on the UI thread). */
class CommentsNotifyTask implements Runnable {
    private final VideoLiveActivity activity;

    CommentsNotifyTask(VideoLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.commentAdapter.notifyDataSetChanged();
        // On an empty adapter the index passed here is -1.
        activity.setSelection(activity.commentAdapter.getCount() - 1);
    }
}
