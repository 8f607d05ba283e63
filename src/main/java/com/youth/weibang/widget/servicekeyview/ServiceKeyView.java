/*
 * Draws a pill-shaped outline of a caller-set size with a line of text centred in it, and acts as
 * a pressable shortcut button. Pressing down repaints the outline in the checked color. Lifting
 * repaints it in the forward color and then calls the listener stored by setOnClickListener, while
 * a cancel only restores the forward color. Size, text and colors are plain fields read at measure
 * and draw time; only setForwardColor, setTextSize and setThemeColor also update the paints. It
 * holds an OrgServiceHotDef for the caller to read back.
 */
package com.youth.weibang.widget.servicekeyview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.youth.weibang.def.OrgServiceHotDef;

import timber.log.Timber;

/**
 * 服务"快捷方式"视图
 */

public class ServiceKeyView extends View {
    private int textSize = 16;

    private int textColor = 0x0;

    /**
     * Pixel size reported from onMeasure and used for the drawn rectangle, independent of the
     * layout params.
     */
    private int viewHeight = 100;
    private int viewWidth = 200;
    private int theme;
    private int checkedColor;
    private int forwardColor;
    private int themeColor;
    private Paint textPaint;
    private String text = "";
    private RectF rect;
    private Paint bgPaint;
    private View.OnClickListener clickListener;
    private OrgServiceHotDef serviceDef;

    public ServiceKeyView(Context context) {
        this(context, null);
    }

    public ServiceKeyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ServiceKeyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaints();
    }

    private void showCheckedState() {
        bgPaint.setColor(checkedColor);
        invalidate();
    }

    private void showForwardState() {
        bgPaint.setColor(forwardColor);
        invalidate();
    }

    private void initPaints() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(textSize);

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(Color.WHITE);
        bgPaint.setStyle(Paint.Style.STROKE);

        rect = new RectF();
    }

    public int getCheckedColor() {
        return checkedColor;
    }

    public int getForwardColor() {
        return forwardColor;
    }

    public OrgServiceHotDef getServiceDef() {
        return serviceDef;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getTheme() {
        return theme;
    }

    public int getThemeColor() {
        return themeColor;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0f, 0f, viewWidth, viewHeight);
        // Corners use a fixed 60 px radius regardless of the view's size.
        canvas.drawRoundRect(rect, 60f, 60f, bgPaint);

        final Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();

        // Puts the text's vertical centre on the rect's centre: centre Y minus the midpoint of the
        // font's top and bottom. For a 0..100 rect with top -15 and bottom 4, the baseline is (100
        // - 4 + 15) / 2 = 55.5.
        float baseline = (rect.bottom + rect.top - fontMetrics.bottom - fontMetrics.top) / 2;
        textPaint.setTextAlign(Paint.Align.CENTER);

        canvas.drawText(text, rect.centerX(), baseline, textPaint);

        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces whatever the parent's specs allowed with the caller-set size.
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming ACTION_DOWN is what makes the view receive the following UP or CANCEL of the
        // same gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            showCheckedState();
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            showForwardState();
            if (clickListener != null) {
                clickListener.onClick(this);
            }
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            showForwardState();
            return false;
        }
        // Other actions, such as ACTION_MOVE, fall through to the default View handling.
        return super.onTouchEvent(event);
    }

    public void setCheckedColor(int checkedColor) {
        this.checkedColor = checkedColor;
    }

    /**
     * Also applied to the paint at once, so this is the outline color shown before any touch.
     */
    public void setForwardColor(int forwardColor) {
        this.forwardColor = forwardColor;
        bgPaint.setColor(forwardColor);
    }

    public void setHeight(int height) {
        this.viewHeight = height;
    }

    /**
     * Keeps the listener in a field without passing it to View, so only the UP branch of
     * onTouchEvent invokes it.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        this.clickListener = l;
    }

    public void setServiceDef(OrgServiceHotDef serviceDef) {
        this.serviceDef = serviceDef;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * Updates the text paint as well, since onDraw reads the size from the paint, not from the
     * field.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        textPaint.setTextSize(textSize);
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    /**
     * Colors both the outline and the text; a later setForwardColor or touch replaces only the
     * outline color.
     */
    public void setThemeColor(int themeColor) {
        this.themeColor = themeColor;
        bgPaint.setColor(themeColor);
        textPaint.setColor(themeColor);
    }

    public void setWidth(int width) {
        this.viewWidth = width;
        Timber.i("mWidth = %s", width);
    }
}
