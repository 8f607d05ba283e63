package com.youth.weibang.common;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

/** The blinking of a voice message's speaker icons (left and right bubble) while it plays. */
public class AudioAnimator {

    public void start(ImageView left, ImageView right) {
        blink(left);
        blink(right);
    }

    public void stop(ImageView left, ImageView right) {
        still(left);
        still(right);
    }

    private static void blink(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        AlphaAnimation a = new AlphaAnimation(1f, 0.2f);
        a.setDuration(500);
        a.setRepeatMode(Animation.REVERSE);
        a.setRepeatCount(Animation.INFINITE);
        view.startAnimation(a);
    }

    private static void still(View view) {
        if (view != null) {
            view.clearAnimation();
        }
    }
}
