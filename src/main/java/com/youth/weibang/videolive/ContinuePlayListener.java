/*
 * Resumes the player that NetworkChangeReceiver paused, reaching the screen through that receiver;
 * unlike MobileDataContinueListener it does not restart the video from the beginning.
 */
package com.youth.weibang.videolive;

import android.view.View;

/** "Go on playing on mobile data?" confirmed after the network changed: the paused video plays on. */
class ContinuePlayListener implements View.OnClickListener {
    private final NetworkChangeReceiver receiver;

    ContinuePlayListener(NetworkChangeReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onClick(View v) {
        // The screen may have no player by the time the dialog is answered.
        if (receiver.activity.videoView != null) {
            receiver.activity.videoView.setPlaying(true);
        }
    }
}
