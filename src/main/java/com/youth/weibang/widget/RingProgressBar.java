/*
 * setProgress clamps and stores the value, then asks for a redraw. onDraw sizes the ring, the
 * stroke and the text from the shorter side of the view.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring that fills clockwise from the top with the progress (0 to 100), the percentage in its middle. */
public class RingProgressBar extends View {

    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public RingProgressBar(Context context) {
        this(context, null);
    }

    public RingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring.setStyle(Paint.Style.STROKE);
        text.setTextAlign(Paint.Align.CENTER);
        text.setColor(Color.DKGRAY);
    }

    public void setProgress(int progress) {
        // Out-of-range values are pinned: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // The stroke is a tenth of the side, and the oval is inset by half of it: a 200 px view
        // gets a 20 px stroke on an oval running from 10 to 190.
        float stroke = size / 10f;
        ring.setStrokeWidth(stroke);
        oval.set(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2);
        ring.setColor(0xFFDDDDDD);
        canvas.drawArc(oval, 0, 360, false, ring);
        ring.setColor(0xFF0166FF);
        // The sweep is 3.6 degrees per percent, starting at the top: a progress of 25 fills 90
        // degrees.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, ring);
        text.setTextSize(size / 4f);
        // ascent is negative, so subtracting the mean of descent and ascent moves the baseline
        // down until the text is centred vertically.
        canvas.drawText(progress + "%", size / 2, size / 2 - (text.descent() + text.ascent()) / 2, text);
    }
}
