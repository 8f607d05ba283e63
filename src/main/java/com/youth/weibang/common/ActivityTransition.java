package com.youth.weibang.common;

import android.app.Activity;

import com.youth.weibang.R;

/**
 * The animations between screens, called right after startActivity or finish: forward (the new
 * screen slides in from the right), back (the screen slides out to the right), and the fade of
 * the splash and of picture previews.
 */
public class ActivityTransition {

    private static void play(Activity activity, int enter, int exit) {
        if (activity != null) {
            activity.overridePendingTransition(enter, exit);
        }
    }

    /** Forward: in from the right, the old screen out to the left. */
    public static void enter(Activity activity) {
        play(activity, R.anim.wb_slide_in_right, R.anim.wb_slide_out_left);
    }

    /** Back: in from the left, the closing screen out to the right. */
    public static void back(Activity activity) {
        play(activity, R.anim.wb_slide_in_left, R.anim.wb_slide_out_right);
    }

    public static void fadeIn(Activity activity) {
        play(activity, R.anim.wb_fade_in, R.anim.wb_fade_out);
    }

    public static void applyTransition(Activity activity) {
        enter(activity);
    }

    public static void applyEnterAnim(Activity activity) {
        enter(activity);
    }

    public static void applySwitchAnimation(Activity activity) {
        enter(activity);
    }

    public static void playSwitchAnimation(Activity activity) {
        enter(activity);
    }

    public static void playEnterAnim(Activity activity) {
        enter(activity);
    }

    public static void playEnterAnimation(Activity activity) {
        enter(activity);
    }

    public static void startAnim(Activity activity) {
        enter(activity);
    }

    public static void startEnterAnim(Activity activity) {
        enter(activity);
    }

    public static void startEnterAnimation(Activity activity) {
        enter(activity);
    }

    public static void applyExitAnimation(Activity activity) {
        back(activity);
    }

    public static void finishTransition(Activity activity) {
        back(activity);
    }

    public static void playExitAnim(Activity activity) {
        back(activity);
    }

    public static void playExitAnimation(Activity activity) {
        back(activity);
    }

    public static void playCloseAnimation(Activity activity) {
        back(activity);
    }

    /** A picture preview opening or closing, and the splash giving way. */
    public static void openTransition(Activity activity) {
        fadeIn(activity);
    }

    public static void playOpenAnimation(Activity activity) {
        fadeIn(activity);
    }

    public static void closeTransition(Activity activity) {
        fadeIn(activity);
    }

    public static void applyExitTransition(Activity activity) {
        fadeIn(activity);
    }
}
