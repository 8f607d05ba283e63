/*
 * Holds only the nested callback interface; a caller implements both methods to learn which button
 * was pressed.
 */
package com.youth.weibang.ui;

/** The answers of a two-button alert (DialogHelper's boxes): yes (left, OK) or no (right, cancel). */
public class AlertDialogWrapper {

    public interface OnClickListener {
        void onYesClick();

        void onNoClick();
    }
}
