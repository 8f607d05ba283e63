// Stand-in for Baidu's MapStatus (Baidu Map SDK, not served here): where the map looks, and how close.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
    public final LatLng target;
    public final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static class Builder {
        private LatLng target;
        private float zoom = -1;

        public Builder() { }

        public Builder(MapStatus status) {
            target = status.target;
            zoom = status.zoom;
        }
        public Builder zoom(float zoom) { this.zoom = zoom; return this; }

        public MapStatus build() { return new MapStatus(target, zoom); }
    }
}
