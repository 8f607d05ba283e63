/*
 * Drives taps for the screen tests. Each helper finds a view by its exact shown text in a popup, a
 * showing dialog or the activity window. It fires the view the way it listens: click listener, the
 * list's item click, or a raw touch. It then runs AppDriver.idle so the caller sees what followed.
 */
package com.youth.weibang.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;

/** Taps that the screen tests share: a row of the header's pop-up menu, a shown text, a touch. */
final class ChatScreens {

    private ChatScreens() {
    }

    /** Opens the header's menu (header_right_iv) and taps its row titled title. */
    static void headerMenu(Activity screen, String title) {
        AppDriver.click(screen, R.id.header_right_iv);
        // Reads the popup that the shadow application recorded last, so the header click above
        // must have opened it. Its content is either an adapter list or a plain group of rows.
        View content = shadowOf(AppDriver.app()).getLatestPopupWindow().getContentView();
        if (content instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) content;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // Rows are built fresh from the adapter rather than taken from the laid-out list,
                // so a row not yet drawn is still found. A row with its own listener is clicked
                // directly; otherwise the list's item click fires with the row's position and id.
                View row = list.getAdapter().getView(i, null, list);
                if (hasText(row, title)) {
                    if (row.hasOnClickListeners()) {
                        row.performClick();
                    } else {
                        list.performItemClick(row, i, list.getAdapter().getItemId(i));
                    }
                    AppDriver.idle();
                    return;
                }
            }
        } else {
            ViewGroup rows = (ViewGroup) content;
            for (int i = 0; i < rows.getChildCount(); i++) {
                View row = rows.getChildAt(i);
                if (hasText(row, title)) {
                    row.performClick();
                    AppDriver.idle();
                    return;
                }
            }
        }
        // Reached in either branch only when no row holds exactly this title.
        throw new AssertionError("no menu row " + title);
    }

    /**
     * Taps the shown text (in the latest dialog, or else in screen) as a finger does: the nearest view that listens for clicks (a list row
     * that sets its own listener included), or else the list row's item click.
     */
    static void tapText(Activity screen, String text) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // A showing dialog is searched first, because the same text may also sit behind it on the
        // screen. A dismissed dialog is skipped.
        View view = dialog != null && dialog.isShowing() ? AppDriver.findText(dialog.getWindow().getDecorView(), text) : null;
        if (view == null) {
            view = AppDriver.findText(screen.getWindow().getDecorView(), text);
        }
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" shown in " + AppDriver.texts(screen.getWindow().getDecorView()));
        }
        // Walks up from the text view toward the root. The first ancestor with a click listener is
        // clicked. If the walk first reaches a direct child of an AdapterView, the list's item
        // click fires at that child's position. If neither is found, the loop ends without tapping
        // and only idle runs.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.hasOnClickListeners()) {
                v.performClick();
                break;
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                break;
            }
        }
        AppDriver.idle();
    }

    /** Waits until text is shown (a dialog's list is laid out on a later frame) and taps it. */
    static void tapWhenShown(Activity screen, String text) {
        AppDriver.await(screen, "\"" + text + "\" shown", () -> AppDriver.shown(screen, text));
        tapText(screen, text);
    }

    /** A finger's tap (down and up on the spot) on view, for views that act on touches, not clicks. */
    static void touch(View view) {
        long now = android.os.SystemClock.uptimeMillis();
        // Both events are at (5, 5) inside the view, with the up 50 ms after the down, so the view
        // sees one complete tap. They are recycled afterwards because obtain draws them from a
        // pool.
        android.view.MotionEvent down = android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0);
        android.view.MotionEvent up = android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 5, 5, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        AppDriver.idle();
    }

    /**
     * Depth-first search. It is true when the view or any descendant is a TextView whose whole
     * text equals text; contentEquals means a partial match does not count.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
