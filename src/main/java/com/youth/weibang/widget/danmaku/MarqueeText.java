/*
 * A Danmaku that the constructor places at its start, with an optional stroke painted under the
 * fill. Stroke colour and on/off are read at each draw, so they can change at any time.
 */
package com.youth.weibang.widget.danmaku;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.SpannableString;

/**
 * 跑马灯中的一条文字：从 startX 出发向左滚动，可加描边。
 */
public class MarqueeText extends Danmaku {

    private boolean strokeEnabled = false;
    private int strokeColor = 0xff000000;
    private final Paint strokePaint;

    /**
     * @param startX   起点（通常为控件宽度，从右边进入）
     * @param top      文字顶部 y
     * @param textSize 文字大小（dp）
     * @param speed    每帧移动的距离（dp）
     */
    public MarqueeText(Context context, SpannableString text, int startX, int top, int textColor,
                       int textSize, float speed) {
        super(context, text, textColor, textSize, speed);
        setPosition(startX, top);
        // strokePaint starts with paint's settings, then switches to stroke with a width of a
        // tenth of the text size: 48 px text gets a 4.8 px outline.
        strokePaint = new Paint(paint);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(paint.getTextSize() / 10f);
    }

    public void setStrokeEnabled(boolean strokeEnabled) {
        this.strokeEnabled = strokeEnabled;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    @Override
    public void draw(Canvas canvas) {
        if (strokeEnabled) {
            strokePaint.setColor(strokeColor);
            // The outline goes first so the fill is painted on top of it; super.draw moves x only
            // afterwards, so both use the same position.
            canvas.drawText(text, 0, text.length(), x, y - paint.ascent(), strokePaint);
        }
        super.draw(canvas);
    }
}
