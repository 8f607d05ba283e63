// Stand-in for Baidu's Overlay (Baidu Map SDK, not served here): something drawn on a map.
package com.baidu.mapapi.map;

import android.os.Bundle;

public class Overlay {
    BaiduMap map;
    private Bundle extraInfo;

    public void setExtraInfo(Bundle extraInfo) { this.extraInfo = extraInfo; }
    public Bundle getExtraInfo() { return extraInfo; }

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
            map = null;
        }
    }
}
