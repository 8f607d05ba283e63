/*
 * Tap on the tutoring map's label box: a box with no child views opens the label manager, and a
 * filled box switches between expanded and one-line display through PulloutClickListener.toggle.
 */
package com.youth.weibang.ui;

import android.view.View;

/**
 * The tutoring map's label box: with no labels of its own the user is taken to add some; otherwise
 * the box shows all its labels (or one line again).
 */
class LabelsViewClickListener implements View.OnClickListener {

    final InterestActivity activity;

    LabelsViewClickListener(InterestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.labelViewGroup.getChildCount() == 0) {
            activity.openLabelManage();
        } else {
            PulloutClickListener.toggle(activity);
        }
    }
}
