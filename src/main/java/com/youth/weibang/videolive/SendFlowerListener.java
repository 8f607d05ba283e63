/*
 * Click listener that hands everything to the activity's showSendRoseDialog, so the dialog's
 * contents and checks live in the activity.
 */
package com.youth.weibang.videolive;

import android.view.View;

/** The flower button: opens the dialog for giving roses. */
class SendFlowerListener implements View.OnClickListener {
    private final VideoLiveActivity activity;

    SendFlowerListener(VideoLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showSendRoseDialog();
    }
}
