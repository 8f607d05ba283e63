/*
 * Turns the orgs JSON array from the map service into a list of nearby organizations, each with
 * name, avatar, distance, and counts of service points and activities. parseArray is the only
 * filler in the shown code. It creates each def and sets all six fields through the setters, so
 * every parsed def carries values read from its JSON entry.
 */
package com.youth.weibang.def;

import com.youth.weibang.utils.JsonUtils;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：地图服务中附近的组织及其服务点、活动数
 */
public class MapServiceOrgListDef {
    private String orgId = "";
    private String orgName = "";
    private String orgAvatar = "";
    private double distance = 0.0;    // 距离（米）
    private int pointCount = 0;    // 服务点个数
    private int mediaCount = 0;    // 活动个数

    /**
     * 解析组织数组（orgs）；null数组为空列表
     */
    public static List<MapServiceOrgListDef> parseArray(JSONArray array) {
        List<MapServiceOrgListDef> list = new ArrayList<>();
        if (array == null) return list;
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = JsonUtils.getJSONObjectAt(array, i);
            // Entries that are not JSON objects are skipped rather than added as blank rows, so
            // the list can be shorter than the array; an array of five entries with one bad entry
            // gives four defs.
            if (object == null) continue;
            MapServiceOrgListDef def = new MapServiceOrgListDef();
            def.setOrgId(JsonUtils.getString(object, "org_id"));
            def.setOrgName(JsonUtils.getString(object, "org_name"));
            def.setOrgAvatar(JsonUtils.getString(object, "org_avatar"));
            // Distance is kept as a double in metres, as the field notes, so fractional values
            // pass through unchanged.
            def.setDistance(JsonUtils.getDouble(object, "distance"));
            def.setPointCount(JsonUtils.getInt(object, "point_count"));
            def.setMediaCount(JsonUtils.getInt(object, "media_count"));
            list.add(def);
        }
        return list;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgAvatar() {
        return orgAvatar;
    }

    public void setOrgAvatar(String orgAvatar) {
        this.orgAvatar = orgAvatar;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getPointCount() {
        return pointCount;
    }

    public void setPointCount(int pointCount) {
        this.pointCount = pointCount;
    }

    public int getMediaCount() {
        return mediaCount;
    }

    public void setMediaCount(int mediaCount) {
        this.mediaCount = mediaCount;
    }
}
