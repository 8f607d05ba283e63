/*
 * setMiddleAngle turns the three amounts into sweep angles stored in sweeps and asks for a redraw.
 * onDraw paints a grey full ring, then draws the three arcs end to end, each one starting where
 * the previous one stopped. The ring is sized to the shorter side of the view.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.math.BigDecimal;

/**
 * A ring of an organisation's property: the donation, subscription and balance parts of the total,
 * each an arc in its own colour, in that order from the top.
 */
public class PropertyCircleView extends View {

    private static final int[] COLORS = {0xFFFF7F00, 0xFF45C01A, 0xFF0166FF};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Degrees for donation, subscription and balance, in the order of COLORS.
     */
    private final float[] sweeps = new float[3];

    public PropertyCircleView(Context context) {
        this(context, null);
    }

    public PropertyCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    /** The parts' angles are their shares of total; a zero total leaves the ring grey. */
    public void setMiddleAngle(BigDecimal total, BigDecimal donation, BigDecimal subscription, BigDecimal balance) {
        BigDecimal[] parts = {donation, subscription, balance};
        for (int i = 0; i < parts.length; i++) {
            // Each share is part × 360 ÷ total, rounded half-up to two decimals: a total of 200
            // with a donation of 50 gives 90.00 degrees. A null or zero total, or a null part,
            // gives that part 0, which draws nothing.
            sweeps[i] = total == null || total.signum() == 0 || parts[i] == null ? 0
                    : parts[i].multiply(BigDecimal.valueOf(360)).divide(total, 2, BigDecimal.ROUND_HALF_UP).floatValue();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // The stroke is an eighth of the side, and the oval is inset by half of it so the thick
        // line stays inside the view.
        float stroke = size / 8f;
        paint.setStrokeWidth(stroke);
        oval.set(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2);
        paint.setColor(0xFFDDDDDD);
        canvas.drawArc(oval, 0, 360, false, paint);
        // -90 degrees is the top of the circle, and positive sweeps run clockwise.
        float start = -90;
        for (int i = 0; i < sweeps.length; i++) {
            paint.setColor(COLORS[i]);
            canvas.drawArc(oval, start, sweeps[i], false, paint);
            start += sweeps[i];
        }
    }
}
