/*
 * Scrolls one line of text sideways by moving the view's scroll offset in small steps on the UI
 * thread. The view is itself the Runnable it posts, so start, resume, pause and run all share
 * scrollOffset, paused and textWidth. Each tick adds scrollStep to the offset and posts itself
 * again 16 ms later. When the offset passes the measured text width, the view is hidden, the
 * offset jumps back to minus resetOffset so the text comes in again from the right, the end
 * callback fires and the text is measured again. pause only sets a flag, so the next tick ends the
 * chain.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.utils.ScreenUtils;

public class MarqueeTextView extends TextView implements Runnable, View.OnTouchListener {

    private Context context;

    /**
     * 文字的内容
     */
    private String content;

    /**
     * 当前滚动到的x轴偏移量
     */
    public int scrollOffset = 0;

    /**
     * 文字的宽度
     */
    private int textWidth = 0;

    /**
     * 判断中途是否停止，默认没有停止
     */
    private boolean paused = false;

    /**
     * 当滚动到最后的时候，我们重置x轴偏移量
     */
    private int resetOffset = 0;

    /**
     * 文字的滚动间距，数值越大，速度越快，默认是2
     */
    private static int scrollStep = 2;

    GestureDetector gestureDetector;

    private OnScrollEndCallback scrollEndCallback = null;

    public interface OnScrollEndCallback {
        /**
         * Called from run on the UI thread each time the text has scrolled all the way past and
         * the offset has been reset.
         */
        void onScrollEnd();
    }

    public MarqueeTextView(Context context) {
        super(context);
        this.context = context;
        // resetOffset is worked out once here and does not follow later changes to the view's
        // size.
        resetOffset = getViewWidth();
    }

    public void setContent(String content) {
        this.content = content;
        super.setText(content);
    }

    public void setOnScrollEndCallback(OnScrollEndCallback callback) {
        this.scrollEndCallback = callback;
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        resetOffset = getViewWidth();
    }

    private int getViewWidth() {
        // Example: a 1080 px screen at density 3 gives 1080 - 72 = 1008 px.
        return ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(24.0F, context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        resetOffset = getViewWidth();
    }

    public void resume() {
        // Posts again only when paused, so calling resume while the text is already scrolling does
        // not start a second chain of runnables.
        if (paused) {
            paused = false;
            post(this);
        }
    }

    public void pause() {
        // Takes effect at the next tick, which then returns without posting again.
        paused = true;
    }

    /** Starts the scrolling. */
    public void start() {
        // The offset is not reset here, so the scroll goes on from wherever it stopped.
        paused = false;
        // Posts without checking for a chain that is already running, so each extra call adds
        // another chain that also moves the offset every tick.
        post(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        // Down, move and scroll events pause the text, and any other action, such as up or cancel,
        // resumes it; returning false leaves the event unconsumed.
        int action = motionEvent.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_SCROLL:
                pause();
                break;
            default:
                resume();
                break;
        }
        gestureDetector.onTouchEvent(motionEvent);
        return false;
    }

    /**
     * The step comes from the static scrollStep, so every instance shares it; it is 2 by default.
     */
    @Override
    public void run() {
        /**
         * 如果没有停止的话，我们在不断的改变x轴偏移量
         */
        if (!paused) {
            // The compound assignment moves the offset before scrolling, so the first tick from 0
            // scrolls to 2.
            scrollTo(scrollOffset += scrollStep, 0);
            // Shows the view again after it was hidden at the end of the last pass.
            if (getVisibility() != VISIBLE) {
                setVisibility(VISIBLE);
            }
            /**
             * 如果偏移的x轴超过文字的长度的话，我们重置x轴偏移量 并重新计算文字宽度
             */
            if (scrollOffset > textWidth) {
                // textWidth starts at 0, so the very first tick (offset 2) already counts as a
                // finished pass; with a resetOffset of 1008 the offset goes to -1008, and only
                // then is the real width measured.
                scrollOffset = 0 - resetOffset;
                setVisibility(GONE);

                if (scrollEndCallback != null) {
                    scrollEndCallback.onScrollEnd();
                }
                scrollTo(scrollOffset, 0);
                // Reads the displayed text again, so text set through setText or setContent takes
                // effect from the next pass.
                content = getText().toString();
                textWidth = (int) Math.abs(getPaint().measureText(content));
                // Posts again only if the callback did not pause the view.
                if (!paused) {
                    postDelayed(this, 16);
                }
            } else if (!paused) {
                // A 16 ms delay gives about 60 ticks per second.
                postDelayed(this, 16);
            }
        }
    }

}
