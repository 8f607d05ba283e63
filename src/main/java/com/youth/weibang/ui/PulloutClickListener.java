/*
 * Switches the interest label group between one line and fully expanded. toggle is static and
 * takes the activity, so it can also run without a click.
 */
package com.youth.weibang.ui;

import android.view.View;

import com.youth.weibang.R;

/**
 * The tutoring map's expand button: shows all labels (which can then be edited) or one line again.
 */
class PulloutClickListener implements View.OnClickListener {

    final InterestActivity activity;

    PulloutClickListener(InterestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        toggle(activity);
    }

    static void toggle(InterestActivity activity) {
        // The current single-line state decides the direction. A single line expands and turns
        // editing on, an expanded group collapses and turns editing off, and the icon follows.
        boolean expand = activity.labelViewGroup.isSingleLine();
        activity.isEditable = expand;
        activity.labelViewGroup.setSingleLine(!expand);
        activity.labelViewGroup.setEditable(expand);
        activity.labelViewGroup.requestLayout();
        activity.pulloutButton.setImageResource(expand ? R.drawable.one_for_one_close_ic : R.drawable.one_for_one_open_ic);
    }
}
