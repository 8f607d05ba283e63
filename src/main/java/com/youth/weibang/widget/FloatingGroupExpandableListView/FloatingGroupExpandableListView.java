/*
 * Draws a copy of the top row's group header over the list after the normal drawing pass, and
 * turns taps on that copy into a collapse or an expand. Each dispatchDraw recomputes floatingView,
 * floatingGroup and floatingOffset in updateFloatingView. The touch methods read those fields, so
 * hit-testing uses the header exactly as it was last drawn. The header comes from the adapter
 * given to the WrapperExpandableListAdapter overload of setAdapter; with an adapter set through
 * the base setAdapter, the field stays null and nothing floats.
 */
package com.youth.weibang.widget.FloatingGroupExpandableListView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView that keeps the group of its top row drawn at the top while that group's
 * children scroll under it; the next group header pushes it up. A tap on the floating header
 * collapses or expands its group, as a tap on the header itself does.
 */
public class FloatingGroupExpandableListView extends ExpandableListView {

    private WrapperExpandableListAdapter adapter;
    private View floatingView;
    /**
     * -1 whenever nothing floats. floatingOffset is 0, or a negative number of pixels while the
     * next header pushes the floating one up.
     */
    private int floatingGroup = -1;
    private int floatingOffset;

    public FloatingGroupExpandableListView(Context context) {
        super(context);
    }

    public FloatingGroupExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(WrapperExpandableListAdapter adapter) {
        this.adapter = adapter;
        super.setAdapter(adapter);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The rows are drawn first, so the floating header is painted on top of them.
        super.dispatchDraw(canvas);
        updateFloatingView();
        if (floatingView != null) {
            canvas.save();
            // Shifting by the top padding plus a negative offset slides the header up under the
            // one pushing it.
            canvas.translate(getPaddingLeft(), getPaddingTop() + floatingOffset);
            floatingView.draw(canvas);
            canvas.restore();
        }
    }

    /** Finds the group of the top row and lays its header out, pushed up by the next group's header. */
    private void updateFloatingView() {
        // Reset on every pass, so a stale header is never drawn or hit-tested.
        floatingView = null;
        floatingGroup = -1;
        if (adapter == null || getChildCount() == 0) {
            return;
        }
        int firstPosition = getFirstVisiblePosition();
        long packed = getExpandableListPosition(firstPosition);
        int group = getPackedPositionGroup(packed);
        // A collapsed group at the top means the top row is that group's own header, so no copy is
        // needed.
        if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_NULL || group < 0
                || !isGroupExpanded(group)) {
            return;
        }
        // A new header view is built on every frame, since no view is handed back for reuse. It
        // gets the list's inner width exactly and its natural height.
        View header = adapter.getGroupView(group, true, null, this);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        header.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        header.layout(0, 0, width, header.getMeasuredHeight());
        floatingOffset = 0;
        int nextGroupPosition = getFlatListPosition(getPackedPositionForGroup(group + 1));
        // If the next group's header is on screen within one header height of the top, it pushes
        // this one up. For example, with a 60 px header and the next header's top at 40, the
        // offset becomes -20, so the two meet. If the next header is further down or off screen,
        // the offset stays 0.
        int nextIndex = nextGroupPosition - firstPosition;
        if (group + 1 < adapter.getGroupCount() && nextIndex >= 0 && nextIndex < getChildCount()) {
            int nextTop = getChildAt(nextIndex).getTop() - getPaddingTop();
            if (nextTop < header.getMeasuredHeight()) {
                floatingOffset = nextTop - header.getMeasuredHeight();
            }
        }
        floatingView = header;
        floatingGroup = group;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting takes the gesture away from the rows underneath when it starts on the
        // floating header.
        return isOnFloatingView(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isOnFloatingView(ev)) {
            // Only ACTION_UP acts. Down and move events on the header are still consumed, so the
            // rows underneath never see them.
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                int group = floatingGroup;
                if (isGroupExpanded(group)) {
                    collapseGroup(group);
                    // setSelectedGroup brings the collapsed group's header to the top after the
                    // collapse.
                    setSelectedGroup(group);
                } else {
                    expandGroup(group);
                }
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isOnFloatingView(MotionEvent ev) {
        if (floatingView == null) {
            return false;
        }
        // Converts the touch to the floating header's own coordinates, including its push offset,
        // before checking it against the laid-out height.
        float y = ev.getY() - getPaddingTop() - floatingOffset;
        return y >= 0 && y < floatingView.getHeight();
    }
}
