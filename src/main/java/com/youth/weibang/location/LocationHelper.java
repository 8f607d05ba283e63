/*
 * Starts a Baidu LocationClient as soon as it is constructed and passes each usable position to
 * the listener. The constructor sets up high-accuracy positioning with GPS on and addresses
 * included. It then registers a listener that checks every result with isFix, and starts the
 * client. A result that fails the check stops the client; the owner can also end positioning by
 * calling stop().
 */
package com.youth.weibang.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import timber.log.Timber;

/**
 * Locates the device once (started when made): the listener gets the fix; a result that is no fix
 * (no positioning service, no permission) only ends the attempt.
 */
public class LocationHelper {

    public interface OnLocationListener {
        void onLocation(double latitude, double longitude, String cityCode, String city, String address);
    }

    /**
     * Built on the application context, so the client never holds the caller's Activity.
     */
    private final LocationClient client;

    public LocationHelper(Context context, OnLocationListener listener) {
        client = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        client.setLocOption(option);
        client.registerLocationListener(location -> {
            // A null result, or any other locType, is logged and stops the client, so the listener
            // is never called with it.
            if (!isFix(location)) {
                Timber.i("onReceiveLocation >>> no fix, locType = %s", location == null ? null : location.getLocType());
                stop();
                return;
            }
            listener.onLocation(location.getLatitude(), location.getLongitude(), location.getCityCode(),
                    location.getCity(), location.getAddrStr());
        });
        client.start();
    }

    public void stop() {
        client.stop();
    }

    /** A GPS, network or offline position (Baidu's location types 61, 161, 66). */
    static boolean isFix(BDLocation location) {
        return location != null && (location.getLocType() == BDLocation.TypeGpsLocation
                || location.getLocType() == BDLocation.TypeNetWorkLocation || location.getLocType() == 66);
    }
}
