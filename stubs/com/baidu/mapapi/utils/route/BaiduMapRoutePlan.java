// Stand-in for Baidu's BaiduMapRoutePlan (Baidu Map SDK, not served here): opens a route in the Baidu Map
// app through its baidumap://map/direction link; false when the app is not there.
package com.baidu.mapapi.utils.route;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;

public class BaiduMapRoutePlan {

    public static boolean openBaiduMapDrivingRoute(RouteParaOption option, Context context) {
        return open(option, context, "driving");
    }

    public static boolean openBaiduMapTransitRoute(RouteParaOption option, Context context) {
        return open(option, context, "transit");
    }

    public static boolean openBaiduMapWalkingRoute(RouteParaOption option, Context context) {
        return open(option, context, "walking");
    }

    /** Nothing is held between calls, so there is nothing to release. */
    public static void finish(Context context) {
    }

    private static String place(LatLng point, String name) {
        String latlng = point != null ? point.latitude + "," + point.longitude : "";
        return name != null ? "latlng:" + latlng + "|name:" + name : latlng;
    }

    private static boolean open(RouteParaOption option, Context context, String mode) {
        Uri uri = Uri.parse("baidumap://map/direction").buildUpon()
                .appendQueryParameter("origin", place(option.startPoint, option.startName))
                .appendQueryParameter("destination", place(option.endPoint, option.endName))
                .appendQueryParameter("coord_type", "bd09ll")
                .appendQueryParameter("mode", mode)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
