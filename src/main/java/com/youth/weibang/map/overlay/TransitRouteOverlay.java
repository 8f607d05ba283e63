/*
 * Draws a transit route: getRoutePoints collects the way points of each step of the line given to
 * setData, in step order, and hands these per-step lists to joinPoints from RouteOverlay.
 */
package com.youth.weibang.map.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.TransitRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条公交路线 (TransitRouteLine) 的图层: 各步骤的点连成的折线和起终点。
 */
public class TransitRouteOverlay extends RouteOverlay {

    private TransitRouteLine routeLine = null;

    public TransitRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(TransitRouteLine line) {
        this.routeLine = line;
    }

    @Override
    protected List<LatLng> getRoutePoints() {
        // With no line set, or a line whose step list is null, no segments are added and
        // joinPoints receives an empty list.
        List<List<LatLng>> segments = new ArrayList<>();
        if (routeLine != null && routeLine.getAllStep() != null) {
            for (TransitRouteLine.TransitStep step : routeLine.getAllStep()) {
                segments.add(step.getWayPoints());
            }
        }
        return joinPoints(segments);
    }
}
