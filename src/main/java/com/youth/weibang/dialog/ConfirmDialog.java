/*
 * A plain AlertDialog whose window background is made transparent once it is created, so only the
 * layout the showing screen puts into the window is seen.
 */
package com.youth.weibang.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

/**
 * The frame of the app's confirm dialogs: the screens show it, then put their own layout in its
 * window (window.setContentView), so the frame itself draws nothing behind that layout.
 */
public class ConfirmDialog extends AlertDialog {

    public ConfirmDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            // Runs after super.onCreate on the first show, before the dialog first draws; a dialog
            // without a window is left as it is.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
