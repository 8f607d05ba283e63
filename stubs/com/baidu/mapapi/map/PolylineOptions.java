// Stand-in for Baidu's PolylineOptions (Baidu Map SDK, not served here): a line through points.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class PolylineOptions extends OverlayOptions {
    private List<LatLng> points;

    public PolylineOptions width(int width) { return this; }
    public PolylineOptions color(int color) { return this; }
    public PolylineOptions zIndex(int zIndex) { return this; }
    public PolylineOptions points(List<LatLng> points) { this.points = points; return this; }

    @Override
    Overlay createOverlay(BaiduMap map) {
        // A plain Overlay without the points; the SDK makes a drawn Polyline.
        return new Overlay();
    }
}
