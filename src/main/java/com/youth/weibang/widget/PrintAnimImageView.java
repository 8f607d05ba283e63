/*
 * A posted Runnable steps through the frames array, setting one glyph per run and posting itself
 * again every FRAME_MS. playFrames starts it from the first frame, and showIcon removes it and
 * restores the rest icon. setTextArray must supply the frames before playFrames, since an empty
 * array starts nothing.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.github.johnkil.print.PrintView;

/**
 * An icon-font view that plays its glyphs as frames (the voice message "playing" waves), one every
 * 300 ms, and rests on its background icon.
 */
public class PrintAnimImageView extends PrintView {

    private static final long FRAME_MS = 300;

    private int[] frames = new int[0];
    private int restIcon;
    private int frame;
    private boolean once;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            // Past the last frame, a one-shot play ends on the rest icon and a looping one wraps
            // back to frame 0. With three frames and once set, the frames show at 0, 300 and 600
            // ms, and the rest icon at 900 ms.
            if (frame >= frames.length) {
                if (once) {
                    showIcon();
                    return;
                }
                frame = 0;
            }
            setIconTextRes(frames[frame++]);
            postDelayed(this, FRAME_MS);
        }
    };

    public PrintAnimImageView(Context context) {
        super(context);
    }

    public PrintAnimImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextArray(int[] iconTexts) {
        frames = iconTexts;
    }

    public void setColor(int color) {
        setIconColor(color);
    }

    public void setBackgroundIconId(int iconText) {
        restIcon = iconText;
        // The rest icon is shown at once, so the view has a glyph before any play.
        setIconTextRes(iconText);
    }

    /** Plays the frames over and over, or only once when once is set, until showIcon. */
    public void playFrames(boolean once) {
        // Any pending step is removed first, so calling playFrames again restarts from frame 0
        // instead of running two chains at double speed.
        removeCallbacks(nextFrame);
        this.once = once;
        frame = 0;
        if (frames.length > 0) {
            post(nextFrame);
        }
    }

    /** Stops the frames and shows the resting icon. */
    public void showIcon() {
        removeCallbacks(nextFrame);
        // With no rest icon set (0), the last frame shown stays on screen.
        if (restIcon != 0) {
            setIconTextRes(restIcon);
        }
    }
}
