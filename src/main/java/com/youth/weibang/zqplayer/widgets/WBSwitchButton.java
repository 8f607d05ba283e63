/*
 * A two-state switch view whose thumb is dragged, tapped or animated between two horizontal
 * positions, drawing the open background colour over the closed one with an alpha that grows with
 * the thumb's offset. onMeasure sizes the view and calls updateLayout, which builds the drawing
 * rectangles and the thumb range that draw and onTouchEvent then read, so a measure pass must
 * precede drawing. A drag moves the thumb directly; on release animateSwitch slides it to an end.
 * Only when that animation lands on a new state are the state and click callbacks run. setState
 * jumps without animation and always notifies the state listener.
 */
package com.youth.weibang.zqplayer.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.core.view.MotionEventCompat;

import com.youth.weibang.R;

/**
 * With switchType 1 the track and thumb are plain rectangles and no text is drawn. Any other
 * value, including the default 2, gives rounded ends and the optional background and thumb labels.
 */
public class WBSwitchButton extends View {

    private static final int DEFAULT_OPEN_COLOR = Color.parseColor("#ff00ee00");

    private boolean isOpen;
    private int switchType;
    private int rawX, downX;
    /**
     * lastPosition is the thumb's left edge when the last gesture or animation ended, and drags
     * are measured from it. currentPosition is the edge that draw uses right now.
     */
    private int lastPosition = 1, currentPosition;
    private int moveDelta = 0;
    private int minPosition, maxPosition;
    private int bgColorOpen, bgColorClose;
    private int thumbColorOpen, thumbColorClose;
    private int textColorOpen, textColorClose;
    /**
     * Overlay alpha for the open colour, 0 to 255, derived from currentPosition over maxPosition.
     */
    private int alpha;
    private boolean slideable = true;
    /**
     * Stored rather than registered with setOnClickListener, so it is only run from animateSwitch
     * after a real state change.
     */
    private View.OnClickListener clickListener;
    private String openText = "", closeText = "";
    private String thumbOpenText = "", thumbCloseText = "";

    private int animDuration = 200;
    private OnStateChangeListener stateListener = null;

    private Paint paint = new Paint();
    private RectF bgRectF, thumbRectF;
    private Rect bounds, thumbRect;

    public WBSwitchButton(Context context) {
        this(context, null);
    }

    public WBSwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WBSwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setAntiAlias(true);
        // Attributes are read by position in the styleable array. Strings absent from the layout
        // come back null, which draw checks before drawing labels.
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.WBSwitchButton);
        bgColorOpen = ta.getColor(3, DEFAULT_OPEN_COLOR);
        bgColorClose = ta.getColor(1, Color.GRAY);
        textColorOpen = ta.getColor(16, Color.WHITE);
        textColorClose = ta.getColor(13, Color.WHITE);
        thumbColorOpen = ta.getColor(14, Color.WHITE);
        thumbColorClose = ta.getColor(11, Color.WHITE);
        isOpen = ta.getBoolean(7, false);
        switchType = ta.getInt(10, 2);

        openText = ta.getString(4);
        closeText = ta.getString(2);
        thumbOpenText = ta.getString(15);
        thumbCloseText = ta.getString(12);
        ta.recycle();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        int y;
        if (this.switchType == 1) {  // 矩形
            this.paint.setColor(this.bgColorClose);
            canvas.drawRect(this.bounds, this.paint);
            this.paint.setColor(this.bgColorOpen);
            // setColor resets the paint's alpha to the colour's own alpha, so setAlpha must follow
            // it. The next setColor undoes it before later shapes are drawn.
            this.paint.setAlpha(this.alpha);
            canvas.drawRect(this.bounds, this.paint);
            this.thumbRect.set(currentPosition, 1, currentPosition
                    + getMeasuredWidth() / 2 - 1, getMeasuredHeight() -1);
            this.paint.setColor(Color.WHITE);
            canvas.drawRect(this.thumbRect, this.paint);
        } else {
            int radius = bounds.height() / 2;

            // draw bg
            paint.setColor(this.bgColorClose);
            bgRectF.set(bounds);
            canvas.drawRoundRect(bgRectF, radius, radius, paint);

            paint.setColor(this.bgColorOpen);
            paint.setAlpha(this.alpha);
            canvas.drawRoundRect(bgRectF, radius, radius, paint);

            // Integer division happens before the multiply, so a height of 90 gives 18 * 3 = 54,
            // and so does a height of 92.
            int textSize = (int) (bounds.height() / 5 * 3.0f);
            if (textSize < 0) {
                textSize = 0;
            }
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.LEFT);
            if (isOpen) {
                if (openText != null) {
                    Paint.FontMetrics fm = paint.getFontMetrics();
                    float ascent = fm.top;
                    float descent = fm.bottom;
                    // FontMetrics.top is negative, so subtracting half of top plus bottom centres
                    // the glyph box on the track's middle line.
                    y = (int) (bounds.centerY() - ascent/2 - descent/2);
                    paint.setColor(textColorOpen);
                    // When open the thumb sits at the right end, so the label starts 10 px from
                    // the left edge.
                    canvas.drawText(openText, bgRectF.left + 10, y, paint);
                }
            } else {
                if (closeText != null) {
                    Paint.FontMetrics fm = paint.getFontMetrics();
                    float ascent = fm.top;
                    float descent = fm.bottom;
                    y = (int) (bounds.centerY() - ascent / 2 - descent / 2);
                    paint.setColor(textColorClose);
                    // When closed the thumb covers roughly the first height pixels, so the label
                    // starts just past it.
                    canvas.drawText(closeText, bounds.height(), y, paint);
                }
            }

            // draw thumb
            thumbRect.set(currentPosition, 1, bounds.height() + currentPosition - 2, bounds.height() - 1);
            thumbRectF.set(thumbRect);
            if (isOpen) {
                paint.setColor(thumbColorOpen);
            } else {
                paint.setColor(thumbColorClose);
            }
            canvas.drawRoundRect(thumbRectF, radius, radius, paint);

            // draw thumb text
            if (thumbOpenText != null && thumbCloseText != null) {
                textSize = (int) (this.thumbRect.height() / 5 * 3.0f);
                paint.setTextSize(textSize);
                paint.setTextAlign(Paint.Align.CENTER);
                Paint.FontMetrics rect = this.paint.getFontMetrics();
                float ascent = rect.top;
                float descent = rect.bottom;
                y = (int) (thumbRect.centerY() - ascent / 2 - descent / 2);
                if (isOpen) {
                    paint.setColor(textColorOpen);
                    canvas.drawText(thumbOpenText, thumbRect.centerX(), y, paint);
                } else {
                    paint.setColor(textColorClose);
                    canvas.drawText(thumbCloseText, thumbRect.centerX(), y, paint);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // Defaults apply for wrap_content or unspecified specs; see measureDimension.
        int width = measureDimension(100, widthSpec);
        int height = measureDimension(90, heightSpec);
        setMeasuredDimension(width, height);
        // Recomputed on every measure, which also snaps the thumb back to the end matching isOpen.
        updateLayout();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle made by onSaveInstanceState is unwrapped. The restored isOpen moves the
        // thumb on the next updateLayout.
        if (state instanceof Bundle) {
            Bundle stateBundle = (Bundle) state;
            this.isOpen = stateBundle.getBoolean("isOpen");
            state = stateBundle.getParcelable("instanceState");
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // The superclass state travels under its own key so it can be handed back to View
        // unchanged.
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        bundle.putBoolean("isOpen", this.isOpen);
        return bundle;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When not slideable, the standard View touch handling applies and no drag or toggle
        // happens here.
        if (!this.slideable) {
            return super.onTouchEvent(event);
        }

        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN:
                // Stops scrolling parents from stealing the horizontal drag until ACTION_UP.
                this.getParent().requestDisallowInterceptTouchEvent(true);
                downX = (int) event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                rawX = (int) event.getRawX();
                moveDelta = rawX - downX;
                // Screen-space offset from the down point added to the resting position, then
                // clamped to the thumb range.
                int newPosition = lastPosition + moveDelta;
                if (newPosition > maxPosition) {
                    newPosition = maxPosition;
                }
                if (newPosition < minPosition) {
                    newPosition = minPosition;
                }
                if (newPosition < minPosition || newPosition > maxPosition) {
                    break;
                }
                currentPosition = newPosition;
                // Example: maxPosition 11 and a thumb at 6 give 6 * 255 / 11 = 139.
                float p = currentPosition * 255.0f / maxPosition;
                alpha = (int) p;
                this.refresh();
                break;
            case MotionEvent.ACTION_UP:
                this.getParent().requestDisallowInterceptTouchEvent(false);
                int delta = (int) (event.getRawX() - downX);
                lastPosition = currentPosition;
                // With maxPosition 11 the midpoint is 5, so a thumb released at 8 settles open and
                // one at 4 settles closed.
                boolean targetIsOpen = lastPosition > maxPosition / 2;
                // 位移很小视为点击，切换状态；否则按滑块所在位置决定状态
                if (Math.abs(delta) < 3) {
                    // A near-zero move is a tap. From the closed end at 1, targetIsOpen is false,
                    // so the switch animates open.
                    animateSwitch(!targetIsOpen);
                } else {
                    animateSwitch(targetIsOpen);
                }
                break;
        }
        // All events are consumed while slideable so the view keeps receiving MOVE and UP.
        return true;
    }

    /**
     * 设置动画时长
     * @param millisec 动画时长
     */
    public void setAnimDuration(int millisec) {
        // Used by the next animateSwitch call only.
        this.animDuration = millisec;
    }

    /**
     * 设置背景关闭时的颜色
     * @param color 颜色值
     */
    public void setBgColorWhenClose(int color) {
        // Colour setters do not redraw, so the change shows at the next draw.
        this.bgColorClose = color;
    }

    /**
     * 设置背景开启时的颜色
     * @param color 颜色值
     */
    public void setBgColorWhenOpen(int color) {
        this.bgColorOpen = color;
        // The open text colour is set to the same value as the open background.
        this.textColorOpen = color;
    }

    /**
     * 设置背景文字
     * @param openText 开启时文字
     * @param closeText 关闭时文字
     */
    public void setBgText(String openText, String closeText) {
        this.openText = openText;
        this.closeText = closeText;
    }

    /**
     * 设置点击监听回调
     * @param listener listener
     */
    public void setClickCallback(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * 点击回调，参数为切换后的状态（作为 setClickCallback 的 listener 传入）
     */
    public interface OnClickCallback extends View.OnClickListener {
        void onClick(boolean isOpen);

        @Override
        default void onClick(View v) {
            // isOpen already holds the new state here, since animateSwitch updates it before
            // invoking the click listener.
            onClick(((WBSwitchButton) v).isOpen());
        }
    }

    /**
     * 设置是否可滑动
     * @param slideable 是否可滑动
     */
    public void setSlideable(boolean slideable) {
        this.slideable = slideable;
    }

    /**
     * 设置当前的状态，isOpen为状态值
     * @param isOpen isOpen
     */
    public void setState(boolean isOpen) {
        // The state listener runs even if the value did not change, and the click listener is not
        // called.
        this.isOpen = isOpen;
        updateLayout();
        refresh();
        if (stateListener != null) {
            stateListener.onStateChanged(isOpen);
        }
    }

    public interface OnStateChangeListener {
        void onStateChanged(boolean isOpen);
    }

    /**
     * 获取当前是否开启的状态
     * @return isOpen
     */
    public boolean isOpen() {
        return this.isOpen;
    }

    /**
     * 以动画将滑块移动到开启或关闭的位置，结束后更新状态并在状态改变时回调
     * @param isOpen 目标状态
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void animateSwitch(final boolean isOpen) {
        // The animation starts from wherever the thumb is, so a release mid-drag continues
        // smoothly to the chosen end.
        final int target = isOpen ? maxPosition : minPosition;
        ValueAnimator mAnim = ValueAnimator.ofInt(currentPosition, target).setDuration(animDuration);
        mAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnim.start();
        mAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Each frame moves the thumb and recomputes the overlay alpha the same way a drag
                // does.
                currentPosition = (Integer) valueAnimator.getAnimatedValue();
                float p = currentPosition * 255.0f / maxPosition;
                alpha = (int) p;
                refresh();
            }
        });

        mAnim.addListener(new AnimatorListenerAdapter() {
            boolean changed;

            @Override
            public void onAnimationEnd(Animator animation) {
                // Compares the state before and after, so dragging back to the current end runs
                // neither callback.
                changed = WBSwitchButton.this.isOpen != isOpen;
                if (isOpen) {
                    WBSwitchButton.this.isOpen = true;
                    // Resets the drag base so the next gesture starts from the settled end.
                    lastPosition = maxPosition;
                } else {
                    WBSwitchButton.this.isOpen = false;
                    lastPosition = minPosition;
                }
                if (stateListener != null && changed) {
                    stateListener.onStateChanged(WBSwitchButton.this.isOpen);
                }
                if (clickListener != null && changed) {
                    clickListener.onClick(WBSwitchButton.this);
                }
            }
        });
    }

    /**
     * 计算当前View的size
     * @param defaultSize 默认size
     * @param measureSpec spec
     * @return size
     */
    public int measureDimension(int defaultSize, int measureSpec) {
        int result = defaultSize;
        int specMode = View.MeasureSpec.getMode(measureSpec);
        int specSize = View.MeasureSpec.getSize(measureSpec);
        // EXACTLY uses the given size, AT_MOST caps the default (wrap_content with 300 available
        // still gives 100), and UNSPECIFIED keeps the default.
        if (specMode == View.MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == View.MeasureSpec.AT_MOST) {
            result = Math.min(result, specSize);
        }
        return result;
    }

    /**
     * 刷新UI
     */
    private void refresh() {
        // invalidate is only allowed on the UI thread; postInvalidate schedules it from any other
        // thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            this.invalidate();
        } else {
            this.postInvalidate();
        }
    }

    /**
     * 根据当前尺寸和状态重新计算绘制区域与滑块位置
     */
    public void updateLayout() {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Fresh rectangles on every call; draw reads these, so it depends on this having run at
        // least once.
        bgRectF = new RectF();
        thumbRectF = new RectF();
        thumbRect = new Rect();
        bounds = new Rect(0, 0, width, height);

        // A 1 px margin on the left; the round-style maximum likewise leaves 1 px on the right.
        minPosition = 1;
        if (this.switchType == 1) {
            // The rectangular thumb is half the width, so it travels half the width.
            maxPosition = width / 2;
        } else {
            maxPosition = width - (height - 2) - 1;
        }

        if (this.isOpen) {
            currentPosition = maxPosition;
            this.alpha = 255;
        } else {
            currentPosition = minPosition;
            this.alpha = 0;
        }
        // Keeps the drag base in line with the snapped position so a following drag does not jump.
        this.lastPosition = currentPosition;
    }
}
