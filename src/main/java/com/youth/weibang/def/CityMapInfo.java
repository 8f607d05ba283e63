package com.youth.weibang.def;

/**
 * 描述：城市列表中的城市（城市码、名称、经纬度、排序键）
 */
public class CityMapInfo {
    private int cityCode = 0;
    private String cityName = "";
    private double lat = 0.0;
    private double lon = 0.0;
    private String sortKey = "";    // 拼音排序键

    public int getCityCode() {
        return cityCode;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }
}
