/*
 * Turns location answers for the service points map into the activity's current point, its map dot
 * and a remembered city name.
 */
package com.youth.weibang.ui;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.youth.weibang.common.PrefsHelper;

import timber.log.Timber;

/**
 * The service points map's location: a fix (GPS or network) becomes the user's point, shown on the
 * map, and its city is kept as the map's last city; without a fix the map stays as it is.
 */
class MapLocationListener implements BDLocationListener {

    private final MapServicePointsActivity activity;

    MapLocationListener(MapServicePointsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Only GPS and network fixes count. A missing map also drops the answer, so
        // lastLocateTime, myPointLatLng and the dot stay as they were.
        if (location == null || (location.getLocType() != BDLocation.TypeGpsLocation
                && location.getLocType() != BDLocation.TypeNetWorkLocation) || activity.baiduMap == null) {
            Timber.i("onReceiveLocation >>> no fix");
            return;
        }
        // Wall-clock milliseconds of the last accepted fix.
        activity.lastLocateTime = System.currentTimeMillis();
        activity.myPointLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        // The fix's radius becomes the dot's accuracy circle.
        activity.baiduMap.setMyLocationData(new MyLocationData.Builder().accuracy(location.getRadius())
                .latitude(location.getLatitude()).longitude(location.getLongitude()).build());
        // An empty city keeps the previous oldCityName and the saved value. Otherwise both the
        // field and the preference under map_old_city_name are overwritten.
        if (!TextUtils.isEmpty(location.getCity())) {
            activity.oldCityName = location.getCity();
            PrefsHelper.setString(activity, PrefsHelper.PREFS_NAME, "map_old_city_name", location.getCity());
        }
    }
}
