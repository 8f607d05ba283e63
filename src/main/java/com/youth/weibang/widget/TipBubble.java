/*
 * Animates a view's width between two values and swaps its background, to shrink a button into a
 * round bubble and grow it back. startMorph records the first width and background in ORIGINALS,
 * disables the view and animates down to the diameter. restore takes the record out, puts the
 * background back, re-enables the view and animates back to the width. Both go through play, which
 * writes each animated value into the layout params.
 */
package com.youth.weibang.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import java.util.WeakHashMap;

/**
 * 按钮变成圆形气泡（如点登录后按钮缩成圆，旁边显示进度），restore 再变回原来的按钮。
 */
public class TipBubble {
    private static final long DURATION = 300;

    /** 变形前的宽度和背景，restore 用 */
    private static final WeakHashMap<View, Object[]> ORIGINALS = new WeakHashMap<>();

    private final View view;
    private final int fromWidth;
    private final int toWidth;
    private final Drawable endBackground;
    private final MorphListener listener;

    public interface MorphListener {
        void onMorphEnd();
    }

    private TipBubble(View view, int fromWidth, int toWidth, Drawable endBackground, MorphListener listener) {
        this.view = view;
        this.fromWidth = fromWidth;
        this.toWidth = toWidth;
        this.endBackground = endBackground;
        this.listener = listener;
    }

    public static TipBubbleBuilder attach(View view) {
        return new TipBubbleBuilder(view);
    }

    /**
     * 变回变形前的按钮；没有变过形时什么也不做
     */
    public static TipBubble restore(View view) {
        Object[] original = ORIGINALS.remove(view);
        if (original == null) {
            // With no record, from and to are the same width, so play changes nothing and no
            // callback runs.
            return new TipBubble(view, view.getWidth(), view.getWidth(), null, null);
        }
        view.setBackground((Drawable) original[1]);
        view.setEnabled(true);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // MATCH_PARENT and WRAP_CONTENT are negative, so for those the measured width is the
        // start.
        int currentWidth = params != null && params.width >= 0 ? params.width : view.getWidth();
        return new TipBubble(view, currentWidth, (Integer) original[0], null, null);
    }

    public void play() {
        ValueAnimator animator = ValueAnimator.ofInt(fromWidth, toWidth);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                // Views without layout params are never resized, but the end callback still runs.
                if (params != null) {
                    params.width = (Integer) animation.getAnimatedValue();
                    view.setLayoutParams(params);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (endBackground != null) {
                    view.setBackground(endBackground);
                }
                if (listener != null) {
                    listener.onMorphEnd();
                }
            }
        });
        animator.start();
    }

    public static class TipBubbleBuilder {
        private final View view;
        private int radius;

        TipBubbleBuilder(View view) {
            this.view = view;
        }

        /**
         * 气泡的半径（像素），变形后宽度为直径
         */
        public TipBubbleBuilder setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        /**
         * 开始变形，结束时回调
         */
        public void startMorph(MorphListener listener) {
            if (!ORIGINALS.containsKey(view)) {
                // Index 0 holds the width as an Integer and index 1 the background, matching the
                // casts in restore.
                ORIGINALS.put(view, new Object[]{view.getWidth(), view.getBackground()});
            }
            view.setEnabled(false);
            GradientDrawable bubble = new GradientDrawable();
            Drawable background = view.getBackground();
            // The bubble takes its fill only from a ColorDrawable or a coloured GradientDrawable;
            // any other background leaves its fill unset.
            if (background instanceof ColorDrawable) {
                bubble.setColor(((ColorDrawable) background).getColor());
            } else if (background instanceof GradientDrawable && ((GradientDrawable) background).getColor() != null) {
                bubble.setColor(((GradientDrawable) background).getColor());
            }
            bubble.setCornerRadius(radius);
            // A 600 px wide button with radius 40 shrinks from 600 to 80 px over 300 ms, then gets
            // the rounded background.
            new TipBubble(view, view.getWidth(), 2 * radius, bubble, listener).play();
        }
    }
}
