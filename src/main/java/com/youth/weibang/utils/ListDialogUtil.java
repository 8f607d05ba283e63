/*
 * Builds an AlertDialog whose rows come from a string-array resource, shows it at once, and
 * forwards the index of the clicked row to the caller's callback.
 */
package com.youth.weibang.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** A titled list of choices (from a string-array resource); the callback gets the one clicked. */
public class ListDialogUtil {

    public interface DialogItemClickCallback {
        void onClickItem(int which);
    }

    public static AlertDialog showListDialog(Context context, String title, int arrayRes,
                                             final DialogItemClickCallback callback) {
        // An item list set with setItems dismisses the dialog on a click, so no explicit dismiss
        // is needed; which is the 0-based row index.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(arrayRes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {
                        if (callback != null) {
                            callback.onClickItem(which);
                        }
                    }
                })
                .create();
        dialog.show();
        // Returned already showing, so the caller can keep it to dismiss later.
        return dialog;
    }
}
