/*
 * Adapts several callback styles to DialogUtils' View.OnClickListener buttons. Each wrapper wraps
 * its callback in an anonymous listener that checks for null, so a null callback makes that
 * button's click do nothing beyond what DialogUtils itself does. Overloads that take only a
 * confirm callback use showConfirmDialog. Those that also take a cancel callback use
 * showConfirmCancelDialog or the two-text showConfirmDialog.
 */
package com.youth.weibang.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;



/**
 * Confirm and alert boxes answered through small callbacks (a Runnable, OK/cancel interfaces); they
 * are DialogUtils' boxes: the left button confirms, the right one cancels.
 */
public class ConfirmDialogs {

    public interface OnConfirmClick {
        void onConfirm();
    }

    public interface OnCancelClick {
        void onCancel();
    }

    public interface OnDialogBtnClickListener {
        void onOkBtnClick();

        void onCancelBtnClick();
    }

    /** Told which button closed the box: positive for OK. */
    public interface ConfirmDialogCallback {
        void dialogCallback(Dialog dialog, boolean positive);
    }

    /**
     * The interface's two methods map to DialogUtils' OK and cancel listeners; a null listener
     * leaves both clicks without an effect here.
     */
    public static void show(Context context, String title, String message, final OnDialogBtnClickListener listener) {
        DialogUtils.showConfirmCancelDialog(context, title, message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOkBtnClick();
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancelBtnClick();
                }
            }
        });
    }

    public static void show(Context context, String title, String message, View.OnClickListener okListener) {
        DialogUtils.showConfirmDialog(context, title, message, okListener);
    }

    /**
     * This and showConfirm make the same call.
     */
    public static void show(Context context, String title, String message, View.OnClickListener okListener,
                            View.OnClickListener cancelListener) {
        DialogUtils.showConfirmCancelDialog(context, title, message, okListener, cancelListener);
    }

    /**
     * The two flags decide whether back and outside touches close the alert.
     */
    public static void show(Context context, String title, String message, String buttonText, boolean cancelable,
                            boolean cancelOnTouchOutside, View.OnClickListener listener) {
        DialogUtils.showAlertDialog(context, title, message, buttonText, cancelable, cancelOnTouchOutside, listener);
    }

    /** Empty button texts fall back to OK and cancel. */
    public static void show(Context context, String title, String message, String leftText, String rightText,
                            View.OnClickListener leftListener, View.OnClickListener rightListener) {
        // Only empty strings are replaced. Both texts must be non-null, because isEmpty is called
        // on them directly.
        DialogUtils.showConfirmDialog(context, title, message, leftText.isEmpty() ? "确定" : leftText,
                rightText.isEmpty() ? "取消" : rightText, leftListener, rightListener);
    }

    public static void showAlert(Context context, String title, String message, View.OnClickListener listener) {
        DialogUtils.showAlertDialog(context, title, message, listener);
    }

    public static void showAlertWithButton(Context context, String title, String message, String buttonText,
                                           View.OnClickListener listener) {
        DialogUtils.showAlertDialog(context, title, message, buttonText, listener);
    }

    public static void showConfirm(Context context, String title, String message, View.OnClickListener okListener,
                                   View.OnClickListener cancelListener) {
        DialogUtils.showConfirmCancelDialog(context, title, message, okListener, cancelListener);
    }

    public static void showConfirmDialog(Context context, String title, String message, View.OnClickListener okListener) {
        DialogUtils.showConfirmDialog(context, title, message, okListener);
    }

    /**
     * Only the confirm button gets a callback; this uses DialogUtils' single-listener confirm box.
     */
    public static void showConfirmDialog(Context context, String title, String message, final Runnable onConfirm) {
        DialogUtils.showConfirmDialog(context, title, message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onConfirm != null) {
                    onConfirm.run();
                }
            }
        });
    }

    /**
     * Same as the Runnable overload, but the callback is an OnConfirmClick.
     */
    public static void showConfirmDialog(Context context, String title, String message, final OnConfirmClick onConfirm) {
        DialogUtils.showConfirmDialog(context, title, message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onConfirm != null) {
                    onConfirm.onConfirm();
                }
            }
        });
    }

    public static void showConfirmDialog(Context context, String title, String message,
                                         final ConfirmDialogCallback callback) {
        // A one-element array lets the anonymous listeners read a dialog reference that is only
        // assigned after they have been created.
        final Dialog[] shown = new Dialog[1];
        DialogUtils.showConfirmCancelDialog(context, title, message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.dialogCallback(shown[0], true);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.dialogCallback(shown[0], false);
                }
            }
        });
        // This is filled in right after the box is shown and before any click can happen. The
        // callback therefore receives whatever DialogUtils.lastDialog() returned at that moment.
        shown[0] = DialogUtils.lastDialog();
    }

    public static void showChoiceDialog(Context context, String title, String message, String leftText, String rightText,
                                        final OnConfirmClick onConfirm, final OnCancelClick onCancel) {
        // The left button calls onConfirm and the right button calls onCancel; either callback may
        // be null.
        DialogUtils.showConfirmDialog(context, title, message, leftText, rightText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onConfirm != null) {
                    onConfirm.onConfirm();
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCancel != null) {
                    onCancel.onCancel();
                }
            }
        });
    }

    /** An input box; OK hands the typed text to the listener. */
    public static void showInputConfirm(Context context, String title, String okText, String cancelText, String hint,
                                        int inputType, final InputConfirmListener listener,
                                        View.OnClickListener cancelListener) {
        // The dialog opens with empty text, and the typed text is forwarded to listener only on
        // OK. cancelListener is passed through unchanged.
        DialogUtils.showInputDialog(context, title, "", okText, cancelText, hint, inputType, false,
                new DialogUtils.InputCallback() {
                    @Override
                    public void onClick(String text) {
                        if (listener != null) {
                            listener.onClick(text);
                        }
                    }
                }, cancelListener);
    }
}
