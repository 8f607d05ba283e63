/*
 * Draws small rounded markers over a seek bar at the pixel positions of the progress values in
 * hotPoints, and handles touches on them. Each marker's x is its progress as a fraction of getMax
 * scaled to the measured width, the same scale getThumbProgress uses for the thumb. A marker
 * within thumbToHotPointSpace of the thumb is neither drawn nor tappable. onTouchEvent checks
 * presses and releases against the markers first; on a hit it shows a toast and returns false
 * instead of passing the event to the seek bar. showHotPointPopup separately builds a popup with a
 * node description above a given x position.
 */
package com.youth.weibang.zqplayer.widgets.pseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

import com.youth.weibang.R;
import com.youth.weibang.zqplayer.bean.VideoNodeDef;
import com.youth.weibang.zqplayer.utils.DensityHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义加入热点的进度条
 */
public class HotPointSeekbar extends AppCompatSeekBar implements View.OnClickListener {
    private static final String TAG                = HotPointSeekbar.class.getSimpleName();
    private static final int    DEFAULT_COLOR      = Color.rgb(247, 189, 51);

    /**
     * Public and mutable. When true, initAttrs logs the computed marker and thumb sizes.
     */
    public static boolean DEBUG = true;

    /**
     * Each entry's progress is on the same scale as the bar's max. The list is read on every draw
     * and on every down or up touch.
     */
    protected List<HotPoint> hotPoints = new ArrayList<HotPoint>();

    private int   hotPointColor  = DEFAULT_COLOR;
    private float hotPointWidth  = 5;
    private float hotPointHeight = 5;
    private float hotPointRadius = 3;

    private float thumbWidth;
    private int   thumbHalfWidth;
    private int   hotPointWidthHalf;
    private int   hotPointHeightHalf;
    private int   thumbToHotPointSpace;
    private int   maxProgress;

    private Paint           paint;
    private PopupWindow     popWindow;
    private volatile float  touchX;
    private volatile float  touchY;
    private          float  downX;

    public PopupWindow getPopWindow() {
        return popWindow;
    }

    public HotPointSeekbar(Context context) {
        super(context);
        initAttrs(context, null);
    }

    public HotPointSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public HotPointSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }


    /**
     * Thumb x in pixels is progress divided by max, times the measured width. For example,
     * progress 50 of max 100 on a 600 px bar gives 300. Progress 0 returns 0 without dividing.
     */
    public int getThumbProgress() {
        if (getProgress() == 0) return 0;
        int tp = (int)((getProgress() * 1.0 / getMax()) * getMeasuredWidth());
        return tp;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawHotPoints(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * A disabled bar consumes nothing. Returning false on a hit keeps the touch from reaching the
     * seek bar, so the progress does not jump to the marker. On ACTION_DOWN, returning false also
     * means Android sends the rest of that gesture elsewhere.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // downX is kept in a field so the later ACTION_UP check can require that the
                // gesture started near the same marker.
                downX = ev.getX();
                float downY = ev.getY();
                // 处理点击行为
                if (handleHotPointPress(downX, downY)) return false;
                break;
            case MotionEvent.ACTION_MOVE:
                touchX = ev.getX();
                touchY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                touchX = ev.getX();
                touchY = ev.getY();
                // 处理点击行为
                if (handleHotPointTap(touchX, touchY)) return false;
                break;
        }

        return super.onTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Styleable indexes are read by position: 0 is the colour, 1 the height, 2 the corner radius
     * and 3 the width, and each keeps its default when absent. The paint is created after the
     * colour is read so that it takes that colour.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
            R.styleable.HotPointPreference);

        if (typedArray.hasValue(0)) {
            hotPointColor = typedArray.getColor(0, DEFAULT_COLOR);
        }

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(hotPointColor);
        if (typedArray.hasValue(1)) {
            hotPointHeight = typedArray.getDimension(1, 5);
        }
        if (typedArray.hasValue(3)) {
            hotPointWidth = typedArray.getDimension(3, 5);
        }
        if (typedArray.hasValue(2)) {
            hotPointRadius = typedArray.getDimension(2, 3);
        }

        typedArray.recycle();

        Drawable dw_thumb = ContextCompat.getDrawable(context, R.drawable.player_seek_thumb);
        thumbWidth = dw_thumb.getIntrinsicWidth();
        thumbHalfWidth = Math.round(thumbWidth / 2);

        // Half sizes are rounded, so a 5 px marker gives 3. With a 30 px thumb drawable, the thumb
        // half is 15, so markers within 18 px of the thumb's x are hidden and ignored.
        hotPointWidthHalf = Math.round(hotPointWidth / 2);
        hotPointHeightHalf = Math.round(hotPointHeight / 2);

        // 热点与滑块的间隔距离
        thumbToHotPointSpace = thumbHalfWidth + hotPointWidthHalf;

        if (DEBUG) Log.i(TAG, "hotpoint_radius : " + hotPointRadius);
        if (DEBUG) Log.i(TAG, "hotpoint_width : " + hotPointWidth);
        if (DEBUG) Log.i(TAG, "hotpoint_width_half : " + hotPointWidthHalf);
        if (DEBUG) Log.i(TAG, "hotpoint_heigth : " + hotPointHeight);
        if (DEBUG) Log.i(TAG, "hotpoint_heigth_half : " + hotPointHeightHalf);
        if (DEBUG) Log.i(TAG, "seekbar_thumb_img_width : " + thumbWidth);
        if (DEBUG) Log.i(TAG, "seekbar_thumb_img_width_half : " + thumbHalfWidth);
        if (DEBUG) Log.i(TAG, "thumb2hotpoint_space : " + thumbToHotPointSpace);
    }


    /**
     * 处理热点被按下的情况
     *
     * @return 是否处理了事件
     */
    private boolean handleHotPointPress(float downX, float downY) {
        // A hit needs the press under 12 px from a marker and the thumb more than
        // thumbToHotPointSpace from the press point. The two x tests compare the same value,
        // because the caller passes the just-stored downX. Only the first matching marker counts.
        boolean isHit = false;
        // 判断是否点击到热点
        for (HotPoint hotPoint : hotPoints) {
            int pp = hotPointToPixel(hotPoint.progress);
            // 判断点击的位置距离热点是否比较近
            if (Math.abs(downX - pp) < 12 && Math.abs(this.downX - pp) < 12) {
                // 判断滑块与点击位置的距离是否大于间隔
                if (Math.abs(getThumbProgress() - downX) > thumbToHotPointSpace) {
                    isHit = true;
                    Toast.makeText(getContext(), "xxxxxx", Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        }
        return isHit;
    }

    /**
     * 处理热点被点击的情况
     *
     * @return 是否处理了事件
     */
    private boolean handleHotPointTap(float x, float y) {
        // Both the release x and the earlier press x must be within 12 px of one marker. Unlike
        // the press check, the thumb is measured against the marker position rather than the touch
        // point. The first matching marker's text is shown in a toast.
        boolean isHit = false;
        // 判断是否点击到热点
        for (HotPoint hotPoint : hotPoints) {
            int pp = hotPointToPixel(hotPoint.progress);
            // 判断点击的位置距离热点是否比较近
            if (Math.abs(x - pp) < 12 && Math.abs(downX - pp) < 12) {
                // 判断滑块与热点的距离是否大于间隔
                if (Math.abs(getThumbProgress() - pp) > thumbToHotPointSpace) {
                    isHit = true;
                    Toast.makeText(getContext(), hotPoint.text, Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        }
        return isHit;
    }

    /**
     * Markers are centred on the bar's vertical middle. For example, a 40 px tall bar with a 5 px
     * marker at x 200 and 3 px half sizes gets the rectangle 197,17 to 203,23. Markers near the
     * thumb are skipped, matching the touch checks.
     */
    private void drawHotPoints(Canvas canvas) {
        int height = getMeasuredHeight();
        int width = getMeasuredWidth();

        // 用于绘制热点的位置区域，在中线处开始绘制
        int top = Math.round(1.0f * height / 2);

        // 画热点
        for (int i = 0; i < hotPoints.size(); i++) {
            HotPoint hotPoint = hotPoints.get(i);

            int pp = hotPointToPixel(hotPoint.progress);

            if (Math.abs(getThumbProgress() - pp) > thumbToHotPointSpace) {
                RectF r2 = new RectF(
                    pp - hotPointWidthHalf,
                    top - hotPointHeightHalf,
                    pp + hotPointWidthHalf,
                    top + hotPointHeightHalf
                );
                canvas.drawRoundRect(r2, hotPointRadius, hotPointRadius, paint);
            }
        }
    }

    /**
     * Example: progress 25 with max 100 on an 800 px bar maps to x 200.
     */
    private int hotPointToPixel(int hp) {
        // Maps a progress value to an x pixel in proportion to the measured width, using
        // the bar's max as the full range.
        int r = (int)(1.0f * hp / getMax() * getMeasuredWidth());
        return r;
    }

    /**
     * measure(0, 0) uses unspecified specs, so the content reports its natural width before the
     * popup is placed. The window is focusable and is also kept in popWindow for getPopWindow.
     */
    public PopupWindow showHotPointPopup(View anchorView, final VideoNodeDef videoNodeDef, final OnClickListener listener, int anchorX) {
        View contentView = LayoutInflater.from(anchorView.getContext())
            .inflate(R.layout.popuw_content_top_arrow_layout, null);
        TextView tipTv = contentView.findViewById(R.id.tip_text);
        tipTv.setText(videoNodeDef.nodeDesc);

        //调整弹框位置，在点击的位置上方显示
        contentView.measure(0, 0);

        //设置弹框大小
        popWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Dismisses before forwarding the click, so listener runs with the popup already closed.
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                listener.onClick(v);
            }
        });

        //设置点击弹框外部，弹框自动消失
        popWindow.setBackgroundDrawable(new ColorDrawable());
        popWindow.setOutsideTouchable(true);
        popWindow.setTouchable(true);

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        // Gravity 0 with screen coordinates. x centres the content on anchorX plus half the anchor
        // width, e.g. 100 - 120/2 + 40/2 = 60 for anchorX 100, a 120 px popup and a 40 px anchor.
        // y puts the popup's top 40 dp above the anchor's top on screen.
        popWindow.showAtLocation(anchorView, 0, anchorX - contentView.getMeasuredWidth() / 2 + anchorView.getMeasuredWidth() / 2, location[1] - DensityHelper.dp2px(getContext(), 40.0F));
        return popWindow;
    }
}
