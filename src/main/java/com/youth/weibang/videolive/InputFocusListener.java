/*
 * Closes the emoji panel when the box gains focus; losing focus changes nothing.
 */
package com.youth.weibang.videolive;

import android.view.View;

/** The comment box taking the focus: the emoji panel closes. */
class InputFocusListener implements View.OnFocusChangeListener {
    private final VideoLiveActivity activity;

    InputFocusListener(VideoLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.hideEmojiPanel();
        }
    }
}
