/*
 * Measures every row under a large AT_MOST height bound instead of the parent's limit.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** A ListView that takes the height of all its rows, for lists inside a scrolling page. */
public class WBListView extends ListView {

    public WBListView(Context context) {
        super(context);
    }

    public WBListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any height spec from the parent, even an exact one, is replaced, so the measured height
        // always follows the rows.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
