/*
 * Opens the location-share result screen for a place taken from a local service point, a map
 * service entry or a bare position. Every path ends in one intent carrying address, title,
 * latitude, longitude and an optional header. The three public starters reduce their input to
 * those values, and onCreate replaces the header only when one was passed.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.example.weibang.swaggerclient.model.Pos;
import com.example.weibang.swaggerclient.model.ResDataICONIOSGetMapIcon;
import com.youth.weibang.def.OrgServicePointDef;
import com.youth.weibang.swagger.model.MapServiceDef;

import java.util.List;

import timber.log.Timber;

/**
 * 在地图上查看服务点 / 活动 / 组织的位置, 并可规划步行、驾车、公交路线 (界面与分享位置结果页相同)。
 * 页面标题用调用方给的标题 (如 "导航"), 为空时保持 "查看位置"。
 */
public class MapServicePointLocateActivity extends LocationShareResultActivity {

    private static final String TAG = MapServicePointLocateActivity.class.getSimpleName();

    private static final String EXTRA_HEADER_TITLE = "weibang.intent.action.LOCATE_HEADER_TITLE";

    /** 地图点详情 (本地库中的服务点) */
    public static void start(Activity activity, OrgServicePointDef def, String headerTitle) {
        if (def == null) {
            def = new OrgServicePointDef();
        }
        // The address title wins when it is non-empty; otherwise the point name is used. A null
        // def was already replaced by an empty one, so these getters still run.
        String placeTitle = !TextUtils.isEmpty(def.getAddressTitle()) ? def.getAddressTitle() : def.getPointName();
        startLocate(activity, def.getLatitude(), def.getLongitude(), def.getAddress(), placeTitle, headerTitle);
    }

    /** 地图服务 (服务点 / 活动 / 分享媒体) 的位置 */
    public static void startWithServiceDef(Activity activity, MapServiceDef def, String headerTitle) {
        // The entry's own position is preferred, with the service point's position as the
        // fallback. A null def gives a null pos.
        Pos pos = def != null ? def.getPos() : null;
        if (pos == null && def != null && def.getServicePoint() != null) {
            pos = def.getServicePoint().getSpPos();
        }
        startLocate(activity, pos, headerTitle, null);
    }

    /**
     * 某个坐标 (gps: [纬度, 经度]) 的位置
     *
     * @param icon 该点在地图服务里的图标, 只记录在日志里; 地图上用统一的定位标注
     */
    public static void startLocate(Activity activity, Pos pos, String headerTitle, ResDataICONIOSGetMapIcon icon) {
        Timber.i("startLocate >>> pos = %s, headerTitle = %s, icon = %s", pos, headerTitle, icon);
        double lat = 0;
        double lng = 0;
        String address = "";
        String placeTitle = "";
        if (pos != null) {
            List<Double> gps = pos.getGps();
            // Needs two non-null entries, read as [latitude, longitude]. Anything shorter, or with
            // nulls, keeps 0, 0, while address and title are still copied.
            if (gps != null && gps.size() >= 2 && gps.get(0) != null && gps.get(1) != null) {
                lat = gps.get(0);
                lng = gps.get(1);
            }
            address = pos.getAddress();
            placeTitle = pos.getAddressTitle();
        }
        startLocate(activity, lat, lng, address, placeTitle, headerTitle);
    }

    private static void startLocate(Activity activity, double lat, double lng, String address, String placeTitle,
                                    String headerTitle) {
        // A null activity starts nothing, so every starter does nothing without one.
        if (activity == null) {
            return;
        }
        // 与 LocationShareResultActivity 读取的参数相同
        Intent intent = new Intent(activity, MapServicePointLocateActivity.class);
        intent.putExtra("address", address);
        intent.putExtra("title", placeTitle);
        intent.putExtra("lat", lat);
        intent.putExtra("lng", lng);
        intent.putExtra(EXTRA_HEADER_TITLE, headerTitle);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String headerTitle = getIntent().getStringExtra(EXTRA_HEADER_TITLE);
        // A null or empty title keeps the header set by the parent's onCreate. That call must run
        // first for this one to override it.
        if (!TextUtils.isEmpty(headerTitle)) {
            setHeaderText(headerTitle);
        }
    }

    @Override
    public String getKey() {
        return TAG;
    }
}
