// Stand-in for Baidu's MapStatusUpdate (Baidu Map SDK, not served here): a change of the map's status.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
    interface Change {
        MapStatus apply(MapStatus current, BaiduMap map);
    }

    final Change change;

    MapStatusUpdate(Change change) {
        this.change = change;
    }
}
