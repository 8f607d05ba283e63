/*
 * Keeps in memory the footprint-follow relations and the GPS points last fetched from the server,
 * and sends the requests that change them. Relations are fetched in two chained requests, one as
 * calling user and one as called user, and merged into one list. Every status change goes through
 * setStatus, which on code 200 swaps the kept copy of the pair for the server's answer and then
 * posts an event. Footprint requests fetch all of a user's points, keep those inside the asked
 * window in a per-uid map ordered by time, and record per uid and day how far fetching has got.
 * All shared state is read and written under the class lock, and readers get new lists.
 */
package com.youth.weibang.data;

import android.content.ContentValues;
import android.text.TextUtils;

import com.youth.weibang.api.ApiRequest;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.def.MapAttentionGpsInfoDef;
import com.youth.weibang.def.MapAttentionOfflineGpsInfoDef;
import com.youth.weibang.def.MapAttentionTimestampDef;
import com.youth.weibang.def.MapAttentionUserListDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.pomelo.PomeloClient;
import com.youth.weibang.pomelo.ResponseListener;
import com.youth.weibang.utils.DateUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Footprint attention ("足迹圈"): who follows whose footprint, and the footprints themselves.
 *
 * On the server, collection "mapAttentions" holds the relations {callingUid, calledUid, status:
 * applying | attention | disband, callingName}: callingUid follows calledUid once calledUid agreed
 * (following oneself is switching one's own footprint on). An application is sent with "toUid" so
 * that it reaches the called user. The footprints are the items FootprintUploadServer keeps in
 * "footprints". Both are kept here in memory as they were last fetched.
 */
public class MapAttentionManager {

    private static final String APPLYING = "applying";
    private static final String ATTENTION = "attention";
    private static final String DISBAND = "disband";
    /**
     * 86,400,000 ms; the "last day" window is always [now - DAY_MS, now], both ends included.
     */
    private static final long DAY_MS = 24 * 60 * 60 * 1000L;

    /**
     * Raw relation items as the server sent them. Fetch and forget swap in a whole new list, so
     * the field is not final; every read and write holds the class lock.
     */
    private static List<JSONObject> relations = new ArrayList<>();
    /**
     * Per uid, the kept points keyed by their time in ms. A point fetched again at the same time
     * replaces the old entry but keeps the old address.
     */
    private static final Map<String, TreeMap<Long, MapAttentionGpsInfoDef>> points = new HashMap<>();
    /**
     * Per uid, a snapshot of the kept points that fell in the last day when the last latestDay
     * fetch was answered.
     */
    private static final Map<String, List<MapAttentionGpsInfoDef>> latest = new HashMap<>();
    /**
     * Keyed "uid|yyyy-MM-dd". It records the newest point time fetched for that day and whether
     * the day is finished.
     */
    private static final Map<String, MapAttentionTimestampDef> timestamps = new HashMap<>();

    private MapAttentionManager() {
    }

    private static String myUid() {
        return UserSession.getMyUid();
    }

    // ------------------------------------------------------------------ relations

    /** Fetches every relation the user is in; WB_GET_MAP_ATTENTION_USER_COLLECTION. */
    public static void fetchAttentionUserCollection() {
        String uid = myUid();
        // The second request is sent only from this callback. A non-200 answer to the first one
        // posts its code and stops, so no partial merge is ever kept.
        PomeloClient.getInstance().request("mapAttentions.list.fetchAttentionUserCollection",
                DataRequest.body("callingUid", uid), calling -> {
                    if (calling.optInt("code") != 200) {
                        WBEventBus.post(WBEventOption.WB_GET_MAP_ATTENTION_USER_COLLECTION, calling.optInt("code"));
                        return;
                    }
                    // Items from the called-side answer whose callingUid is the user are skipped.
                    // Those are already in the first answer, for example the user's own footprint
                    // relation {callingUid: me, calledUid: me}, so without this check they would
                    // be kept twice.
                    DataRequest.send("mapAttentions.list.fetchAttentionUserCollection", DataRequest.body("calledUid", uid),
                            WBEventOption.WB_GET_MAP_ATTENTION_USER_COLLECTION, called -> {
                                List<JSONObject> all = new ArrayList<>();
                                JSONArray mine = ApiRequest.array(calling);
                                JSONArray others = ApiRequest.array(called);
                                for (int i = 0; i < mine.length(); i++) {
                                    all.add(mine.optJSONObject(i));
                                }
                                for (int i = 0; i < others.length(); i++) {
                                    if (!TextUtils.equals(uid, others.optJSONObject(i).optString("callingUid"))) {
                                        all.add(others.optJSONObject(i));
                                    }
                                }
                                // The merged list replaces the old one in a single assignment, so
                                // readers see either the old list or the new one, never a
                                // half-built list.
                                synchronized (MapAttentionManager.class) {
                                    relations = all;
                                }
                                return null;
                            });
                });
    }

    /** Forgets the kept relations and fetches them again. */
    public static void clearCache() {
        synchronized (MapAttentionManager.class) {
            relations = new ArrayList<>();
        }
        fetchAttentionUserCollection();
    }

    /**
     * calling == null matches either side, true matches items where the user is callingUid, and
     * false matches items where the user is not. Only the two uids are carried into the defs.
     * Example: the own relation {me, me, attention} has isCalling true, so it appears in
     * getAttentionList and never in getAttentionedList.
     */
    private static synchronized List<MapAttentionUserListDef> relationDefs(String status, Boolean calling) {
        List<MapAttentionUserListDef> list = new ArrayList<>();
        String uid = myUid();
        for (JSONObject item : relations) {
            boolean isCalling = TextUtils.equals(uid, item.optString("callingUid"));
            if (TextUtils.equals(status, item.optString("status")) && (calling == null || calling == isCalling)) {
                list.add(ApiRequest.parse(DataRequest.body("callingUid", item.optString("callingUid"),
                        "calledUid", item.optString("calledUid")), MapAttentionUserListDef.class));
            }
        }
        return list;
    }

    /** Those the user follows (the user's own footprint among them when it is on). */
    public static List<MapAttentionUserListDef> getAttentionList() {
        return relationDefs(ATTENTION, true);
    }

    /** Those who follow the user. */
    public static List<MapAttentionUserListDef> getAttentionedList() {
        return relationDefs(ATTENTION, false);
    }

    public static List<MapAttentionUserListDef> getDisbandList() {
        return relationDefs(DISBAND, null);
    }

    public static MapAttentionUserListDef getFirstAttentionUser() {
        List<MapAttentionUserListDef> list = getAttentionList();
        // The kept order puts the calling-side answer before the called-side items, so this is the
        // first attention relation the server returned for the user as caller.
        return list.isEmpty() ? null : list.get(0);
    }

    /** ALL: every kept relation; ATTENTIONING: those the user follows. */
    public static synchronized int getAttentionUserCount(MapAttentionUserListDef.MapAttentionUserCountType type) {
        // ALL counts every kept item, including applying and disband ones. Any other type counts
        // attention relations where the user calls. The nested synchronized call is fine because
        // the class lock is reentrant.
        return type == MapAttentionUserListDef.MapAttentionUserCountType.ALL ? relations.size() : getAttentionList().size();
    }

    /** The user follows uid. */
    public static synchronized boolean isAttentioned(String uid) {
        for (JSONObject item : relations) {
            if (TextUtils.equals(myUid(), item.optString("callingUid")) && TextUtils.equals(uid, item.optString("calledUid"))
                    && TextUtils.equals(ATTENTION, item.optString("status"))) {
                return true;
            }
        }
        return false;
    }

    /** uid's own footprint is on. */
    public static synchronized boolean isAttenedSelf(String uid) {
        for (JSONObject item : relations) {
            if (TextUtils.equals(uid, item.optString("callingUid")) && TextUtils.equals(uid, item.optString("calledUid"))
                    && TextUtils.equals(ATTENTION, item.optString("status"))) {
                return true;
            }
        }
        return false;
    }

    /** The user's name: as kept locally, else as the relation carries it. */
    public static synchronized String getDisplayName(String uid) {
        // A local nickname wins. Otherwise the callingName of the first kept item where uid is the
        // caller is used, so a uid that appears only as called falls through to "".
        UserInfoDef def = UserInfoDef.getDbUserDef(uid);
        if (def != null && !TextUtils.isEmpty(def.getNickname())) {
            return def.getNickname();
        }
        for (JSONObject item : relations) {
            if (TextUtils.equals(uid, item.optString("callingUid"))) {
                return item.optString("callingName");
            }
        }
        return "";
    }

    /** The user's name in an org the user is in (org_user_diaplay_name) and that org's (org_diaplay_name). */
    public static ContentValues getUserValues(String uid) {
        ContentValues values = new ContentValues();
        // Only the first org relation is read. Its remark is used when it is non-empty, otherwise
        // its nickname. With no org, both keys are still present with "".
        List<OrgUserListDefRelational> orgs = OrgUserListDefRelational.getDbOrgUserRelationalDefsByUid(uid);
        if (!orgs.isEmpty()) {
            OrgUserListDefRelational org = orgs.get(0);
            values.put("org_user_diaplay_name", TextUtils.isEmpty(org.getOrgRemark()) ? org.getNickname() : org.getOrgRemark());
            values.put("org_diaplay_name", org.getOrgName());
        } else {
            values.put("org_user_diaplay_name", "");
            values.put("org_diaplay_name", "");
        }
        return values;
    }

    /** Asks the users to let the user follow their footprint; WB_LAUNCH_MAP_ATTENTION. */
    public static void launchMapAttention(List<String> uids) {
        // One body per uid, all sent as one batch. An empty list sends an empty batch.
        List<JSONObject> bodies = new ArrayList<>();
        for (String uid : uids) {
            bodies.add(application(uid));
        }
        ApiRequest.sendAll("mapAttentions.send.launchMapAttention", bodies, WBEventOption.WB_LAUNCH_MAP_ATTENTION, "", null);
    }

    public static void reapplyAttention(String uid) {
        List<String> uids = new ArrayList<>();
        uids.add(uid);
        launchMapAttention(uids);
    }

    /**
     * callingName and nickname both carry the user's local nickname, or "" when there is no local
     * record. toUid repeats calledUid so the application reaches the called user.
     */
    private static JSONObject application(String calledUid) {
        UserInfoDef me = UserInfoDef.getDbUserDef(myUid());
        return DataRequest.body("callingUid", myUid(), "calledUid", calledUid, "status", APPLYING,
                "callingName", me == null ? "" : me.getNickname(), "toUid", calledUid, "time", System.currentTimeMillis(),
                "type", ListenerServerNotify.MessageType.MSG_LAUNCH_MAP_ATTENTION.getValue(), "my_uid", myUid(), "notify_id", myUid(),
                "nickname", me == null ? "" : me.getNickname());
    }

    /** Switches the user's own footprint on; WB_LAUNCH_MAP_ATTENTION_MYSELF. */
    public static void launchAttentionMyself(String uid) {
        // Passing uid as both caller and called addresses the self relation. This is the only
        // status change that goes through upsert, so the relation is created when missing.
        setStatus("launchAttentionMyself", uid, uid, ATTENTION, WBEventOption.WB_LAUNCH_MAP_ATTENTION_MYSELF, null);
    }

    /** The called user lets the calling one follow; WB_AGREE_MAP_ATTENTION. */
    public static void agreeMapAttention(String callingUid, String calledUid, String msgId) {
        // msgId is handed to setStatus as the event data.
        setStatus("agreeMapAttention", callingUid, calledUid, ATTENTION, WBEventOption.WB_AGREE_MAP_ATTENTION, msgId);
    }

    public static void refuseMapAttention(String callingUid, String calledUid, String msgId) {
        // Deletes only the pair while it is still applying. The kept relations are not touched
        // here, and the callback returns msgId.
        DataRequest.send("mapAttentions.delete.refuseMapAttention", DataRequest.body("callingUid", callingUid,
                "calledUid", calledUid, "status", APPLYING), WBEventOption.WB_REFUSE_MAP_ATTENTION, answer -> msgId);
    }

    /** Ends following (calledUid = callingUid: the own footprint off); WB_DISBAND_MAP_ATTENTION. */
    public static void disbandAttention(String callingUid, String calledUid) {
        setStatus("disbandAttention", callingUid, calledUid, DISBAND, WBEventOption.WB_DISBAND_MAP_ATTENTION, null);
    }

    /** Ends following; the event's data: {callingUid: calledUid}. */
    public static void cancelAttention(String callingUid, String calledUid) {
        ContentValues values = new ContentValues();
        // The event data maps callingUid to calledUid, which tells listeners which pair ended,
        // unlike disbandAttention, which posts null.
        values.put(callingUid, calledUid);
        setStatus("cancelAttention", callingUid, calledUid, DISBAND, WBEventOption.WB_DISBAND_MAP_ATTENTION, values);
    }

    /** Ends each pair {calling_uid, called_uid}; the event's data: {calling: called} of them. */
    public static void disbandMapAttention(List<Map<String, String>> pairs) {
        // Each body matches one pair by _where and sets disband. The kept items for that pair are
        // marked disband right away, before any answer, and stay so whatever the server replies.
        List<JSONObject> bodies = new ArrayList<>();
        ContentValues values = new ContentValues();
        for (Map<String, String> pair : pairs) {
            bodies.add(DataRequest.body("_where", DataRequest.body("callingUid", pair.get("calling_uid"),
                    "calledUid", pair.get("called_uid")), "status", DISBAND));
            // The key is the calling uid, so pairs sharing a caller keep only the last one.
            // Example: (a,b) then (a,c) leaves {a: c} in the event data, though both pairs are
            // sent.
            values.put(pair.get("calling_uid"), pair.get("called_uid"));
            synchronized (MapAttentionManager.class) {
                for (JSONObject item : relations) {
                    if (TextUtils.equals(pair.get("calling_uid"), item.optString("callingUid"))
                            && TextUtils.equals(pair.get("called_uid"), item.optString("calledUid"))) {
                        ApiRequest.put(item, "status", DISBAND);
                    }
                }
            }
        }
        ApiRequest.sendAll("mapAttentions.modify.disbandMapAttention", bodies, WBEventOption.WB_DISBAND_MAP_ATTENTION, "",
                values);
    }

    /** Removes an ended relation; WB_DELETE_DISBAND_ATTENTION_USER. */
    public static void deleteDisbandUser(String callingUid, String calledUid) {
        // The pair is dropped from the kept relations inside this callback, and the callback
        // returns null.
        DataRequest.send("mapAttentions.delete.deleteDisbandUser", DataRequest.body("callingUid", callingUid,
                "calledUid", calledUid, "status", DISBAND), WBEventOption.WB_DELETE_DISBAND_ATTENTION_USER, answer -> {
                    forget(callingUid, calledUid);
                    return null;
                });
    }

    /** The relation takes status (launchAttentionMyself makes it when there is none); the kept relations follow. */
    private static void setStatus(String method, String callingUid, String calledUid, String status,
                                  WBEventOption option, Object data) {
        JSONObject where = DataRequest.body("callingUid", callingUid, "calledUid", calledUid);
        ResponseListener listener = answer -> {
            // On 200, every kept copy of the pair is removed and the server's item is added with
            // status forced to the new value, so exactly one copy remains. On any other code the
            // kept relations stay unchanged. The event is posted in both cases with the code and
            // data.
            int code = answer.optInt("code");
            if (code == 200) {
                forget(callingUid, calledUid);
                synchronized (MapAttentionManager.class) {
                    JSONObject item = ApiRequest.object(answer);
                    ApiRequest.put(item, "status", status);
                    relations.add(item);
                }
            }
            WBEventBus.post(option, code, data);
        };
        // The other methods are sent to "mapAttentions.modify." + method, so their names must
        // match the server routes.
        if ("launchAttentionMyself".equals(method)) {
            ApiRequest.upsert("mapAttentions", method, where, DataRequest.body("status", status), listener);
        } else {
            PomeloClient.getInstance().request("mapAttentions.modify." + method,
                    DataRequest.body("_where", where, "status", status), listener);
        }
    }

    /**
     * An item is kept unless both uids match. This removes every copy of the pair but leaves the
     * reversed pair (calledUid, callingUid) alone.
     */
    private static synchronized void forget(String callingUid, String calledUid) {
        List<JSONObject> kept = new ArrayList<>();
        for (JSONObject item : relations) {
            if (!TextUtils.equals(callingUid, item.optString("callingUid")) || !TextUtils.equals(calledUid, item.optString("calledUid"))) {
                kept.add(item);
            }
        }
        relations = kept;
    }

    // ------------------------------------------------------------------ footprints

    /** The footprint of the last day; WB_GET_LASTEST_MAP_ATTENTION_INFO_LIST_BY_DAY. */
    public static void requestLatestGpsListByDay(String uid) {
        long now = System.currentTimeMillis();
        requestGps(uid, now - DAY_MS, now, WBEventOption.WB_GET_LASTEST_MAP_ATTENTION_INFO_LIST_BY_DAY, true);
    }

    /** The footprint after fromTime, added to the latest one; WB_GET_LASTEST_MAP_ATTENTION_INFO_LIST_BY_TIMESTAMP. */
    public static void requestGpsListByTimestamp(String uid, long fromTime) {
        // The + 1 skips the point already held at fromTime. Example: fromTime 1000 asks for 1001
        // up to now.
        requestGps(uid, fromTime + 1, System.currentTimeMillis(), WBEventOption.WB_GET_LASTEST_MAP_ATTENTION_INFO_LIST_BY_TIMESTAMP,
                true);
    }

    /**
     * This never updates latest. When end is already past, it marks the day of beginTime as
     * finished.
     */
    public static void requestGpsListByTimeInterval(String uid, long beginTime, long endTime) {
        requestGps(uid, beginTime, endTime, WBEventOption.WB_GET_MAP_ATTENTION_INFO_LIST_BY_TIMEINTERVAL, false);
    }

    private static void requestGps(String uid, long begin, long end, WBEventOption option, boolean latestDay) {
        // The server is asked for all of uid's points, and the time window is applied here, in the
        // callback.
        DataRequest.send("footprints.list.requestGps", DataRequest.body("uid", uid), option, answer -> {
            JSONArray items = ApiRequest.array(answer);
            long last = 0;
            synchronized (MapAttentionManager.class) {
                TreeMap<Long, MapAttentionGpsInfoDef> kept = points.get(uid);
                if (kept == null) {
                    kept = new TreeMap<>();
                    points.put(uid, kept);
                }
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.optJSONObject(i);
                    // The time comes from "time", else "createTime", else 0 (the optLong default).
                    // A point with neither key falls outside any window that starts after 0.
                    long time = item.optLong("time", item.optLong("createTime"));
                    if (time >= begin && time <= end) {
                        MapAttentionGpsInfoDef old = kept.get(time);
                        // When a point is already kept at this time, its stored address, which may
                        // come from saveGpsAddress, survives the refresh. The other fields take
                        // the new values.
                        kept.put(time, gpsDef(item, time, old == null ? item.optString("address") : old.getAddress()));
                        // The newest time inside the window, or 0 when nothing matched.
                        last = Math.max(last, time);
                    }
                }
                if (latestDay) {
                    long now = System.currentTimeMillis();
                    // Rebuilt from every kept point in the last day, including points kept by
                    // earlier fetches, not only the ones in this answer.
                    latest.put(uid, new ArrayList<>(kept.subMap(now - DAY_MS, true, now, true).values()));
                    MapAttentionTimestampDef before = timestamps.get(uid + "|" + DateUtils.formatNow("yyyy-MM-dd"));
                    // Today's end time never moves back. Example: previous 5000 and newest fetched
                    // 3000 gives 5000. "finished" stays false while the day is still running.
                    long endTime = Math.max(last, before == null ? 0 : before.getTodayValidEndTime());
                    timestamps.put(uid + "|" + DateUtils.formatNow("yyyy-MM-dd"), ApiRequest.parse(
                            DataRequest.body("todayValidEndTime", endTime, "finished", false), MapAttentionTimestampDef.class));
                } else if (end < System.currentTimeMillis()) {
                    timestamps.put(uid + "|" + DateUtils.format(begin, "yyyy-MM-dd"), ApiRequest.parse(
                            DataRequest.body("todayValidEndTime", end, "finished", true), MapAttentionTimestampDef.class));
                }
            }
            return null;
        });
    }

    private static MapAttentionGpsInfoDef gpsDef(JSONObject item, long time, String address) {
        // locType is stored as the ordinal of the client type. A missing latitude or longitude
        // becomes NaN through optDouble.
        return ApiRequest.parse(DataRequest.body("gpsTime", time, "latitudeInDouble", item.optDouble("latitude"),
                "longitudeInDouble", item.optDouble("longitude"), "locType",
                MapAttentionOfflineGpsInfoDef.getClientLocType(item.optInt("locType")).ordinal(),
                "radius", item.optInt("radius"), "address", address), MapAttentionGpsInfoDef.class);
    }

    public static synchronized List<MapAttentionGpsInfoDef> getLatestGpsList(String uid) {
        List<MapAttentionGpsInfoDef> list = latest.get(uid);
        // Returns a copy, so callers cannot change the snapshot. An unknown uid gives an empty
        // list.
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public static synchronized List<MapAttentionGpsInfoDef> getGpsListByTimeInterval(String uid, long beginTime, long endTime) {
        TreeMap<Long, MapAttentionGpsInfoDef> kept = points.get(uid);
        // Both ends are included. begin > end returns an empty list, because TreeMap.subMap would
        // otherwise throw IllegalArgumentException.
        return kept == null || beginTime > endTime ? new ArrayList<>()
                : new ArrayList<>(kept.subMap(beginTime, true, endTime, true).values());
    }

    public static synchronized MapAttentionGpsInfoDef getGpsInfo(String uid, long gpsTime) {
        TreeMap<Long, MapAttentionGpsInfoDef> kept = points.get(uid);
        return kept == null ? null : kept.get(gpsTime);
    }

    /** Keeps the address found for the point, so that it is not looked up again. */
    public static synchronized void saveGpsAddress(String uid, long gpsTime, String address) {
        // Nothing happens when no point is kept at that time. Otherwise a new def copies the old
        // fields with the new address, and the address then survives later fetches.
        MapAttentionGpsInfoDef def = getGpsInfo(uid, gpsTime);
        if (def != null) {
            points.get(uid).put(gpsTime, ApiRequest.parse(DataRequest.body("gpsTime", gpsTime,
                    "latitudeInDouble", def.getLatitudeInDouble(), "longitudeInDouble", def.getLongitudeInDouble(),
                    "locType", def.getLocType(), "radius", def.getRadius(), "address", address), MapAttentionGpsInfoDef.class));
        }
    }

    /** How far the footprint of uid on day ("yyyy-MM-dd") has been fetched; null when not at all. */
    public static synchronized MapAttentionTimestampDef getTimestampDef(String uid, String day) {
        return timestamps.get(uid + "|" + day);
    }

    public static synchronized boolean isValidTime(String uid, String day) {
        // Returns true as soon as any timestamp exists for the day, whether or not the day is
        // finished.
        return timestamps.containsKey(uid + "|" + day);
    }
}
