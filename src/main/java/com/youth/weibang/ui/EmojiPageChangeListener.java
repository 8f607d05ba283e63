/*
 * Passes the index of each newly selected emoji page to the activity, which marks the matching
 * dot. Scroll events fall to the simple listener's empty defaults.
 */
package com.youth.weibang.ui;

import androidx.viewpager.widget.ViewPager;

/**
 * The emoji pager of NoticeCommentReplyActivity: the dot of the page shown is selected.
 */
class EmojiPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private final NoticeCommentReplyActivity activity;

    EmojiPageChangeListener(NoticeCommentReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.selectEmojiDot(position);
    }
}
