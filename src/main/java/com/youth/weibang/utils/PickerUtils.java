/*
 * Shows the items' picker texts as a single-choice AlertDialog, with the row whose text matches
 * the selected item already checked. The first tap closes the dialog and then reports that row's
 * index. There is only one column, so option2 and option3 always arrive as 0.
 */
package com.youth.weibang.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.youth.weibang.marriage.internal.model.PickerViewData;

import java.util.List;

/** A one-column picker over a list of choices; the callback gets the index picked. */
public class PickerUtils {

    /** The indexes picked in the first, second and third column (a one-column picker gives 0, 0 for the others). */
    public interface PickerCallback {
        void onPicked(int option1, int option2, int option3);
    }

    /**
     * Shows items, opening on the one whose text is selected's text; cancelable lets a touch
     * outside close it without a pick.
     */
    public static AlertDialog showPicker(Context context, final List<PickerViewData> items, PickerViewData selected,
                                         boolean cancelable, final PickerCallback callback) {
        String[] texts = new String[items.size()];
        // -1 leaves no row checked when selected is null or matches nothing.
        int checked = -1;
        for (int i = 0; i < items.size(); i++) {
            texts[i] = items.get(i).getPickerViewText();
            // The loop does not stop at a match, so with duplicate texts the last one is checked:
            // for A, B, B with B selected, row 2 is checked.
            if (selected != null && TextUtils.equals(texts[i], selected.getPickerViewText())) {
                checked = i;
            }
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setSingleChoiceItems(texts, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {
                        // Single-choice rows do not close the dialog by themselves, so it is
                        // dismissed before the callback runs.
                        di.dismiss();
                        if (callback != null) {
                            callback.onPicked(which, 0, 0);
                        }
                    }
                })
                .create();
        // Only touches outside are set here; the back key still cancels, and a cancel never calls
        // the callback.
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        return dialog;
    }
}
