/*
 * A horizontal LinearLayout sits inside this scroll view, with the scroll bar hidden. setAdapter
 * rebuilds the row from scratch, asking the adapter for every view without passing a view to
 * reuse. setContentWidth sets the row's width and then scrolls to the right end.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * One row of the adapter's views that scrolls sideways, such as the path of organisation names.
 * Once the caller tells the summed width of the items, the row scrolls to its end, so the last
 * item shows.
 */
public class HorizontalListView extends HorizontalScrollView {

    private final LinearLayout row;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // The row is the scroll view's only child, as HorizontalScrollView requires.
        addView(row, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        // All item views are created at once and none are recycled.
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            row.addView(adapter.getView(i, null, row));
        }
    }

    public void setContentWidth(int width) {
        ViewGroup.LayoutParams params = row.getLayoutParams();
        params.width = width;
        row.setLayoutParams(params);
        // Posted so the scroll runs after the new width has been laid out; scrolling straight away
        // would use the old width.
        post(new Runnable() {
            @Override
            public void run() {
                fullScroll(FOCUS_RIGHT);
            }
        });
    }

    public void setTotalWidth(int width) {
        setContentWidth(width);
    }
}
