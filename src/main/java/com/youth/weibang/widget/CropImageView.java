/*
 * Extends the cropper library's view but does its own fitting, drawing and touch handling.
 * setImageBitmap and onSizeChanged call resetFrame. resetFrame records where FIT_CENTER places the
 * bitmap (imageRect) and sets the crop frame (frameRect). onDraw dims the image outside the frame
 * and draws the border and corner handles. onTouchEvent picks a target on down, then moves or
 * resizes the frame on each move. getCroppedBitmap maps frameRect from view pixels back to bitmap
 * pixels.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 裁剪图片：图片居中显示，上面一个裁剪框。拖动框内移动框，拖动四角的把手改变框的大小
 * （RATIO_1_1 时保持正方形）。getCroppedBitmap 返回框内的原图部分。
 */
public class CropImageView extends com.theartofdev.edmodo.cropper.CropImageView {

    public enum CropMode {
        RATIO_FREE,
        RATIO_1_1
    }

    /**
     * The smallest frame side in dp that resizing allows; it is converted to pixels on each use.
     */
    private static final int MIN_FRAME_DP = 40;

    private Bitmap bitmap;
    private CropMode cropMode = CropMode.RATIO_FREE;
    private CropMode defaultFrameRectMode = CropMode.RATIO_FREE;
    private float handleSize;
    private final RectF imageRect = new RectF();
    private final RectF frameRect = new RectF();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint overlayPaint = new Paint();
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // 拖动：-1 无，0 移动，1..4 左上、右上、左下、右下把手
    private int dragTarget = -1;
    /**
     * The previous touch point, used to turn each move into a delta when dragging the frame.
     */
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // resetFrame repeats the FIT_CENTER math, so the frame only lines up with the image while
        // this scale type is kept.
        setScaleType(ScaleType.FIT_CENTER);
        handleSize = dp(14);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(dp(1));
        overlayPaint.setColor(0xAA000000);
        handlePaint.setColor(Color.WHITE);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setHandleSizeInDp(int sizeDp) {
        handleSize = dp(sizeDp);
        invalidate();
    }

    /**
     * 初始裁剪框的形状
     */
    public void setDefaultFrameRectMode(CropMode mode) {
        this.defaultFrameRectMode = mode;
        // Throws away the current frame. It does nothing until a bitmap is set and the view has a
        // size.
        resetFrame();
    }

    /**
     * 拖动把手时裁剪框保持的比例
     */
    public void setCropMode(CropMode mode) {
        this.cropMode = mode;
        // Snaps to a square on the shorter side, around the same centre. For example, a 300×200
        // frame centred at (150,100) becomes 200×200, spanning 50..250 by 0..200.
        if (mode == CropMode.RATIO_1_1 && frameRect.width() != frameRect.height()) {
            float side = Math.min(frameRect.width(), frameRect.height());
            frameRect.set(frameRect.centerX() - side / 2, frameRect.centerY() - side / 2,
                    frameRect.centerX() + side / 2, frameRect.centerY() + side / 2);
        }
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        this.bitmap = bm;
        super.setImageBitmap(bm);
        resetFrame();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetFrame();
    }

    /**
     * 图片在视图里的位置（FIT_CENTER），裁剪框为整张图，或图中最大的居中正方形
     */
    private void resetFrame() {
        // Before layout the width is 0, so this returns. The later onSizeChanged call does the
        // work once a size is known.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Worked example: a 1000×800 view and a 2000×1000 bitmap give a scale of min(0.5, 0.8) =
        // 0.5. The image is 1000×500, so imageRect is (0,150,1000,650).
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        imageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        frameRect.set(imageRect);
        // Either mode gives a centred square start. In the example above, the side is 500 and the
        // frame is (250,150,750,650).
        if (defaultFrameRectMode == CropMode.RATIO_1_1 || cropMode == CropMode.RATIO_1_1) {
            float side = Math.min(w, h);
            frameRect.set(imageRect.centerX() - side / 2, imageRect.centerY() - side / 2,
                    imageRect.centerX() + side / 2, imageRect.centerY() + side / 2);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        // Four rectangles dim the parts of imageRect above, below, left and right of the frame,
        // leaving the frame's interior undimmed.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, frameRect.top, overlayPaint);
        canvas.drawRect(imageRect.left, frameRect.bottom, imageRect.right, imageRect.bottom, overlayPaint);
        canvas.drawRect(imageRect.left, frameRect.top, frameRect.left, frameRect.bottom, overlayPaint);
        canvas.drawRect(frameRect.right, frameRect.top, imageRect.right, frameRect.bottom, overlayPaint);
        canvas.drawRect(frameRect, framePaint);
        float r = handleSize / 2;
        canvas.drawCircle(frameRect.left, frameRect.top, r, handlePaint);
        canvas.drawCircle(frameRect.right, frameRect.top, r, handlePaint);
        canvas.drawCircle(frameRect.left, frameRect.bottom, r, handlePaint);
        canvas.drawCircle(frameRect.right, frameRect.bottom, r, handlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragTarget = findTarget(x, y);
                lastX = x;
                lastY = y;
                // Returning false when the touch starts outside the frame passes the gesture on.
                // Returning true keeps the move events coming.
                return dragTarget >= 0;
            case MotionEvent.ACTION_MOVE:
                // When the down missed, dragTarget stays −1, so moves change nothing but still
                // redraw and consume the event.
                if (dragTarget == 0) {
                    moveFrame(x - lastX, y - lastY);
                } else if (dragTarget > 0) {
                    resizeFrame(x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragTarget = -1;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private int findTarget(float x, float y) {
        // The touch reach is at least 24dp, even when the handles are drawn smaller.
        float reach = Math.max(handleSize, dp(24));
        float[][] corners = {{frameRect.left, frameRect.top}, {frameRect.right, frameRect.top},
                {frameRect.left, frameRect.bottom}, {frameRect.right, frameRect.bottom}};
        // Corners are checked before the interior, so a touch near a corner resizes rather than
        // moves. Index i+1 follows the order in the dragTarget comment.
        for (int i = 0; i < corners.length; i++) {
            if (Math.abs(x - corners[i][0]) <= reach && Math.abs(y - corners[i][1]) <= reach) {
                return i + 1;
            }
        }
        return frameRect.contains(x, y) ? 0 : -1;
    }

    private void moveFrame(float dx, float dy) {
        // Clamps the delta so the frame stays inside imageRect. For example, with the frame 10px
        // from the image's left edge, a dx of −30 becomes −10.
        dx = Math.max(imageRect.left - frameRect.left, Math.min(dx, imageRect.right - frameRect.right));
        dy = Math.max(imageRect.top - frameRect.top, Math.min(dy, imageRect.bottom - frameRect.bottom));
        frameRect.offset(dx, dy);
    }

    /**
     * 拖动的把手跟随手指，对角固定；框不出图片，不小于最小尺寸
     */
    private void resizeFrame(float x, float y) {
        // Targets 1 and 3 are the left-hand handles, and targets 1 and 2 are the top ones. The
        // opposite corner is the fixed anchor.
        boolean left = dragTarget == 1 || dragTarget == 3;
        boolean top = dragTarget == 1 || dragTarget == 2;
        float anchorX = left ? frameRect.right : frameRect.left;
        float anchorY = top ? frameRect.bottom : frameRect.top;
        float min = dp(MIN_FRAME_DP);
        float maxW = left ? anchorX - imageRect.left : imageRect.right - anchorX;
        float maxH = top ? anchorY - imageRect.top : imageRect.bottom - anchorY;
        // The side is the finger's distance from the anchor, capped by the room to the image edge.
        // The minimum is applied last, so the side is never below min.
        float w = Math.max(min, Math.min(Math.abs(x - anchorX), maxW));
        float h = Math.max(min, Math.min(Math.abs(y - anchorY), maxH));
        if (cropMode == CropMode.RATIO_1_1) {
            // The larger side wins but is capped by the smaller room. For example, w 120, h 80,
            // maxW 200 and maxH 100 give a side of 100.
            float side = Math.min(Math.max(w, h), Math.min(maxW, maxH));
            w = side;
            h = side;
        }
        // Because abs() was used, dragging past the anchor does not flip the frame; it stays on
        // the handle's side of the anchor.
        frameRect.left = left ? anchorX - w : anchorX;
        frameRect.right = left ? anchorX : anchorX + w;
        frameRect.top = top ? anchorY - h : anchorY;
        frameRect.bottom = top ? anchorY : anchorY + h;
    }

    /**
     * 裁剪框内的原图部分；没有图片时返回 null
     */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null) {
            return null;
        }
        // imageRect is empty until the first resetFrame runs, so the whole bitmap is returned
        // then.
        if (imageRect.isEmpty()) {
            return bitmap;
        }
        // View-to-bitmap pixel ratio. The fit is uniform, so the width ratio also serves for
        // height. For example, a 2000px bitmap in a 1000px imageRect gives 2, and a frame left
        // 250px from the image's left edge maps to 500.
        float scale = bitmap.getWidth() / imageRect.width();
        int left = Math.max(0, Math.round((frameRect.left - imageRect.left) * scale));
        int top = Math.max(0, Math.round((frameRect.top - imageRect.top) * scale));
        // Caps the size at the bitmap's edges, since rounding can push the far side past them by a
        // pixel.
        int width = Math.min(bitmap.getWidth() - left, Math.round(frameRect.width() * scale));
        int height = Math.min(bitmap.getHeight() - top, Math.round(frameRect.height() * scale));
        if (width <= 0 || height <= 0) {
            return null;
        }
        // Uses an identity matrix with filtering, which gives a straight pixel copy of the region.
        return Bitmap.createBitmap(bitmap, left, top, width, height, new Matrix(), true);
    }
}
