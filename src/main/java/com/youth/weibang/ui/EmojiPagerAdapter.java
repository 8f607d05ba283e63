/*
 * Backs the emoji pager with activity.emojiPages, read at construction, so those pages must be
 * built first.
 */
package com.youth.weibang.ui;

import com.youth.weibang.adapter.ViewPagerAdapter;

/**
 * The emoji pages of NoticeCommentReplyActivity: the grids the screen built in emojiPages.
 */
class EmojiPagerAdapter extends ViewPagerAdapter {

    EmojiPagerAdapter(NoticeCommentReplyActivity activity) {
        super(activity.emojiPages);
    }
}
