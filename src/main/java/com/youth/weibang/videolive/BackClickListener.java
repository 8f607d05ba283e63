/*
 * Sends header back taps to onBackPressed, so the back button and the back key share one exit
 * path.
 */
package com.youth.weibang.videolive;

import android.view.View;

/** The header's back button: leaves as the back key does. */
class BackClickListener implements View.OnClickListener {
    private final VideoLiveActivity activity;

    BackClickListener(VideoLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
