/*
 * Gives each grid cell left and right offsets so every column loses the same total width and the
 * gaps between columns are all equal. The first row gets top spacing only with includeEdge;
 * without it, spacing goes above every row except the first. Example: 3 columns, spacing 30, with
 * edge gives (left, right) of (30,10), (20,20), (10,30), so every gap and both outer edges are 30
 * and each cell gives up 40.
 */
package com.youth.weibang.widget.multiimageselect.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格的格间距：每列分到相同的宽度；includeEdge 时四周也留出间距
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // Without edges the pairs are (0,20), (10,10), (20,0) for the same 3 columns and
            // spacing 30. Outer edges are 0, inner gaps 30, and each cell gives up 20.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
