/*
 * Holds a row of child views in an inflated LinearLayout and scrolls that layout by one pixel per
 * tick, like a marquee, from a Runnable that posts itself. appendView and appendViews add children
 * with viewMargin on the left and a gap on the right sized from the screen width, and they add up
 * contentWidth. startScroll then picks a start position from contentWidth and scrollDirection and
 * posts run, which keeps posting itself. Views must be added before startScroll, because the start
 * and wrap positions read contentWidth.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.youth.weibang.R;

import java.util.List;

public class MarqueeView extends HorizontalScrollView implements Runnable {

    private Context context;

    /**
     * 内容容器
     */
    private LinearLayout contentLayout;

    /**
     * 显示宽度
     */
    private int displayWidth;

    /**
     * 内容宽度
     */
    private int contentWidth;

    /**
     * 滚动位置
     */
    private int scrollPosition;

    /**
     * 滚动速度
     */
    private int scrollSpeed = 5;

    /**
     * 滚动方向 1或2
     */
    private int scrollDirection = 1;

    /**
     * 每个视图距离边界距离,也就是跑马灯中view之间的距离
     */
    private int viewMargin = 20;

    /**
     * 每个视图距离结尾的距离
     */
    private int endMargin;

    /**
     * 是否正在滚动
     */
    private boolean running = false;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        // 初始化视图
        initView();
    }

    /**
     * displayWidth is the full default display width in pixels, read once here, not the width of
     * this view. The inflated layout becomes this scroll view's only child, and its root must be a
     * LinearLayout or the cast fails.
     */
    void initView() {

        // 获取容器对象
        WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        // 获取宽
        displayWidth = wm.getDefaultDisplay().getWidth();
        // 初始化线性布局
        LayoutInflater inflater = LayoutInflater.from(context);
        contentLayout = (LinearLayout)inflater.inflate(R.layout.scroll_content, null);
        // 布局添加子View内容
        addView(contentLayout);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false means the user cannot drag the content; only run moves it.
        return false;
    }

    /**
     * 是否是在滚动状态
     */
    public boolean isRunning() {
        // Becomes true in startScroll; nothing in this class sets it back to false.
        return running;
    }

    /**
     * 开始滚动
     */
    public void startScroll() {

        // 先移除该线程
        removeCallbacks(this);

        // Removing pending callbacks first means repeated calls still leave one run chain;
        // direction 1 starts at contentWidth and any other value starts at 0.
        if (scrollDirection == 1) {
            scrollPosition = contentWidth;
        } else {
            scrollPosition = 0;
        }

        // 开始线程
        post(this);

        // 标志开始
        running = true;
    }

    /**
     * 获取内部子View的数量
     */
    public int getViewCount() {
        if (contentLayout != null) {
            return contentLayout.getChildCount();
        }

        return 0;
    }

    @Override
    public void run() {
        if (scrollDirection == 1) {
            contentLayout.scrollTo(scrollPosition, 0);
            // Direction 1 lowers the position after each scroll, and once its negation reaches
            // displayWidth it jumps to contentWidth - 100; with a 1080 px display the wrap happens
            // when the position reaches -1080.
            if (-(--scrollPosition) >= displayWidth) {
                contentLayout.scrollTo(contentWidth - 100, 0);
                scrollPosition = contentWidth - 100;
            }
        } else if (scrollDirection == 2) {
            contentLayout.scrollTo(scrollPosition, 0);
            // Direction 2 raises the position, and on reaching contentWidth it jumps to 100 -
            // displayWidth, for example -980 on a 1080 px display, so the content comes in again
            // from the right.
            if ((++scrollPosition) >= contentWidth) {
                contentLayout.scrollTo(-displayWidth + 100, 0);
                scrollPosition = -displayWidth + 100;
            }
        }
        // 一直执行这个线程
        postDelayed(this, 50 / scrollSpeed);
    }

    /**
     * 设置滚动方向
     */
    public void setScrollDirection(int direction) {
        // Only 1 and 2 move the content; any other value keeps run posting itself without
        // scrolling.
        scrollDirection = direction;
    }

    public void setScrollSpeed(int speed) {
        // The tick delay is 50 / speed in integer division: 5 gives 10 ms, values above 50 give 0
        // ms, and 0 makes run throw ArithmeticException.
        scrollSpeed = speed;
    }

    public void setViewMargin(int margin) {
        // Affects only views added after the call.
        viewMargin = margin;
    }

    public void appendViews(List<View> viewList) {

        for (int i = 0; i < viewList.size(); i++) {
            View view = viewList.get(i);

            // measure(0, 0) passes UNSPECIFIED specs, so the measured width is the view's natural
            // width.
            view.measure(0, 0);
            if (i == viewList.size() - 1) {
                // The last view in the list gets no gap after it.
                endMargin = 0;

            } else {
                // The gap is the display width minus the view's width, so the next view starts off
                // screen; a view wider than the display gets half the display instead. For
                // example, on a 1080 px display a 300 px view gets 780 and a 1200 px view gets
                // 540.
                endMargin = displayWidth - view.getMeasuredWidth() < 0 ? displayWidth/2 : displayWidth - view.getMeasuredWidth();
            }

            // 初始化布局参数
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // 设置布局参数
            params.setMargins(viewMargin, 0, endMargin, 0);
            view.setLayoutParams(params);
            contentLayout.addView(view);

            // contentWidth only grows, since nothing removes children.
            contentWidth += view.getMeasuredWidth() + viewMargin + endMargin;
        }

    }

    public void appendView(View view) {
        view.measure(0, 0);
        // Unlike appendViews, every single view added here gets the trailing gap, including the
        // latest one.
        endMargin = displayWidth - view.getMeasuredWidth() < 0 ? displayWidth/2 : displayWidth - view.getMeasuredWidth();

        // 初始化布局参数
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 设置布局参数
        params.setMargins(viewMargin, 0, endMargin, 0);
        view.setLayoutParams(params);
        contentLayout.addView(view);

        contentWidth += view.getMeasuredWidth() + viewMargin + endMargin;
    }

}
