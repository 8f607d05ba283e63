/*
 * Closes the popup menu of ImagePreviewActivity when a touch lands outside it, and consumes that
 * touch.
 */
package com.youth.weibang.ui;

import android.view.MotionEvent;
import android.view.View;

/** A touch outside the preview's menu closes it. */
class PopMenuTouchListener implements View.OnTouchListener {

    final ImagePreviewActivity activity;

    PopMenuTouchListener(ImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            activity.dismissPopupMenu();
            return true;
        }
        // Other touches return false, so the menu's own views still receive them.
        return false;
    }
}
