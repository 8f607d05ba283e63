package com.youth.weibang.def;


/**
 * 描述：足迹中的一个定位点
 */
public class MapAttentionGpsInfoDef {
    private long gpsTime = 0;
    private double latitudeInDouble = 0.0;
    private double longitudeInDouble = 0.0;
    private int locType = 0;    // MapAttentionOfflineGpsInfoDef.ClientLocationType的ordinal
    private int radius = 0;    // 精度半径（米）
    private String address = "";



    public long getGpsTime() {
        return gpsTime;
    }

    public double getLatitudeInDouble() {
        return latitudeInDouble;
    }

    public double getLongitudeInDouble() {
        return longitudeInDouble;
    }

    public int getLocType() {
        return locType;
    }

    public int getRadius() {
        return radius;
    }

    public String getAddress() {
        return address;
    }
}
