/*
 * Vertical picker built on ScrollView. A column of fixed-height TextViews has offset blank cells
 * above and below the items, and the view is 2·offset+1 cells tall, so one item sits in the
 * middle. selectedIndex counts column children including the leading blanks, so item position
 * equals selectedIndex − offset. When the finger lifts or the touch is cancelled, settleTask runs
 * 150 ms later, snaps to the nearest cell and reports it through select. setSeletion moves the
 * wheel without notifying the listener. setOffset, setItemWidth and setItems each rebuild the
 * column and reset the selection to the first item.
 */
package com.youth.weibang.marriage.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.youth.weibang.def.CityNodeDef;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择（省、市、区……）：竖直滚动的一列标题，中间一格为选中项，上下各留 offset 格空白；
 * 松手后停在最近的一格并告诉监听者。监听者收到的序号把上方的 offset 格也算在内
 * （offset 为 1 时第一项报 1）。
 */
public class WheelView extends ScrollView {

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, CityNodeDef item);
    }

    /**
     * Every cell, blanks included, is 40dp tall. The scroll math relies on this being uniform.
     */
    private static final int ITEM_HEIGHT_DP = 40;

    private final LinearLayout column;
    private final List<CityNodeDef> items = new ArrayList<>();
    private int offset = 1;
    private int itemWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
    /**
     * Index among column children. The start value 1 matches the default offset 1, meaning the
     * first item.
     */
    private int selectedIndex = 1;
    private OnWheelViewListener listener;

    /**
     * Rounds to the nearest cell and clamps it to the item range. Example: cell 120 px, scrollY
     * 190 gives round(1.58) = 2, scrolls to 240 and selects 2 + offset. Scrolling to
     * position·itemHeight centers that item, because offset blank cells sit above it.
     */
    private final Runnable settleTask = new Runnable() {
        @Override
        public void run() {
            int itemHeight = itemHeight();
            int position = Math.round(getScrollY() / (float) itemHeight);
            position = Math.max(0, Math.min(position, Math.max(0, items.size() - 1)));
            smoothScrollTo(0, position * itemHeight);
            select(position + offset);
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column);
    }

    public void setOffset(int offset) {
        // Negative values are clamped to 0.
        this.offset = Math.max(0, offset);
        rebuild();
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
        // Each rebuild resets the selection, so set offset and width before the items, and call
        // setSeletion after setItems.
        rebuild();
    }

    public void setItems(List<CityNodeDef> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        rebuild();
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    /** 选中第 position 项（不算 offset），滚到它 */
    public void setSeletion(int position) {
        // Clamped to the item range. An empty list gives 0.
        final int p = Math.max(0, Math.min(position, Math.max(0, items.size() - 1)));
        selectedIndex = p + offset;
        // Posted so it runs after pending layout: ScrollView clamps scrollTo to its child's
        // height, which is 0 before measuring.
        post(() -> scrollTo(0, p * itemHeight()));
        refreshColors();
    }

    /** 选中项；没有项时为一个空的 CityNodeDef */
    public CityNodeDef getSeletedItem() {
        // Out of range (for example with no items) returns a new empty CityNodeDef, not null.
        int position = selectedIndex - offset;
        if (position < 0 || position >= items.size()) {
            return new CityNodeDef();
        }
        return items.get(position);
    }

    /**
     * Returns the item position, while the listener receives the column index (position + offset).
     */
    public int getSeletedIndex() {
        return selectedIndex - offset;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // Dropping any pending settle first leaves at most one queued. The 150 ms delay lets a
            // short fling move before the snap.
            removeCallbacks(settleTask);
            postDelayed(settleTask, 150);
        }
        return handled;
    }

    private void select(int index) {
        // Reports nothing when the settled cell is unchanged, though settleTask has already
        // snapped the scroll.
        if (index == selectedIndex) {
            return;
        }
        selectedIndex = index;
        refreshColors();
        // The listener gets the column index and the item at index − offset. Blank cells are never
        // reported.
        if (listener != null && index - offset >= 0 && index - offset < items.size()) {
            listener.onSelected(index, items.get(index - offset));
        }
    }

    private int itemHeight() {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_HEIGHT_DP,
                getResources().getDisplayMetrics());
    }

    private void rebuild() {
        column.removeAllViews();
        for (int i = 0; i < offset; i++) {
            column.addView(createItem(""));
        }
        for (CityNodeDef item : items) {
            column.addView(createItem(item.getTitle()));
        }
        for (int i = 0; i < offset; i++) {
            column.addView(createItem(""));
        }
        // Example: offset 1 gives 3 cells = 120dp, with the selected item in the middle cell.
        int height = itemHeight() * (offset * 2 + 1);
        // Layout params are created only when missing. Otherwise just the height is updated and
        // the width stays as it was.
        if (getLayoutParams() == null) {
            setLayoutParams(new LinearLayout.LayoutParams(itemWidth, height));
        } else {
            getLayoutParams().height = height;
        }
        // Only the index goes back to the first item; the scroll position is left where it was.
        selectedIndex = offset;
        refreshColors();
    }

    private TextView createItem(String text) {
        TextView view = new TextView(getContext());
        view.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight()));
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setText(text);
        return view;
    }

    private void refreshColors() {
        for (int i = 0; i < column.getChildCount(); i++) {
            View child = column.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == selectedIndex ? Color.parseColor("#0288CE") : Color.parseColor("#BBBBBB"));
            }
        }
    }
}
