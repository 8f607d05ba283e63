/*
 * Works on InterestActivity's fields: lastUpdateTime throttles taps and showRefreshToast marks
 * this load as one the user started.
 */
package com.youth.weibang.ui;

import android.view.View;

import com.youth.weibang.utils.DateUtils;

/**
 * The tutoring map's refresh button: searches the people again (at most once a second); a toast
 * tells when they have come.
 */
class RefreshClickListener2 implements View.OnClickListener {

    final InterestActivity activity;

    RefreshClickListener2(InterestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        long now = DateUtils.getCurrentTime();
        // Strictly more than 1000 ms must pass. A tap exactly 1000 ms after the last one is
        // ignored, while one at 1001 ms loads and resets the clock.
        if (now - activity.lastUpdateTime > 1000L) {
            activity.lastUpdateTime = now;
            activity.showRefreshToast = true;
            activity.loadRecommendUsers();
        }
    }
}
