/*
 * Holds at most one LoadingDialog: show closes any earlier one before it creates the next, and
 * dismiss always drops the reference, even when the box is no longer showing.
 */
package com.youth.weibang.widget;

import android.app.Activity;

/** Shows one waiting box at a time for a screen and takes it away again. */
public class ProgressHelper {

    private LoadingDialog dialog;

    public void show(Activity activity, String message, boolean cancelable) {
        dismiss();
        dialog = new LoadingDialog(activity, message);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
