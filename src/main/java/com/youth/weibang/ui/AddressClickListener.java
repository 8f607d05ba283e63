/*
 * Starts CityListActivity for a result from the map screen, passing that screen's current city
 * code and name as extras.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.view.View;

/**
 * The friends' map's city button: opens the city list; the chosen city comes back with request
 * code 0 (cityCode, cityName, Latitude, Longitude).
 */
class AddressClickListener implements View.OnClickListener {

    final FriendMapActivity activity;

    AddressClickListener(FriendMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, CityListActivity.class);
        intent.putExtra("cityCode", activity.cityCode);
        intent.putExtra("cityName", activity.cityName);
        // Started from FriendMapActivity itself, so that screen receives the chosen city in its
        // onActivityResult.
        activity.startActivityForResult(intent, 0);
    }
}
