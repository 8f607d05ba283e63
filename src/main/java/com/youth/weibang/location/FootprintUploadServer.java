package com.youth.weibang.location;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.youth.weibang.api.ApiRequest;
import com.youth.weibang.data.DataRequest;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.MapAttenSettingDef;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

/**
 * Uploads the user's footprint: while running, the device is located every SCAN_SPAN_MS and each
 * fix becomes an item of collection "footprints" (uid, latitude, longitude, locType, radius,
 * address, time), as the user's map attention settings (MapAttenSettingDef) allow: not when
 * paused, and with custom times only inside one of the time intervals. A result that is no fix is
 * skipped.
 */
public class FootprintUploadServer {

    /** Which footprints a map draws; stored as the ordinal (MapAttenSettingDef.showMode). */
    public enum DrawTypeEnum {
        NONE, ALL, GPS, WIFI;

        public static DrawTypeEnum getType(int ordinal) {
            return ordinal >= 0 && ordinal < values().length ? values()[ordinal] : NONE;
        }
    }

    /** How the device locates; stored as the ordinal (MapAttenSettingDef.locMode). */
    public enum LocModelEnum {
        NONE, HIGHT_ACCURACY, STANDARD, BATTERY_SAVING;

        public static LocModelEnum getType(int ordinal) {
            return ordinal >= 0 && ordinal < values().length ? values()[ordinal] : NONE;
        }
    }

    /** When footprints are uploaded; stored as the ordinal (MapAttenSettingDef.uploadMode). */
    public enum UploadModelEnum {
        DEF, STOP, CUSTOM;

        public static UploadModelEnum getType(int ordinal) {
            return ordinal >= 0 && ordinal < values().length ? values()[ordinal] : DEF;
        }
    }

    private static final int SCAN_SPAN_MS = 5 * 60 * 1000;

    private static FootprintUploadServer instance;

    private final LocationClient client;
    private BDLocation lastPoint;

    private FootprintUploadServer(Context context) {
        client = new LocationClient(context.getApplicationContext());
        client.registerLocationListener(this::onLocation);
    }

    public static synchronized FootprintUploadServer initInstance(Context context) {
        if (instance == null) {
            instance = new FootprintUploadServer(context);
        }
        return instance;
    }

    public static FootprintUploadServer getInstance() {
        return instance;
    }

    /** Starts locating with the user's settings, unless uploading is paused. */
    public static void startUpload() {
        if (instance == null) {
            return;
        }
        MapAttenSettingDef setting = MapAttenSettingDef.getSettingDef(UserSession.getMyUid());
        if (setting != null && UploadModelEnum.getType(setting.getUploadMode()) == UploadModelEnum.STOP) {
            Timber.i("startUpload >>> paused");
            return;
        }
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(modeOf(setting == null ? LocModelEnum.NONE : LocModelEnum.getType(setting.getLocMode())));
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setScanSpan(SCAN_SPAN_MS);
        instance.client.setLocOption(option);
        instance.client.start();
        Timber.i("startUpload >>> ");
    }

    public static void stopUpload() {
        if (instance != null) {
            instance.client.stop();
        }
    }

    /** Starts again with the settings as they are now. */
    public static void restartUpload() {
        stopUpload();
        startUpload();
    }

    public static boolean isUploading() {
        return instance != null && instance.client.isStarted();
    }

    /** Uploads the last fix at once; without one, asks for a location now. */
    public void uploadLastPointNow() {
        if (lastPoint != null) {
            upload(lastPoint);
        } else if (client.isStarted()) {
            client.requestLocation();
        }
    }

    /** "08:00;17:59;09:00;12:59" as [{start: "08:00", end: "17:59"}, {start: "09:00", end: "12:59"}]. */
    public static List<ContentValues> parseTimeIntervals(String timeStr) {
        List<ContentValues> list = new ArrayList<>();
        if (TextUtils.isEmpty(timeStr)) {
            return list;
        }
        String[] times = timeStr.split(";");
        for (int i = 0; i + 1 < times.length; i += 2) {
            ContentValues values = new ContentValues();
            values.put("start", times[i].trim());
            values.put("end", times[i + 1].trim());
            list.add(values);
        }
        return list;
    }

    private static LocationClientOption.LocationMode modeOf(LocModelEnum mode) {
        switch (mode) {
            case BATTERY_SAVING:
                return LocationClientOption.LocationMode.Battery_Saving;
            case STANDARD:
                return LocationClientOption.LocationMode.Device_Sensors;
            default:
                return LocationClientOption.LocationMode.Hight_Accuracy;
        }
    }

    private void onLocation(BDLocation location) {
        if (!LocationHelper.isFix(location)) {
            Timber.i("onReceiveLocation >>> no fix, locType = %s", location == null ? null : location.getLocType());
            return;
        }
        lastPoint = location;
        MapAttenSettingDef setting = MapAttenSettingDef.getSettingDef(UserSession.getMyUid());
        if (setting != null && UploadModelEnum.getType(setting.getUploadMode()) == UploadModelEnum.CUSTOM
                && !inIntervals(parseTimeIntervals(setting.getUploadTimeStr()))) {
            Timber.i("onReceiveLocation >>> outside the upload times");
            return;
        }
        upload(location);
    }

    private static boolean inIntervals(List<ContentValues> intervals) {
        Calendar now = Calendar.getInstance();
        String time = String.format(Locale.US, "%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        for (ContentValues interval : intervals) {
            if (time.compareTo(interval.getAsString("start")) >= 0 && time.compareTo(interval.getAsString("end")) <= 0) {
                return true;
            }
        }
        return false;
    }

    private void upload(BDLocation location) {
        ApiRequest.call("footprints.create.uploadFootprint", DataRequest.body("uid", UserSession.getMyUid(),
                "latitude", location.getLatitude(), "longitude", location.getLongitude(),
                "locType", location.getLocType(), "radius", location.getRadius(), "address", location.getAddrStr(),
                "time", System.currentTimeMillis()), null);
    }
}
