/*
 * Switches the comment list between the all-comments and my-comments adapters when the tab
 * changes. The index is stored in refreshMode, which UnderlinePageListener reads to decide the
 * footer.
 */
package com.youth.weibang.videolive;

import android.view.View;
import com.youth.weibang.widget.tabsview.WBTabsGroup;

/** The comment tab's two lists: all comments (with the input bar), or my comments (loaded anew, no input bar). */
class TabCheckedListener implements WBTabsGroup.CheckedChangeListener {
    private final VideoLiveActivity activity;

    TabCheckedListener(VideoLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChange(int index) {
        // Ignored until the list view exists, since both branches set its adapter.
        if (activity.commentListView == null) {
            return;
        }
        // Any index other than 0 is treated as my comments.
        activity.refreshMode = index;
        if (index == 0) {
            activity.commentListView.setAdapter(activity.commentAdapter);
            activity.setFooterVisibility(View.VISIBLE);
            activity.refreshCommentsView();
        } else {
            activity.commentListView.setAdapter(activity.myCommentAdapter);
            activity.requestMyComments(false);
            activity.setFooterVisibility(View.GONE);
            activity.refreshMyComments();
        }
        activity.onRefreshComplete();
    }
}
