/*
 * Keeps the title, play type and program list from when the mobile-data dialog was raised, and
 * starts playback with them on confirmation; the replay flag is read from the notice at click
 * time.
 */
package com.youth.weibang.videolive;

import android.view.View;
import java.util.ArrayList;

/** "Go on playing on mobile data?" confirmed: the video plays from its start. */
class MobileDataContinueListener implements View.OnClickListener {
    private final VideoLiveActivity activity;
    private final String title;
    private final int playType;
    private final ArrayList programs;

    MobileDataContinueListener(VideoLiveActivity activity, String title, int playType, ArrayList programs) {
        this.activity = activity;
        this.title = title;
        this.playType = playType;
        this.programs = programs;
    }

    @Override
    public void onClick(View v) {
        if (activity.videoView != null) {
            activity.videoView.play(activity, title, playType, programs, activity.noticeDetail.isVideoReplay());
            // Runs after play, so it applies to the source just loaded and starts it from 0.
            activity.videoView.seekTo(0);
        }
    }
}
