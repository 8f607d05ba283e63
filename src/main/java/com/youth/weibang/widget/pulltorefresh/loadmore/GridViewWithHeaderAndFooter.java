/*
 * Wraps any adapter given to setAdapter in FooterAdapter, which passes item positions through and
 * appends padding cells and footer rows behind them. Footer views live in footerViews and can be
 * added or removed before or after the adapter is set; once it is set, each change re-notifies the
 * grid. Positions below the original count belong to the original adapter, and later ones to the
 * padding and footer rows.
 */
package com.youth.weibang.widget.pulltorefresh.loadmore;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView that shows footer views as full-width rows under its items. The footers are laid out
 * by a wrapping adapter: each footer takes one row, its view in the first cell stretched over the
 * grid's width, the other cells of the row left empty.
 */
public class GridViewWithHeaderAndFooter extends GridView {

    /**
     * Order here is the row order below the items, and the same view is never listed twice.
     */
    private final List<View> footerViews = new ArrayList<>();
    private ListAdapter originalAdapter;
    private FooterAdapter footerAdapter;

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addFooterView(View view) {
        // A view already listed is ignored, since it can sit in only one row.
        if (footerViews.contains(view)) {
            return;
        }
        footerViews.add(view);
        // Before setAdapter the list is simply read once the adapter is built and asked for its
        // count.
        if (footerAdapter != null) {
            footerAdapter.notifyDataSetChanged();
        }
    }

    public void removeFooterView(View view) {
        if (footerViews.remove(view) && footerAdapter != null) {
            footerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        originalAdapter = adapter;
        // A null adapter clears the grid and no wrapper is made.
        footerAdapter = adapter == null ? null : new FooterAdapter();
        super.setAdapter(footerAdapter);
    }

    private int columns() {
        int n = getNumColumns();
        // A non-positive count is treated as one column so the row arithmetic never divides by
        // zero.
        return n > 0 ? n : 1;
    }

    private class FooterAdapter extends BaseAdapter {

        /**
         * Relays the original adapter's changes and invalidations to the grid, so the padding and
         * footer rows are recomputed.
         */
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        FooterAdapter() {
            originalAdapter.registerDataSetObserver(observer);
        }

        /** Items padded to a full row, so the footers start on a row of their own. */
        private int paddedItemCount() {
            // Rounds up to a multiple of the column count, e.g. 7 items in 3 columns give 9.
            int count = originalAdapter.getCount();
            int cols = columns();
            return (count + cols - 1) / cols * cols;
        }

        @Override
        public int getCount() {
            // For example, 7 items in 3 columns with 2 footers give 9 + 2 × 3 = 15 cells.
            return paddedItemCount() + footerViews.size() * columns();
        }

        @Override
        public Object getItem(int position) {
            return position < originalAdapter.getCount() ? originalAdapter.getItem(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position < originalAdapter.getCount() ? originalAdapter.getItemId(position) : -1;
        }

        @Override
        public int getViewTypeCount() {
            // One more type than the original adapter reports, for the padding and footer cells.
            return originalAdapter.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Padding and footer cells are marked to be skipped by the grid's view recycling, so a
            // convertView from an original item never reaches them.
            return position < originalAdapter.getCount() ? originalAdapter.getItemViewType(position) : IGNORE_ITEM_VIEW_TYPE;
        }

        @Override
        public boolean isEnabled(int position) {
            // Padding and footer cells cannot be clicked or selected.
            return position < originalAdapter.getCount() && originalAdapter.isEnabled(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < originalAdapter.getCount()) {
                return originalAdapter.getView(position, convertView, parent);
            }
            // Negative for the padding cells after the last item, which stay empty.
            int footerPos = position - paddedItemCount();
            FullWidthLayout cell = new FullWidthLayout(getContext());
            // Only the first cell of a footer row holds the footer. In the example above,
            // positions 9 and 12 take footers 0 and 1, while 7, 8, 10, 11, 13 and 14 stay empty.
            if (footerPos >= 0 && footerPos % columns() == 0) {
                View footer = footerViews.get(footerPos / columns());
                // A view can have only one parent, and every call builds a new cell, so the footer
                // is detached from its previous cell first.
                if (footer.getParent() instanceof ViewGroup) {
                    ((ViewGroup) footer.getParent()).removeView(footer);
                }
                cell.addView(footer);
            }
            return cell;
        }
    }

    /** A cell whose content is measured over the whole width of the grid. */
    private class FullWidthLayout extends FrameLayout {

        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // getPaddingLeft and getPaddingRight here are this cell's own padding.
            int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            // The given spec is kept until the grid has a measured width.
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
