/*
 * Floats text comments across the player from right to left, each as its own TextView animated on
 * translationX and removed when its run ends. Lanes are handed out round robin by nextLine, and
 * screenMode picks the text size and lane count. setShowDanmaku(false) clears what is showing and
 * makes addDanmaku ignore new text until it is turned back on.
 */
package com.youth.weibang.aliyunplayer.view.function;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.youth.weibang.aliyunplayer.widget.AliyunScreenMode;

/**
 * 播放器上层的弹幕：每条弹幕从右向左飘过，依次落在几条轨道上。全屏时字大、轨道多，小屏时字小、
 * 轨道少；关闭后不再显示新弹幕，已在飘的也收起。
 */
public class PlayerDanmakuView extends FrameLayout {

    /**
     * Every comment takes the same time to cross, so longer text, having further to go, moves
     * faster.
     */
    private static final long DURATION_MS = 8000L;

    private AliyunScreenMode screenMode = AliyunScreenMode.Small;
    private boolean showDanmaku = true;
    /**
     * Counts comments added so far; its remainder by the current lane count picks the lane, so it
     * needs no reset when the mode changes.
     */
    private int nextLine = 0;

    public PlayerDanmakuView(Context context) {
        super(context);
        setClickable(false);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setScreenMode(AliyunScreenMode mode) {
        // null falls back to the small screen so the size and lane checks below always have a
        // mode.
        this.screenMode = mode == null ? AliyunScreenMode.Small : mode;
    }

    public void setShowDanmaku(boolean show) {
        this.showDanmaku = show;
        if (!show) {
            removeAllViews();
        }
    }

    public void addDanmaku(String content) {
        if (!showDanmaku || content == null || content.length() == 0) {
            return;
        }
        final TextView text = new TextView(getContext());
        float size = screenMode == AliyunScreenMode.Full ? 18 : 14;
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        text.setTextColor(Color.WHITE);
        text.setShadowLayer(2f, 1f, 1f, Color.BLACK);
        text.setSingleLine(true);
        text.setText(content);
        int lines = screenMode == AliyunScreenMode.Full ? 6 : 3;
        // Lane height is 1.6 times the text size in pixels. At 14 sp and scaledDensity 3 that is
        // (int) 67.2 = 67 px, so the three small-screen lanes sit at 0, 67 and 134.
        int lineHeight = (int) (size * 1.6f * getResources().getDisplayMetrics().scaledDensity);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Example: the fifth comment (nextLine 4) goes to lane 4 % 3 = 1 in small mode and to lane
        // 4 in full mode.
        params.topMargin = (nextLine % lines) * lineHeight;
        nextLine++;
        addView(text, params);
        // Before the layer is laid out its width is 0, so the screen width stands in as the start
        // point.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        // Measured by hand because the new view has not been laid out yet; its natural single-line
        // width is how far it must go past the left edge to leave fully.
        text.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Starts just beyond the right edge and ends once its whole width is past the left edge.
        ObjectAnimator animator = ObjectAnimator.ofFloat(text, "translationX", width, -text.getMeasuredWidth());
        animator.setDuration(DURATION_MS);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Drops finished views so the layer does not fill up with them.
                removeView(text);
            }
        });
        animator.start();
    }
}
