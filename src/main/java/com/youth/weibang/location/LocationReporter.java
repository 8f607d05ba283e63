/*
 * Saves a user's city and coordinates in the local user row through UserInfoDef.updateLL. It also
 * upserts them, stamped with the current time in milliseconds, into the server's userPositions
 * collection under that uid.
 */
package com.youth.weibang.location;

import android.content.Context;

import com.youth.weibang.api.ApiRequest;
import com.youth.weibang.data.DataRequest;
import com.youth.weibang.def.UserInfoDef;

/**
 * The user's city and position, kept in the user's row and sent to the server (collection
 * "userPositions", one item per uid), where city-wide user lists and maps read it.
 */
public class LocationReporter {

    private LocationReporter() {
    }

    public static void report(Context context, String uid, String cityCode, String cityName, double latitude,
                              double longitude) {
        // updateLL takes longitude before latitude, the reverse of this method's parameter order.
        UserInfoDef.updateLL(uid, cityCode, cityName, longitude, latitude);
        // The first body picks the item by uid; the second holds the fields written, with cityCode
        // stored under cityId.
        ApiRequest.upsert("userPositions", "report", DataRequest.body("uid", uid),
                DataRequest.body("cityId", cityCode, "cityName", cityName, "latitude", latitude,
                        "longitude", longitude, "time", System.currentTimeMillis()), null);
    }

    /** report with the position given longitude first. */
    public static void updateUserCityPos(Context context, String uid, String cityCode, String cityName,
                                         double longitude, double latitude) {
        report(context, uid, cityCode, cityName, latitude, longitude);
    }
}
