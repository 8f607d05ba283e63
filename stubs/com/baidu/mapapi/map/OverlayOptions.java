// Stand-in for Baidu's OverlayOptions (Baidu Map SDK, not served here): what to draw on the map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay createOverlay(BaiduMap map);
}
