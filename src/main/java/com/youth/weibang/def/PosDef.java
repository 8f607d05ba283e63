/*
 * Holds a latitude and longitude pair as doubles. It is Serializable so it can be kept or passed
 * as one value. The no-argument constructor leaves both coordinates at 0.0.
 */
package com.youth.weibang.def;

import java.io.Serializable;

/**
 * 描述：一个地图位置（纬度、经度）
 */
public class PosDef implements Serializable {
    private double latitude = 0.0;
    private double longitude = 0.0;

    public PosDef() {
    }

    public PosDef(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
