/*
 * Turns touches on the text into a tap only when the finger lifts without having moved beyond the
 * system touch slop since it went down. Any drag past that distance, or a cancel, voids the tap
 * for the rest of the gesture. The down position and the tapping flag are kept between the events
 * of one gesture, and setOnTikListener supplies the callback.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * 地图页可拖动面板里的文字：按下后手指没有移动超过触摸阈值就抬起，才算一次点击
 * （拖动面板时不触发）。
 */
public class PoiTextView extends TextView {
    private OnTapListener tapListener;
    private float downX;
    private float downY;
    private boolean tapping;
    private final int touchSlop;

    public interface OnTapListener {
        void onTap(View view);
    }

    public PoiTextView(Context context) {
        this(context, null);
    }

    public PoiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Scaled for the screen density, so the same physical finger movement counts as a drag on
        // every device.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnTikListener(OnTapListener listener) {
        this.tapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Consuming the down event is what makes the view receive the rest of the gesture.
            // super.onTouchEvent is skipped for down, move, up and cancel, so the TextView's own
            // click handling never sees them.
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                tapping = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Either axis alone can void the tap: with a slop of 8 px, a 12 px sideways move
                // clears tapping, and it stays cleared even if the finger comes back.
                if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop) {
                    tapping = false;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (tapping && tapListener != null) {
                    tapListener.onTap(this);
                }
                tapping = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                tapping = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
