/*
 * Seek bar that draws a filled circle over the standard bar for each ad position passed to
 * setAdvSet. Positions are fractions of the view's width. The list is kept by reference, and
 * invalidate() triggers the redraw.
 */
package com.youth.weibang.zqplayer.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.youth.weibang.R;

import java.util.ArrayList;

/**
 * 自定义SeekBar，在进度条上显示广告点
 */
public class AdvSeekBar extends SeekBar {
    private Paint paint;
    /**
     * Each entry is multiplied by the view width in onDraw, so 0.5 lands at the horizontal middle.
     */
    private ArrayList<Float> points = new ArrayList<>();
    public AdvSeekBar(Context context) {
        super(context);
        initPaint();
    }

    public AdvSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public AdvSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint()
    {
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.green2));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (points.isEmpty()) {
            return;
        }

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        for (float p : points) {
            // The x value is measured from the view's left edge, padding included. The circle is
            // centred vertically with radius height/4 in integer division; for example, width
            // 1000, height 40 and p 0.25 give a circle at (250, 20) with radius 10.
            float offset = width * p;
            canvas.drawCircle(offset, height / 2, height / 4, paint);
        }
    }

    /**
     * advSet must not be null, because onDraw calls isEmpty() on it.
     */
    public void setAdvSet(ArrayList<Float> advSet) {
        this.points = advSet;
        invalidate();
    }
}
