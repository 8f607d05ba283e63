// Stand-in for Baidu's DrivingRouteLine (Baidu Map route search, not served here): one route, its length in
// metres, its time in seconds and its steps.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class DrivingRouteLine {
    private int distance;
    private int duration;
    private List<DrivingStep> allStep;

    public int getDistance() { return distance; }
    public int getDuration() { return duration; }
    public List<DrivingStep> getAllStep() { return allStep; }

    public static class DrivingStep {
        private List<LatLng> wayPoints;

        public List<LatLng> getWayPoints() { return wayPoints; }
    }
}
