package com.youth.weibang.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jude.swipbackhelper.d_2;

/**
 * Swipe back for a screen: a drag that starts at the left edge moves the page to the right, and a
 * page dragged past a third of its width tells the listener to close it; a shorter drag springs
 * back. onPostCreate wraps the screen's content, onDestroy lets go of the listener.
 */
public class SwipeBackManager {

    private static final int EDGE_DP = 20;

    private final Activity activity;
    private d_2 listener;

    public SwipeBackManager(Activity activity, d_2 listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void onPostCreate(Bundle savedInstanceState) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (decor.getChildCount() == 0 || decor.getChildAt(0) instanceof SwipeFrame) {
            return;
        }
        View content = decor.getChildAt(0);
        decor.removeView(content);
        SwipeFrame frame = new SwipeFrame(activity);
        frame.addView(content);
        decor.addView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void onDestroy() {
        listener = null;
    }

    private class SwipeFrame extends FrameLayout {

        private final int edge;
        private final int slop;
        private float downX;
        private boolean fromEdge;
        private boolean dragging;

        SwipeFrame(Context context) {
            super(context);
            edge = (int) (EDGE_DP * context.getResources().getDisplayMetrics().density);
            slop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
                fromEdge = ev.getX() <= edge && listener != null;
            } else if (ev.getAction() == MotionEvent.ACTION_MOVE && fromEdge && ev.getX() - downX > slop
                    && listener != null) {
                dragging = true;
                listener.b();
                return true;
            }
            return super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (!dragging && !onInterceptTouchEvent(ev)) {
                return fromEdge || super.onTouchEvent(ev);
            }
            View page = getChildAt(0);
            float offset = Math.max(0, ev.getX() - downX);
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    page.setTranslationX(offset);
                    if (listener != null && getWidth() > 0) {
                        listener.a(offset / getWidth(), (int) offset);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    if (ev.getAction() == MotionEvent.ACTION_UP && offset > getWidth() / 3f && listener != null) {
                        listener.a();
                    } else {
                        page.animate().translationX(0).start();
                    }
                    break;
            }
            return true;
        }
    }
}
