/*
 * Opens the nearby members through FriendMapActivity.openNearbyMembers; the listener keeps no
 * state beyond the activity.
 */
package com.youth.weibang.ui;

import android.view.View;

/**
 * The friends' map's list button: the users near by as a list.
 */
class ListClickListener implements View.OnClickListener {

    final FriendMapActivity activity;

    ListClickListener(FriendMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openNearbyMembers();
    }
}
