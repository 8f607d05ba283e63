/*
 * Supplies PagerAdapter's page handling around an abstract createPageView. Each page is created
 * when the pager asks for it, added to the container and used as its own key, then removed from
 * the container when the pager drops it.
 */
package com.youth.weibang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager over a list of images, one page per image; the subclass builds the view of a page.
 */
public abstract class ImagePagerAdapterBase extends PagerAdapter {

    protected Context context;
    protected List<?> images;

    public ImagePagerAdapterBase(Context context, List<?> images) {
        this.context = context;
        // A null list becomes an empty one, so the pager has zero pages.
        this.images = images != null ? images : new ArrayList<>();
    }

    public abstract View createPageView(int position);

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // createPageView must return a new view on each call, since addView rejects a view that
        // already has a parent.
        View view = createPageView(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
