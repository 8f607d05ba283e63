/*
 * Serves the prebuilt page views held in the screen's emojiViews list; the pager adds a page when
 * it needs it and removes it once it leaves range.
 */
package com.youth.weibang.videolive;

import android.view.View;
import android.view.ViewGroup;
import androidx.viewpager.widget.PagerAdapter;

/** The pages of the emoji panel (one grid each). */
class EmojiPagerAdapter extends PagerAdapter {
    private final VideoLiveActivity activity;

    EmojiPagerAdapter(VideoLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.emojiViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity is the match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = activity.emojiViews.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The same view objects are reused, and removing them here lets them be added again later,
        // since a view may have only one parent.
        container.removeView((View) object);
    }
}
