/*
 * Text watcher attached to the rose note field. All three callbacks are empty, so it changes no
 * state as the user types.
 */
package com.youth.weibang.videolive;

import android.text.Editable;
import android.text.TextWatcher;

/** The rose note box (its length filter keeps it to 20 characters). */
class RoseMessageWatcher implements TextWatcher {
    private final VideoLiveActivity activity;

    RoseMessageWatcher(VideoLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
