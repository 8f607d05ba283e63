/*
 * Draws a rounded-rectangle outline with a small arrow pointing down from the middle of its bottom
 * edge, stroked grey until setActive switches it to the chosen stroke color. The corner radius,
 * arrow height and stroke width are converted from dp in the constructor, and the path is rebuilt
 * on every draw from the current width and height. Those come from onSizeChanged or from
 * setBlockSize, whichever ran last.
 */
package com.youth.weibang.widget.ratingbarEnableInput;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.youth.weibang.utils.DensityUtils;

/**
 * 带底部箭头的圆角滑块
 */

public class SlidingBlock extends View {
    private Path path;
    private int width = 0;
    private int height = 0;
    private Paint paint;
    private int strokeWidth = 4;
    private int cornerRadius = 12;
    /**
     * Height of the arrow in pixels; onDraw derives the arrow's half-width at its base from this.
     */
    private int arrowSize = 12;
    private int strokeColor = Color.RED;
    private boolean active = false;

    public SlidingBlock(Context context) {
        this(context, null);
    }

    public SlidingBlock(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingBlock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
        strokeWidth = DensityUtils.dpToPx(1.0F, context);
        cornerRadius = DensityUtils.dpToPx(4.0F, context);
        arrowSize = DensityUtils.dpToPx(4.0F, context);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#b3b3b3"));
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        path = new Path();
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Reports this view to the input method framework as a text editor.
     */
    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Every point is inset by half the stroke width so the stroke, which is centred on the
        // path, stays inside the view bounds; integer division makes a 3 px stroke inset by 1.
        int space = strokeWidth / 2;
        path.reset();
        // top
        path.moveTo(space, cornerRadius + space);
        path.quadTo(space, space, cornerRadius + space, space);
        path.lineTo(width - cornerRadius - space, space);
        path.quadTo(width - space, space, width - space, cornerRadius + space);

        // right side
        path.lineTo(width - space, (height - cornerRadius - arrowSize - space));
        // The rounded bottom-right corner ends on the line above the arrow, so the body's bottom
        // edge sits arrowSize px above the arrow tip.
        path.quadTo(width - space, (height - arrowSize - space), (width - cornerRadius), (height - arrowSize - space));

        // arrow
        float hw = (float) (arrowSize / Math.sqrt(3));
        path.lineTo((width / 2) + hw, (height - arrowSize - space));
        path.lineTo(width / 2, (height - space));
        path.lineTo((width / 2) - hw, (height - arrowSize - space));

        // bottom edge
        path.lineTo(cornerRadius + space, (height - arrowSize - space));

        // bottom left corner
        path.quadTo(space, (height - arrowSize - space), space, (height - arrowSize - cornerRadius - space));

        // left side
        path.lineTo(space, cornerRadius + space);
        path.close();
        canvas.drawPath(path, paint);

        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
    }

    /**
     * This is the only place the custom color reaches the paint; the stroke stays grey from
     * initPaint until this runs, and no method here turns it back.
     */
    public void setActive() {
        active = true;
        paint.setColor(strokeColor);
        invalidate();
    }

    /**
     * Sets the size used by onDraw directly, without a layout pass; a later onSizeChanged
     * overwrites it.
     */
    public void setBlockSize(int width, int height) {
        this.width = width;
        this.height = height;
        setMeasuredDimension(width, height);
    }

    /**
     * Only stores the color; it takes effect at the next setActive call.
     */
    public void setBlockStrokeColor(int color) {
        this.strokeColor = color;
    }

    public void setBlockStrokeWidth(int width) {
        this.strokeWidth = width;
        paint.setStrokeWidth(width);
    }
}
