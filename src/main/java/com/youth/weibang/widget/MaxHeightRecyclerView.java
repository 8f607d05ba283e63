/*
 * Caps its measured height at a maxHeight attribute and stops handling a drag once the list is at
 * its top and the finger keeps pulling down. readAttributes loads the cap when built from XML, and
 * onMeasure turns it into an AT_MOST spec. onTouchEvent keeps the last Y across down, move and up
 * events and uses isAtTop to decide whether to keep taking moves.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.youth.weibang.R;

public class MaxHeightRecyclerView extends RecyclerView {

    private int maxHeight;

    public MaxHeightRecyclerView(Context context) {
        // This constructor reads no attributes, so maxHeight stays 0, meaning no cap.
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        // Index 0 is the first attribute of the styleable; match_parent and wrap_content come back
        // as negative values and so leave the cap off.
        maxHeight = attributes.getLayoutDimension(0, this.maxHeight);
        attributes.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int maxHeightSpec = heightSpec;
        // Example: maxHeight 600 with an exact parent height of 1000 becomes AT_MOST 600, so the
        // list is at most 600 px tall.
        if (maxHeight > 0)
            maxHeightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, maxHeightSpec);
    }




    private float lastY;  //上次触摸的Y值
    private boolean touchEnabled = true;  //响应触摸

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //列表已在顶部且继续下拉时不再消费触摸事件
        float currentY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Down records the start Y and turns handling back on; returning true claims the
                // gesture so later moves arrive.
                this.lastY = currentY;
                touchEnabled = true;
                super.onTouchEvent(event);
                return true;

            case MotionEvent.ACTION_MOVE:
                if (!touchEnabled)
                    return false;
                // dy is positive when the finger moves up and negative when it moves down.
                int dy = (int) (lastY - currentY);
                lastY = currentY;
                //滑动到顶部且继续下拉时禁用触摸
                if (isAtTop() && dy < 0) {
                    // At the top and pulling down, this move still reaches super but returns
                    // false; later moves then return false without reaching super until up or
                    // cancel.
                    touchEnabled = false;
                } else {
                    touchEnabled = true;
                }
                super.onTouchEvent(event);
                return touchEnabled;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Up and cancel turn handling back on for the next gesture.
                touchEnabled = true;
                return super.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    /**
     * 判断RecyclerView是否滑动到Top的位置,这边我们不讨论position>1的情况
     */
    private boolean isAtTop() {
        // Works only with a LinearLayoutManager: a first visible position of 0 or 1, with the
        // first child's top not above the list, counts as the top; other layout managers always
        // give false.
        boolean flag = false;
        RecyclerView.LayoutManager layoutManager = this.getLayoutManager();
        if (layoutManager != null && layoutManager instanceof LinearLayoutManager) {
            int firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            View firstVisibleItemView = this.getChildAt(0);
            if (firstVisibleItemView != null && firstVisibleItemPosition <= 1 && firstVisibleItemView.getTop() >= 0) {
                //最顶部
                flag = true;
            }
        }
        return flag;
    }

}
