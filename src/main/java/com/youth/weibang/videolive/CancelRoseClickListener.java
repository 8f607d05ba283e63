/*
 * Dismisses the dialog passed in at construction, not one looked up on the activity, so each rose
 * dialog needs its own listener.
 */
package com.youth.weibang.videolive;

import android.app.AlertDialog;
import android.view.View;

/** The rose dialog's cancel: closes it. */
class CancelRoseClickListener implements View.OnClickListener {
    private final VideoLiveActivity activity;
    private final AlertDialog dialog;

    CancelRoseClickListener(VideoLiveActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
