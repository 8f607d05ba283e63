/*
 * Passes a list of already built image views straight to ViewPagerAdapter as its pages, adding no
 * behavior of its own.
 */
package com.youth.weibang.adapter;

import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * The picture pager inside a row of a list adapter (the service point list): one page per image
 * view the list built for that row.
 */
public class ImagePagerAdapter extends ViewPagerAdapter {

    /** listAdapter is the list whose row shows the pager; the pages need nothing else from it. */
    @SuppressWarnings("unchecked")
    public ImagePagerAdapter(BaseAdapter listAdapter, List<? extends View> imageViews) {
        // The cast changes only the static type; the same list object is handed on.
        super((List<View>) imageViews);
    }
}
