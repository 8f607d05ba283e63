/*
 * Works directly on FriendMapActivity's package-visible state: it reads cityCode and sets
 * refreshingUsers before asking the activity to load.
 */
package com.youth.weibang.ui;

import android.text.TextUtils;
import android.view.View;

import com.youth.weibang.utils.ToastUtils;

/**
 * The friends' map's refresh button: loads the users of the current city again (a toast tells
 * when they have come); without a city it locates the user first.
 */
class RefreshClickListener implements View.OnClickListener {

    final FriendMapActivity activity;

    RefreshClickListener(FriendMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A null or empty cityCode means there is no location yet, so the tap becomes a location
        // request instead of a load.
        if (TextUtils.isEmpty(activity.cityCode)) {
            ToastUtils.show(activity, "未确定您现在位置，无法查找。");
            activity.requestLocation();
            return;
        }
        activity.refreshingUsers = true;
        activity.loadUsersByCity(activity.cityCode);
    }
}
