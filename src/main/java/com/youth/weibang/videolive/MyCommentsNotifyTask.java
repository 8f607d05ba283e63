/*
 * Posted after my comments change: it redraws that list, then asks the screen to scroll to the
 * last index, which is -1 when the list is empty.
 */
package com.youth.weibang.videolive;

/** Shows the changed list of my comments and scrolls to its last one (run on the UI thread). */
class MyCommentsNotifyTask implements Runnable {
    private final VideoLiveActivity activity;

    MyCommentsNotifyTask(VideoLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.myCommentAdapter.notifyDataSetChanged();
        activity.scrollMyComments(activity.myCommentAdapter.getCount() - 1);
    }
}
