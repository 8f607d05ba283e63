/*
 * Lays its children out left to right in rows, starting a new row whenever the next child would
 * pass the container's width, like a wrapping flow. onMeasure measures every child with no
 * constraints, counts the rows that wrapping needs, and sets its height to that many rows of the
 * first child's height, or to rowLimit rows when a limit is set. onLayout repeats the wrapping
 * with the final width and places each child. It also records the row count, the first row's width
 * and the shared item height for callers.
 */
package com.youth.weibang.widget.servicekeyview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import timber.log.Timber;

/**
 * 服务"快捷方式"视图容器
 */

public class ServiceKeyViewContainer extends ViewGroup {
    //行高
    private static int itemHeight;

    /**
     * Gap between rows; it is 0, so the margin terms in onMeasure's height formula add nothing.
     */
    public static int getMARGIN() {
        return 0;
    }


    //容器高度
    private int containerHeight = 0;
    //行数
    private int rowCount = 0;

    //容器宽度
    private int containerWidth = 0;
    //行计数
    private int rowCounter = 1;

    //期望行数
    private int rowLimit = 0;

    //第一行的宽度
    private int firstLineWidth = 0;


    public ServiceKeyViewContainer(Context context) {
        this(context, null);
    }


    public ServiceKeyViewContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ServiceKeyViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 统计行数
     */
    private int countRows(int totalWidth) {
        // Counts into the rowCounter field, which starts at 1 and is reset after each measure
        // pass. A child that pushes the running width past containerWidth opens a new row holding
        // just that child: with a 300 px container and three 120 px children the sums are 120, 240
        // and 360, so the third child opens row 2.
        int lineWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            int width = getChildAt(i).getMeasuredWidth();
            lineWidth += width;
            if (lineWidth > containerWidth) {
                rowCounter ++ ;
                lineWidth = width;
            }
        }

        return totalWidth;
    }

    public static int getItemHeight() {
        return itemHeight;
    }

    public int getConrainerHeight() {
        return containerHeight;
    }

    public int getFirstLineWidth() {
        return firstLineWidth;
    }

    public int getRowCount() {
        return rowCount;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();

        int curLeft = 0;
        int curTop = 0;
        int curRight = 0;
        int curBottom = 0;
        int lineCount = 0;

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);

            // measure(0, 0) passes an UNSPECIFIED spec of size 0, so each child reports its own
            // preferred size.
            child.measure(0, 0);

            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            curRight += width;
            // curTop and curLeft stay 0, so rows abut with no gaps, and a child's bottom is
            // (lineCount + 1) × its height.
            curBottom = lineCount * (height + curTop) + curTop + height;
            // itemHeight is static, so the last child laid out in any instance sets the value that
            // getItemHeight returns for every instance.
            itemHeight = (height + curTop);

            if (lineCount < 1) {
                this.firstLineWidth = curRight;
            }

            // With getWidth() 300 and 120 px children, the third child brings curRight to 360, so
            // the first row's width is fixed at 240 and the child moves to x 0..120 on row 2.
            if (curRight > getWidth()) {
                if (lineCount < 1) {
                    this.firstLineWidth = curRight - width;
                }

                lineCount++;
                curRight = width + curLeft;
                curBottom = lineCount * (height + curTop) + curTop + height;
            }

            child.layout(curRight - width, curBottom - height, curRight, curBottom);

            curRight += curLeft;
        }

        this.rowCount = lineCount + 1;

        Timber.i("onMeasure >>> mRowCount = %s", rowCount);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specSize = MeasureSpec.getSize(widthMeasureSpec);

        int childCount = getChildCount();

        int containerHeight = 0;

        if (childCount > 0) {
            // The first child is measured before its height is read.
            getChildAt(0).measure(0, 0);
            int childHeight = getChildAt(0).getMeasuredHeight();

            int totalWidth = 0;

            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(0, 0);
                int childWidth = child.getMeasuredWidth();
                totalWidth += childWidth;
            }

            // countRows compares against this width, so it must be stored before that call.
            this.containerWidth = specSize;

            // With a zero width spec the wrap count is skipped and the height is one row.
            if (specSize != 0) {
                countRows(totalWidth);
            }

            // A rowLimit of 0 means no limit; otherwise the height is exactly rowLimit rows even
            // when the children need more or fewer, and rows past it fall outside the measured
            // height.
            containerHeight = rowLimit == 0 ? rowCounter * childHeight + (rowCounter - 1) * getMARGIN() : rowLimit * childHeight + (rowLimit - 1) * getMARGIN();
            this.containerHeight = containerHeight;
        }


        setMeasuredDimension(specSize, containerHeight);

        // Resets the counter so the next measure pass starts from one row instead of adding to
        // this pass's count.
        rowCounter = 1;

    }



    /**
     * 设置限制多少行
     */
    public void setRowLimit(int rowLimit) {
        this.rowLimit = rowLimit;
        requestLayout();
    }
}
