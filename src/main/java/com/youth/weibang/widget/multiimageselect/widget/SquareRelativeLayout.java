/*
 * Makes a square cell: onMeasure passes the width spec as the height spec too, so the height gets
 * the same constraint as the width and the parent's height spec is ignored; with an exact width,
 * the layout comes out square.
 */
package com.youth.weibang.widget.multiimageselect.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 正方形布局
 */
public class SquareRelativeLayout extends RelativeLayout {

    public SquareRelativeLayout(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec); // widthMeasureSpec需两次使用
    }

}
