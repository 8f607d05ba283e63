/*
 * Maps the tutoring map's header menu positions to actions on InterestActivity; positions beyond 2
 * do nothing.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.youth.weibang.adapter.PopMenuCallback;

/**
 * The tutoring map's header menu: label manager, do-not-disturb settings, the user's comments.
 */
class MenuItemClickListener implements PopMenuCallback {

    final InterestActivity activity;

    MenuItemClickListener(InterestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions follow the menu's row order, so reordering the menu's rows means changing
        // these numbers.
        if (position == 0) {
            activity.openLabelManage();
        } else if (position == 1) {
            Intent intent = new Intent(activity, InterestDisturbSetActivity.class);
            // The current label type travels as its enum ordinal: under enter_label_type here, and
            // under type for the comment list.
            intent.putExtra("enter_label_type", activity.labelType.ordinal());
            activity.startActivity(intent);
        } else if (position == 2) {
            Intent intent = new Intent(activity, MyCommentListActivity.class);
            intent.putExtra("type", activity.labelType.ordinal());
            activity.startActivity(intent);
        }
    }
}
