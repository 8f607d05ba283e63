/*
 * Passes its page views unchanged to ViewPagerAdapter, which handles the paging.
 */
package com.youth.weibang.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Pager of tab pages: each page's tag is the title its tab shows, so a page retitles its tab by
 * changing the tag and having the indicator refresh.
 */
public class TabPagerAdapter extends ViewPagerAdapter {

    public TabPagerAdapter(Context context, List<View> pages) {
        super(pages);
    }
}
