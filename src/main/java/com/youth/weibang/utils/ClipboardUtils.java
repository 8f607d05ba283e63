/*
 * Stores text as a plain-text clip through the system clipboard service; copyText only delegates
 * to copy, which gives false when there is no context or no clipboard service.
 */
package com.youth.weibang.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/** Puts plain text on the system clipboard. */
public class ClipboardUtils {

    public static boolean copy(Context context, String text) {
        if (context == null) {
            return false;
        }
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) {
            return false;
        }
        // A null text goes on the clipboard as an empty clip, and every clip carries the same
        // label "text".
        cm.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        return true;
    }

    public static boolean copyText(Context context, String text) {
        return copy(context, text);
    }
}
