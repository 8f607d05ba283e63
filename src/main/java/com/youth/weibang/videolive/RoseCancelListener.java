/*
 * Dismisses the rose bill dialog when its cancel button is tapped, so nothing is given; whoever
 * built the dialog passes it in.
 */
package com.youth.weibang.videolive;

import android.app.AlertDialog;
import android.view.View;

/** The rose bill cancelled: closes it. */
class RoseCancelListener implements View.OnClickListener {
    private final VideoLiveActivity activity;
    private final AlertDialog dialog;

    RoseCancelListener(VideoLiveActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
