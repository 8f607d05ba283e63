/*
 * Plays a 300 ms scale pulse on a view and calls the optional listener once the pulse ends.
 */
package com.youth.weibang.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

/** The pop of an unread badge: it grows a little and settles back, then the listener runs. */
public class ViewAnimator {

    public interface AnimationEndListener {
        void onAnimationEnd();
    }

    public static void playAnimation(View view, final AnimationEndListener listener) {
        // true makes both child animations share the set's interpolator.
        AnimationSet set = new AnimationSet(true);
        // Both scales pivot at the view's centre, 0.5 of its own width and height. shrink starts
        // at 150 ms, exactly when grow ends, so the view goes from 1.0 to 1.3 and back to 1.0
        // without a pause.
        ScaleAnimation grow = new ScaleAnimation(1f, 1.3f, 1f, 1.3f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        grow.setDuration(150);
        ScaleAnimation shrink = new ScaleAnimation(1.3f, 1f, 1.3f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        shrink.setStartOffset(150);
        shrink.setDuration(150);
        set.addAnimation(grow);
        set.addAnimation(shrink);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The set ends after its last child, so the callback comes after the shrink; a
                // null listener is allowed.
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // startAnimation replaces any animation already running on this view.
        view.startAnimation(set);
    }
}
