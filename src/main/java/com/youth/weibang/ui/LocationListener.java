/*
 * Handles BDLocation results for InterestActivity and reads and writes its latitude, longitude,
 * cityId, isFirstRun and isLocationPending fields. A result that MyLocationListener.isFix accepts
 * moves the map, reports a changed position through LocationReporter, and reruns the search when
 * the city code changes. Otherwise only the first result falls back to the saved place. Every
 * result clears the pending flag and stops location.
 */
package com.youth.weibang.ui;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.location.LocationReporter;

/**
 * The tutoring map's location answers. A fix moves the map there, a new place is reported and in a
 * new city the people are searched again; without a fix the map stays on the user's saved place.
 * Either way the location stops until asked again.
 */
class LocationListener implements BDLocationListener {

    final InterestActivity activity;

    LocationListener(InterestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        activity.isLocationPending = false;
        if (!MyLocationListener.isFix(location)) {
            // The saved place is used only on the first run, and only when it is not (0, 0), which
            // counts as no saved place.
            if (activity.isFirstRun && (activity.latitude != 0 || activity.longitude != 0)) {
                activity.moveMapTo(activity.latitude, activity.longitude);
            }
        } else {
            activity.moveMapTo(location.getLatitude(), location.getLongitude());
            // This compare runs before the fields are overwritten below, so an unchanged position
            // is not reported again.
            if (activity.latitude != location.getLatitude() || activity.longitude != location.getLongitude()) {
                LocationReporter.updateUserCityPos(activity, UserSession.getMyUid(), location.getCityCode(),
                        location.getCity(), location.getLongitude(), location.getLatitude());
            }
            activity.latitude = location.getLatitude();
            activity.longitude = location.getLongitude();
            // An empty city code never starts a new search.
            if (!TextUtils.isEmpty(location.getCityCode()) && !TextUtils.equals(activity.cityId, location.getCityCode())) {
                activity.cityId = location.getCityCode();
                activity.loadRecommendUsers();
            }
        }
        activity.isFirstRun = false;
        activity.stopMapLocation();
    }
}
