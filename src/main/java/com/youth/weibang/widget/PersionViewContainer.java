/*
 * A flow layout. onMeasure measures each child no wider than the container, then runs place
 * without laying anything out to get the height; onLayout runs the same place pass to position the
 * children, so measuring and layout always agree. Children that fall on lines past maxLines are
 * given zero-size bounds.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children (tags) out left to right, wrapping to a new line when one is full, with at
 * most MAXLINES lines: children that would start a further line are not shown.
 */
public class PersionViewContainer extends ViewGroup {

    private static final int SPACING_DP = 6;

    /**
     * Unlimited by default; setMAXLINES triggers a new layout so a change shows at once.
     */
    private int maxLines = Integer.MAX_VALUE;
    private final int spacing;

    public PersionViewContainer(Context context) {
        this(context, null);
    }

    public PersionViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 6 dp converted to pixels, used both between children on a line and between lines.
        spacing = (int) (SPACING_DP * context.getResources().getDisplayMetrics().density);
    }

    public void setMAXLINES(int lines) {
        maxLines = lines;
        requestLayout();
    }

    /** Places the children; with layout false it only measures. Returns the height used. */
    private int place(int width, boolean layout) {
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        int line = 1;
        int bottom = getPaddingTop();
        int right = width - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > right) {
                line++;
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            // The loop goes on instead of breaking, so in the layout pass every later child also
            // gets zero bounds.
            if (line > maxLines) {
                if (layout) {
                    child.layout(0, 0, 0, 0);
                }
                continue;
            }
            if (layout) {
                child.layout(x, y, x + w, y + h);
            }
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
            // bottom follows the tallest child of the lowest shown line; with no visible children
            // the height is just the two paddings.
            bottom = Math.max(bottom, y + h);
        }
        return bottom + getPaddingBottom();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height UNSPECIFIED lets each child take its natural height, while width AT_MOST caps it
        // at the container's width.
        measureChildren(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // resolveSize keeps the computed height unless the parent's spec is EXACTLY or a smaller
        // AT_MOST.
        setMeasuredDimension(width, resolveSize(place(width, false), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        place(r - l, true);
    }
}
