/*
 * Draws a horizontally scrolling row of equal-width tabs bound to a ViewPager. setViewPager must
 * be called after the pager has its adapter; it registers PageListener and builds one tab per page
 * through notifyDataSetChanged. PageListener then keeps currentPosition and currentPositionOffset
 * current, scrolls the strip and invalidates it, and onDraw reads those two fields to place the
 * indicator. Each event is passed on to the delegate listener afterwards. Each tab is a
 * FrameLayout whose child 0 is the title and child 1 the unread badge, an order that the styling
 * and badge code rely on.
 */
package com.youth.weibang.widget.pageSlidingTabStrip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 跟随 ViewPager 的标签栏：每页一个标签（标题取 getPageTitle），当前页下方有指示线，
 * 底部有一条分隔线，标签右上角可显示未读数。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private LinearLayout tabsContainer;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;

    /**
     * Page at the left of the pair being shown; during a swipe this can be the page before the
     * selected one.
     */
    private int currentPosition = 0;
    /**
     * Fraction from 0 up to 1 by which the view has moved from currentPosition towards the next
     * page; onDraw uses it to interpolate the indicator.
     */
    private float currentPositionOffset = 0f;

    /**
     * Both line colours are ARGB values, and setUnderlineColor sets them together.
     */
    private int indicatorColor = 0xFF666666;
    private int underlineColor = 0x1A000000;
    /**
     * Both heights are held in pixels, converted from dp.
     */
    private int indicatorHeight;
    private int underlineHeight;
    private int selectedTextColor = Color.BLACK;
    private int textColor = 0xFF888888;

    private Paint rectPaint;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill-viewport stretches the tab container to the strip's width when the tabs fit, so the
        // weight-1 tabs share that width equally.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; without this call the indicator and underline would
        // not be painted.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        indicatorHeight = dp(3);
        underlineHeight = dp(2);

        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Converts dp to pixels and truncates the result, e.g. 3 at density 2.0 gives 6.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // The adapter is read right away to build the tabs, so it must be set on the pager first.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // Added alongside the pager's other listeners rather than replacing them.
        pager.addOnPageChangeListener(new PageListener());
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Holds one delegate only, and a later call replaces it. The delegate gets each event
        // after the strip has updated itself.
        this.delegatePageListener = listener;
    }

    /**
     * 按 adapter 重建标签
     */
    public void notifyDataSetChanged() {
        // All tabs, badges included, are recreated, so unread counts must be set again after a
        // rebuild.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            CharSequence title = adapter.getPageTitle(i);
            addTab(i, title == null ? "" : title.toString());
        }
        // Reads the pager's current page so the highlighted title matches it even when the pager
        // is not on page 0.
        currentPosition = pager.getCurrentItem();
        updateTabStyles();
    }

    private void addTab(final int position, String title) {
        FrameLayout tab = new FrameLayout(getContext());
        tab.setFocusable(true);
        // Only moves the pager; the strip's state then follows through PageListener's callbacks.
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(position);
            }
        });

        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine();
        tab.addView(titleView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        TextView numView = new TextView(getContext());
        numView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        numView.setTextColor(Color.WHITE);
        numView.setBackgroundColor(Color.RED);
        numView.setGravity(Gravity.CENTER);
        numView.setVisibility(GONE);
        tab.addView(numView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        // Zero width with weight 1 gives every tab an equal share of the container's width, and
        // the child index equals the page position.
        tabsContainer.addView(tab, position, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
    }

    /**
     * 第 position 个标签的视图
     */
    public View getTabView(int position) {
        // Returns null when position has no tab.
        return tabsContainer.getChildAt(position);
    }

    /**
     * 标签的未读数，0 不显示
     */
    public void setUnReadNum(int position, int num) {
        View tab = getTabView(position);
        if (tab == null) {
            return;
        }
        // The badge is child 1 of the tab, as addTab builds it.
        TextView numView = (TextView) ((FrameLayout) tab).getChildAt(1);
        if (num > 0) {
            // Counts over 99 are capped in the text, e.g. 150 shows "99+"; zero or a negative
            // count hides the badge.
            numView.setText(num > 99 ? "99+" : String.valueOf(num));
            numView.setVisibility(VISIBLE);
        } else {
            numView.setVisibility(GONE);
        }
    }

    /**
     * The argument is in dp and is converted here.
     */
    public void setUnderlineHeight(int underlineHeightDp) {
        this.underlineHeight = dp(underlineHeightDp);
        invalidate();
    }

    public void setUnderlineColor(int underlineColor) {
        this.underlineColor = underlineColor;
        // The indicator takes the same colour, so the two lines match after this call.
        this.indicatorColor = underlineColor;
        invalidate();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView titleView = (TextView) ((FrameLayout) tabsContainer.getChildAt(i)).getChildAt(0);
            titleView.setTextColor(i == currentPosition ? selectedTextColor : textColor);
        }
    }

    private void scrollToChild(int position, int offset) {
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Puts the tab's left edge, plus offset, at the strip's left edge;
            // HorizontalScrollView clamps the value to its scroll range.
            scrollTo(tab.getLeft() + offset, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no tabs there is nothing to place the indicator under.
        if (isInEditMode() || tabsContainer.getChildCount() == 0) {
            return;
        }
        final int height = getHeight();

        // 当前标签下的指示线，滑动时向下一个标签插值
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // Interpolates only while the view sits between pages and a next tab exists. For example,
        // with the current tab spanning 0 to 100, the next 100 to 200 and an offset of 0.25, the
        // line spans 25 to 125.
        if (currentPositionOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        rectPaint.setColor(indicatorColor);
        // Coordinates are in the container's content space, so the lines move with the scrolled
        // tabs.
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);

        // The underline is painted after the indicator and covers it where the two overlap at the
        // bottom edge.
        rectPaint.setColor(underlineColor);
        // Spans the container's full width, including tabs scrolled out of view.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // positionOffset is the fraction of the way towards page position+1, so the strip
            // scrolls by that share of the current tab's width.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            View tab = tabsContainer.getChildAt(position);
            if (tab != null) {
                scrollToChild(position, (int) (positionOffset * tab.getWidth()));
            }
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            // Clears the partial offset so the indicator sits fully under the selected tab until
            // the next scroll event.
            currentPositionOffset = 0f;
            updateTabStyles();
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // Once the swipe settles, snaps the strip to the current tab's left edge without
                // the fractional offset.
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }
}
