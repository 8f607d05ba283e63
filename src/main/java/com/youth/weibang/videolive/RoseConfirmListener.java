/*
 * Handles the confirm button of the rose bill dialog. The bill is closed first, then the deduction
 * named by deductId is either completed at once through OrgDataManager or sent through the
 * activity's password dialog.
 */
package com.youth.weibang.videolive;

import android.app.AlertDialog;
import android.view.View;
import com.youth.weibang.data.OrgDataManager;

/** The rose bill confirmed: gives the roses at once where the user gives without password, else asks for the password first. */
class RoseConfirmListener implements View.OnClickListener {
    private final VideoLiveActivity activity;
    private final AlertDialog dialog;
    private final boolean freePassword;
    private final String deductId;

    RoseConfirmListener(VideoLiveActivity activity, AlertDialog dialog, boolean freePassword, String deductId) {
        this.activity = activity;
        this.dialog = dialog;
        this.freePassword = freePassword;
        this.deductId = deductId;
    }

    @Override
    public void onClick(View v) {
        // Dismissed before either branch, so the bill never stays open behind the password dialog.
        dialog.dismiss();
        if (freePassword) {
            OrgDataManager.giveFlowerByVideoLive(activity.getMyUid(), deductId, true);
        } else {
            activity.showPwdDialog(activity, deductId);
        }
    }
}
