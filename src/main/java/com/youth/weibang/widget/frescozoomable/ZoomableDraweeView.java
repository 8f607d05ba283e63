/*
 * Shows a Fresco image the user can pinch-zoom between 1x and 4x, double-tap to zoom to 2x or back
 * to 1x, and drag while zoomed. Both gesture detectors change one shared Matrix and the scale
 * field, every change is clamped by limitTranslation, and onDraw applies the matrix to the canvas
 * before the normal drawing. Every touch event goes to the optional tap detector, then the scale
 * detector, then the zoom detector. While zoomed, the parent is asked not to intercept, so a pager
 * around the view cannot take the drag.
 */
package com.youth.weibang.widget.frescozoomable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Fresco 图片视图，可双指缩放、双击放大/还原、放大后拖动。单击、长按等交给 setTapListener 的监听。
 */
public class ZoomableDraweeView extends SimpleDraweeView {
    /**
     * Upper bound on zoom. zoomTo clamps every requested scale into [1, MAX_SCALE].
     */
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    /**
     * Accumulated scale and translation applied in onDraw. It is the identity whenever scale is 1.
     */
    private final Matrix transform = new Matrix();
    /**
     * Reusable rectangles for limitTranslation, so it allocates nothing on each gesture frame.
     */
    private final RectF viewRect = new RectF();
    private final RectF tmpRect = new RectF();
    /**
     * Current zoom level, kept beside the matrix so the scale never has to be read back from it.
     * Values above 1 mean zoomed, which enables dragging and blocks parent interception.
     */
    private float scale = 1f;
    private boolean allowTouchInterceptionWhileZoomed = false;

    private GestureDetector tapDetector;
    private final GestureDetector zoomDetector;
    private final ScaleGestureDetector scaleDetector;

    public ZoomableDraweeView(Context context) {
        this(context, null);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // getScaleFactor is relative to the previous scale event, so it is multiplied onto
                // the current scale. Example: scale 2 times factor 1.1 gives 2.2, zoomed around
                // the pinch focus.
                zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        zoomDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap toggles. If zoomed at any level, the matrix and scale go straight
                // back to identity; if not, it zooms to 2x centred on the tap.
                if (scale > 1f) {
                    transform.reset();
                    scale = 1f;
                    invalidate();
                } else {
                    zoomTo(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale > 1f) {
                    // GestureDetector reports distance as previous position minus current, so it
                    // is negated to make the content follow the finger.
                    transform.postTranslate(-distanceX, -distanceY);
                    limitTranslation();
                    invalidate();
                    return true;
                }
                // Returning false at 1x leaves the scroll unused, so nothing pans when the image
                // is not zoomed.
                return false;
            }
        });
    }

    /**
     * 放大时是否仍让父视图（如 ViewPager）拦截滑动
     */
    public void setAllowTouchInterceptionWhileZoomed(boolean allow) {
        this.allowTouchInterceptionWhileZoomed = allow;
    }

    public void setTapListener(GestureDetector.SimpleOnGestureListener listener) {
        tapDetector = new GestureDetector(getContext(), listener);
    }

    public float getScale() {
        return scale;
    }

    /**
     * Clamps the target, then scales by the ratio between the new and old scale so the matrix
     * accumulates correctly. Example: at scale 3, a request for 6 clamps to 4, so the factor is
     * 4/3.
     */
    private void zoomTo(float newScale, float focusX, float focusY) {
        newScale = Math.max(1f, Math.min(newScale, MAX_SCALE));
        float factor = newScale / scale;
        transform.postScale(factor, factor, focusX, focusY);
        scale = newScale;
        // Back at 1x the matrix is reset outright. Any translation left over from earlier pans is
        // dropped, so the image returns exactly to its unzoomed place.
        if (scale == 1f) {
            transform.reset();
        }
        limitTranslation();
        invalidate();
    }

    /**
     * 放大后的图不离开视图边缘
     */
    private void limitTranslation() {
        // Maps the view bounds through the matrix and shifts them back so no gap opens at any
        // edge. Example: width 100 at scale 2 maps to 0..200, and panning right by 30 gives a left
        // edge of 30, so dx = -30. At scale 1 the mapped rect equals the view, so nothing moves.
        viewRect.set(0, 0, getWidth(), getHeight());
        transform.mapRect(tmpRect, viewRect);
        float dx = 0;
        float dy = 0;
        if (tmpRect.left > 0) {
            dx = -tmpRect.left;
        } else if (tmpRect.right < viewRect.right) {
            dx = viewRect.right - tmpRect.right;
        }
        if (tmpRect.top > 0) {
            dy = -tmpRect.top;
        } else if (tmpRect.bottom < viewRect.bottom) {
            dy = viewRect.bottom - tmpRect.bottom;
        }
        transform.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tap detector is optional and is created only by setTapListener. It is fed first so
        // single taps and long presses reach the caller alongside zoom handling.
        if (tapDetector != null) {
            tapDetector.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        zoomDetector.onTouchEvent(event);
        ViewParent parent = getParent();
        if (parent != null && !allowTouchInterceptionWhileZoomed) {
            // Recomputed on every event. Disallow is true only while zoomed, so at 1x the parent
            // can still take horizontal swipes. When allowTouchInterceptionWhileZoomed is set, no
            // request is made at all.
            parent.requestDisallowInterceptTouchEvent(scale > 1f);
        }
        // Always claims the event, so the detectors keep receiving the rest of the gesture after
        // the first down.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Save, concat, draw, then restore, so the zoom affects only the drawee's own drawing and
        // not anything drawn later on this canvas.
        int saveCount = canvas.save();
        canvas.concat(transform);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
