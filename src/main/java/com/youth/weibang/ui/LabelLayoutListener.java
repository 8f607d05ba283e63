/*
 * Links the label box's layout pass to InterestActivity: after each layout the pull-out button is
 * shown or hidden from the isAdd flag the group reports.
 */
package com.youth.weibang.ui;

import android.view.View;

import com.youth.weibang.widget.LableViewGroup;

/**
 * The tutoring map's labels were laid out: the expand button shows only when they do not fit on one line.
 */
class LabelLayoutListener implements LableViewGroup.LayoutListener {

    final InterestActivity activity;

    LabelLayoutListener(InterestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutDone(boolean isAdd) {
        activity.pulloutButton.setVisibility(isAdd ? View.VISIBLE : View.GONE);
    }
}
