/*
 * Fills the view with a horizontal gradient (theme colour, white, theme colour). While animating,
 * it shifts the gradient right by a twentieth of the width every 40 ms and wraps back, producing a
 * moving shine. The paint, gradient and matrix are created in onSizeChanged the first time a
 * positive width is known, and onDraw depends on them.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.youth.weibang.utils.ThemeUtils;

/**
 * <p>Description: AlphaRectView  左右渐变背景  </p>
 *
 */
public class AlphaRectView extends View{

    private Shader linGradient;
    private int scrollOffset = 0;
    private int viewWidth = 0;
    private Matrix shaderMatrix;
    private boolean animating = true;
    private Paint paint;
    private Context context;

    public AlphaRectView(Context context) {
        super(context);
        this.context = context;
    }

    public AlphaRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The paint exists only after onSizeChanged has seen a positive width; its shader supplies
        // the fill colours.
        paint.setColor(Color.RED);
        int measuredHeight = getMeasuredHeight(); // 方法返回项目中这个View建议的高度。
        canvas.drawRect(new Rect(0, 0, viewWidth, measuredHeight), paint);

        if(animating && shaderMatrix != null) {
            // For example, with width 400 the offset grows by 20 per frame and jumps to -400 after
            // passing 800. A full cycle is about 61 frames, roughly 2.4 s at 40 ms each.
            scrollOffset += (viewWidth / 20);
            if(scrollOffset > viewWidth * 2) scrollOffset = -viewWidth;
            shaderMatrix.setTranslate(scrollOffset, 0);
            linGradient.setLocalMatrix(shaderMatrix);
            // Schedules the next frame, so the loop keeps running for as long as animating is true
            // and the matrix exists.
            postInvalidateDelayed(40);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first positive width is used; later size changes keep the original width and
        // gradient.
        if(viewWidth == 0) {
            viewWidth = getMeasuredWidth();
            if(viewWidth > 0) {
                paint = new Paint();
                // REPEAT tiling repeats the gradient every viewWidth pixels, so translating it
                // never leaves an unfilled strip.
                linGradient = new LinearGradient(0, 0, viewWidth, 0,
                        new int[] { getResources().getColor(ThemeUtils.getThemeColorRes(context)), Color.WHITE, getResources().getColor(ThemeUtils.getThemeColorRes(context))},
                        null, Shader.TileMode.REPEAT);
                paint.setShader(linGradient);
                shaderMatrix = new Matrix();
            }
        }
    }

}
