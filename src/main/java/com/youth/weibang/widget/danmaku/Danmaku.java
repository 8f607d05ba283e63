/*
 * Holds one scrolling text item. The constructor converts dp sizes to pixels and measures the text
 * once, and setPosition places it. Each draw paints the text and then moves it left by speed, so
 * isOut and collidesWith read the position left by the last draw.
 */
package com.youth.weibang.widget.danmaku;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

/**
 * 一条从右向左滚动的弹幕文字。DanmakuView 把它放到某一行的起点（setPosition），
 * 每次绘制后左移 speed 像素，整条文字移出左边后 isOut 为真。
 */
public class Danmaku {

    protected final TextPaint paint;
    protected CharSequence text;
    /** 每次绘制移动的像素 */
    protected float speed;
    protected float x;
    protected int y;
    /** 放入行时的起点 x，用于判断后来者会不会追上 */
    protected float startX;
    protected float textWidth;

    /**
     * @param textSize 文字大小（dp）
     * @param speed    每帧移动的距离（dp）
     */
    public Danmaku(Context context, CharSequence text, int textColor, int textSize, float speed) {
        float density = context.getResources().getDisplayMetrics().density;
        this.text = text == null ? "" : text;
        this.paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(textColor);
        paint.setTextSize(textSize * density);
        // At density 2, a 16 dp size and a speed of 3 dp become 32 px text moving 6 px per draw.
        this.speed = speed * density;
        this.textWidth = paint.measureText(this.text, 0, this.text.length());
    }

    /** 放到 (x, y)：y 是文字顶部 */
    public void setPosition(int x, int y) {
        this.x = x;
        this.startX = x;
        this.y = y;
    }

    public void draw(Canvas canvas) {
        // Subtracting the negative ascent turns the top y into a baseline.
        canvas.drawText(text, 0, text.length(), x, y - paint.ascent(), paint);
        x -= speed;
    }

    /** 文字尾部已移出左边 */
    public boolean isOut() {
        return x + textWidth < 0;
    }

    /**
     * 放在 previous 同一行的起点是否会与它重叠：previous 的尾部还没离开起点，
     * 或者本条更快、会在 previous 移出之前追上它。
     */
    public boolean collidesWith(Danmaku previous) {
        float tail = previous.x + previous.textWidth;
        if (tail > previous.startX) {
            return true;
        }
        if (speed <= previous.speed) {
            return false;
        }
        // 本条头部到达左边所需帧数 < previous 尾部到达左边所需帧数，则途中会追上
        return previous.startX / speed < tail / previous.speed;
    }
}
