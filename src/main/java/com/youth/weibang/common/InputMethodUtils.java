/*
 * Reaches the InputMethodManager through the given context and asks it either to hide the keyboard
 * for a window token or to toggle it. The Activity overloads and their aliases find a token from
 * the focused view, or else from the window's decor view. They then pass it to the token overload,
 * which returns early on a null context or token and does nothing if the service is missing.
 */
package com.youth.weibang.common;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Shows, hides and toggles the soft keyboard. */
public class InputMethodUtils {

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /** Hides the keyboard of the window the token belongs to. */
    public static void hideSoftInput(Context context, IBinder windowToken) {
        // A view not yet attached has no window token, so the null check also covers hiding for a
        // detached view.
        if (context == null || windowToken == null) {
            return;
        }
        InputMethodManager imm = imm(context);
        if (imm != null) {
            imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }

    /** Hides the keyboard of the activity's focused view (or its window). */
    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        // With nothing focused, the decor view still belongs to the activity's window, so its
        // token still reaches the right keyboard.
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        hideSoftInput(activity, view.getWindowToken());
    }

    public static void hideKeyboard(Activity activity) {
        hideSoftInput(activity);
    }

    public static void hideInputMethod(Activity activity) {
        hideSoftInput(activity);
    }

    public static void toggleSoftInput(Activity activity) {
        InputMethodManager imm = imm(activity);
        if (imm != null) {
            // SHOW_FORCED with no hide flags makes the call show the keyboard when it is hidden
            // and hide it when it is shown.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }
}
