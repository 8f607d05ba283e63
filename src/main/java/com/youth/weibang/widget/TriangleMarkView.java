/*
 * Draws a filled right triangle and two centred text lines rotated 45 degrees about the view's
 * centre. The setters keep the lines non-null and call invalidate, and onDraw recomputes the path
 * and text size from the current size on every draw.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A corner mark: a right triangle in the top right corner with two short lines of text turned
 * along its slope; offsetX moves the text along the slope.
 */
public class TriangleMarkView extends View {

    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private String firstLine = "";
    private String secondLine = "";
    private int offsetX;

    public TriangleMarkView(Context context) {
        this(context, null);
    }

    public TriangleMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fill.setColor(0xFFFF7F00);
        text.setColor(Color.WHITE);
        text.setTextAlign(Paint.Align.CENTER);
    }

    public void setFirstLineStr(String line) {
        firstLine = line == null ? "" : line;
        invalidate();
    }

    public void setSecondLineStr(String line) {
        secondLine = line == null ? "" : line;
        invalidate();
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(w, 0);
        // The corners (0,0), (w,0) and (w,h) cut the view along its diagonal, leaving the
        // top-right half filled.
        path.lineTo(w, h);
        path.close();
        canvas.drawPath(path, fill);
        // Text size follows the smaller side: a 60 by 60 view draws 10 px text.
        text.setTextSize(Math.min(w, h) / 6f);
        canvas.save();
        canvas.rotate(45, w / 2f, h / 2f);
        float centreX = w / 2f + offsetX;
        // In the rotated frame of a 60 px view, the first baseline is at y 15 and the second at
        // 27, that is 1.2 text sizes lower.
        float centreY = h / 2f - h / 4f;
        canvas.drawText(firstLine, centreX, centreY, text);
        canvas.drawText(secondLine, centreX, centreY + text.getTextSize() * 1.2f, text);
        canvas.restore();
    }
}
