/*
 * Closes the emoji panel on every tap of the box; the focus listener alone would miss taps while
 * the box already has focus.
 */
package com.youth.weibang.videolive;

import android.view.View;

/** A tap on the comment box: the emoji panel gives way to the keyboard. */
class InputClickListener implements View.OnClickListener {
    private final VideoLiveActivity activity;

    InputClickListener(VideoLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideEmojiPanel();
    }
}
