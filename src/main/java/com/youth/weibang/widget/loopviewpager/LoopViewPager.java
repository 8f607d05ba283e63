/*
 * Turns a ViewPager into an endless carousel with timed auto-advance. Once scrolling settles, a
 * scroll-state listener jumps without animation from the edge pages 0 and count-1 to pages count-2
 * and 1. setAdapter starts the pager on page 1. A static handler sends itself a message every five
 * seconds to move one page, and touch handling pauses it while a finger is down and restarts it
 * after release. The scroller is swapped by reflection so page changes use a set duration.
 */
package com.youth.weibang.widget.loopviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Random;

import timber.log.Timber;

/**
 *
 * 无限轮播viewpager
 *
 */
public class LoopViewPager extends ViewPager {
    /**
     * Set on touch-down or move and cleared only by the runnable posted on release; while it is
     * true, setCurrentItem(int) and setPosition ignore requests, so auto-advance cannot move the
     * page under a finger.
     */
    private boolean isTouching = false;
    /**
     * Stays null if the reflective swap fails, and then the release branch in onTouchEvent skips
     * its duration changes.
     */
    private FixedSpeedScroller scroller;
    private PagerAdapter adapter;
    private Context context;
    private OnPageChangeListener pageListener = new OnPageChangeListener() {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
        @Override
        public void onPageScrollStateChanged(int arg0) {
            if (adapter != null) {
                // Acts only once scrolling has settled. With count 5, settling on page 0 jumps to
                // 3 and settling on page 4 jumps to 1. The jump uses setCurrentItem(int, boolean),
                // which bypasses the touch check.
                if (arg0 == SCROLL_STATE_IDLE) {
                    int count = adapter.getCount();
                    int position = getCurrentItem();
                    Timber.i("onPageScrollStateChanged position = %s", position);
                    if (position < 1 && count > 1) {
                        setCurrentItem(count - 2, false);
                    } else if (position >= (adapter.getCount() - 1)) {
                        setCurrentItem(1, false);
                    }
                }
            }
        }

        @Override
        public void onPageSelected(int arg0) {
        }
    };

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public LoopViewPager(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        // Registered through the single-listener setter, so a later setOnPageChangeListener call
        // on this view replaces the looping listener.
        super.setOnPageChangeListener(pageListener);
        replaceScroller();
    }

    /**
     * 通过反射替换ViewPager的mScroller以控制滚动时长
     */
    private void replaceScroller() {
        try {
            Field mField;

            // Replaces ViewPager's private mScroller with a FixedSpeedScroller set to an
            // accelerating curve and 500 ms. If the lookup or assignment throws, the exception is
            // only printed and ViewPager keeps its own scroller.
            mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            Interpolator sInterpolator = new AccelerateInterpolator();
            scroller = new FixedSpeedScroller(
                    context, sInterpolator);
            scroller.setScrollDuration(500);
            mField.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public PagerAdapter getAdapter() {
        return adapter;
    }

    /**
     * 有触摸滑动的时候，暂停自动滚动
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only down, move, up and cancel are handled here. Every event is still passed to ViewPager below.
        switch (androidx.core.view.MotionEventCompat.getActionMasked(ev)) {
            case MotionEvent
                    .ACTION_DOWN:
                isTouching = true;
                Timber.i("onTouchEvent ACTION_DOWN>>> isOnTouch = %s", true);
                break;
            case MotionEvent
                    .ACTION_MOVE:
                if (!isTouching) {
                    stopAutoScroll();
                }
                isTouching = true;
                break;
            case MotionEvent
                    .ACTION_UP:
            case MotionEvent
                    .ACTION_CANCEL:
                Timber.i("onTouchEvent ACTION_UP>>> isOnTouch = %s", isTouching);
                if (scroller != null) {
                    final int currentDuration = scroller.getScrollDuration();
                    // The shorter duration is in place while ViewPager handles this release below,
                    // so the snap it starts there gets 200 ms. The posted runnable runs
                    // afterwards: it restores the earlier duration, restarts auto-scroll with a
                    // new random delay and clears the touch flag.
                    scroller.setScrollDuration(200);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            scroller.setScrollDuration(currentDuration);
                            startAutoScroll();
                            isTouching = false;
                        }
                    });
                }

        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        super.setAdapter(adapter);
        // With more than one page, starts on page 1. This goes through setCurrentItem(int), so the
        // move is animated and is skipped if page 1 is already current or a touch is active.
        if (this.adapter != null && this.adapter.getCount() > 1) {
            setCurrentItem(1);
        }
    }

    /**
     * 轮播的切换
     */
    @Override
    public void setCurrentItem(int item) {
        if (getCurrentItem() != item && !isTouching) {
            setCurrentItem(item, true);
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    /**
     * 轮播切换
     *
     * @param position
     */
    public void setPosition(int position) {
        if (!isTouching) {
            setCurrentItem(position, true);
        }
    }

    /**
     * 自动滚动的handler
     * 轮播的控制
     */
    private static final class AutoScrollHandler extends Handler {
        private static final int MOVE_VP = 8;
        private static final long SHOWTIME = 5*1000;

        /**
         * Held weakly so a pending delayed message does not keep the pager alive; if the pager is
         * gone, the handler drops its queued ticks.
         */
        private WeakReference<LoopViewPager> pagerRef;

        public AutoScrollHandler(LoopViewPager pager) {
            this.pagerRef = new WeakReference<LoopViewPager>(pager);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what != MOVE_VP) {
                super.handleMessage(msg);
                return;
            }
            Timber.i("handleMessage MOVE_VP");
            LoopViewPager pager = pagerRef.get();
            if (pager == null) {
                removeMessages(MOVE_VP);
                return;
            }
            if (pager.isShown()) {
                // Advances one page, or goes to page 0 if the next index would pass the last page,
                // then schedules the next tick. If the pager is not shown, the chain ends until
                // startAutoScroll is called again.
                int curItem = pager.getCurrentItem() + 1;
                if (curItem  < pager.adapter.getCount()) {
                    pager.setPosition(curItem);
                } else {
                    pager.setPosition(0);
                }
                sendEmptyMessageDelayed(MOVE_VP, SHOWTIME);
            } else {
                removeMessages(MOVE_VP);
            }
        }
    }

    /**
     * 用于自动轮播的handler
     */
    private AutoScrollHandler scrollHandler = new AutoScrollHandler(this);

    /**
     * 停止自动滚动
     */
    public void stopAutoScroll() {
        Timber.i("stopScroll ");
        scrollHandler.removeMessages(AutoScrollHandler.MOVE_VP);
    }

    /**
     * 开始自动滚动
     */
    public void startAutoScroll() {
        stopAutoScroll();
        // nextInt(4) gives 0 to 3, so the first tick comes 2 to 5 seconds later. Pending ticks are
        // cleared first so only one chain runs.
        int startTime = new Random().nextInt(4);
        startTime += 2;
        Timber.i("startScroll startTime = %s", startTime);
        scrollHandler.sendEmptyMessageDelayed(AutoScrollHandler.MOVE_VP, startTime*1000);
    }
}
