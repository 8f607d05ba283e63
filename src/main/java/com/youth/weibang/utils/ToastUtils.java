/*
 * Sends every toast through show(context, text, duration). That method drops calls that have no
 * context or empty text, uses the application context when there is one, and clamps the duration
 * to Android's two lengths. The other forms only choose the text (a resource, a message object or
 * its fallback) and forward, so a change to the three-argument show applies to all of them.
 */
package com.youth.weibang.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toasts. An empty text shows nothing. The (context, message, fallback) forms show the message a
 * server reply carried (an event's tag or data), or the fallback text when the reply carried none.
 * A duration of 1 is Toast.LENGTH_LONG, 0 Toast.LENGTH_SHORT.
 */
public class ToastUtils {

    public static void show(Context context, CharSequence text, int duration) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // The application context is preferred so the toast holds no reference to the calling
        // activity. Any duration other than Toast.LENGTH_LONG, such as 5 or -1, becomes
        // LENGTH_SHORT.
        Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                text, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    /** The message's text, or fallback when the message is null or empty. */
    public static void show(Context context, Object message, String fallback) {
        // Any object is shown by its toString. A null message, or one whose text is empty, takes
        // the fallback; when the fallback is empty or null too, nothing is shown. Example: an
        // Integer 0 shows "0", not the fallback.
        String text = message == null ? "" : message.toString();
        show(context, TextUtils.isEmpty(text) ? fallback : text);
    }

    public static void showToastRes(Context context, int resId) {
        // Without a context the resource can't be resolved, so the call is dropped, just as show
        // drops it.
        if (context != null) {
            show(context, context.getString(resId));
        }
    }

    // the same three forms under the names the screens call them by

    public static void showToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showShort(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showShortToast(Context context, CharSequence text) {
        show(context, text);
    }

    /**
     * These pass an empty fallback, so a null or empty message shows nothing.
     */
    public static void showMessage(Context context, Object message) {
        show(context, message, "");
    }

    public static void showErrorToast(Context context, Object message) {
        show(context, message, "");
    }

    public static void showResultToast(Context context, Object message) {
        show(context, message, "");
    }

    /**
     * The duration forms keep the clamp in show: only Toast.LENGTH_LONG stays long.
     */
    public static void showToast(Context context, CharSequence text, int duration) {
        show(context, text, duration);
    }

    public static void showWithDuration(Context context, CharSequence text, int duration) {
        show(context, text, duration);
    }

    public static void showToastWithDuration(Context context, CharSequence text, int duration) {
        show(context, text, duration);
    }

    public static void showToastDuration(Context context, CharSequence text, int duration) {
        show(context, text, duration);
    }

    /**
     * All of these are the message-with-fallback form under other names; none of them adds any
     * behaviour.
     */
    public static void showToast(Context context, Object message, String fallback) {
        show(context, message, fallback);
    }

    public static void showError(Context context, Object message, String fallback) {
        show(context, message, fallback);
    }

    public static void showErrorToast(Context context, Object message, String fallback) {
        show(context, message, fallback);
    }

    public static void showMessage(Context context, Object message, String fallback) {
        show(context, message, fallback);
    }

    public static void showOrDefault(Context context, Object message, String fallback) {
        show(context, message, fallback);
    }

    public static void showResult(Context context, Object message, String fallback) {
        show(context, message, fallback);
    }

    public static void showResultToast(Context context, Object message, String fallback) {
        show(context, message, fallback);
    }

    public static void showToastOrDefault(Context context, Object message, String fallback) {
        show(context, message, fallback);
    }

    public static void showToastWithDefault(Context context, Object message, String fallback) {
        show(context, message, fallback);
    }

    public static void showWithDefault(Context context, Object message, String fallback) {
        show(context, message, fallback);
    }

    public static void showWithFallback(Context context, Object message, String fallback) {
        show(context, message, fallback);
    }

    public static void showWithCode(Context context, Object message, String fallback) {
        show(context, message, fallback);
    }

    public static void showTagged(Context context, Object message, String fallback) {
        show(context, message, fallback);
    }
}
