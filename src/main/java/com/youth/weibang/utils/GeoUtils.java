/*
 * Measures the distance between two latitude and longitude points with the haversine formula on a
 * sphere of the equatorial radius; calculateDistance is an alias.
 */
package com.youth.weibang.utils;

/** Distances on the earth's surface. */
public class GeoUtils {

    private static final double EARTH_RADIUS_M = 6378137.0;

    /** Great-circle (haversine) distance in metres between two points in degrees. */
    public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // Clamping sqrt(a) to 1 keeps rounding from pushing asin out of its domain, where it would
        // give NaN, for nearly opposite points. With this radius one degree of latitude comes to
        // about 111.3 km.
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1.0, Math.sqrt(a)));
    }

    public static double calculateDistance(double lat1, double lng1, double lat2, double lng2) {
        return getDistance(lat1, lng1, lat2, lng2);
    }
}
