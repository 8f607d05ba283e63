// Stand-in for Baidu's Projection (Baidu Map SDK, not served here): map points to view pixels and back, in
// Web Mercator at the map's zoom, with the map's target at the view's centre.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    private double worldSize() {
        return 256 * Math.pow(2, map.getMapStatus().zoom);
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    public Point toScreenLocation(LatLng point) {
        MapStatus status = map.getMapStatus();
        double size = worldSize();
        double dx = (point.longitude - status.target.longitude) / 360 * size;
        double dy = (mercatorY(point.latitude) - mercatorY(status.target.latitude)) * size;
        return new Point((int) Math.round(map.getWidth() / 2.0 + dx), (int) Math.round(map.getHeight() / 2.0 + dy));
    }

    public LatLng fromScreenLocation(Point point) {
        MapStatus status = map.getMapStatus();
        double size = worldSize();
        double longitude = status.target.longitude + (point.x - map.getWidth() / 2.0) / size * 360;
        double y = mercatorY(status.target.latitude) + (point.y - map.getHeight() / 2.0) / size;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new LatLng(latitude, longitude);
    }
}
