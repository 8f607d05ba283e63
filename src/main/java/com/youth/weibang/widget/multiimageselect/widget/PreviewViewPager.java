/*
 * Overrides only ViewPager's two touch entry points. Each is wrapped in a catch of
 * IllegalArgumentException, and every other behaviour stays ViewPager's own.
 */
package com.youth.weibang.widget.multiimageselect.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of image previews. Zoomable pages pass multi-touch gestures the pager can't follow
 * (ViewPager then throws "pointerIndex out of range"); such an event is dropped instead.
 */
public class PreviewViewPager extends ViewPager {

    public PreviewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Declining to intercept leaves this event with the child page.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Reporting the event as not consumed.
            return false;
        }
    }
}
