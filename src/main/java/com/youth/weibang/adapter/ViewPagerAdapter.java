/*
 * Serves a list of views that already exist as the pages of a ViewPager, matching each page object
 * to the view itself. setViews swaps the whole list. getItemPosition then reports views that are
 * no longer in the list as gone, so the pager removes their pages. A page's tag becomes its title.
 */
package com.youth.weibang.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager over a list of ready-made page views. A page's tag, when set, is its title (the tab
 * indicators show it).
 */
public class ViewPagerAdapter extends PagerAdapter {

    /**
     * Held by reference, so changes the caller makes to the list need a notifyDataSetChanged
     * before the pager sees them.
     */
    private List<View> views;

    public ViewPagerAdapter() {
        // Starts with no pages.
        this(new ArrayList<View>());
    }

    public ViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    public void setViews(List<View> views) {
        this.views = views;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return views != null ? views.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page key is the page's view itself, so identity is enough to match them.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // A view can have only one parent, so destroyItem must remove it before the same view can
        // be added again.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // After setViews, a view still in the list reports its new index, while a view that was
        // dropped reports POSITION_NONE, and the pager destroys it.
        int index = views != null ? views.indexOf(object) : -1;
        return index >= 0 ? index : POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The tag must be a CharSequence or null, since it is cast directly; a null tag gives the
        // page no title.
        return (CharSequence) views.get(position).getTag();
    }
}
