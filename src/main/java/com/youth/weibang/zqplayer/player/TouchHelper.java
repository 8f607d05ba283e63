/*
 * Wraps a GestureDetector. handleTouch feeds it every event and then handles up and cancel itself.
 * The first scroll of a gesture fixes mode for the rest of that gesture, and later scrolls go only
 * to that mode's callback. mode goes back to MODE_NONE on every down and after every up or cancel.
 */
package com.youth.weibang.zqplayer.player;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 播放画面上的手势：横向拖动为快进快退，右半边竖向拖动调音量，左半边竖向拖动调亮度；
 * 单击、双击、按下和抬起也通知监听者。关闭手势时（锁屏）只通知按下、单击和抬起。
 */
public class TouchHelper {

    private static final int MODE_NONE = 0;
    private static final int MODE_SEEK = 1;
    private static final int MODE_VOLUME = 2;
    private static final int MODE_BRIGHTNESS = 3;

    public interface GestureListener {
        void onTouchDown();

        void onTouchUp();

        void onSingleTap();

        void onDoubleTap();

        void onSeekStart();

        /** 本次移动的横向距离（px），向左为正 */
        void onSeekChange(float increment);

        void onSeekEnd();

        void onHorizontalScroll(float x, int y);

        /** 从按下处起的竖向距离占画面高度的比例，向上为正 */
        void onVolumeChange(float increment);

        void onBrightnessChange(float increment);
    }

    private final GestureDetector detector;
    private GestureListener listener;
    /**
     * Read on every event, so setListener can switch it in the middle of a gesture.
     */
    private boolean enabled = true;
    /**
     * Set by setSize. While both are 0, every vertical drag that starts right of x 0 counts as
     * volume, and vertical changes are reported as 0.
     */
    private int width;
    private int height;
    private int mode = MODE_NONE;

    public TouchHelper(Context context) {
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                mode = MODE_NONE;
                if (listener != null) {
                    listener.onTouchDown();
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (listener != null) {
                    listener.onSingleTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (listener != null && enabled) {
                    listener.onDoubleTap();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (listener == null || !enabled || e1 == null) {
                    return false;
                }
                if (mode == MODE_NONE) {
                    // Equal distances count as horizontal, so an exact diagonal starts seeking.
                    if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                        mode = MODE_SEEK;
                        listener.onSeekStart();
                    } else {
                        // Example: with width 1080, a drag starting at x 600 controls volume, and
                        // one starting at x 540 or less controls brightness.
                        mode = e1.getX() > width / 2f ? MODE_VOLUME : MODE_BRIGHTNESS;
                    }
                }
                // Measured from the down point, not from the previous move, so the value builds up
                // over the gesture. With height 600, a finger 150 px above where it went down
                // gives 0.25.
                float vertical = height > 0 ? (e1.getY() - e2.getY()) / height : 0f;
                if (mode == MODE_SEEK) {
                    // distanceX is the move since the previous scroll event: the previous x minus
                    // the current x.
                    listener.onSeekChange(distanceX);
                    listener.onHorizontalScroll(e2.getX(), (int) e2.getY());
                } else if (mode == MODE_VOLUME) {
                    listener.onVolumeChange(vertical);
                } else {
                    listener.onBrightnessChange(vertical);
                }
                return true;
            }
        });
    }

    /** enabled 为 false 时不处理拖动和双击 */
    public void setListener(GestureListener listener, boolean enabled) {
        this.listener = listener;
        this.enabled = enabled;
    }

    /** 画面大小，用来分左右半边和换算竖向比例 */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public boolean handleTouch(MotionEvent event) {
        // The detector runs first, so the last scroll of a gesture is delivered before onSeekEnd
        // and onTouchUp.
        boolean handled = detector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (listener != null) {
                // onSeekEnd comes only for gestures that began seeking, and always before
                // onTouchUp.
                if (mode == MODE_SEEK) {
                    listener.onSeekEnd();
                }
                listener.onTouchUp();
            }
            mode = MODE_NONE;
        }
        return handled;
    }
}
