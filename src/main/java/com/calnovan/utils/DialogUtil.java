/*
 * Builds and shows system AlertDialogs and a single shared ProgressDialog for a given activity.
 * The dialog builders return null without showing anything when the activity is missing or already
 * finishing, so callers must check the result. The loading dialog lives in one static field, so
 * dlgLoading and hideLoading act on the same instance whichever screen calls them.
 */
package com.calnovan.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

/**
 * Plain system dialogs for the React screens.
 */
public class DialogUtil {

    /**
     * Holds the one loading dialog being tracked, or null when none is shown.
     */
    private static Dialog sLoadingDialog;

    /**
     * A confirm dialog; an empty cancel text leaves it with the confirm button only. The listener,
     * when given, runs on confirm.
     */
    public static Dialog dlgConfirmText(Activity activity, String title, String message, String sureText,
                                        String cancelText, View.OnClickListener sureListener) {
        // A missing or finishing activity gives null here, and no dialog is shown.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        // The dialog is not cancelable, so back presses and outside taps never close it; only a
        // button does.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(sureText, (dialog, which) -> {
                    if (sureListener != null) {
                        // The listener receives null instead of a view, so it must not rely on its
                        // argument.
                        sureListener.onClick(null);
                    }
                });
        if (!TextUtils.isEmpty(cancelText)) {
            // With a null listener, the negative button only dismisses the dialog.
            builder.setNegativeButton(cancelText, null);
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * Shows the page at url with agree and disagree buttons; each runs its listener, when given,
     * with the page's view.
     */
    public static Dialog dlgWebview(Activity activity, String url, View.OnClickListener agreeListener,
                                    View.OnClickListener disagreeListener) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        // The page starts loading before the dialog is shown, and this same WebView is passed to
        // whichever listener runs.
        WebView webView = new WebView(activity);
        webView.loadUrl(url);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(webView)
                .setCancelable(false)
                .setPositiveButton("同意", (d, which) -> {
                    if (agreeListener != null) {
                        agreeListener.onClick(webView);
                    }
                })
                .setNegativeButton("不同意", (d, which) -> {
                    if (disagreeListener != null) {
                        disagreeListener.onClick(webView);
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * Shows one loading dialog at a time; hideLoading closes it.
     */
    public static void dlgLoading(Activity activity) {
        // Any earlier loading dialog is closed first, even when no new one is shown because the
        // activity is gone.
        hideLoading();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setCancelable(false);
        dialog.show();
        sLoadingDialog = dialog;
    }

    public static void hideLoading() {
        if (sLoadingDialog != null) {
            // dismiss is called only on a dialog that is showing, and the field is cleared in
            // either case.
            if (sLoadingDialog.isShowing()) {
                sLoadingDialog.dismiss();
            }
            sLoadingDialog = null;
        }
    }
}
