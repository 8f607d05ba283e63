/*
 * Recentres the friends' map on the last stored location at once, then asks for a new fix if a
 * location client exists; each step is skipped when its object is null.
 */
package com.youth.weibang.ui;

import android.view.View;

/**
 * The friends' map's locate button: goes back to the user's last known place and asks for a new fix.
 */
class LocateClickListener implements View.OnClickListener {

    final FriendMapActivity activity;

    LocateClickListener(FriendMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.currentLocation != null) {
            activity.showMyLocation(activity.currentLocation.getLatitude(), activity.currentLocation.getLongitude());
        }
        if (activity.locationClient != null) {
            activity.requestLocation();
        }
    }
}
