/*
 * Each draw rebuilds the triangle over the view's full width and height, with its corners rounded
 * by a path effect. setBGColor changes the fill and repaints.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/** A downward triangle with rounded corners, filled with its background colour. */
public class RoundCornerTriangleView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public RoundCornerTriangleView(Context context) {
        this(context, null);
    }

    public RoundCornerTriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFF7F00);
    }

    public void setBGColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The corner radius is a sixth of the shorter side: a 60 × 30 view gets a radius of 5.
        paint.setPathEffect(new CornerPathEffect(Math.min(getWidth(), getHeight()) / 6f));
        path.reset();
        // The top edge spans the whole width and the apex sits at the bottom middle, so the point
        // faces down.
        path.moveTo(0, 0);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth() / 2f, getHeight());
        path.close();
        canvas.drawPath(path, paint);
    }
}
