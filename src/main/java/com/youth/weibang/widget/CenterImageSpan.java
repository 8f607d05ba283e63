/*
 * Overrides ImageSpan.draw to place the drawable's vertical centre on the middle of the font's
 * ascent–descent box instead of on the baseline.
 */
package com.youth.weibang.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/** An image span drawn centred on its line of text rather than sitting on the baseline. */
public class CenterImageSpan extends ImageSpan {

    public CenterImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Ascent is negative, so this lands midway between ascent and descent. For example, y 100,
        // ascent −30 and descent 10 give a centre of 90.
        int lineCentre = y + (fm.descent + fm.ascent) / 2;
        // Subtracting bounds.top keeps the drawable centred even when its bounds do not start at
        // zero.
        int transY = lineCentre - drawable.getBounds().height() / 2 - drawable.getBounds().top;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
