/*
 * A vertical LinearLayout whose own LayoutParams.height is the panel height; every drag step and
 * animation frame writes it. onInterceptTouchEvent records where a touch starts and takes the
 * gesture from the children only once the finger has moved more than the touch slop. onTouchEvent
 * then resizes the panel with the finger, between the collapsed and expanded heights, and on
 * release animates to whichever of the three state heights is nearest. state changes when an
 * animation starts, not when it ends.
 */
package com.youth.weibang.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 地图页底部可上下拖动的面板。三种高度：STATE_DEFAULT 设定的默认高度，STATE_EXPANDED 父视图的高度，
 * STATE_COLLAPSED 只露出第一个子视图。拖动时面板随手指变高变矮并回调拖动距离，松手后停到最近的状态。
 */
public class PoiLayout extends LinearLayout {
    public static final int STATE_DEFAULT = 0;
    public static final int STATE_EXPANDED = 1;
    public static final int STATE_COLLAPSED = 2;

    /**
     * 0 until setDefaultHeight is called; heightOf(STATE_DEFAULT) returns it as it is.
     */
    private int defaultHeight;
    private int state = STATE_DEFAULT;
    private ScrollListener listener;
    private final int touchSlop;

    private float downY;
    private int downHeight;
    private boolean dragging;
    private ValueAnimator animator;

    public interface ScrollListener {
        void onStateChanged(int state);

        /**
         * @param progress 手指从按下处移动的距离，向下为正
         */
        void onScroll(float progress);
    }

    public PoiLayout(Context context) {
        this(context, null);
    }

    public PoiLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnChangeListener(ScrollListener listener) {
        this.listener = listener;
    }

    public void setDefaultHeight(int height) {
        this.defaultHeight = height;
        // In any other state the new height is only stored, and takes effect the next time the
        // panel goes to STATE_DEFAULT.
        if (state == STATE_DEFAULT) {
            setPanelHeight(height);
        }
    }

    public int getState() {
        return state;
    }

    private int heightOf(int targetState) {
        if (targetState == STATE_EXPANDED) {
            View parent = (View) getParent();
            // Before the parent is laid out its height is 0, so the larger of the default and
            // current heights is used instead.
            return parent != null && parent.getHeight() > 0 ? parent.getHeight() : Math.max(defaultHeight, getHeight());
        } else if (targetState == STATE_COLLAPSED) {
            View first = getChildAt(0);
            // Collapsed leaves exactly the first child showing; with no children the height is 0.
            return first != null ? first.getHeight() : 0;
        }
        return defaultHeight;
    }

    private void setPanelHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            // Without params a full-width one is created, so the height can still be set.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        params.height = height;
        setLayoutParams(params);
    }

    private int currentHeight() {
        ViewGroup.LayoutParams params = getLayoutParams();
        // MATCH_PARENT and WRAP_CONTENT are negative, so in those cases the laid-out height is
        // used instead.
        return params != null && params.height >= 0 ? params.height : getHeight();
    }

    public void animateToState(final int targetState) {
        if (animator != null) {
            // A running animation is cancelled first so two animators don't take turns writing the
            // height.
            animator.cancel();
        }
        // state and the listener are updated at once, before the height reaches its target.
        state = targetState;
        animator = ValueAnimator.ofInt(currentHeight(), heightOf(targetState));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setPanelHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
        if (listener != null) {
            listener.onStateChanged(targetState);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                // Recorded here because once this view intercepts, onTouchEvent receives the
                // following MOVE events but never this DOWN.
                downHeight = currentHeight();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getRawY() - downY) > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        // Taps and small movements stay with the children; returning true takes over the rest of
        // the gesture.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                downHeight = currentHeight();
                // Reached when no child took the DOWN; returning true keeps the rest of the
                // gesture coming here.
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = event.getRawY() - downY;
                // Moving the finger up makes dy negative and the panel grows: down at height 600,
                // 100 px up gives 700, which is then clamped between the collapsed and expanded
                // heights.
                int height = (int) (downHeight - dy);
                height = Math.max(heightOf(STATE_COLLAPSED), Math.min(height, heightOf(STATE_EXPANDED)));
                setPanelHeight(height);
                if (listener != null) {
                    // The unclamped finger distance is reported, so it keeps changing past either
                    // limit.
                    listener.onScroll(dy);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // For example, with default 600, expanded 1800 and collapsed 120, a release at
                // 1000 gives distances 400, 800 and 880, so the panel settles on STATE_DEFAULT.
                animateToState(nearestState(currentHeight()));
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private int nearestState(int height) {
        int best = STATE_DEFAULT;
        // DEFAULT is checked first and only a strictly smaller distance replaces the best, so ties
        // go to DEFAULT, then to EXPANDED.
        int bestDistance = Math.abs(height - heightOf(STATE_DEFAULT));
        for (int s : new int[]{STATE_EXPANDED, STATE_COLLAPSED}) {
            int distance = Math.abs(height - heightOf(s));
            if (distance < bestDistance) {
                best = s;
                bestDistance = distance;
            }
        }
        return best;
    }
}
