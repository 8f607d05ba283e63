// Stand-in for Baidu's TransitRouteLine (Baidu Map route search, not served here): one public
// transport route, its length in metres and its time in seconds.
package com.baidu.mapapi.search.route;

public class TransitRouteLine {
    private int distance;
    private int duration;

    public int getDistance() { return distance; }
    public int getDuration() { return duration; }
}
