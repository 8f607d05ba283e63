/*
 * Reacts to page changes of NoticeCommentReplyActivity's pager. Every change hides the keyboard,
 * and each time index 1 is selected, whether first or again, the activity is asked for the
 * important comments.
 */
package com.youth.weibang.ui;

import androidx.viewpager.widget.ViewPager;

/**
 * The tabs of NoticeCommentReplyActivity: the keyboard closes on a change of tab, and turning to the
 * important replies (page 1) fetches them.
 */
class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private final NoticeCommentReplyActivity activity;

    TabPageChangeListener(NoticeCommentReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.hideKeyboard();
        if (position == 1) {
            activity.requestImportantComments();
        }
    }
}
