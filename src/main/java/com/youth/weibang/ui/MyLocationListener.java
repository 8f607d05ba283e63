/*
 * Receives location answers for any map screen and routes them by activity type. The friends' map
 * gets every answer, failures included, through onFriendMapLocation. Other screens act only on
 * answers that pass isFix. They store myLatLng on the service map and draw the location dot on
 * whatever map ZoomInClickListener.findMap returns.
 */
package com.youth.weibang.ui;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MyLocationData;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.location.LocationReporter;

import timber.log.Timber;

/**
 * A map screen's location answers. A fix (GPS, network or offline) is shown as the user's place on
 * the map; on the friends' map it also becomes the current location, and a new city is shown,
 * remembered, reported and its users loaded. Without a fix the friends' map stops locating.
 */
class MyLocationListener implements BDLocationListener {

    final BaseActivity activity;

    MyLocationListener(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Null is never a fix. GPS, network and location type 68 are accepted, one more type than
     * MapLocationListener allows.
     */
    static boolean isFix(BDLocation location) {
        return location != null && (location.getLocType() == BDLocation.TypeGpsLocation
                || location.getLocType() == BDLocation.TypeNetWorkLocation || location.getLocType() == 68);
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        Timber.i("onReceiveLocation >>> locType = %s", location == null ? -1 : location.getLocType());
        if (activity instanceof FriendMapActivity) {
            onFriendMapLocation((FriendMapActivity) activity, location);
        } else if (isFix(location)) {
            if (activity instanceof MapServiceActivity) {
                ((MapServiceActivity) activity).myLatLng = new com.baidu.mapapi.model.LatLng(location.getLatitude(), location.getLongitude());
            }
            // No map found means no dot; myLatLng is already stored by then.
            BaiduMap map = ZoomInClickListener.findMap(activity);
            if (map != null) {
                map.setMyLocationData(new MyLocationData.Builder().latitude(location.getLatitude())
                        .longitude(location.getLongitude()).accuracy(location.getRadius()).build());
            }
        }
    }

    private void onFriendMapLocation(FriendMapActivity a, BDLocation location) {
        // A failed answer stops further locating. The failure text appears only while no city name
        // is known, so a city shown earlier stays.
        if (!isFix(location)) {
            if (a.locationClient != null) {
                a.locationClient.stop();
            }
            if (TextUtils.isEmpty(a.cityName)) {
                a.addressView.setText("定位失败");
            }
            return;
        }
        // Every fix updates currentLocation and the dot, even within the same city.
        a.currentLocation = location;
        a.showMyLocation(location.getLatitude(), location.getLongitude());
        String cityCode = location.getCityCode();
        // City work runs only when the code is non-empty and new, so repeated fixes in one city
        // neither reload users nor report again.
        if (!TextUtils.isEmpty(cityCode) && !TextUtils.equals(cityCode, a.cityCode)) {
            a.cityCode = cityCode;
            a.cityName = location.getCity();
            a.addressView.setText(a.cityName);
            // The new city is saved in the common prefs. Then users are loaded and the position is
            // reported with the caller's uid.
            PrefsHelper.putString(a, PrefsHelper.COMMON_PREFS, "map_old_city_id", cityCode);
            PrefsHelper.putString(a, PrefsHelper.COMMON_PREFS, "map_old_city_name", a.cityName);
            a.loadUsersByCity(cityCode);
            LocationReporter.report(a, UserSession.getMyUid(), cityCode, a.cityName, location.getLatitude(),
                    location.getLongitude());
        }
    }
}
