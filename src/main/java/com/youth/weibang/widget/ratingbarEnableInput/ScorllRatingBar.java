/*
 * Draws a horizontal slider as a rounded track, a filled part from the left end up to the cursor,
 * and a round cursor, and maps touch x to an integer progress from 0 to mMaxProgress. The track
 * geometry comes from onSizeChanged, while colour setters change the paints at once. A touch that
 * starts inside the usable range takes the gesture from the parent and drags the cursor. On
 * release the value is committed, snapping to 0 or the max when the finger ends past either end.
 * Progress changes go to a ProgressListener, and every cursor move also sends an absolute screen x
 * to a StepListener.
 */
package com.youth.weibang.widget.ratingbarEnableInput;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.youth.weibang.utils.DensityUtils;

import timber.log.Timber;

public class ScorllRatingBar extends View {

    /**
     * All sizes are pixels; mcursorX is the cursor centre in view coordinates and mProgress is
     * zero-based.
     */
    private int mProgress = 0,       // 当前进度
                mMaxProgress = 99,
                mHeight = 0,
                mWidth = 0,
                mPadding = 20,
                mCornerRadius = 6,  // 进度条圆角
                mCircleRadius = 28,  // 滑块半径
                mBarHeight = 12,     // 进度条高度
                mcursorX = 0,
                mBarBgColor = Color.GRAY,
                progressColor = Color.RED,
                mCursorColor = Color.RED;

    /**
     * Added to the left bound of the touch range and to the snapped minimum cursor position.
     */
    private float circleOffset = 0f;
    private Paint mPaintBg, mPaintProgress, mPaintCursor;
    private RectF mRectBg, mRectProgress, rectCursor;


    /**
     * Set when a press lands inside the range and cleared on ACTION_UP; move and up only drag the
     * cursor while it is true.
     */
    private boolean isDraging = false;

    private ProgressListener progressListener = null;
    private StepListener stepListener = null;

    public ScorllRatingBar(Context context) {
        this(context, null);
    }

    public ScorllRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScorllRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * 初始化
     */
    private void initPaints() {
        mBarBgColor = Color.parseColor("#999999");
        mRectBg = new RectF();
        mRectProgress = new RectF();
        rectCursor = new RectF();

        mPaintBg = new Paint();
        mPaintProgress = new Paint();
        mPaintCursor = new Paint();

        mPaintBg.setAntiAlias(true);
        mPaintBg.setColor(mBarBgColor);

        mPaintCursor.setAntiAlias(true);
        mPaintCursor.setColor(mCursorColor);

        mPaintProgress.setAntiAlias(true);
        mPaintProgress.setColor(progressColor);
    }

    private void setRatingBarSize(Context context) {
        int dp1 = DensityUtils.dpToPixel(1.0F, context);
        Timber.i("setRatingBarSize 1 dp = %s", dp1);
        setBarHeight(6 * dp1);
        setPadding(2 * dp1);
        setBarCornerRadius(2 * dp1);
        setCircleRadius(8 * dp1);
        mHeight = 20 * dp1;
    }

    /**
     * 获取当前进度
     *
     * @return
     */
    public int getProgress() {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The fill is rebuilt each frame so it always ends at the cursor centre, vertically
        // centred on the view.
        mRectProgress.set(mPadding, (mHeight / 2) - (mBarHeight / 2), mcursorX, (mHeight / 2) + (mBarHeight / 2));
        canvas.drawRoundRect(mRectBg, mCornerRadius, mCornerRadius, mPaintBg);
        canvas.drawRoundRect(mRectProgress, mCornerRadius, mCornerRadius, mPaintProgress);
        canvas.drawCircle(mcursorX, (mHeight / 2), mCircleRadius, mPaintCursor);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.mHeight = h;
        this.mWidth = w;
        int offset = (mHeight / 2);
        // The track spans the width minus padding on both sides, centred vertically with
        // mBarHeight thickness.
        mRectBg.set(mPadding, offset - (mBarHeight / 2), w - mPadding, offset + (mBarHeight / 2));

        mRectProgress.set(mPadding, offset - (mBarHeight / 2), mPadding + mCircleRadius, offset + (mBarHeight / 2));
        rectCursor.set(mPadding, offset - mCircleRadius, mPadding + mCircleRadius * 2, offset + mCircleRadius);
        // The cursor resets to the left end on every size change. mProgress is not read here, so a
        // progress set earlier is not shown by the cursor.
        mcursorX = mPadding + mCircleRadius;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN){
            // The usable range runs from padding plus radius (plus circleOffset) to width minus
            // radius minus padding, so the whole circle stays on the track.
            if (event.getX() > mPadding + mCircleRadius+circleOffset && event.getX() < mWidth - mCircleRadius - mPadding){
                // Keeps a scrolling parent from intercepting the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                mcursorX = (int) event.getX();
                isDraging = true;
                invalidate();
                // mProgress is read before progressForX overwrites it, so this compares old and
                // new values and reports only real changes.
                if(progressListener != null &&(mProgress != progressForX(event.getX())) )  {
                    mProgress = progressForX(event.getX());
                    progressListener.onProgressChanged(mProgress);
                }
                notifyStep((int)event.getRawX());
            }

            // Returning true even for presses outside the range keeps this view receiving the rest
            // of the gesture.
            return true;

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (isDraging && event.getX() > mPadding + mCircleRadius+circleOffset && event.getX() < mWidth - mCircleRadius - mPadding){
                mcursorX = (int) event.getX();
                invalidate();
                if(progressListener != null)   {
                    progressListener.onProgressChanged(progressForX(event.getX()));
                }
                notifyStep((int)event.getRawX());

            } else {
                return super.onTouchEvent(event);
            }


        } else if (event.getAction() == MotionEvent.ACTION_UP) {

            // A release outside the range after a drag snaps to an end; a release when no drag
            // began changes nothing.
            if(!(isDraging && event.getX() > mPadding + mCircleRadius+circleOffset && event.getX() < mWidth - mCircleRadius - mPadding)) {


                if (isDraging && event.getX() <= mPadding + mCircleRadius) {
                    mcursorX = mPadding + mCircleRadius +Math.round(circleOffset);
                    invalidate();
                    if(progressListener != null)  {
                        progressListener.onProgressChanged(0);
                        progressListener.onProgressCommitted(0);
                    }
                    mProgress = 0;
                    //获取本地布局左上角的位置
                    int[] location = new int[2];
                    getLocationOnScreen(location);
                    // Reports the screen x of the minimum cursor centre, matching the absolute
                    // coordinates that getRawX gives elsewhere.
                    notifyStep(location[0] + mCircleRadius + mPadding);

                } else if (isDraging && event.getX() >= mWidth - mCircleRadius - mPadding) {
                    mcursorX = mWidth - mCircleRadius - mPadding;
                    invalidate();
                    mProgress = mMaxProgress;
                    if(progressListener != null)  {
                        progressListener.onProgressChanged(mMaxProgress);
                        progressListener.onProgressCommitted(mMaxProgress);
                    }

                    //获取本地布局左上角的位置
                    int[] location = new int[2];
                    getLocationOnScreen(location);
                    // Screen x of the maximum cursor centre, built the same way as the minimum
                    // case.
                    notifyStep(location[0] + mWidth - mCircleRadius - mPadding);
                }

            } else {

                mcursorX = (int) event.getX();
                invalidate();

                if(progressListener != null) {
                    // progressForX also stores its result in mProgress, so the commit right after
                    // sends the same number.
                    progressListener.onProgressChanged(progressForX(event.getX()));
                    progressListener.onProgressCommitted(mProgress);
                }
                notifyStep((int)event.getRawX());
            }
            Log.i("ACTION_UP", "event.getX() = " + event.getX() + " mCursorX = " + mcursorX);
            isDraging = false;
            // Hands touch interception back to the parent once the gesture ends.
            getParent().requestDisallowInterceptTouchEvent(false);
            return true;

        } else {
            // Other actions, such as cancel, release the parent and fall back to default handling.
            getParent().requestDisallowInterceptTouchEvent(false);
            return super.onTouchEvent(event);
        }
        return true;
    }



    /**
     * bar 背景颜色（灰色）
     *
     * @param mBarBgColor
     */
    public void setBarBaseColor(int mBarBgColor) {
        this.mBarBgColor = mBarBgColor;
        mPaintBg.setColor(mBarBgColor);
    }

    /**
     * 圆角弧度
     *
     * @param mCornerRadius
     */
    public void setBarCornerRadius(int mCornerRadius) {
        this.mCornerRadius = mCornerRadius;
    }

    /**
     * 进度颜色
     *
     * @param progressColor
     */
    public void setBarFrontColor(int progressColor) {
        this.progressColor = progressColor;
        mPaintProgress.setColor(progressColor);
    }

    /**
     * 设置bar高度
     *
     * @param mBarHeight
     */
    public void setBarHeight(int mBarHeight) {
        // Only stored; the track rectangle uses it from the next onSizeChanged, while onDraw reads
        // it for the fill right away.
        this.mBarHeight = mBarHeight;
    }

    /**
     * 设置游标半径
     *
     * @param mCircleRadius
     */
    public void setCircleRadius(int mCircleRadius) {
        this.mCircleRadius = mCircleRadius;
    }

    /**
     * 游标颜色
     *
     * @param mCursorColor
     */
    public void setCursorColor(int mCursorColor) {
        this.mCursorColor = mCursorColor;
        mPaintCursor.setColor(mCursorColor);
    }

    /**
     * 最大进度
     *
     * @param max
     */
    public void setMaxProgress(int max) {
        // Also the divisor in both position mappings, applied from the next touch or setProgress.
        this.mMaxProgress = max;
    }

    /**
     * 设置横向外边距
     *
     * @param mPadding
     */
    public void setPadding(int mPadding) {
        this.mPadding = mPadding;
    }

    /**
     * 设置进度点
     *
     * @param progress
     */
    public void setProgress(int progress) {
        // Clamped to 0..mMaxProgress, e.g. -3 becomes 0 and 120 becomes 99 with the default max.
        if (progress >= mMaxProgress) progress = mMaxProgress;
        if (progress <= 0) progress = 0;
        this.mProgress = progress;
        // Inverse of progressForX, e.g. width 300, padding 6, radius 24 give usable width 240, so
        // progress 50 yields 50*240/99 = 121.2, cut to 121, plus 30 = 151. It depends on mWidth,
        // which is 0 until the first layout.
        mcursorX = (int) ((float) mProgress * (mWidth - mPadding * 2 - mCircleRadius * 2) / mMaxProgress) + mPadding + mCircleRadius;
        invalidate();
        //获取本地布局左上角的位置
        int[] location = new int[2];
        getLocationOnScreen(location);
        // No ProgressListener call here, so changes made from code are heard only through the
        // StepListener.
        notifyStep(mcursorX + location[0]);
    }

    /**
     * 设置监听
     *
     * @param progressListener
     */
    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    private int progressForX(float x) {
        float width = mWidth - mPadding * 2 - mCircleRadius * 2;
        // Example with usable width 240, padding 6, radius 24: x 150 gives (150-30)*99/240 = 49.5,
        // rounded to 50. The result is also stored in mProgress.
        mProgress = Math.round(((x - mPadding - mCircleRadius) * mMaxProgress) / width);
        return mProgress;
    }

    public void setStepListener(StepListener stepListener) {
        this.stepListener = stepListener;
    }

    private void notifyStep(int step) {
        if(this.stepListener != null){
            stepListener.onStepChanged(step);
        }
    }

    public interface ProgressListener {
        /**
         * 实时监听当前进度值返回int
         *
         * @param progress
         */
        void onProgressChanged(int progress);

        /**
         * 停止拖动返回当前值
         *
         * @param progress
         */
        void onProgressCommitted(int progress);
    }

    public interface StepListener {
        /**
         * step is an absolute screen x, either of the cursor centre or of the touch point.
         */
        void onStepChanged(int step);
    }

}
