package com.youth.weibang.def;

import com.youth.weibang.common.DbHelper;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 描述：没网时暂存的定位点，联网后再上传
 */
@Table(name = "map_attention_offline_gps_list")
public class MapAttentionOfflineGpsInfoDef {
    private int id = 0;
    private long uploadTime = 0;
    private double latitudeInDouble = 0.0;
    private double longitudeInDouble = 0.0;
    private int locType = 0;    // ClientLocationType的ordinal
    private int radius = 0;    // 精度半径（米）

    /**
     * 定位来源，按ordinal存为locType
     */
    public enum ClientLocationType {
        GPS,
        WIFI,
        CACHE;

        /**
         * 超出范围的值为WIFI
         */
        public static ClientLocationType getType(int type) {
            if (type < 0 || type >= values().length) {
                return WIFI;
            }
            return values()[type];
        }
    }

    /**
     * 定位SDK的结果码：61为GPS定位，65、66、68为缓存或离线定位，其余（如161网络定位）为WIFI
     */
    public static ClientLocationType getClientLocType(int sdkLocType) {
        if (sdkLocType == 61) return ClientLocationType.GPS;
        if (sdkLocType == 65 || sdkLocType == 66 || sdkLocType == 68) return ClientLocationType.CACHE;
        return ClientLocationType.WIFI;
    }

    public static void saveSafelyByWhere(MapAttentionOfflineGpsInfoDef def, String where) {
        try {
            DbHelper.saveSafelyByWhere(def, where, MapAttentionOfflineGpsInfoDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 空条件删除全部
     */
    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(MapAttentionOfflineGpsInfoDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    public double getLatitudeInDouble() {
        return latitudeInDouble;
    }

    public void setLatitudeInDouble(double latitudeInDouble) {
        this.latitudeInDouble = latitudeInDouble;
    }

    public double getLongitudeInDouble() {
        return longitudeInDouble;
    }

    public void setLongitudeInDouble(double longitudeInDouble) {
        this.longitudeInDouble = longitudeInDouble;
    }

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }
}
