// Stand-in for Baidu's WalkingRouteLine (Baidu Map route search, not served here): one route, its length in
// metres, its time in seconds and its steps.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class WalkingRouteLine {
    private int distance;
    private int duration;
    private List<WalkingStep> allStep;

    public int getDistance() { return distance; }
    public int getDuration() { return duration; }
    public List<WalkingStep> getAllStep() { return allStep; }

    public static class WalkingStep {
        private List<LatLng> wayPoints;

        public List<LatLng> getWayPoints() { return wayPoints; }
    }
}
