/*
 * Replaces the duration of every scroll with its own value (250 by default). Both startScroll
 * overloads funnel into the five-argument super call, so scrolls run at one fixed duration
 * whatever duration the caller passes.
 */
package com.youth.weibang.widget.loopviewpager;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/** A Scroller whose every scroll takes the set duration, whatever duration the pager asks for. */
public class FixedSpeedScroller extends Scroller {

    private int scrollDuration = 250;

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    /**
     * Affects only scrolls started after this call.
     */
    public void setScrollDuration(int duration) {
        scrollDuration = duration;
    }

    public int getScrollDuration() {
        return scrollDuration;
    }
}
