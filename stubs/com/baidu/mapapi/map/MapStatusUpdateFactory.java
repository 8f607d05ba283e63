// Stand-in for Baidu's MapStatusUpdateFactory (Baidu Map SDK, not served here).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdateFactory {

    public static MapStatusUpdate newLatLng(LatLng target) {
        return new MapStatusUpdate((s, m) -> new MapStatus(target, s.zoom));
    }

    /** Takes the parts the new status sets (a null target or a negative zoom keeps the current one). */
    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate((s, m) -> new MapStatus(status.target != null ? status.target : s.target,
                status.zoom >= 0 ? status.zoom : s.zoom));
    }

    /** Centres the bounds; the zoom stays. */
    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
        // The Baidu Map SDK also zooms so the whole bounds fit; this stub does not.
        return newLatLng(bounds.getCenter());
    }

    public static MapStatusUpdate zoomTo(float zoom) {
        return new MapStatusUpdate((s, m) -> new MapStatus(s.target, m.clampZoom(zoom)));
    }

    public static MapStatusUpdate zoomBy(float amount) {
        return new MapStatusUpdate((s, m) -> new MapStatus(s.target, m.clampZoom(s.zoom + amount)));
    }

    public static MapStatusUpdate zoomIn() {
        return zoomBy(1);
    }

    public static MapStatusUpdate zoomOut() {
        return zoomBy(-1);
    }
}
