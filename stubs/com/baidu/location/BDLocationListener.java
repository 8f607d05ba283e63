// Stand-in for Baidu's BDLocationListener (Baidu Location SDK, not served here).
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
