/*
 * Draws a filled pie progress indicator: a full disc in the background color with a wedge in the
 * foreground color that grows clockwise from twelve o'clock. onSizeChanged fixes the disc bounds,
 * and each color or progress change repaints an offscreen bitmap through updateBitmap. onDraw then
 * only copies that bitmap, centered, into the view.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;

import com.youth.weibang.R;

/**
 * Pie progress bar view.
 * Draws circle with variable colors and a pie which represents progress in circle form.
 */
public class PieProgressBar extends View {

    private static final Xfermode CLEAR_MODE = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    private final RectF ovalBounds = new RectF();
    private final RectF innerBounds = new RectF();
    private final Paint foregroundPaint = new Paint();
    private final Paint backgroundPaint = new Paint();
    private final Paint clearPaint = new Paint();
    private int foregroundColor = Color.WHITE;
    private int backgroundColor = Color.TRANSPARENT;
    private int sweepAngle;
    private float strokeWidth;
    private Bitmap bitmap;

    public PieProgressBar(Context context) {
        this(context, null);
    }

    public PieProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Reads two colors by index from the PieProgressBar styleable, keeping the white and
        // transparent defaults when they are absent; the array is recycled inside, so it cannot be
        // reused.
        applyAttributes(context.obtainStyledAttributes(attrs, R.styleable.PieProgressBar));

        Resources resources = context.getResources();
        float density = resources.getDisplayMetrics().density;
        // Margin kept on each side of the disc, in pixels; for example, at density 2 it is 8px
        // plus the space_8 dimension.
        strokeWidth = 4 * density + resources.getDimension(R.dimen.space_8);

        foregroundPaint.setColor(foregroundColor);
        foregroundPaint.setAntiAlias(true);

        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setAntiAlias(true);

        clearPaint.setXfermode(CLEAR_MODE);
        clearPaint.setAntiAlias(true);
    }

    private void applyAttributes(TypedArray attributes) {
        foregroundColor = attributes.getColor(1, foregroundColor);
        backgroundColor = attributes.getColor(0, backgroundColor);

        attributes.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // bitmap is null until onSizeChanged has run with a large enough size; nothing is drawn
        // before that.
        if (bitmap == null) return;
        // Centers the smaller bitmap with integer division; for example, a 200x200 view with a
        // 20px margin gets a 160x160 bitmap drawn at (20, 20).
        canvas.drawBitmap(
                bitmap,
                this.getWidth() / 2 - bitmap.getWidth() / 2,
                this.getHeight() / 2 - bitmap.getHeight() / 2,
                null
        );
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // Shrinks the drawing area by the margin on both sides; the bounds start at 0,0 because
        // they are used inside the bitmap, not the view.
        float w = width - (2 * strokeWidth);
        float h = height - (2 * strokeWidth);
        float halfW = w / 2;
        float halfH = h / 2;

        float r = Math.min(halfW, halfH);

        ovalBounds.set(0, 0, w, h);

        float f = 0.84f;
        innerBounds.set(halfW - r * f,
                halfH - r * f,
                halfW + r * f,
                halfH + r * f);

        updateBitmap();
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        backgroundPaint.setColor(backgroundColor);

        updateBitmap();
    }

    public void setForegroundColor(int color) {
        foregroundColor = color;
        foregroundPaint.setColor(color);

        updateBitmap();
    }

    public synchronized void setProgress(int progress) {

        if (progress > 100) {
            sweepAngle = 360;
        } else {
            // Maps 0 to 100 onto degrees with a half-degree bias; for example, 50 gives 180 + 0.5
            // = 180.5, which rounds to 181, and 0 gives 1.
            sweepAngle = (int) Math.round(progress * 3.6f + 0.5);
        }

        updateBitmap();
    }

    private void updateBitmap() {
        // Skips until the view has been laid out with a positive width and height.
        if (ovalBounds == null || (int) ovalBounds.width() <= 0 || (int) ovalBounds.height() <= 0) return;

        // A new bitmap is allocated on every update, sized to the disc bounds computed in
        // onSizeChanged.
        bitmap =
                Bitmap.createBitmap(
                        (int) ovalBounds.width(),
                        (int) ovalBounds.height(),
                        Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);

        // Background
        canvas.drawArc(
                ovalBounds,
                -90, 360, true, backgroundPaint);

        // A wedge of only a degree or two is barely visible, so a radius line to twelve o'clock is
        // drawn as well to show that progress has started.
        if (sweepAngle < 3) {
            canvas.drawLine(ovalBounds.width() / 2, ovalBounds.height() / 2,
                    ovalBounds.width() / 2, 0f, foregroundPaint);
        }
        canvas.drawArc(ovalBounds, -90, sweepAngle, true, foregroundPaint);

        // postInvalidate lets setProgress be called from a non-UI thread and still schedule a
        // redraw.
        postInvalidate();
    }
}
