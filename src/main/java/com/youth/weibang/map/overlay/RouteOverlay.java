/*
 * Draws a route on a BaiduMap from the points a subclass returns. getOverlayOptions builds a
 * polyline and optional start and end markers; addToMap adds them and keeps the overlays it gets
 * back. removeFromMap removes exactly those overlays, and zoomToSpan fits the camera to the
 * points. getOverlayOptions and zoomToSpan both call getRoutePoints afresh, so a change to the
 * subclass's data shows on the next call.
 */
package com.youth.weibang.map.overlay;

import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * 在百度地图上画一条规划好的路线: 路线的折线, 以及起点、终点标注。
 * 子类给出路线的点 (getRoutePoints), 可改起终点图标和线的颜色。
 * setData 之后 addToMap 画出, zoomToSpan 把地图移到路线范围, removeFromMap 清除。
 */
public abstract class RouteOverlay {

    protected final BaiduMap baiduMap;
    /**
     * Reused and cleared by every getOverlayOptions call, so a list returned earlier changes on
     * the next call.
     */
    private final List<OverlayOptions> overlayOptions = new ArrayList<>();
    /**
     * The overlays this instance put on the map; removeFromMap clears only these and leaves other
     * map content alone.
     */
    private final List<Overlay> overlays = new ArrayList<>();

    public RouteOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    /** 路线依次经过的点; 没有数据时为空 */
    protected abstract List<LatLng> getRoutePoints();

    /** 起点图标, null 时不画起点 */
    public BitmapDescriptor getStartIcon() {
        return null;
    }

    /** 终点图标, null 时不画终点 */
    public BitmapDescriptor getEndIcon() {
        return null;
    }

    /** 路线颜色 */
    public int getLineColor() {
        return Color.argb(178, 0, 78, 255);
    }

    /** 要画的内容: 路线 (至少两个点时) 和起终点标注 */
    public final List<OverlayOptions> getOverlayOptions() {
        overlayOptions.clear();
        List<LatLng> points = getRoutePoints();
        if (points == null || points.isEmpty()) {
            return overlayOptions;
        }
        // A single point draws no line, only the markers, which then share that position.
        if (points.size() >= 2) {
            overlayOptions.add(new PolylineOptions().points(points).width(10).color(getLineColor()).zIndex(0));
        }
        BitmapDescriptor startIcon = getStartIcon();
        if (startIcon != null) {
            // Markers sit at zIndex 10, above the line at 0.
            overlayOptions.add(new MarkerOptions().position(points.get(0)).icon(startIcon).zIndex(10));
        }
        BitmapDescriptor endIcon = getEndIcon();
        if (endIcon != null) {
            overlayOptions.add(new MarkerOptions().position(points.get(points.size() - 1)).icon(endIcon).zIndex(10));
        }
        return overlayOptions;
    }

    public final void addToMap() {
        if (baiduMap == null) {
            return;
        }
        // Removing first makes a second addToMap replace the drawing rather than double it.
        removeFromMap();
        // Iterates over a copy because the returned list is the shared buffer that the next
        // getOverlayOptions call empties.
        for (OverlayOptions option : new ArrayList<>(getOverlayOptions())) {
            overlays.add(baiduMap.addOverlay(option));
        }
    }

    public final void removeFromMap() {
        for (Overlay overlay : overlays) {
            overlay.remove();
        }
        overlays.clear();
    }

    /** 把地图移到路线的范围 */
    public void zoomToSpan() {
        if (baiduMap == null) {
            return;
        }
        List<LatLng> points = getRoutePoints();
        if (points == null || points.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        // Marker positions from the last addToMap are included as well; they match the endpoints
        // unless the points have changed since.
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker) {
                builder.include(((Marker) overlay).getPosition());
            }
        }
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }

    /** 把各段的点连成一条路线 (相邻段的重复点只留一个) */
    protected static List<LatLng> joinPoints(List<List<LatLng>> segments) {
        List<LatLng> points = new ArrayList<>();
        if (segments == null) {
            return points;
        }
        for (List<LatLng> segment : segments) {
            if (segment == null) {
                continue;
            }
            for (LatLng point : segment) {
                if (point == null) {
                    continue;
                }
                // Only a point equal to the one just added is dropped, by exact coordinate
                // equality; repeats that are further apart stay. Example: segments [A, B] and [B,
                // C] give [A, B, C].
                if (!points.isEmpty()) {
                    LatLng last = points.get(points.size() - 1);
                    if (last.latitude == point.latitude && last.longitude == point.longitude) {
                        continue;
                    }
                }
                points.add(point);
            }
        }
        return points;
    }
}
