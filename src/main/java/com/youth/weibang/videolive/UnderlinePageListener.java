/*
 * Keeps the tab indicator in step with the pager. On each page change it closes the keyboard and
 * emoji panel, decides the footer, and refreshes the newly shown tab.
 */
package com.youth.weibang.videolive;

import android.view.View;
import androidx.viewpager.widget.ViewPager;

/** The tabs under the video (comments, detail, shorthand, rank): the input bar shows only on the list of all comments; the other tabs load anew. */
class UnderlinePageListener implements ViewPager.OnPageChangeListener {
    private final VideoLiveActivity activity;

    UnderlinePageListener(VideoLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.replyIndicator.setCurrentItem(position);
        activity.hideKeyboard();
        activity.hideEmojiPanel();
        // The footer shows only on page 0 while refreshMode is 0, the value TabCheckedListener
        // stores for all comments; page 0 showing my comments keeps it hidden.
        activity.setFooterVisibility(position == 0 && activity.refreshMode == 0 ? View.VISIBLE : View.GONE);
        if (position == 1) {
            activity.initDetailTab();
        } else if (position == 2) {
            activity.commentTabController.refresh(activity.noticeDetail.getNoticeBoardId());
        } else if (position == 3) {
            activity.rankController.refresh();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
