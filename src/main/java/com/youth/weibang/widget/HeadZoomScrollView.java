/*
 * Turns a downward drag at the top of the scroll into a taller head view, and animates the head
 * back when the finger lifts. getZoomView finds and caches the first child of the scroll view's
 * content child. setZoomViewHeight supplies the resting height, and zooming stays off until both
 * are present. onTouchEvent measures the pull from the first move seen at scroll position 0 and
 * sets the head's layout height through setZoom, which reports each height to the zoom listener.
 * Every scroll change goes to the scroll listener.
 */
package com.youth.weibang.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * A ScrollView with a zooming head: its content's first child (the head picture) stretches when the
 * page is pulled down at its top, up to half its height again, and springs back on release. The
 * scroll and zoom listeners hear each change.
 */
public class HeadZoomScrollView extends ScrollView {

    public interface OnScrollListener {
        void onScroll(int x, int y, int oldX, int oldY);
    }

    public interface OnZoomListener {
        void onZoom(int initialHeight, int currentHeight);
    }

    /**
     * Half of the finger's travel becomes extra height.
     */
    private static final float DRAG_RATE = 0.5f;

    private View zoomView;
    /**
     * The resting height, set by the caller; 0 or less turns zooming off.
     */
    private int zoomViewHeight;
    /**
     * -1 means no pull start has been recorded; it is reset on up and cancel.
     */
    private float downY = -1;
    private OnScrollListener scrollListener;
    private OnZoomListener zoomListener;

    public HeadZoomScrollView(Context context) {
        super(context);
    }

    public HeadZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getZoomView() {
        // Once a view is found it is kept, so later changes to the content's children are not
        // seen.
        if (zoomView == null && getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
            ViewGroup content = (ViewGroup) getChildAt(0);
            if (content.getChildCount() > 0) {
                zoomView = content.getChildAt(0);
            }
        }
        return zoomView;
    }

    public void setZoomViewHeight(int height) {
        zoomViewHeight = height;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public void setOnZoomListener(OnZoomListener listener) {
        zoomListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScroll(l, t, oldl, oldt);
        }
    }

    private void setZoom(int height) {
        View view = getZoomView();
        // Writes an explicit pixel height into the head's layout params, replacing whatever height
        // mode it had.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
        if (zoomListener != null) {
            zoomListener.onZoom(zoomViewHeight, height);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getZoomView() == null || zoomViewHeight <= 0) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The start point is taken from the first move at the top, not from ACTION_DOWN,
                // so a drag that scrolls back up to the top starts counting from there.
                if (getScrollY() == 0) {
                    if (downY < 0) {
                        downY = ev.getY();
                    }
                    // For example, with a resting height of 400, a 300 px drag gives a pull of 150
                    // and a height of 550. A 500 px drag gives 250, which is capped at 200, for a
                    // height of 600.
                    int pulled = (int) ((ev.getY() - downY) * DRAG_RATE);
                    if (pulled > 0) {
                        setZoom(zoomViewHeight + Math.min(pulled, zoomViewHeight / 2));
                        // Consuming the move stops the ScrollView from scrolling while the head
                        // grows.
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                // If the head was never zoomed, this can be a mode constant such as wrap_content
                // rather than a pixel height; it is then not above the resting height, so nothing
                // animates.
                int current = getZoomView().getLayoutParams().height;
                if (current > zoomViewHeight) {
                    // The head shrinks back over 200 ms. Each frame goes through setZoom, so the
                    // zoom listener sees every intermediate height.
                    ValueAnimator back = ValueAnimator.ofInt(current, zoomViewHeight).setDuration(200);
                    back.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            setZoom((Integer) animation.getAnimatedValue());
                        }
                    });
                    back.start();
                }
                break;
        }
        // Up and cancel still reach the ScrollView, so it can finish its own gesture, such as a
        // fling.
        return super.onTouchEvent(ev);
    }
}
