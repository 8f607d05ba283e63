package com.youth.weibang.api;

import android.text.TextUtils;

import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.data.DataRequest;
import com.youth.weibang.data.OrgDataManager;

import com.youth.weibang.def.PosDef;
import com.youth.weibang.utils.GeoUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Requests about notices and their videos that screens make and hear back through WBEventBus. */
public class NoticeActionApi {

    private NoticeActionApi() {
    }

    /**
     * The system's videos ("systemVideos"), those after lastPushId when it is given (a next page);
     * WB_GET_SYSTEM_VIDEOS_API, data: the JSON text {client_cmd_id, data: [video pushes]}.
     */
    public static void getSystemVideos(String uid, String lastPushId, int clientCmdId, long beginTime, long endTime) {
        DataRequest.send("systemVideos.list.getSystemVideos", DataRequest.body("myUid", uid, "_beginTime", beginTime,
                "_endTime", endTime), WBEventOption.WB_GET_SYSTEM_VIDEOS_API, answer -> {
            JSONArray all = ApiRequest.array(answer);
            JSONArray page = new JSONArray();
            boolean after = TextUtils.isEmpty(lastPushId);
            for (int i = 0; i < all.length(); i++) {
                JSONObject video = all.optJSONObject(i);
                if (after) {
                    page.put(video);
                } else if (video != null && TextUtils.equals(lastPushId, video.optString("p_id"))) {
                    after = true;
                }
            }
            return DataRequest.body("client_cmd_id", clientCmdId, "data", page).toString();
        });
    }

    // ------------------------------------------------------------------ service points on the map

    /**
     * The service points ("servicePoints") whose name, service, org, tags or address hold keyword; the
     * nearest to pinPos first. WB_SEARCH_ORG_SERVICE_POS_API, data: the JSON text
     * {data: {points: [points], show_map_type, clear_old_all}}.
     */
    public static void searchOrgServicePos(String uid, String keyword, String from, String zoomLevel, int page,
                                           PosDef myPos, PosDef pinPos, List<PosDef> area) {
        DataRequest.send("servicePoints.list.searchOrgServicePos", DataRequest.body(), WBEventOption.WB_SEARCH_ORG_SERVICE_POS_API,
                answer -> {
            List<JSONObject> found = new ArrayList<>();
            JSONArray all = ApiRequest.array(answer);
            for (int i = 0; i < all.length(); i++) {
                JSONObject point = all.optJSONObject(i);
                JSONObject pos = point.optJSONObject("sp_pos");
                String text = point.optString("sp_name") + " " + point.optString("s_name") + " " + point.optString("org_name")
                        + " " + point.optString("c_name") + " " + (pos == null ? "" : pos.optString("address"));
                if (TextUtils.isEmpty(keyword) || text.contains(keyword)) {
                    found.add(point);
                }
            }
            if (pinPos != null) {
                Collections.sort(found, (a, b) -> Double.compare(distance(pinPos, a), distance(pinPos, b)));
            }
            // a search the user's own map move made keeps the user's view; the others show all the points found
            return DataRequest.body("data", DataRequest.body("points", new JSONArray(found), "show_map_type",
                    "地图".equals(from) ? "keepUserView" : "allInView", "clear_old_all", 1)).toString();
        });
    }

    /** searchOrgServicePos from the service map (tag: the service tag searched for). */
    public static void searchServicePos(String uid, String keyword, String tag, String zoomLevel, int page,
                                        PosDef myPos, PosDef pinPos, List<PosDef> area) {
        searchOrgServicePos(uid, keyword, tag, zoomLevel, page, myPos, pinPos, area);
    }

    /**
     * The tags of the service points within 50 km of pinPos, most used first; WB_GET_NEAR_HOT_TAGS_API,
     * data: the JSON text {data: {tags: [{name, count}]}}.
     */
    public static void getNearHotTags(String uid, String keyword, String type, String zoomLevel, int page,
                                      PosDef myPos, PosDef pinPos, List<PosDef> area) {
        DataRequest.send("servicePoints.list.getNearHotTags", DataRequest.body(), WBEventOption.WB_GET_NEAR_HOT_TAGS_API,
                answer -> {
            Map<String, Integer> counts = new LinkedHashMap<>();
            JSONArray all = ApiRequest.array(answer);
            for (int i = 0; i < all.length(); i++) {
                JSONObject point = all.optJSONObject(i);
                if (pinPos != null && distance(pinPos, point) > 50000) {
                    continue;
                }
                for (String name : point.optString("c_name").split("[，,]")) {
                    if (!TextUtils.isEmpty(name.trim())) {
                        Integer count = counts.get(name.trim());
                        counts.put(name.trim(), count == null ? 1 : count + 1);
                    }
                }
            }
            List<Map.Entry<String, Integer>> entries = new ArrayList<>(counts.entrySet());
            Collections.sort(entries, (a, b) -> b.getValue() - a.getValue());
            JSONArray tags = new JSONArray();
            for (Map.Entry<String, Integer> entry : entries) {
                tags.put(DataRequest.body("name", entry.getKey(), "count", entry.getValue()));
            }
            return DataRequest.body("data", DataRequest.body("tags", tags)).toString();
        });
    }

    /** Metres from pos to the point's sp_pos.gps ([latitude, longitude]); far away when it has none. */
    private static double distance(PosDef pos, JSONObject point) {
        JSONObject spPos = point.optJSONObject("sp_pos");
        JSONArray gps = spPos == null ? null : spPos.optJSONArray("gps");
        if (gps == null || gps.length() < 2) {
            return Double.MAX_VALUE;
        }
        return GeoUtils.getDistance(pos.getLatitude(), pos.getLongitude(), gps.optDouble(0), gps.optDouble(1));
    }

    /**
     * The system video whose content has video_id videoId; WB_GET_SYSTEM_VIDEOS_DETAIL_API, data: its
     * JSON text (the push with its content, advertisements and relevants), null when there is none.
     */
    public static void requestVideoDetail(String uid, String videoId) {
        DataRequest.send("systemVideos.list.getSystemVideoDetail", DataRequest.body("myUid", uid),
                WBEventOption.WB_GET_SYSTEM_VIDEOS_DETAIL_API, answer -> {
                    JSONArray all = ApiRequest.array(answer);
                    for (int i = 0; i < all.length(); i++) {
                        JSONObject video = all.optJSONObject(i);
                        JSONObject content = video != null ? video.optJSONObject("content") : null;
                        if (content != null && TextUtils.equals(videoId, content.optString("video_id"))) {
                            return video.toString();
                        }
                    }
                    return null;
                });
    }

    /** The notice's detail, kept locally (WB_GET_ORG_NOTICE_BOARD_DETAIL_SAMPLE). */
    public static void requestNoticeDetail(String uid, String noticeId) {
        OrgDataManager.getOrgNoticeBoardDetail(uid, "", noticeId);
    }

    /** The video notice's CMCC address; WB_GET_VIDEO_NOTICE_CMCC_URL_API, data: the address. */
    public static void requestCmccUrl(String uid, String noticeId, String orgId, String orgName, String userOrgName) {
        OrgDataManager.getVideoCmccUrl(uid, noticeId, orgId, orgName, userOrgName, true);
    }

    /** Praises the video notice; WB_EULOGIZE_NOTICE_API. */
    public static void eulogizeNotice(String uid, String noticeId, String orgId, String orgName, String userOrgName) {
        OrgDataManager.eulogizeNotice(true, uid, noticeId, orgId, orgName, userOrgName);
    }
}
