/*
 * Flips the screen's danmuOpen flag, then hands the new value to both the player and the screen so
 * the two stay in step.
 */
package com.youth.weibang.videolive;

import android.view.View;

/** The player's danmaku button: turns the danmaku on or off. */
class DanmuSwitchListener implements View.OnClickListener {
    private final VideoLiveActivity activity;

    DanmuSwitchListener(VideoLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Flipped first so both calls below get the new state; for example, true becomes false and
        // both turn danmaku off.
        activity.danmuOpen = !activity.danmuOpen;
        activity.videoView.setDanmuStatue(activity.danmuOpen);
        activity.setDanmuOpen(activity.danmuOpen);
    }
}
