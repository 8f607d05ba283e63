/*
 * Toggles the emoji panel by its current visibility; any state other than VISIBLE, invisible or
 * gone, counts as closed.
 */
package com.youth.weibang.videolive;

import android.view.View;

/** The emoji button: opens the emoji panel (closing the keyboard), or closes it when open. */
class EmojiOpenListener implements View.OnClickListener {
    private final VideoLiveActivity activity;

    EmojiOpenListener(VideoLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.emojiLayout.getVisibility() == View.VISIBLE) {
            activity.hideEmojiPanel();
        } else {
            // The keyboard is hidden first, so it and the panel are never open together.
            activity.hideKeyboard();
            activity.showEmojiPanel();
        }
    }
}
