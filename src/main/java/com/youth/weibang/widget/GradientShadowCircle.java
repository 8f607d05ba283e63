/*
 * Draws a round button: a filled circle over a slightly lower ring stroked with a radial gradient
 * that reads as a drop shadow, with the fill darkened while a finger is down. onSizeChanged stores
 * the size and builds the gradient, and onDraw uses both. The touch listener swaps the fill colour
 * and calls the listener kept by setOnClickListener on release.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Example:
 * <br/>
 * <com.youth.weibang.widget.GradientShadowCircle
 *     android:layout_width="80dp"
 *     android:layout_height="80dp"/>
 */
public class GradientShadowCircle extends View{

    /**
     * Fill colours for the idle and pressed states, swapped by the touch listener.
     */
    private int normalColor, pressedColor;
    private Paint fillPaint, shadowPaint;
    private int viewWidth, viewHeight;

    private OnClickListener clickListener = null;
    public GradientShadowCircle(Context context) {
        this(context, null);
    }
    public GradientShadowCircle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public GradientShadowCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaintsAndTouch();
    }

    private void initPaintsAndTouch() {
        normalColor = Color.parseColor("#3385ff");
        pressedColor = Color.parseColor("#1b6be3");

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.STROKE);
        // Returning true on ACTION_DOWN is what lets this listener receive the later UP or CANCEL,
        // and consuming events here keeps View's own click handling from running.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    fillPaint.setColor(pressedColor);
                    invalidate();
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    fillPaint.setColor(normalColor);
                    if (clickListener != null) {
                        clickListener.onClick(GradientShadowCircle.this);
                    }
                    invalidate();
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    fillPaint.setColor(normalColor);
                    invalidate();
                    return true;
                }
                // ACTION_MOVE and any other action are left unconsumed.
                return false;
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer division happens before the float conversion, e.g. an 80x61 view gives min 61,
        // then 61 / 2 = 30.
        float radius = Math.min(viewWidth, viewHeight) / 2;
        // With radius 30, the ring is centred 5px lower with radius 25, and the 10px stroke spans
        // 20 to 30. The fill, radius 26, is drawn after it, so mostly the ring's lower edge stays
        // visible.
        canvas.drawCircle(viewWidth / 2, viewHeight / 2 + 5, radius - 5, shadowPaint);
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius - 4, fillPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;viewHeight = h;
        float radius = Math.min(w, h) / 2;
        // The centre sits 4px below the middle, going from white to blue at 85% of the radius and
        // to a translucent tint at the edge. CLAMP holds the edge colour beyond the radius.
        RadialGradient shader = new RadialGradient(w / 2f, h / 2f + 4f, radius,
                new int[]{
                        0xffffffff,
                        Color.parseColor("#3385ff"),
                        Color.parseColor("#66ecf4ff")
                }, new float[]{
                0f, 0.85f, 1f
        }, Shader.TileMode.CLAMP);
        shadowPaint.setShader(shader);
        shadowPaint.setStrokeWidth(10f);
        fillPaint.setColor(Color.parseColor("#3385ff"));
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        // Kept because the touch listener consumes events, so the click is delivered from here.
        clickListener = l;
    }

}
