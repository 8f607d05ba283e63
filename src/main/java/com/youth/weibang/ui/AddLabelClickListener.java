/*
 * Forwards the click to InterestActivity.openLabelManage; apart from the screen, the listener
 * holds no state.
 */
package com.youth.weibang.ui;

import android.view.View;

/**
 * The tutoring map's add-label button: opens the label manager for the shown side.
 */
class AddLabelClickListener implements View.OnClickListener {

    final InterestActivity activity;

    AddLabelClickListener(InterestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openLabelManage();
    }
}
