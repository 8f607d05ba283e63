/*
 * Switches the buttons beside the comment box after each edit, depending on whether the text holds
 * anything but whitespace.
 */
package com.youth.weibang.videolive;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.TextUtils;

/** The comment box: with text in it the send button shows and can be pressed; empty, the flower button comes back where flowers are allowed. */
class InputTextWatcher implements TextWatcher {
    private final VideoLiveActivity activity;

    InputTextWatcher(VideoLiveActivity activity) {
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
        // trim makes whitespace-only text count as empty, so "  " takes the empty branches.
        if (!TextUtils.isEmpty(s.toString().trim())) {
            activity.showSendButton();
            activity.sendIv.setEnabled(true);
        } else if (activity.noticeDetail.isAllowFlower()) {
            activity.showFlowerButton();
        } else {
            activity.sendIv.setEnabled(false);
        }
    }
}
