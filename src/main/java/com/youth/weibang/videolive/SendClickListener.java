/*
 * Passes the input field's text, untrimmed, to the activity's sendFlowerRequest at the moment of
 * the tap.
 */
package com.youth.weibang.videolive;

import android.view.View;

/** The send button: sends the typed text as a comment on the video. */
class SendClickListener implements View.OnClickListener {
    private final VideoLiveActivity activity;

    SendClickListener(VideoLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendFlowerRequest(activity.inputEt.getText().toString());
    }
}
