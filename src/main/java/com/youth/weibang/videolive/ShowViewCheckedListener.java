/*
 * Toggles the video area from a checkbox. Showing re-enables the player controls and reopens the
 * live video; hiding stops playback before the view disappears.
 */
package com.youth.weibang.videolive;

import android.view.View;
import android.widget.CompoundButton;

/** The video box: unchecked, the video stops and hides; checked, it shows and plays again. */
class ShowViewCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final VideoLiveActivity activity;

    ShowViewCheckedListener(VideoLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.videoView.setVisibility(View.VISIBLE);
            // Controls are enabled before openVideoLive, so the player answers taps as soon as it
            // is visible.
            activity.videoView.setPlayerEnabled(true);
            activity.openVideoLive();
        } else {
            activity.stopPlay();
            activity.videoView.setVisibility(View.GONE);
        }
    }
}
