/*
 * Draws the scanning overlay over a camera preview: a darkened mask outside the framing rectangle
 * taken from the CameraManager, and inside it either a translucent result bitmap or corner
 * brackets, status text and a moving laser strip. While no result bitmap is set, onDraw ends by
 * scheduling a redraw of just the frame area 80 ms later, which is what animates the laser.
 * drawStatusText stores where the optional second text line was drawn, and onTouchEvent tests
 * presses against those stored coordinates to call the TextClickListener. setCameraManager must be
 * called before anything is drawn, and clearBitmap recycles the result bitmap and returns to
 * scanning mode.
 */
package com.youth.weibang.library.zxing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.youth.weibang.R;
import com.youth.weibang.library.zxing.camera.CameraManager;
import com.youth.weibang.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：二维码扫描框视图
 */
public final class ViewfinderView extends View {

    /**
     * Overwritten with 20 dp at the start of every drawCorners call, so this initial value is
     * never used for drawing.
     */
    private int cornerLength=40;
    private CameraManager cameraManager;
    private final Paint paint;
    private Bitmap resultBitmap;
    private final int maskColor;
    private final int resultColor;
    private final int textColor;

    /**
     * Guarded by synchronizing on the list itself; addResultPoint keeps it at 20 entries or fewer.
     */
    private List<ResultPoint> resultPoints;

    //扫描线的位置
    private int scanLineY;

    //扫描线色块
    Bitmap laserBitmap;

    /**
     * Set only by a press that lands inside the text bounds, so a release fires the listener only
     * if the press also started on the text.
     */
    private boolean touchDown = false;
    private boolean showMyCodeText = false;
    /**
     * This and textX/textY stay 0 until the second line is drawn; with width 0 the test x > 0 && x
     * < 0 can never pass, so no touch is claimed.
     */
    private int textWidth = 0;

    private int textX = 0;
    private int textY = 0;

    Context context;

    /**
     * Colors and the laser bitmap are resolved once here, so onDraw does not repeat resource
     * lookups on every frame.
     */
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        // Initialize these once for performance rather than calling them every time in onDraw().
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Resources resources = getResources();
        maskColor = resources.getColor(R.color.viewfinder_mask);
        resultColor = resources.getColor(R.color.result_view);
        resources.getColor(R.color.viewfinder_laser);
        resources.getColor(R.color.possible_result_points);

        textColor = resources.getColor(R.color.light_text_color);

        resultPoints = new ArrayList<ResultPoint>(5);
        //资源图片
        laserBitmap = BitmapFactory.decodeResource(resources,R.drawable.scan_light);
    }

    /**
     * Draws a thin outline of the whole frame, then four L-shaped brackets cornerLength long, all
     * in one Path stroked with paint1.
     */
    private void drawCorners(Canvas canvas,Rect frame){

        cornerLength=DensityUtils.dp2px(20,context);
        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(frame,paint);

        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.FILL);

        Paint paint1 = new Paint();

        paint1.setColor(Color.parseColor("#45c01a"));
        int strokeWidth=DensityUtils.dp2px(2,context);
        paint1.setStrokeWidth(strokeWidth);

        // Stroke is centered on the path, so the brackets are inset by about half the stroke width
        // to keep the thick line inside the frame; if dp2px(2) returns 6, the inset is 6/2-1 = 2
        // px.
        strokeWidth=strokeWidth/2-1;

        Path path=new Path();
        paint1.setStyle(Paint.Style.STROKE);
        //四个角的边框
        path.moveTo(frame.left+strokeWidth, frame.top+strokeWidth+cornerLength);
        path.lineTo(frame.left+strokeWidth, frame.top+strokeWidth);
        path.lineTo(frame.left+cornerLength+strokeWidth, frame.top+strokeWidth);

        // Same bracket shape mirrored for the top-right, bottom-right and bottom-left corners.
        path.moveTo(frame.right-cornerLength-strokeWidth, frame.top+strokeWidth);
        path.lineTo(frame.right-strokeWidth, frame.top+strokeWidth);
        path.lineTo(frame.right-strokeWidth, frame.top+strokeWidth+cornerLength);

        path.moveTo(frame.right-strokeWidth, frame.bottom-cornerLength-strokeWidth);
        path.lineTo(frame.right-strokeWidth, frame.bottom-strokeWidth);
        path.lineTo(frame.right-cornerLength-strokeWidth, frame.bottom-strokeWidth);

        path.moveTo(frame.left+strokeWidth, frame.bottom-cornerLength-strokeWidth);
        path.lineTo(frame.left+strokeWidth, frame.bottom-strokeWidth);
        path.lineTo(frame.left+cornerLength+strokeWidth, frame.bottom-strokeWidth);

        canvas.drawPath(path, paint1);

    }

    /**
     * Moves an 11 px tall strip down 5 px per call and wraps it to frame.top; with top 100 and
     * bottom 400 the strip steps 105, 110, … 390, then resets to 100 because 390 >= 389.
     */
    private void drawLaser(Canvas canvas,Rect frame){

        // 初始化扫描线的位置
        if (scanLineY == 0) {
            scanLineY = frame.top;
        }

        if (scanLineY >= frame.bottom - 11) {
            scanLineY = frame.top;
        } else {
            scanLineY += 5;
        }

        // The laser bitmap is stretched to the full frame width and 11 px height.
        Rect laserRect=new Rect(frame.left,scanLineY,frame.right,scanLineY+11);
        canvas.drawBitmap(laserBitmap, null, laserRect, paint);
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {

        if (cameraManager == null) {
            return; // not ready yet, early draw before done configuring
        }
        // A null frame returns before any redraw is scheduled, so the animation does not start
        // until the view is invalidated again.
        Rect frame = cameraManager.getFramingRect();
        if (frame == null) {
            return;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Draw the exterior (i.e. outside the framing rect) darkened
        paint.setColor(resultBitmap != null ? resultColor : maskColor);

        // Four rectangles cover the areas above, left of, right of and below the frame; the +1
        // offsets leave a one-pixel band along the frame's right and bottom edges undarkened.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        if (resultBitmap != null) {

            // Draw the semi-transparent result bitmap over the scanning rectangle
            paint.setAlpha(160);
            // The alpha of 160 stays on the shared paint until the next setColor call replaces it.
            canvas.drawBitmap(resultBitmap, null, frame, paint);

        } else {

            drawCorners(canvas, frame);

            drawStatusText(canvas, frame, width);

            // Each draw advances the laser by one step; the redraw posted afterwards covers the
            // frame grown by 6 px on every side, so the mask outside is not redrawn.
            drawLaser(canvas, frame);

            /** 只刷新扫描框的内容，其他地方不刷新 */
            postInvalidateDelayed(80, frame.left - 6, frame.top - 6, frame.right + 6, frame.bottom + 6);

        }
    }

    /**
     * The first line is centered with its baseline 10 dp + 14 dp below the frame; the second line
     * sits 4 × 10 dp + 10 dp below it, and its position is saved for hit testing.
     */
    private void drawStatusText(Canvas canvas, Rect frame, int width) {

        String text = getResources().getString(R.string.viewfinderview_status_text1);
        String text2 = getResources().getString(R.string.viewfinderview_status_text2);

        /** 绘制状态文字 */
        paint.setColor(textColor);

        int textSize= DensityUtils.dp2px(14,context);
        int sizeX=DensityUtils.dp2px(10,context);
        paint.setTextSize(textSize);
        float textWidth = paint.measureText(text);
        canvas.drawText(text, (width - (int) (textWidth)) / 2, frame.bottom + sizeX + (DensityUtils.dp2px(14,context)), paint);

        float textWidth2 = paint.measureText(text2);

        if (showMyCodeText) {
            /** 绘制可点击的第二行文字，并记录其位置供点击判断 */
            this.textWidth = (int) textWidth2;
            this.textX = (width - (int) (textWidth2)) / 2;
            this.textY = frame.bottom + sizeX*4 + (DensityUtils.dp2px(10,context));
            paint.setColor(Color.parseColor("#45c01a"));
            canvas.drawText(text2, textX, textY, paint);
        }
    }

    //自定义Listener
    public interface TextClickListener {
        void onClick();
    }

    private TextClickListener textClickListener = null;


    /**
     * The hit box runs horizontally across the text's measured width and vertically from 40 px
     * above to 30 px below the baseline, in raw pixels rather than dp. Returning true on DOWN is
     * what makes the view receive the matching UP; returning false outside the box lets the touch
     * pass on. Other actions go to the superclass.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            float y = event.getY();
            if (x > textX && x < textX + textWidth && y > (textY - 40) && y < (textY + 30)) {
                touchDown = true;
                return true;
            } else {
                touchDown = false;
                return false;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float x = event.getX();
            float y = event.getY();
            // A release outside the box, even after a valid press, does not fire the listener, so
            // dragging off the text cancels the click.
            if (x > textX && x < textX + textWidth && y > (textY - 40) && y < (textY + 30)
                    && touchDown) {
                if (textClickListener != null) {
                    textClickListener.onClick();
                }
                return true;
            } else {
                return false;
            }
        } else {
            return super.onTouchEvent(event);
        }
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    /**
     * 设置底部文字是否显示
     */
    public void setShowMyCodeText(boolean b) {
        this.showMyCodeText = b;
    }

    public void setTextClickListener(TextClickListener textClickListener) {
        this.textClickListener = textClickListener;
    }

    /**
     * The field is cleared before recycle so onDraw never draws a recycled bitmap; invalidate
     * brings back the scanning visuals and restarts the redraw loop.
     */
    public void clearBitmap() {
        Bitmap lastBitmap = resultBitmap;
        resultBitmap = null;
        if (lastBitmap != null) {
            lastBitmap.recycle();
        }
        invalidate();
    }

    /**
     * Adding the 21st point gives size 21 > 20, so the first 11 are removed, leaving the newest
     * 10.
     */
    public void addResultPoint(ResultPoint point) {
        List<ResultPoint> points = resultPoints;
        synchronized (points) {
            points.add(point);
            int size = points.size();
            if (size > 20) {
                // trim it
                points.subList(0, size - 10).clear();
            }
        }
    }

}
