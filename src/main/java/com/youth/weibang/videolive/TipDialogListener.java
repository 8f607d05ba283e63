/*
 * Finishes the simple video activity when the alert's button is tapped; the alert itself is not
 * dismissed here.
 */
package com.youth.weibang.videolive;

import android.view.View;

/** The "video closed" alert's button: leaves the screen. */
class TipDialogListener implements View.OnClickListener {
    private final VideoLiveSimpleActivity activity;

    TipDialogListener(VideoLiveSimpleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
