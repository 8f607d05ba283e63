/*
 * Reacts to system and app broadcasts according to their action. Boot completed may auto-login
 * with the saved uid and token. Shutdown and the daily save action store traffic through
 * TrafficUtils. Wi-Fi state changes update today's row in traffic_stats_list through
 * TrafficStatsDef. The phone-calling action starts a background task. Traffic rows are matched by
 * a yyyy-MM-dd dayTime string. Wi-Fi usage is derived from snapshots of the app's total traffic
 * taken when Wi-Fi turns on and off.
 */
package com.youth.weibang.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.youth.weibang.AppContext;
import com.youth.weibang.common.BackgroundTaskManager;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.common.Logger;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.TrafficStatsDef;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.TrafficUtils;
import com.youth.weibang.utils.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import timber.log.Timber;

public class WBReceiver extends BroadcastReceiver {
    private static final String TAG = WBReceiver.class.getSimpleName();

    /**
     * This formatter is used only to timestamp the daily-save log line.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    public void onReceive(Context context, Intent intent) {

        String actionName = intent.getAction();

        Timber.i("onReceive actionName = %s", actionName);

        // 开机广播接收处理
        if (TextUtils.equals(actionName, Intent.ACTION_BOOT_COMPLETED)) {
            Timber.i("onReceive in action = %s", actionName);

            // Boot handling stops here when the boot-start preference is off.
            if (!PrefsHelper.isBootStartEnabled(AppContext.getContext(), true)) {
                Timber.i("onReceive return action ACTION_BOOT_COMPLETED");
                return;
            }

            // Without a network, neither the auto-login nor the boot-started flag is recorded.
            if (NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
                String uid = PrefsHelper.getLastUid(AppContext.getContext());
                String token = PrefsHelper.getLastToken(AppContext.getContext());

                // Auto-login needs both a saved uid and a saved token, but the boot-started flag
                // is set whether or not it runs.
                if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token)) {
                    UserSession.autoLogin(uid, token);
                }

                PrefsHelper.setBootStarted(AppContext.getContext(), true);

            }

        } else if (TextUtils.equals(actionName, Intent.ACTION_SHUTDOWN)) {
            Timber.i("onReceive in action = %s", actionName);
            TrafficUtils.saveShutdownTraffic(AppContext.getContext());
        }

        // 每天保存应用的流量数据
        else if (TextUtils.equals("weibang.intent.action.SAVE_TRAFFIC_EVERYDAY", actionName)) {
            Timber.i("onReceive in action = %s", actionName);
            Date current = new Date();
            // The formatted time is used only for the log line below.
            String temp = dateFormat.format(current);
            Logger.log("TrafficStatistics", TAG);
            Logger.log("TrafficStatistics", "now time = " + temp);

            TrafficUtils.saveDailyTraffic(context);
        }

        else if (TextUtils.equals(WifiManager.WIFI_STATE_CHANGED_ACTION, actionName)) {
            Timber.i("onReceive in action = %s", actionName);

            // The current total is read once and shared by both Wi-Fi branches.
            long totalTraffic = TrafficUtils.getTotalTraffic(context);

            String date = DateUtils.formatCurrentTime("yyyy-MM-dd");

            Logger.log("TrafficStatistics", TAG);

            // If the extra is missing, the default is DISABLED, so the turn-off branch runs.
            // States other than DISABLED and ENABLED are ignored.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);

            // 在关闭wifi的时候，记录当前应用的总流量
            if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
                // Only an existing row for today is updated; if today has no row, nothing is
                // recorded.
                List<TrafficStatsDef> tempList = TrafficStatsDef.findAllByWhere("dayTime = '" + date + "'");

                if (tempList != null && tempList.size() > 0) {
                    TrafficStatsDef tempDef = tempList.get(0);

                    // appTotalKbytes holds the snapshot taken when Wi-Fi was enabled, so the
                    // difference is this session's Wi-Fi traffic, added to earlier Wi-Fi traffic.
                    // Example: snapshot 1000, total now 1500, earlier Wi-Fi 200 gives 500 + 200 =
                    // 700.
                    long wifiKbytes = totalTraffic - tempDef.getAppTotalKbytes() + tempDef.getWifiKbytes();

                    // The snapshot also moves to the current total, so the next calculation starts
                    // from this point.
                    String s1 = "UPDATE traffic_stats_list SET wifiKbytes = " + wifiKbytes + ", appTotalKbytes = " + totalTraffic + " WHERE dayTime = '" + date + "'";
                    TrafficStatsDef.update(s1);

                    Logger.log("TrafficStatistics", "wifiKbytes = totalTraffic - tempDef.getAppTotalKbytes() + tempDef.getWifiKbytes() : " + totalTraffic + " - " + tempDef.getAppTotalKbytes() + " + " + tempDef.getWifiKbytes() + " = " + wifiKbytes);


                }
            }

            // 在打开wifi的时候，记录当前应用的总流量
            else if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
                // Turning Wi-Fi on stores the current total as the baseline that the turn-off
                // branch subtracts.
                Logger.log("TrafficStatistics", "记录当前uid应用的流量 = " + totalTraffic);
                List<TrafficStatsDef> tempList = TrafficStatsDef.findAllByWhere("dayTime = '" + date + "'");

                if (tempList != null && tempList.size() > 0) {
                    String s1 = "UPDATE traffic_stats_list SET appTotalKbytes = " + totalTraffic + " WHERE dayTime = '" + date + "'";
                    TrafficStatsDef.update(s1);
                    Logger.log("TrafficStatistics", s1);
                }

            }
        }

        // 拨打电话
        else if (TextUtils.equals("weibang.intent.action.PHONECALLING", actionName)) {
            Timber.i("onReceive in action = %s", actionName);
            // The work is handed to BackgroundTaskManager by task number instead of being done
            // inside the receiver.
            BackgroundTaskManager.getInstance().startTask(8);
        }
    }
}
