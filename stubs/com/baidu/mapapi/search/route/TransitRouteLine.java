// Stand-in for Baidu's TransitRouteLine (Baidu Map route search, not served here): one public
// transport route, its length in metres, its time in seconds and its steps.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class TransitRouteLine {
    private int distance;
    private int duration;
    private List<TransitStep> allStep;

    public int getDistance() { return distance; }
    public int getDuration() { return duration; }
    public List<TransitStep> getAllStep() { return allStep; }

    public static class TransitStep {
        private List<LatLng> wayPoints;

        public List<LatLng> getWayPoints() { return wayPoints; }
    }
}
