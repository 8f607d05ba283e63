/*
 * Scrolls a ScrollView just far enough for the activity's marriage_user_info_layout view to end at
 * the bottom edge of the viewport. It does nothing when the scroll view or the info view is
 * missing or not visible, before layout gives a positive viewport height, or when the info already
 * fits.
 */
package com.youth.weibang.marriage.ui.widget;

import android.app.Activity;
import android.view.View;
import android.widget.ScrollView;

import com.youth.weibang.R;

/**
 * 婚恋用户详情的滚动调整: 照片较多、基本信息被挤到屏幕下方时, 把滚动位置调到刚好露出基本信息。
 */
public class MarriageScrollHelper {

    private final Activity activity;

    public MarriageScrollHelper(Activity activity) {
        this.activity = activity;
    }

    public void adjust(ScrollView scrollView) {
        if (scrollView == null) {
            return;
        }
        View info = activity.findViewById(R.id.marriage_user_info_layout);
        if (info == null || info.getVisibility() != View.VISIBLE) {
            return;
        }
        // Visible content height: the padding is excluded so the info isn't scrolled under it.
        int viewport = scrollView.getHeight() - scrollView.getPaddingTop() - scrollView.getPaddingBottom();
        int infoBottom = bottomInScrollView(info, scrollView);
        if (viewport <= 0 || infoBottom <= viewport) {
            return;
        }
        // Example: viewport 1000 and infoBottom 1300 scroll to y = 300, leaving the info's bottom
        // at the viewport's bottom edge.
        scrollView.smoothScrollTo(0, infoBottom - viewport);
    }

    /** 视图底边在滚动内容里的位置 */
    private static int bottomInScrollView(View view, ScrollView scrollView) {
        // Adds the getTop of the view and each ancestor up to the scroll view's child, which gives
        // content coordinates unaffected by the current scroll. If the view is not inside
        // scrollView, the loop stops at the first parent that is not a View.
        int bottom = view.getHeight();
        View current = view;
        while (current != null && current != scrollView) {
            bottom += current.getTop();
            if (!(current.getParent() instanceof View)) {
                break;
            }
            current = (View) current.getParent();
        }
        return bottom;
    }
}
