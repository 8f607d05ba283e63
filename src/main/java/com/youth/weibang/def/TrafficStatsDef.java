/*
 * Stores one traffic-statistics sample as a row of the traffic_stats_list table, which the afinal
 * @Table annotation maps, and wraps DbHelper queries, inserts and updates for that table. The
 * static helpers catch any Exception from DbHelper and print its stack trace. After a failure the
 * query helpers return an empty list and the write helpers do nothing, so database errors never
 * reach callers. Callers fill a sample through the setters before calling save, while update runs
 * a complete SQL statement that the caller builds.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 流量统计数据对象
 */
@Table(name = "traffic_stats_list")
public class TrafficStatsDef implements Serializable {

    /**
     * Row identifier; it keeps its default of 0 unless the database layer or a caller sets it.
     */
    private int id = 0;
    // 本机启动到当前时刻的总流量(所有的流量,包括GPRS跟WiFi),单位KB
    private long osTotalKbytes = 0;
    // 本机启动到当前时刻的Wifi流量(包括Wifi往外和外到Wifi),单位KB
    private long wifiKbytes = 0;
    // 当前时刻的APP流量，单位KB
    private long oldAppTotalKbytes = 0;
    // 用户所有应用程序APP总流量，包含收发字节数，单位KB
    private long appTotalKbytes = 0;
    // 用户所有应用程序APP每日总流量，包含收发字节数，单位KB
    private long eachDayAppTotalKbytes = 0;
    // 每次关机时当前WiFi数值
    private long shutdownWifiKbytes = 0;
    // 每次关机时当前Mobile数据数值
    private long shutdownMobileKbytes = 0;
    // 日期
    private String dayTime = "";
    // 检测时间
    private long millisecond = 0;

    public TrafficStatsDef() {}

    public static List<TrafficStatsDef> findAllBySql(String strSql) {

        if (TextUtils.isEmpty(strSql)) new ArrayList<>();

        // Starts as null so that both a thrown exception and a null result from DbHelper fall
        // through to the empty-list return below.
        List<TrafficStatsDef> list = null;
        try {
            list = DbHelper.findAllBySql(TrafficStatsDef.class, strSql);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Callers always receive a list and can iterate without a null check, even when the query
        // failed.
        return list == null ? new ArrayList<>() : list;
    }

    public static List<TrafficStatsDef> findAllByWhere(String where) {

        if (TextUtils.isEmpty(where)) new ArrayList<>();

        // Same fallback as findAllBySql, but the argument is only the WHERE condition, not a full
        // statement.
        List<TrafficStatsDef> list = null;
        try {
            list = DbHelper.findAllByWhere(TrafficStatsDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list == null ? new ArrayList<>() : list;
    }

    /**
     * 保存数据
     */
    public static void save(TrafficStatsDef trafficStatsDef) {
        // A null sample is ignored so that nothing is written and no exception is raised.
        if (trafficStatsDef == null) {
            return;
        }
        try {
            DbHelper.save(trafficStatsDef);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void update(String strSQL){
        // An empty or null statement skips the database call entirely.
        if(TextUtils.isEmpty(strSQL)){
            return;
        }

        try {
            // The statement runs exactly as given, so the caller is responsible for quoting any
            // values it embeds.
            DbHelper.update(strSQL, TrafficStatsDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long getAppTotalKbytes() {
        return appTotalKbytes;
    }

    public String getDayTime() {
        return dayTime;
    }

    public long getEachDayAppTotalKbytes() {
        return eachDayAppTotalKbytes;
    }

    public int getId() {
        return id;
    }

    public long getMillisecond() {
        return millisecond;
    }

    public long getOldAppTotalKbytes() {
        return oldAppTotalKbytes;
    }

    public long getOsTotalKbytes() {
        return osTotalKbytes;
    }

    public long getShutdownMobileKbytes() {
        return shutdownMobileKbytes;
    }

    public long getShutdownWifiKbytes() {
        return shutdownWifiKbytes;
    }

    public long getWifiKbytes() {
        return wifiKbytes;
    }

    public void setAppTotalKbytes(long appTotalKbytes) {
        this.appTotalKbytes = appTotalKbytes;
    }

    public void setDayTime(String dayTime) {
        this.dayTime = dayTime;
    }

    public void setEachDayAppTotalKbytes(long eachDayAppTotalKbytes) {
        this.eachDayAppTotalKbytes = eachDayAppTotalKbytes;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMillisecond(long millisecond) {
        this.millisecond = millisecond;
    }

    public void setOldAppTotalKbytes(long oldAppTotalKbytes) {
        this.oldAppTotalKbytes = oldAppTotalKbytes;
    }

    public void setOsTotalKbytes(long osTotalKbytes) {
        this.osTotalKbytes = osTotalKbytes;
    }

    public void setShutdownMobileKbytes(long shutdownMobileKbytes) {
        this.shutdownMobileKbytes = shutdownMobileKbytes;
    }

    public void setShutdownWifiKbytes(long shutdownWifiKbytes) {
        this.shutdownWifiKbytes = shutdownWifiKbytes;
    }

    public void setWifiKbytes(long wifiKbytes) {
        this.wifiKbytes = wifiKbytes;
    }
}
