/*
 * Finishes VideoLiveActivity when the alert's button is tapped, so the screen closes once the
 * video is reported closed.
 */
package com.youth.weibang.videolive;

import android.view.View;

/** The "video closed" alert's button: leaves the screen. */
class ClosedVideoListener implements View.OnClickListener {
    private final VideoLiveActivity activity;

    ClosedVideoListener(VideoLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
