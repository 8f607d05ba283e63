/*
 * Draws one segment of a row of tabs: a filled outer shape in the frame color, a smaller inner
 * shape on top filled with the checked or unchecked color, and the title centred over both. The
 * title is in the frame color when unchecked and in the checked text color when checked. The
 * segment is rounded on the left, on the right or not at all depending on its index within
 * totalCount, and both shapes are built in onSizeChanged, so index, count and stroke width must be
 * set before the view is sized. A touch-down only marks this tab checked and reports its index;
 * unchecking the others is left to the owner through setIsChecked.
 */
package com.youth.weibang.widget.tabsview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import timber.log.Timber;

/**
 * 选项卡按钮
 */

public class WBTabButton extends View {
    /**
     * Called with this tab's index on touch-down.
     */
    interface TabClickListener {
        void onTabClick(int index);
    }

    private int index = 0;
    private int totalCount;
    private int tabWidth;
    private int tabHeight;
    /**
     * Corner radius in px; the radius arrays are filled from it once, in the constructor.
     */
    private float radii = 12;
    private Path outerPath;
    private Paint outerPaint;
    private Paint innerPaint;
    private Path innerPath;
    private float[] firstRadii;
    private float[] lastRadii;
    private float[] middleRadii;
    private RectF outerRect;
    private RectF innerRect;
    private int rectColor;
    private String text;
    private int strokeWidth = 4;
    private int textSize = 30;
    private Paint textPaint;
    private int notCheckedInnerColor;
    private int checkedInnerColor;
    private boolean checked = false;
    private int checkedTextColor;
    private TabClickListener tabClickListener = null;

    public WBTabButton(Context context) {
        this(context, null);
    }

    /**
     * Chains to the one-argument constructor first, so initPaints runs while rectColor is still 0;
     * onDraw sets the outer color from rectColor on every draw.
     */
    public WBTabButton(Context context, int index, int totalCount, int colorId) {
        this(context, null);
        this.index = index;
        this.totalCount = totalCount;
        this.rectColor = colorId;
        this.notCheckedInnerColor = Color.WHITE;
        this.checkedInnerColor = colorId;
    }

    public WBTabButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WBTabButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        outerPaint = new Paint();
        outerPaint.setAntiAlias(true);

        innerPaint = new Paint();
        innerPaint.setAntiAlias(true);

        // Path.addRoundRect takes x and y radii for the top-left, top-right, bottom-right and
        // bottom-left corners in that order. So firstRadii rounds the left corners, lastRadii the
        // right ones, and middleRadii none.
        firstRadii = new float[]{radii, radii, 0, 0, 0, 0, radii, radii};
        lastRadii = new float[]{0, 0, radii, radii, radii, radii, 0, 0};
        middleRadii = new float[]{0, 0, 0, 0, 0, 0, 0, 0};

        outerRect = new RectF();
        innerRect = new RectF();

        outerPath = new Path();
        innerPath = new Path();

        textPaint = new Paint();
        textPaint.setAntiAlias(true);

        outerPaint.setStyle(Paint.Style.FILL);
        innerPaint.setStyle(Paint.Style.FILL);

        outerPaint.setColor(rectColor);
    }

    public boolean isChecked() {
        return checked;
    }

    public int getmHeight() {
        return tabHeight;
    }

    public void setmHeight(int height) {
        this.tabHeight = height;
    }

    public int getmIndex() {
        return index;
    }

    public void setmIndex(int index) {
        this.index = index;
    }

    public float getmRadii() {
        return radii;
    }

    public void setmRadii(float radii) {
        this.radii = radii;
    }

    public String getmText() {
        return text;
    }

    public int getmWidth() {
        return tabWidth;
    }

    public void setmWidth(int width) {
        this.tabWidth = width;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Text size and frame color are applied here on each draw, so setmTextSize and
        // setRectColor take effect at the next redraw without touching the paints.
        textPaint.setTextSize(textSize);
        outerPaint.setColor(rectColor);

        if (isChecked()) {
            canvas.drawPath(outerPath, outerPaint);

            innerPaint.setColor(checkedInnerColor);

            canvas.drawPath(innerPath, innerPaint);

            final Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
            // The baseline is centre Y minus the midpoint of the font's top and bottom, which
            // centres the glyphs vertically on the outer rect.
            float baseline = (outerRect.bottom + outerRect.top - fontMetrics.bottom - fontMetrics.top) / 2;
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(checkedTextColor);
            canvas.drawText(text, outerRect.centerX(), baseline, textPaint);
        } else {
            canvas.drawPath(outerPath, outerPaint);

            innerPaint.setColor(notCheckedInnerColor);

            canvas.drawPath(innerPath, innerPaint);

            final Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
            float baseline = (outerRect.bottom + outerRect.top - fontMetrics.bottom - fontMetrics.top) / 2;
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(rectColor);
            canvas.drawText(text, outerRect.centerX(), baseline, textPaint);
        }

        Timber.i("onDraw >>> mText = %s", text);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the size set by setmWidth and setmHeight, not the parent's specs.
        setMeasuredDimension(tabWidth, tabHeight);
        Timber.i("onMeasure >>> mWidth = %s, mHeight = %s", tabWidth, tabHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Timber.i("onSizeChanged >>> w = %s, h = %s, mIndex= %s, mTotalCount = %s", w, h, index, totalCount);
        outerRect.set(0, 0, w, h);
        // The inner rect is inset by strokeWidth only on the group's outer sides: the first tab on
        // its left, top and bottom, the last on its right, top and bottom, and a middle tab on top
        // and bottom only. The uncovered part of the outer shape shows as a border, so no border
        // is drawn between adjacent tabs. With h 40 and stroke 2, a middle tab's inner rect is
        // 0..w by 2..38. A single tab (totalCount 1) takes the first-tab branch.
        if (index == 0) {
            outerPath.addRoundRect(outerRect, firstRadii, Path.Direction.CW);
            innerRect.set(strokeWidth, strokeWidth, w, h - strokeWidth);
            innerPath.addRoundRect(innerRect, firstRadii, Path.Direction.CW);

        } else if (index == totalCount - 1) {
            outerPath.addRoundRect(outerRect, lastRadii, Path.Direction.CW);
            innerRect.set(0, strokeWidth, w - strokeWidth, h - strokeWidth);
            innerPath.addRoundRect(innerRect, lastRadii, Path.Direction.CW);
        } else {
            outerPath.addRoundRect(outerRect, middleRadii, Path.Direction.CW);
            innerRect.set(0, strokeWidth, w, h - strokeWidth);
            innerPath.addRoundRect(innerRect, middleRadii, Path.Direction.CW);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true on down so the rest of the gesture comes here; the tab stays checked
        // whatever follows, and an already checked tab still reports its index.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setIsChecked(true);

            if (tabClickListener != null) {
                tabClickListener.onTabClick(index);
            }

            return true;
        }

        return super.onTouchEvent(event);
    }

    public void setCheckedInnerColor(int checkedInnerColor) {
        this.checkedInnerColor = checkedInnerColor;
    }

    public void setCheckedTextColor(int checkedTextColor) {
        this.checkedTextColor = checkedTextColor;
    }

    /**
     * Repaints only when the state actually changes.
     */
    public void setIsChecked(boolean bool) {
        if (this.checked != bool) {
            this.checked = bool;
            invalidate();
        }
    }

    public void setNotCheckedInnerColor(int notCheckedInnerColor) {
        this.notCheckedInnerColor = notCheckedInnerColor;
    }

    public void setRectColor(int rectColor) {
        this.rectColor = rectColor;
    }

    public void setTabClickListener(TabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Read only in onSizeChanged, so a change after sizing does not reshape the inner path.
     */
    public void setmStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setmTextSize(int textSize) {
        this.textSize = textSize;

    }
}
