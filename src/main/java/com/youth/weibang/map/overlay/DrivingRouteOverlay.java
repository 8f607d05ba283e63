/*
 * Gives RouteOverlay the points of a driving route: setData stores the line, and getRoutePoints
 * flattens the waypoints of its steps into one path.
 */
package com.youth.weibang.map.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条驾车路线 (DrivingRouteLine) 的图层: 各步骤的点连成的折线和起终点。
 */
public class DrivingRouteOverlay extends RouteOverlay {

    private DrivingRouteLine routeLine = null;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(DrivingRouteLine line) {
        // Takes effect on the next addToMap or zoomToSpan, since both read the points again.
        this.routeLine = line;
    }

    @Override
    protected List<LatLng> getRoutePoints() {
        List<List<LatLng>> segments = new ArrayList<>();
        if (routeLine != null && routeLine.getAllStep() != null) {
            for (DrivingRouteLine.DrivingStep step : routeLine.getAllStep()) {
                // Null waypoint lists and null points are dropped later by joinPoints.
                segments.add(step.getWayPoints());
            }
        }
        return joinPoints(segments);
    }
}
