/*
 * Collects the device location through the Baidu location SDK on a repeating schedule and stores
 * GPS points for the map attention feature. An AlarmManager broadcast reaches the inner receiver,
 * which throttles it and calls startBaiDuMapLocation. That method checks preferences, subscription
 * and the selected mode (default, stopped, or custom time ranges) before it starts or re-requests
 * the location client. The upload type and mode are saved in preferences and reloaded when a
 * config-sync event arrives, and each setter reschedules the alarm at once. startLocating must run
 * first, because it creates the client, the AlarmManager reference and the receiver that the other
 * methods rely on.
 */
package com.youth.weibang.module;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.common.Logger;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.data.FollowManager;
import com.youth.weibang.manager.SubscribeManager;
import com.youth.weibang.def.AppListDef.AppType;
import com.youth.weibang.def.MapAttentionOfflineGpsInfoDef;
import com.youth.weibang.utils.DateUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class UploadMapAttentionGpsInfo {

    private static final String TAG = UploadMapAttentionGpsInfo.class.getSimpleName();

    Context context;
    private LocationClient locationClient;
    private AlarmManager alarmManager;
    private MapInfoUploadBroadcastReceiver uploadReceiver;

    /**
     * Milliseconds between alarm firings. It starts at the battery-saving base and is reset to the
     * base of the current upload type by updateUploadInterval(true).
     */
    private int uploadInterval = 3 * 60 * 1000;
    private UploadType uploadType = UploadType.BATTERY_SAVING;
    private CustomSelectType customSelectType = CustomSelectType.DEF;

    private String filePath = "";

    double latitude = 0;
    double longitude = 0;
    long lastUploadTime = 0L;
    int locType = 0;
    int uploadCount = 0;
    long lastRequestTime = 0L;
    /**
     * Holds ContentValues with "start" and "end" strings in HH:mm form. It is filled by
     * loadCustomSelectType or set by reference from setCustomSelectType, and read by
     * isInCustomTimeRange.
     */
    private List timeIntervals = null;
    private long unusedTime = 0;

    /**
     * Registering with EventBus here is what routes WBEventBus posts to onEventMainThread, so
     * events reach this object from the moment it is built.
     */
    public UploadMapAttentionGpsInfo(Context context) {
        this.context = context;
        EventBus.getDefault().register(this);
    }

    /**
     * 计算时段时间
     */
    private int parseMinutesOfDay(String tmpString) {
        // Converts "H:mm" to minutes since midnight, so "07:59" gives 7*60+59 = 479. An empty
        // string or one without a colon yields 0, and non-numeric parts make Integer.parseInt
        // throw NumberFormatException.
        int minutesOfDay = 0;
        if (!TextUtils.isEmpty(tmpString)) {
            String[] sTime = tmpString.split(":");
            if (sTime != null && sTime.length >= 2) {
                minutesOfDay = Integer.parseInt(sTime[0]) * 60 + Integer.parseInt(sTime[1]);
            }
        }
        return minutesOfDay;
    }

    /**
     * With a reset, the interval returns to the base for the upload type. Otherwise the current
     * value, truncated after multiplying by 1.0, is kept and capped at the type's maximum. For
     * example, 400000 under STANDARD, whose maximum is 360000, becomes 360000.
     */
    private int updateUploadInterval(boolean isResetInterval) {
        if (isResetInterval) {
            uploadInterval = getIntervalByType();
        } else {
            int tmpInterval = (int) (uploadInterval * 1.0);
            int maxTime = getMaxIntervalByType();
            if (uploadInterval < maxTime && tmpInterval < maxTime) {
                uploadInterval = tmpInterval;
            } else {
                uploadInterval = maxTime;
            }
        }

        return uploadInterval;
    }

    /**
     * 设置定时任务
     */
    private void setAlarm(long triggerAtTime, int intervalTime) {
        // The action string and request code here must match cancelAlarm and the receiver's
        // filter. Android matches PendingIntents by both, so cancel only finds an alarm built the
        // same way.
        Intent intent = new Intent("weibang.intent.action.MAP_GPS_INFO_UPLOAD");
        PendingIntent sender = PendingIntent.getBroadcast(context, R.string.map_gps_info_upload, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // alarmManager stays null until registerUploadReceiver runs, and in that case no alarm is
        // scheduled at all. Cancelling before setRepeating keeps at most one repeating alarm of
        // this kind.
        if (null != alarmManager) {
            alarmManager.cancel(sender);
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerAtTime, intervalTime, sender);
        }
    }

    /**
     * 判断GPS点位是否有效
     *
     * @param distance 实际位置改变距离
     * @param timeDiff 时间间隔
     */
    boolean isGpsPositionValid(double distance, long timeDiff) {
        // Rejects a point that jumps more than 25000 m within 5 minutes or less. For example,
        // 30000 m after 4 minutes gives false, while 30000 m after 6 minutes gives true. distance
        // is in metres and timeDiff in milliseconds.
        boolean result = false;

        if (distance > 25000 && timeDiff <= 5 * 60 * 1000) {
            Timber.i("isGpsPositionValidByLngLat 相邻2点间的实际距离间隔大于25KM, 时间小于5分钟, 抛弃改位置点信息.");
        } else {
            result = true;
        }

        return result;
    }

    /**
     * 只接收定位成功消息
     */
    boolean isAcceptedLocType(int locType) {
        // True for exactly four location type codes reported by the SDK. Every other code is
        // rejected.
        return (61 == locType || 161 == locType ||
                68 == locType || 65 == locType);
    }

    private void startUploadGpsInfo() {
        //定位信息上传启动
        Logger.log(TAG, "enter startUploadGpsInfo!!");
        String sDate = DateUtils.nowDateTime();
        checkStubFlag(filePath, sDate + ": enter startUploadGpsInfo\n\t", true);

        // STOP mode tears down both the alarm and the location client. Any other mode goes through
        // startBaiDuMapLocation, which makes its own permission and time-range checks.
        if (CustomSelectType.STOP == customSelectType) {
            cancelAlarm();
            stopBaiDuMapLocation();
        } else {
            startBaiDuMapLocation();
        }
    }

    /**
     * locationClient must already exist, because startLocating creates it just before calling
     * this. The listener gets a reference to this object, so location results can reach its fields
     * and methods.
     */
    private void initLocationClient() {
        //注册监听函数
        LocationClientOption option = new LocationClientOption();
        //可选，设置定位模式：精度优先
        option.setLocationMode(LocationMode.Hight_Accuracy);

        //可选，设置返回经纬度坐标类型：bd09ll 百度经纬度坐标
        option.setCoorType("bd09ll");

        //可选，产品线名称.
        option.setProdName("weibang");

        //可选，设置发起定位请求的间隔
        option.setScanSpan(getScanSpan2());

        //可选，设置是否使用gps
        option.setOpenGps(true);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new MapAttentionLocationListener(this));
    }

    private void registerUploadReceiver() {
        // The AlarmManager reference is first set here, so setAlarm and cancelAlarm do nothing
        // until this has run.
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        uploadReceiver = new MapInfoUploadBroadcastReceiver(this);
        IntentFilter uploadFilter = new IntentFilter();
        uploadFilter.addAction("weibang.intent.action.MAP_GPS_INFO_UPLOAD");
        context.registerReceiver(uploadReceiver, uploadFilter);
    }

    /* 重新启动alarm */
    private void restartAlarm() {
        // Resets the interval to the type's base, stops any current locating, and schedules the
        // first firing one interval from now. For HIGHT_ACCURACY this means the first firing after
        // 30 s, then every 30 s.
        updateUploadInterval(true);
        stopBaiDuMapLocation();
        setAlarm(DateUtils.nowMillis() + uploadInterval, uploadInterval);
    }

    /**
     * 开启 BaiDuMapLocation
     */
    final void startBaiDuMapLocation() {
        Timber.i("startBaiDuMapLocation enter.");

        // checkUploadAllowed is not a pure check. When it fails, it also resets the interval and
        // stops the client, so a rejected call still leaves locating stopped.
        if (null == locationClient || !checkUploadAllowed()) {
            return;
        }

        if (CustomSelectType.STOP == customSelectType) {
            cancelAlarm();
            stopBaiDuMapLocation();
        } else if (CustomSelectType.CUSTOM == customSelectType && !isInCustomTimeRange()) {
            stopBaiDuMapLocation();
        } else {
            // The client is stopped first, then either asked for a new fix if it still reports
            // being started, or started fresh. lastRequestTime records when this request went out.
            stopBaiDuMapLocation();

            if (locationClient.isStarted()) {
                locationClient.requestLocation();
            } else {
                locationClient.start();
            }

            lastRequestTime = DateUtils.nowMillis();

            if (null != locationClient) {
                Timber.i("startBaiDuMapLocation do, scanspan = %s", locationClient.getLocOption().getScanSpan());
            }
        }
    }

    /**
     * 获取 ScanSpan
     *
     * @return ScanSpan
     */
    private int getScanSpan2() {
        // Fixed 20-second scan span for the location client, used both at init and when the upload
        // type changes.
        return 20 * 1000;
    }

    /**
     * 主动改变当前ScanSpan
     */
    private void updateScanSpan() {
        if (null != locationClient) {
            locationClient.getLocOption().setScanSpan(getScanSpan2());
        }
    }

    /**
     * 根据更新类型取上传GPS信息间隔时间
     *
     * @return 间隔时间
     */
    private int getIntervalByType() {
        // Base interval by upload type: battery saving 3 min, standard 1 min, high accuracy 30 s.
        // Any other value keeps the 3-minute default.
        int interval = 3 * 60 * 1000;

        switch (uploadType) {
            case BATTERY_SAVING:
                interval = 3 * 60 * 1000;
                break;
            case STANDARD:
                interval = 60 * 1000;
                break;
            case HIGHT_ACCURACY:
                interval = 30 * 1000;
                break;
        }

        return interval;
    }

    /**
     * 根据更新类型取上传GPS信息最大间隔时间
     *
     * @return 间隔时间
     */
    private int getMaxIntervalByType() {
        // Upper cap used by updateUploadInterval: battery saving 10 min, standard 6 min, high
        // accuracy 3 min. Any other value keeps 10 min.
        int interval = 10 * 60 * 1000;

        switch (uploadType) {
            case BATTERY_SAVING:
                interval = 10 * 60 * 1000;
                break;
            case STANDARD:
                interval = 6 * 60 * 1000;
                break;
            case HIGHT_ACCURACY:
                interval = 3 * 60 * 1000;
                break;
        }

        return interval;
    }

    /**
     * 判断当前是否在自定义时间段内
     */
    private boolean isInCustomTimeRange() {
        boolean isInRange = false;
        // Compares current minutes of the day against each stored range, with both ends inclusive.
        // For example, 07:30 is 450, which lies in 06:00–07:59 (360–479), so the result is true. A
        // null or empty list always gives false.
        String curTimeString = DateUtils.formatNow("HH:mm");
        //当前时间
        int curMinutesOfDay = parseMinutesOfDay(curTimeString);

        Logger.log(TAG, "curTimeString = " + curTimeString);
        if (null != timeIntervals && timeIntervals.size() > 0) {
            for (int i = 0; i < timeIntervals.size(); i++) {
                ContentValues contentValues = (ContentValues) timeIntervals.get(i);
                int startMinutesOfDay = parseMinutesOfDay(contentValues.getAsString("start"));
                int endMinutesOfDay = parseMinutesOfDay(contentValues.getAsString("end"));

                Logger.log(TAG, "startTime = " + contentValues.getAsString("start"));
                Logger.log(TAG, "endTime = " + contentValues.getAsString("end"));

                if (curMinutesOfDay >= startMinutesOfDay && curMinutesOfDay <= endMinutesOfDay) {
                    isInRange = true;
                    break;
                }
            }
        }

        return isInRange;
    }

    /**
     * 自定义模式且在自定义时间段内时，以最近的位置保存一条GPS点信息
     */
    private void uploadCustomGpsInfo() {
        // Only in CUSTOM mode and inside a configured range. Points where latitude or longitude is
        // still 0 are skipped, because no fix has been stored yet.
        if (CustomSelectType.CUSTOM == customSelectType) {
            if (isInCustomTimeRange()) {
                if (0 != latitude && 0 != longitude) {
                    long nowTime = DateUtils.nowMillis();
                    // Builds one record of the form "time;latitude;longitude;1;uploadCount" and
                    // hands it to FollowManager keyed by the same timestamp.
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(nowTime);
                    stringBuilder.append(";");
                    stringBuilder.append(latitude);
                    stringBuilder.append(";");
                    stringBuilder.append(longitude);
                    stringBuilder.append(";");
                    stringBuilder.append(1);
                    stringBuilder.append(";");
                    stringBuilder.append(uploadCount);
                    List<String> gpsInfoList = new ArrayList<String>();
                    gpsInfoList.add(stringBuilder.toString());
                    FollowManager.saveGpsPoints(nowTime, gpsInfoList);
                }
            }
        }
    }

    public void startLocating() {
        // When external storage is mounted, the trace file path goes under its root directory.
        // Otherwise it falls back to the app's internal files directory.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            filePath = Environment.getExternalStorageDirectory()
                    + File.separator + "WeiBang" + File.separator + "mapattentiongps.txt";
        } else {
            filePath = AppContext.getInstance().getFilesDir().toString() + File.separator + "mapattentiongps.txt";
        }

        Logger.log(TAG, "mFilePath = " + filePath);

        // Any earlier client is stopped and dropped, so calling this again replaces the location
        // client instead of running two. The order matters: initLocationClient needs the new
        // client.
        if (null != locationClient) {
            locationClient.stop();
            locationClient = null;
        }

        locationClient = new LocationClient(context);
        initLocationClient();
        registerUploadReceiver();
    }

    public void saveOfflineGpsInfo(long timestamp, double latitude, double longitude, float accuracy, int locType) {
        //保存脱机GPS信息
        Logger.log(TAG, "enter addMapAttentionOfflineGpsInfoDef");
        // The SDK location type is mapped through getClientLocType and stored as that enum's
        // ordinal, and accuracy is truncated to an int radius. The timestamp doubles as the where
        // clause passed to saveSafelyByWhere.
        MapAttentionOfflineGpsInfoDef mapAttentionOfflineGpsInfoDef = new MapAttentionOfflineGpsInfoDef();
        mapAttentionOfflineGpsInfoDef.setUploadTime(timestamp);
        mapAttentionOfflineGpsInfoDef.setLatitudeInDouble(latitude);
        mapAttentionOfflineGpsInfoDef.setLongitudeInDouble(longitude);
        mapAttentionOfflineGpsInfoDef.setLocType(MapAttentionOfflineGpsInfoDef.getClientLocType(locType).ordinal());
        mapAttentionOfflineGpsInfoDef.setRadius((int) accuracy);
        MapAttentionOfflineGpsInfoDef.saveSafelyByWhere(mapAttentionOfflineGpsInfoDef, "uploadTime = " + timestamp);
    }

    public void setCustomSelectType(CustomSelectType customSelectType, List timeIntervals) {
        this.customSelectType = customSelectType;
        Timber.i("setMapAttentionCustomSelectType >>> type = %s", customSelectType);
        PrefsHelper.put(context, PrefsHelper.PREFS_NAME, "map_attention_custom_select_type", customSelectType.ordinal());

        //存储时间段
        if (null != timeIntervals && timeIntervals.size() > 0) {
            this.timeIntervals = timeIntervals;
            StringBuffer sBuffer = new StringBuffer();
            for (ContentValues o : (List<ContentValues>) timeIntervals) {
                sBuffer.append(o.getAsString("start") + ";" + o.getAsString("end") + ";");
            }
            sBuffer.deleteCharAt(sBuffer.length() - 1);
            Logger.log(TAG, "sBuffer = " + sBuffer.toString());
            PrefsHelper.put(context, PrefsHelper.PREFS_NAME, "map_attention_custom_select_time_interval", sBuffer.toString());
        } else {
            if (null != this.timeIntervals) {
                this.timeIntervals.clear();
            }
        }

        // DEF and CUSTOM both reschedule the alarm and request a fix right away, while STOP
        // cancels the alarm and stops the client. The mode field is set before this switch, so
        // startBaiDuMapLocation sees the new mode.
        switch (this.customSelectType) {
            case DEF:
                notifyUploadStateChanged();
                restartAlarm();
                startBaiDuMapLocation();
                break;

            case STOP:
                notifyUploadStateChanged();
                cancelAlarm();
                stopBaiDuMapLocation();
                break;

            case CUSTOM:
                notifyUploadStateChanged();
                this.restartAlarm();
                startBaiDuMapLocation();
                break;
        }
    }

    /**
     * Saves the type's ordinal, then restarts the alarm with the new type's base interval and asks
     * for a fix immediately. The scan span itself is constant, so updateScanSpan only reapplies 20
     * s.
     */
    public void setUploadType(UploadType uploadType) {
        this.uploadType = uploadType;
        Logger.log(TAG, "set mMapAttentionUploadType = " + this.uploadType);
        checkStubFlag(filePath, "set mMapAttentionUploadType = " + this.uploadType + "\t\n", true);
        PrefsHelper.put(context, PrefsHelper.PREFS_NAME, "map_attention_upload_type", uploadType.ordinal());
        updateScanSpan();
        restartAlarm();
        startBaiDuMapLocation();
    }

    private void notifyUploadStateChanged() {
        //DO NOTHING!
    }

    /**
     * 检查当前网络是否可用
     *
     * @return           Boolean.TRUE = 网络可用; Boolean.FALSE = 网络不可用;
     */
    public boolean isNetworkAvailable( Context activity, Boolean onlywifi ) {
        // Reports whether the active network is available. When onlywifi is true, it also requires
        // the Wi-Fi network to be in the CONNECTED state. With no ConnectivityManager or no active
        // network, it returns false.
        Context context = activity;
        Boolean ret = false;
        ConnectivityManager connectivity = ( ConnectivityManager ) context.getSystemService( Context.CONNECTIVITY_SERVICE );
        if ( null == connectivity ) {
            ret = false;
        } else {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if ( null == info ) {
                ret = false;
            } else {
                ret = info.isAvailable(); // 检查网络连接功能是否正常
                if ( true == onlywifi ) {
                    NetworkInfo.State wifiState = connectivity.getNetworkInfo( ConnectivityManager.TYPE_WIFI ).getState();
                    if ( NetworkInfo.State.CONNECTED == wifiState ) {
                        if ( true == ret ) {
                            ret = true;
                        } else {
                            ret = false;
                        }
                    } else {
                        ret = false;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Returns false without using its arguments, so the trace messages passed by callers are never
     * written.
     */
    public boolean checkStubFlag(String filePath, String content, boolean isAppend) {
        return false;
    }

    public CustomSelectType getCustomSelectType() {
        return customSelectType;
    }

    public List getTimeIntervals() {
        // Returns the live list, not a copy, so changes by callers affect the ranges checked by
        // isInCustomTimeRange. It may be null before any load or set.
        return null != timeIntervals ? timeIntervals : null;
    }

    public UploadType getUploadType() {
        return uploadType;
    }

    public void stopBaiDuMapLocation() {
        Timber.i("stopBaiDuMapLocation enter.");

        if (null != locationClient) {
            Timber.i("stopBaiDuMapLocation do.");
            locationClient.stop();
        }
    }

    /**
     * 取消 AlarmManager
     */
    public void cancelAlarm() {
        Timber.i("cancelAlarmManager enter.");

        if (null != alarmManager) {
            Timber.i("cancelAlarmManager do.");
            // Rebuilds a PendingIntent identical to the one in setAlarm, with the same action and
            // request code, so that cancel matches the scheduled alarm.
            Intent intent = new Intent("weibang.intent.action.MAP_GPS_INFO_UPLOAD");
            PendingIntent sender = PendingIntent.getBroadcast(context, R.string.map_gps_info_upload, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            alarmManager.cancel(sender);
        }
    }

    public void loadUploadType() {
        //加载地图关注更新类型
        uploadType = UploadType.fromIndex(PrefsHelper.get(context, PrefsHelper.PREFS_NAME, "map_attention_upload_type", UploadType.BATTERY_SAVING.ordinal()));
        Logger.log(TAG, "init mMapAttentionUploadType = " + uploadType.toString());
        checkStubFlag(filePath, "init mMapAttentionUploadType = " + uploadType.toString() + "\t\n", true);
        uploadInterval = getIntervalByType();
        Logger.log(TAG, "init mCurrentTimeInterval = " + uploadInterval);
        checkStubFlag(filePath, "init mCurrentTimeInterval = " + uploadInterval + "\t\n", true);

    }

    public void loadCustomSelectType() {
        int index = PrefsHelper.get(context, PrefsHelper.PREFS_NAME, "map_attention_custom_select_type", CustomSelectType.DEF.ordinal());
        Logger.log(TAG, "MapAttentionCustomSelectType typeIndex = " + index);
        customSelectType = CustomSelectType.fromIndex(index);
        Logger.log(TAG, "init MapAttentionCustomSelectType = " + customSelectType.toString());
        checkStubFlag(filePath, "init MapAttentionCustomSelectType = " + customSelectType.toString() + "\t\n", true);

        // The list is reused and cleared rather than replaced, so a reference already handed out
        // by getTimeIntervals sees the reloaded ranges.
        if (null == timeIntervals) {
            timeIntervals = new ArrayList<ContentValues>();
        } else {
            timeIntervals.clear();
        }

        try {
            // The stored string is read two entries at a time as start/end pairs. The default
            // gives three ranges: 06:00–07:59, 11:00–12:59 and 15:00–18:59. An odd number of
            // entries makes the i + 1 access throw, which leads to the catch block.
            String tmpString = PrefsHelper.get(context, PrefsHelper.PREFS_NAME, "map_attention_custom_select_time_interval", "06:00;07:59;11:00;12:59;15:00;18:59");
            Timber.i("initMapAttentionCustomSelectType timeString = %s", tmpString);

            if (!TextUtils.isEmpty(tmpString)) {
                String[] timeStrings = tmpString.split(";");
                for (int i = 0; i < timeStrings.length; i += 2) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("start", timeStrings[i]);
                    contentValues.put("end", timeStrings[i + 1]);
                    timeIntervals.add(contentValues);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();

            // 存储的时间段无效时恢复默认时间段
            PrefsHelper.put(context, PrefsHelper.PREFS_NAME, "map_attention_custom_select_time_interval", "06:00;07:59;11:00;12:59;15:00;18:59");
            String tmpString = "06:00;07:59;11:00;12:59;15:00;18:59";
            Timber.i("initMapAttentionCustomSelectType timeString = %s");

            if (!TextUtils.isEmpty(tmpString)) {
                String[] timeStrings = tmpString.split(";");
                for (int i = 0; i < timeStrings.length; i += 2) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("start", timeStrings[i]);
                    contentValues.put("end", timeStrings[i + 1]);
                    timeIntervals.add(contentValues);
                }
            }
        }
    }

    /**
     * 启动 AlarmManager 定时任务
     */
    public void startAlarm() {
        Logger.log(TAG, "enter startAlarmManager");
        // The first firing comes one current interval from now, then it repeats at that interval.
        // It needs registerUploadReceiver to have set alarmManager.
        setAlarm(DateUtils.nowMillis() + uploadInterval, uploadInterval);
    }

    /**
     * 判断是否能够继续进行相关操作
     *
     * @return true / false
     */
    public boolean checkUploadAllowed() {
        // All three must hold: location enabled in preferences, the map attention flag set, and
        // the MAP_ATTEN subscription active. When any is missing, the interval is reset and the
        // client stopped as a side effect.
        boolean isAllowed = true;
        boolean isAttented = PrefsHelper.isMapAttented(context);
        boolean isSubscribe = SubscribeManager.isSubscribed(AppType.MAP_ATTEN);
        boolean isLocationEnabled = PrefsHelper.isLocationEnabled(context);

        Timber.i("isUploadGpsInfo isAttented = %s, isSubscribe = %s, location= %s", isAttented, isSubscribe, isLocationEnabled);

        if (!isLocationEnabled || !isAttented || !isSubscribe) {
            updateUploadInterval(true);
            stopBaiDuMapLocation();
            isAllowed = false;
        }

        return isAllowed;
    }

    /**
     * 判断是否展开地图关注动画
     */
    public boolean isShowAnimationView() {
        // True only when uploading is allowed and either the mode is DEF, or the mode is CUSTOM
        // and the current time falls in a configured range. Because checkUploadAllowed runs first,
        // a false answer can also stop locating.
        boolean isShow = false;
        Logger.log(TAG, "enter isShowOrHideMapAttentionAnimationView");

        if (!checkUploadAllowed()) {
            Timber.i("do return by isUploadGpsInfo");
            isShow = false;
        } else if (CustomSelectType.STOP == customSelectType) {
            Timber.i("do return by STOP mode");
            isShow = false;
        } else if (CustomSelectType.CUSTOM == customSelectType) {
            if (!isInCustomTimeRange()) {
                Timber.i("do return by CUSTOM mode");
                isShow = false;
            } else {
                isShow = true;
            }
        } else {
            isShow = true;
        }

        return isShow;
    }

    /**
     * 地图关注相关业务信息事件接收
     *
     * @param msg 消息
     */
    public void onEventMainThread(WBEventBus msg) {
        // Code 200 on the upload-result event calls deleteByWhere on the offline GPS records.
        // Other codes leave them in place.
        if (WBEventOption.WB_UPLOAD_MAP_ATTENTION_INFO == msg.getEventOption()) {
            Logger.log(TAG, "do onEventMainThread : uploadMapAttentionInfo, code = " + msg.getCode());

            switch (msg.getCode()) {
                case 200:
                    Logger.log(TAG, " >>> clear db gps point!");
                    MapAttentionOfflineGpsInfoDef.deleteByWhere("");
                    break;
            }

            notifyUploadStateChanged();

        } else if (WBEventOption.WB_MAP_ATTENTION_START_UPLOAD_GPS == msg.getEventOption()
                || WBEventOption.WB_AGREE_MAP_ATTENTION == msg.getEventOption()) {
            Logger.log(TAG, "do onEventMainThread : getMapAttentionUserCollection or agreeMapAttention, code = " + msg.getCode());

            // Only code 200 acts. For the agree event, one point from the last stored position is
            // saved first, then locating or teardown follows the current mode.
            switch (msg.getCode()) {
                case 200:
                    //获取在自定义时间段内采集的GPS信息上传
                    if (WBEventOption.WB_AGREE_MAP_ATTENTION == msg.getEventOption()) {
                        uploadCustomGpsInfo();
                    }
                    startUploadGpsInfo();
                    break;
            }

            notifyUploadStateChanged();

        } else if (WBEventOption.WB_LAUNCH_MAP_ATTENTION_MYSELF == msg.getEventOption()
                || WBEventOption.WB_DISBAND_MAP_ATTENTION == msg.getEventOption()) {
            notifyUploadStateChanged();

        } else if (WBEventOption.WB_SYNC_MAP_ATTENTION_CONFIG == msg.getEventOption()) {
            // Reloads type, mode and ranges from preferences, then setUploadType applies them.
            // That saves the type again, restarts the alarm and requests a fix.
            loadUploadType();
            loadCustomSelectType();
            setUploadType(getUploadType());
        }
    }

    class MapInfoUploadBroadcastReceiver extends BroadcastReceiver {
        final UploadMapAttentionGpsInfo owner;

        MapInfoUploadBroadcastReceiver(UploadMapAttentionGpsInfo owner) {
            this.owner = owner;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Timber.i("MapInfoUploadBroadcastReceiver >>> ");
            String action = intent.getAction();
            // Throttles against the last stored upload time, proceeding only when more than 25 s
            // have passed. For example, firings 30 s apart both proceed, while a second one 10 s
            // later is ignored. The time is saved before locating starts.
            if (TextUtils.equals(action, "weibang.intent.action.MAP_GPS_INFO_UPLOAD")) {
                long currentTimeStamp = DateUtils.nowMillis();
                long intervalTimeStamp = currentTimeStamp - PrefsHelper.getLastUploadTime(owner.context);
                Timber.i("MapInfoUploadBroadcastReceiver >>> timestamp = %s", intervalTimeStamp);
                if (intervalTimeStamp > 25 * 1000) {
                    PrefsHelper.putLastUploadTime(owner.context, DateUtils.nowMillis());
                    owner.startBaiDuMapLocation();
                }
            }
        }
    }
}
