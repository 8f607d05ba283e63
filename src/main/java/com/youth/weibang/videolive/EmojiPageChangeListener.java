/*
 * Keeps the page dots in step with the emoji pager; only a selected page matters, so the scroll
 * callbacks do nothing.
 */
package com.youth.weibang.videolive;

import androidx.viewpager.widget.ViewPager;

/** The emoji panel turning a page: its dot is marked. */
class EmojiPageChangeListener implements ViewPager.OnPageChangeListener {
    private final VideoLiveActivity activity;

    EmojiPageChangeListener(VideoLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The position is the same index the pager adapter uses into emojiViews, so dot n marks
        // page n.
        activity.selectDot(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
