/*
 * Sends a fresh detail request for the current video id with the user's uid; the counts change
 * only when the screen handles the answer, not here.
 */
package com.youth.weibang.videolive;

import android.view.View;

import com.youth.weibang.api.NoticeActionApi;

/** A tap on the play count: asks for the video's detail again, which refreshes the counts. */
class PlayCountClickListener implements View.OnClickListener {
    private final VideoLiveSimpleActivity activity;

    PlayCountClickListener(VideoLiveSimpleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NoticeActionApi.requestVideoDetail(activity.getMyUid(), activity.videoDef.getVideoId());
    }
}
