// Stand-in for Baidu's BDLocation (Baidu Location SDK, not served here): one location answer. The stand-in
// client has no positioning, so its answers carry TypeServerError and no place.
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private int locType = TypeServerError;
    private double latitude;
    private double longitude;
    private float radius;
    private float direction;
    private String city;
    private String cityCode;
    private String addrStr;
    private String street;
    private String streetNumber;

    public int getLocType() { return locType; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public float getRadius() { return radius; }
    public float getDirection() { return direction; }
    public String getCity() { return city; }
    public String getCityCode() { return cityCode; }
    public String getAddrStr() { return addrStr; }
    public String getStreet() { return street; }
    public String getStreetNumber() { return streetNumber; }
}
