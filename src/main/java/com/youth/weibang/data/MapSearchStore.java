/*
 * Serves the map searches by fetching service points, for one org or for all, and filtering them
 * here by text, then posting them as map entries in the shape each screen expects. Every search
 * goes through findPoints, which keeps the points whose joined name, org, city and address text
 * contains every non-empty word, and the search result is decided by those words alone. Point map
 * applications are changed through the "pointMapApplies" routes, and each answer is reduced to
 * {applyStatus, applyId} by postApply. The friends' map list reads "userPositions" by city and
 * skips users who hide themselves, while hideUser and showUser set that flag.
 */
package com.youth.weibang.data;

import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.youth.weibang.api.ApiRequest;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.def.PersonInfoDef;
import com.youth.weibang.def.PosDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.pomelo.PomeloClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the service maps search and show. The points are the service points the orgs keep on the
 * server (collection "servicePoints", in ServicePointDef's keys: spid, org_id, org_name, sp_name,
 * sp_pos), found by name and place and answered as map entries (MapServiceDef: type "Point",
 * pos, service_point). Also here: a point's application to be shown on the map (collection
 * "pointMapApplies": {spid, org_id, applyStatus: applying | agreed | refused | canceled | closed},
 * read back by OrgDataManager.queryPointStatus), and the users shown by city on the friends' map
 * (the positions LocationReporter keeps, "userPositions").
 */
public class MapSearchStore {

    /**
     * The page size used by searchByStatistics.
     */
    private static final int PAGE = 20;

    private MapSearchStore() {
    }

    private interface PointsListener {
        void onPoints(int code, List<JSONObject> points);
    }

    /** The service points (of orgId when given) whose name, org or place holds each of words. */
    private static void findPoints(String orgId, PointsListener listener, String... words) {
        // An empty orgId sends an empty filter, so points of all orgs come back.
        JSONObject filter = TextUtils.isEmpty(orgId) ? new JSONObject() : DataRequest.body("org_id", orgId);
        PomeloClient.getInstance().request("servicePoints.list.findPoints", filter, answer -> {
            JSONArray items = ApiRequest.array(answer);
            List<JSONObject> found = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                JSONObject point = items.optJSONObject(i);
                JSONObject pos = point.optJSONObject("sp_pos");
                // The fields are joined with spaces, and contains is case-sensitive. A word with a
                // space can match across two fields, for example the end of sp_name and the start
                // of org_name.
                String text = point.optString("sp_name") + " " + point.optString("org_name") + " "
                        + (pos == null ? "" : pos.optString("city_name") + " " + pos.optString("address"));
                boolean all = true;
                for (String word : words) {
                    // null or empty words match everything. So words ("park", "") filter by "park"
                    // only, and a call with no words keeps every point.
                    all = all && (TextUtils.isEmpty(word) || text.contains(word));
                }
                if (all) {
                    found.add(point);
                }
            }
            // The listener is always called with the answer's code, even a non-200 one. Each
            // caller then posts null data for any code but 200.
            listener.onPoints(answer.optInt("code"), found);
        });
    }

    /** The points as map entries. */
    private static JSONArray mapServices(List<JSONObject> points) {
        JSONArray services = new JSONArray();
        for (JSONObject point : points) {
            // id and spid both carry the point's spid.
            services.put(DataRequest.body("id", point.optString("spid"), "spid", point.optString("spid"), "type", "Point",
                    "pos", point.optJSONObject("sp_pos"), "service_point", point));
        }
        return services;
    }

    /** WB_SEARCH_ORG_SERVICE_POS_API, data: the search result's JSON text ({"map_services": [...]}, all the matches: they replace the old). */
    public static void searchMapServices(String uid, String tag, String keyword, String action, LatLng center,
                                         LatLng myLocation, List<PosDef> area) {
        // tag fills both tag slots of the event. clear_old_all 1 tells the receiver to drop
        // earlier results, and sync_tag carries action.
        findPoints("", (code, points) -> WBEventBus.post(WBEventOption.WB_SEARCH_ORG_SERVICE_POS_API, code, tag, tag,
                code == 200 ? DataRequest.body("map_services", mapServices(points), "sync_tag", action, "clear_old_all", 1).toString() : null),
                keyword);
    }

    /** SEARCH_MAP_POINTS_BY_CITY, data: the result's JSON text. */
    public static void searchMapPointsByCity(String uid, String keyword, String provinceName, String cityName,
                                             LatLng center) {
        findPoints("", (code, points) -> WBEventBus.post(WBEventOption.SEARCH_MAP_POINTS_BY_CITY, code,
                code == 200 ? (Object) DataRequest.body("map_services", mapServices(points)).toString() : null),
                keyword, cityName);
    }

    /** One page (page from 0) of the points with the tag in the area; SEARCH_MAP_POINTS_BY_STATISTICS. */
    public static void searchByStatistics(String uid, int page, String tagName, String provinceName, String areaName,
                                          LatLng pin) {
        findPoints("", (code, points) -> {
            // The start index is page * 20, clamped to [0, size]. Example: 45 points, page 2 gives
            // items 40 to 44. Page 3 or higher gives an empty page, and a negative page is treated
            // as 0.
            int from = Math.min(points.size(), Math.max(0, page) * PAGE);
            List<JSONObject> onPage = points.subList(from, Math.min(points.size(), from + PAGE));
            WBEventBus.post(WBEventOption.SEARCH_MAP_POINTS_BY_STATISTICS, code,
                    code == 200 ? (Object) DataRequest.body("map_services", mapServices(onPage)).toString() : null);
        }, tagName, areaName);
    }

    /** The org's points; GET_MAP_POINTS_BY_ORGID, data: {"points": [map entries]}. */
    public static void searchByOrg(String uid, String orgId, String keyword, LatLng myLocation, LatLng pin) {
        findPoints(orgId, (code, points) -> WBEventBus.post(WBEventOption.GET_MAP_POINTS_BY_ORGID, code,
                code == 200 ? (Object) DataRequest.body("points", mapServices(points)) : null), keyword);
    }

    /** The orgs that have points found by keyword; SEARCH_MAP_POINTS, data: {"orgs": [{org_id, org_name, point_count}]}. */
    public static void searchOrgs(String uid, String keyword, LatLng myLocation, LatLng pin, List<PosDef> area) {
        findPoints("", (code, points) -> {
            // The LinkedHashMap keeps orgs in the order their first point was found, and
            // point_count counts that org's matching points.
            Map<String, JSONObject> orgs = new LinkedHashMap<>();
            for (JSONObject point : points) {
                JSONObject org = orgs.get(point.optString("org_id"));
                if (org == null) {
                    org = DataRequest.body("org_id", point.optString("org_id"), "org_name", point.optString("org_name"),
                            "point_count", 0);
                    orgs.put(point.optString("org_id"), org);
                }
                ApiRequest.put(org, "point_count", org.optInt("point_count") + 1);
            }
            WBEventBus.post(WBEventOption.SEARCH_MAP_POINTS, code,
                    code == 200 ? (Object) DataRequest.body("orgs", new JSONArray(orgs.values())) : null);
        }, keyword);
    }

    // ------------------------------------------------------------------ showing a point on the map

    /** Asks for the point to be shown on the map; APPLY_SERVICE_POINT_TO_MAP_SERVICE, data: the application. */
    public static void applyToMap(String orgId, String pointId) {
        // Keyed by spid, so a point has one application. Applying again sets it back to applying.
        ApiRequest.upsert("pointMapApplies", "applyToMap", DataRequest.body("spid", pointId),
                DataRequest.body("org_id", orgId, "applyStatus", "applying", "uid", UserSession.getMyUid()),
                answer -> postApply(WBEventOption.APPLY_SERVICE_POINT_TO_MAP_SERVICE, answer));
    }

    public static void cancelApply(String applyId) {
        PomeloClient.getInstance().request("pointMapApplies.modify.cancelApply", DataRequest.body("_where",
                DataRequest.body("id", applyId), "applyStatus", "canceled"),
                answer -> postApply(WBEventOption.CANCEL_POINT_TO_MAP_SERVICE, answer));
    }

    /** Takes the point off the map. */
    public static void hideFromMap(String uid, String orgId, String pointId, String type) {
        // Matched by spid, so the point's application is closed whatever its id. type is sent
        // along with the change.
        PomeloClient.getInstance().request("pointMapApplies.modify.hideFromMap", DataRequest.body("_where",
                DataRequest.body("spid", pointId), "applyStatus", "closed", "type", type),
                answer -> postApply(WBEventOption.CLOSE_POINT_TO_MAP_SERVICE, answer));
    }

    private static void postApply(WBEventOption option, JSONObject answer) {
        WBEventBus.post(option, answer.optInt("code"), (Object) applyOf(answer));
    }

    /** {applyStatus, applyId} of the application in the answer. */
    private static JSONObject applyOf(JSONObject answer) {
        JSONObject item = ApiRequest.object(answer);
        // The null fallback gives JSON null for a missing status or id instead of "".
        return DataRequest.body("applyStatus", item.optString("applyStatus", null), "applyId", item.optString("id", null));
    }

    // ------------------------------------------------------------------ users on the friends' map

    /** The users whose position is in the city and who show themselves; WB_GET_USER_LIST_BY_CITY_ID. */
    public static void getUserListByCityId(String uid, String cityId) {
        DataRequest.send("userPositions.list.getUserListByCityId", DataRequest.body("cityId", cityId),
                WBEventOption.WB_GET_USER_LIST_BY_CITY_ID, answer -> {
                    JSONArray items = ApiRequest.array(answer);
                    List<PersonInfoDef> users = new ArrayList<>();
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = items.optJSONObject(i);
                        // A missing isShow counts as shown; only 0 hides the user.
                        if (item.optInt("isShow", 1) == 0) {
                            continue;
                        }
                        // The nickname and avatar come from the local store, "" when the user is
                        // unknown there, and isOnline is always 1.
                        UserInfoDef info = UserInfoDef.getDbUserDef(item.optString("uid"));
                        users.add(ApiRequest.parse(DataRequest.body("uid", item.optString("uid"),
                                "nickname", info == null ? "" : info.getNickname(),
                                "avatarThumbnailUrl", info == null ? "" : info.getAvatarThumbnailUrl(),
                                "isOnline", 1), PersonInfoDef.class));
                    }
                    return users;
                });
    }

    public static void hideUser(String uid) {
        // Upsert by uid, so a user without a position record still gets one with the flag. No
        // listener is given, so no event is posted from here.
        ApiRequest.upsert("userPositions", "hideUser", DataRequest.body("uid", uid), DataRequest.body("isShow", 0), null);
    }

    public static void showUser(String uid) {
        ApiRequest.upsert("userPositions", "showUser", DataRequest.body("uid", uid), DataRequest.body("isShow", 1), null);
    }
}
