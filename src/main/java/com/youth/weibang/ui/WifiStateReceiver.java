/*
 * Keeps a per-day count of the app's traffic spent on wifi, driven by wifi state broadcasts. Each
 * row for today stores a snapshot of the app's total kilobytes. When wifi turns off, the growth
 * since that snapshot is added to wifiKbytes. When wifi turns on, only the snapshot moves forward,
 * so traffic used while off wifi is not counted. If today has no row, nothing is written, and any
 * exception is printed and swallowed.
 */
package com.youth.weibang.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.youth.weibang.def.TrafficStatsDef;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.TrafficUtils;

import java.util.List;

/**
 * 广播接收
 */

public class WifiStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            if(intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)){
                long byte2Kb = TrafficUtils.getAppTotalKbytes(context);
                String dateStamp = DateUtils.formatNow("yyyy-MM-dd");

                // A missing extra is treated as disabled.
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
                        WifiManager.WIFI_STATE_DISABLED);

                if (wifiState == WifiManager.WIFI_STATE_DISABLED) {

                    // 流量自上次记录以来都计入 wifi
                    List<TrafficStatsDef> defList = TrafficStatsDef.findAllByWhere("dayTime = '"+ dateStamp +"'");
                    if (defList != null && defList.size() > 0) {
                        TrafficStatsDef def = defList.get(0);
                        // Example: snapshot 1000, counter now 1300 and wifi total 200 give a new
                        // wifi total of 500 and a snapshot of 1300.
                        long wifiTraffic = (byte2Kb - def.getAppTotalKbytes());
                        TrafficStatsDef.update("UPDATE traffic_stats_list SET wifiKbytes = "+ (wifiTraffic + def.getWifiKbytes()) +", appTotalKbytes = "+ byte2Kb +" WHERE dayTime = '"+ dateStamp +"'");
                    }
                } else if (wifiState == WifiManager.WIFI_STATE_ENABLED) {

                    List<TrafficStatsDef> defList = TrafficStatsDef.findAllByWhere("dayTime = '"+ dateStamp +"'");
                    if (defList != null && defList.size() > 0) {
                        TrafficStatsDef.update("UPDATE traffic_stats_list SET appTotalKbytes = "+ byte2Kb +" WHERE dayTime = '"+ dateStamp +"'");
                    }
                }

            }

        } catch (Exception e) {

            e.printStackTrace();
        }

    }
}
