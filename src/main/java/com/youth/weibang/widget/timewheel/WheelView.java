/*
 * Draws its adapter's item views itself without adding them as children: each draw fetches the
 * views for the rows around currentItem, sizes them to one row and paints them shifted by the
 * unsettled drag distance. Touch moves add to scrollingOffset, and settle turns each whole row of
 * it into a change of currentItem through setCurrentItem, which wraps or clamps the index and
 * notifies listeners. The row height is measured from one item view and cached until the adapter
 * changes.
 */
package com.youth.weibang.widget.timewheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.youth.weibang.widget.timewheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of items: it shows visibleItems rows of its adapter's item views with the
 * current item in the middle. Dragging turns it, and on release it settles on the nearest item;
 * a cyclic wheel goes round past its ends. Changing the current item tells the changing listeners.
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private boolean cyclic = false;
    private boolean drawShadows = true;
    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;
    private Drawable foreground;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    /**
     * Cached row height; 0 means not yet measured, and getItemHeight fills it on demand.
     */
    private int itemHeight = 0;
    /**
     * Y of the previous touch event, so each move adds only the distance since the last one.
     */
    private float lastTouchY;
    /** Drag distance not yet turned into whole items, in pixels. */
    private float scrollingOffset = 0;

    public WheelView(Context context) {
        super(context);
        // Both constructors build the shadows, so onDraw has drawables even if setShadowColor is
        // never called.
        setShadowColor(0xFF111111, 0x00AAAAAA, 0x00AAAAAA);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setShadowColor(0xFF111111, 0x00AAAAAA, 0x00AAAAAA);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        // Cleared so the next measure takes the row height from the new adapter's views.
        itemHeight = 0;
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setCyclic(boolean isCyclic) {
        cyclic = isCyclic;
        invalidate();
    }

    public void setDrawShadows(boolean drawShadows) {
        this.drawShadows = drawShadows;
        invalidate();
    }

    /** The shadow over the top and bottom rows fades from start through middle to end. */
    public void setShadowColor(int start, int middle, int end) {
        int[] colors = {start, middle, end};
        // Each gradient starts at its own outer edge, so both shadows fade from start at the edge
        // toward end at the middle.
        topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
        invalidate();
    }

    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    /** Drawn over the middle row, to mark the current item. */
    public void setWheelForeground(int resource) {
        foreground = getContext().getResources().getDrawable(resource);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /** Makes index current (wrapped on a cyclic wheel, else clamped to the items) and tells the listeners. */
    public void setCurrentItem(int index, boolean animated) {
        int count = itemsCount();
        // Without items there is nothing to select, so currentItem stays as it is.
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (cyclic) {
                // The double modulo keeps the result non-negative: with 5 items, -1 becomes ((-1 %
                // 5) + 5) % 5 = 4 and 7 becomes 2.
                index = ((index % count) + count) % count;
            } else {
                // On a plain wheel with 5 items, 7 becomes 4 and -3 becomes 0.
                index = Math.max(0, Math.min(count - 1, index));
            }
        }
        // Listeners hear only real changes; setting the current index again neither calls them nor
        // redraws.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    public void moveToNextItem() {
        // On a plain wheel the last item stays current; a cyclic one wraps to item 0.
        setCurrentItem(currentItem + 1);
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private View itemView(int index) {
        int count = itemsCount();
        if (count == 0) {
            return null;
        }
        // Rows past the ends are blank on a plain wheel and wrap round on a cyclic one, so the
        // draw loop can ask for any offset.
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return null;
            }
            index = ((index % count) + count) % count;
        }
        // A fresh view is asked for on every call, with no view to reuse and no parent.
        View view = viewAdapter.getItem(index, null, (ViewGroup) null);
        if (view != null && view.getLayoutParams() == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    private int getItemHeight() {
        // The view of the current item, measured without limits, sets the row height: an item
        // measuring 40 px high fixes every row at 40 px.
        if (itemHeight == 0) {
            View view = itemView(currentItem);
            if (view != null) {
                view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                itemHeight = view.getMeasuredHeight();
            }
            if (itemHeight == 0) {
                // Nothing measurable: the result is not cached, so a later call tries again;
                // meanwhile the view's height is split among the visible rows (200 px over 5 gives
                // 40), or 1 before layout, which also keeps settle from dividing by zero.
                return getHeight() > 0 ? getHeight() / Math.max(visibleItems, 1) : 1;
            }
        }
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for exactly visibleItems rows plus padding; resolveSize lets an exact or smaller
        // limit from the parent win.
        int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        int rowHeight = getItemHeight();
        float center = height / 2f;
        // One extra row past each visible half: with 5 visible rows half is 3 and rows -3 to 3 are
        // drawn, so a row sliding in during a drag is already painted.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            View view = itemView(currentItem + i);
            if (view == null) {
                continue;
            }
            // Each row is forced to the full width and exactly one row high before drawing, since
            // it is never laid out as a child.
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.EXACTLY));
            view.layout(0, 0, width, rowHeight);
            canvas.save();
            // With a 200 px view and 40 px rows, row 0 starts at 80 and row -2 at 0, both moved by
            // scrollingOffset while dragging.
            canvas.translate(0, center - rowHeight / 2f + i * rowHeight + scrollingOffset);
            view.draw(canvas);
            canvas.restore();
        }
        if (foreground != null) {
            // The foreground ignores scrollingOffset, so it stays over the middle slot while the
            // rows move under it.
            foreground.setBounds(0, (int) (center - rowHeight / 2f), width, (int) (center + rowHeight / 2f));
            foreground.draw(canvas);
        }
        if (drawShadows) {
            // Each shadow spans a row and a half from its edge; drawn last, they lie over the
            // rows.
            int shadowHeight = (int) (rowHeight * 1.5);
            topShadow.setBounds(0, 0, width, shadowHeight);
            topShadow.draw(canvas);
            bottomShadow.setBounds(0, height - shadowHeight, width, height);
            bottomShadow.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events are still claimed when disabled or empty, so they do not pass to the views
        // behind.
        if (!isEnabled() || itemsCount() == 0) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the gesture once the finger moves.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                scrollingOffset += event.getY() - lastTouchY;
                lastTouchY = event.getY();
                // Settling during the move keeps scrollingOffset under one row, so the drawn rows
                // never drift more than a row from currentItem.
                settle(false);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle(true);
                break;
        }
        // Returning true for ACTION_DOWN is what makes the view receive the rest of the gesture.
        return true;
    }

    /**
     * Turns the dragged distance into whole items: dragging down brings earlier items to the
     * middle. On release the remaining part of an item rounds to the nearest one.
     */
    private void settle(boolean release) {
        int rowHeight = getItemHeight();
        // While dragging, whole rows are cut toward zero; on release the rest rounds to the
        // nearest row. With 40 px rows, 95 px while moving gives 2 steps and leaves 15, while 25
        // px on release gives 1 and -25 px gives -1.
        int steps = release ? Math.round(scrollingOffset / rowHeight) : (int) (scrollingOffset / rowHeight);
        if (steps != 0) {
            scrollingOffset -= steps * rowHeight;
            // Dragging down gives positive steps and lowers the index: current 5 with 2 steps
            // becomes 3.
            int target = currentItem - steps;
            if (!cyclic) {
                // The offset was already reduced, so on a plain wheel a drag past an end is simply
                // lost instead of being kept for later.
                target = Math.max(0, Math.min(itemsCount() - 1, target));
            }
            setCurrentItem(target);
        }
        if (release) {
            // Any leftover is dropped on release so the rows snap back into their slots.
            scrollingOffset = 0;
            invalidate();
        }
    }
}
