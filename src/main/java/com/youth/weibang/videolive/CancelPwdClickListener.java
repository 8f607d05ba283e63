/*
 * Dismisses the activity's pwdDialog, reading the field at click time, so whichever dialog is
 * stored then is closed.
 */
package com.youth.weibang.videolive;

import android.view.View;

/** The password dialog's cancel: closes it. */
class CancelPwdClickListener implements View.OnClickListener {
    private final VideoLiveActivity activity;

    CancelPwdClickListener(VideoLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pwdDialog.dismiss();
    }
}
