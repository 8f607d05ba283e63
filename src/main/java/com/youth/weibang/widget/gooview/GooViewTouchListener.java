/*
 * Makes a badge draggable. On down it records the raw screen position and stops the parent from
 * intercepting. On each move it translates the badge by the offset from that start point and calls
 * the onMove hook. On up or cancel it releases the parent and passes onDismiss whether the finger
 * ended at least 80 dp away; the default onDismiss hides the badge in that case and always snaps
 * its translation back to zero.
 */
package com.youth.weibang.widget.gooview;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Lets an unread badge be dragged off: the badge follows the finger, and let go far enough from
 * where it started (80 dp) it is dismissed (hidden); otherwise it goes back. Subclasses hear each
 * move and the end.
 */
public class GooViewTouchListener implements View.OnTouchListener {

    /**
     * Dismiss radius in dp, converted to pixels once in the constructor. Example: at density 2 it
     * is 160 px.
     */
    private static final int DISMISS_DP = 80;

    private final View badge;
    private final float dismissDistance;
    private float downX;
    private float downY;

    public GooViewTouchListener(Context context, View badge, int unreadCount) {
        this.badge = badge;
        this.dismissDistance = DISMISS_DP * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Empty hook for subclasses. It receives the raw screen position of every move.
     */
    public void onMove(PointF pointF) {
    }

    /**
     * Subclasses that override this must reset the translation themselves, or the badge stays
     * displaced after the drag.
     */
    public void onDismiss(boolean isDismiss) {
        if (isDismiss) {
            badge.setVisibility(View.GONE);
        }
        badge.setTranslationX(0);
        badge.setTranslationY(0);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the badge itself moves. Coordinates
                // relative to the view would shift as its translation changes.
                downX = event.getRawX();
                downY = event.getRawY();
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                badge.setTranslationX(event.getRawX() - downX);
                badge.setTranslationY(event.getRawY() - downY);
                onMove(new PointF(event.getRawX(), event.getRawY()));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.getParent().requestDisallowInterceptTouchEvent(false);
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // A cancel never dismisses. Example: an up 100 px right and 130 px down is about
                // 164 px away, which is at least 160 px at density 2, so the badge is dismissed.
                onDismiss(event.getAction() == MotionEvent.ACTION_UP
                        && Math.sqrt(dx * dx + dy * dy) >= dismissDistance);
                return true;
        }
        return false;
    }
}
