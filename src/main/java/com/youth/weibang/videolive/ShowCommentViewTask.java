/*
 * Runnable that applies the notice's comment settings to the comment input. A hidden-comments
 * notice is disabled first, then clickability follows isCommentEnabled in every case.
 */
package com.youth.weibang.videolive;

/** Opens or closes the comment input as the video allows; a video whose comments are not shown gets the closed note. */
class ShowCommentViewTask implements Runnable {
    private final VideoLiveActivity activity;

    ShowCommentViewTask(VideoLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.noticeDetail.isCommentNotDisplay()) {
            activity.disableCommentView();
        }
        activity.setCommentClickable(activity.isCommentEnabled());
    }
}
