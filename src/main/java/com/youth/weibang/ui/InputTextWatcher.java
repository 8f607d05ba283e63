/*
 * Keeps NoticeCommentReplyActivity's send button in step with the reply box; only the after-change
 * callback acts.
 */
package com.youth.weibang.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/** The reply box of NoticeCommentReplyActivity: the send button is enabled only while the box holds text. */
class InputTextWatcher implements TextWatcher {

    private final NoticeCommentReplyActivity activity;

    InputTextWatcher(NoticeCommentReplyActivity activity) {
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
        // Any character counts, so a box holding only spaces still enables the button. An empty
        // box disables it.
        activity.sendBtn.setEnabled(!TextUtils.isEmpty(s));
    }
}
