/*
 * Forwards each call unchanged to the matching DialogUtils method, so these boxes behave exactly
 * like DialogUtils' own.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.view.View;

/** Confirm and alert boxes under the names some screens use; they are DialogUtils' boxes. */
public class ConfirmDialogUtils {

    public static void showAlertDialog(Context context, String title, String message, String buttonText,
                                       View.OnClickListener listener) {
        DialogUtils.showAlertDialog(context, title, message, buttonText, listener);
    }

    /**
     * The two flags control whether back and an outside touch dismiss the box; they are passed
     * straight through.
     */
    public static void showAlert(Context context, String title, String message, String buttonText, boolean cancelable,
                                 boolean cancelOnTouchOutside, View.OnClickListener listener) {
        DialogUtils.showAlertDialog(context, title, message, buttonText, cancelable, cancelOnTouchOutside, listener);
    }

    /**
     * showConfirm and showConfirmDialog with the same parameters make the identical call.
     */
    public static void showConfirm(Context context, String title, String message, View.OnClickListener listener) {
        DialogUtils.showConfirmDialog(context, title, message, listener);
    }

    public static void showConfirmDialog(Context context, String title, String message, View.OnClickListener listener) {
        DialogUtils.showConfirmDialog(context, title, message, listener);
    }

    public static void showConfirmDialog(Context context, String title, String message, String leftText,
                                         String rightText, View.OnClickListener leftListener,
                                         View.OnClickListener rightListener) {
        DialogUtils.showConfirmDialog(context, title, message, leftText, rightText, leftListener, rightListener);
    }
}
