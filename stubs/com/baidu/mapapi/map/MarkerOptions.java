// Stand-in for Baidu's MarkerOptions (Baidu Map SDK, not served here): a marker to add.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {
    public enum MarkerAnimateType { none, drop, grow, jump }

    private LatLng position;
    private BitmapDescriptor icon;
    private Bundle extraInfo;

    public MarkerOptions position(LatLng position) { this.position = position; return this; }
    public MarkerOptions icon(BitmapDescriptor icon) { this.icon = icon; return this; }
    /**
     * These setters ignore their arguments in this stub, where the SDK applies them to the marker.
     */
    public MarkerOptions zIndex(int zIndex) { return this; }
    public MarkerOptions draggable(boolean draggable) { return this; }
    public MarkerOptions anchor(float anchorX, float anchorY) { return this; }
    public MarkerOptions perspective(boolean perspective) { return this; }
    public MarkerOptions rotate(float rotate) { return this; }
    public MarkerOptions animateType(MarkerAnimateType type) { return this; }
    public MarkerOptions extraInfo(Bundle extraInfo) { this.extraInfo = extraInfo; return this; }

    @Override
    Overlay createOverlay(BaiduMap map) {
        Marker marker = new Marker(position, icon);
        marker.setExtraInfo(extraInfo);
        return marker;
    }
}
