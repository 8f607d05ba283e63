package com.youth.weibang.barrage.core.api;

import android.os.Handler;
import android.os.Looper;

import com.youth.weibang.api.ApiRequest;
import com.youth.weibang.data.DataRequest;
import com.youth.weibang.pomelo.PomeloClient;
import com.youth.weibang.pomelo.ResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Barrages (danmu) of a live video: where its barrage socket is, the barrages sent, whether the
 * channel takes barrages ("barrageChannels": {channelId, forbid}), and who may not send any there
 * or anywhere ("barrageBans": {scope: channel | global, channelId, uid, name, danmu, ...}).
 * Listeners get the answer on the main thread.
 */
public class BarrageApi {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private BarrageApi() {
    }

    /** Where the video's barrage socket is: data {danmuWsUrl}. */
    public static void dispatch(String uid, String token, String videoId, ResponseListener listener) {
        ApiRequest.call("barrageChannels.dispatch.dispatch", DataRequest.body("uid", uid, "videoId", videoId), listener);
    }

    /** data {forbid}: the channel takes no barrages. */
    public static void getChannelForbidStatus(String uid, String channelId, ResponseListener listener) {
        ApiRequest.call("barrageChannels.get.getChannelForbidStatus", DataRequest.body("channelId", channelId), listener);
    }

    public static void forbidChannel(String uid, String channelId, boolean forbid, ResponseListener listener) {
        ApiRequest.upsert("barrageChannels", "forbidChannel", DataRequest.body("channelId", channelId),
                DataRequest.body("forbid", forbid, "adminUid", uid), listener);
    }

    /** One page (limit, after cursor) of the channel's barrages: data {list, nextPageCursorId}. */
    public static void getRecentDanmu(String uid, String token, String channelId, String cursor, int limit, boolean desc,
                                      ResponseListener listener) {
        int offset = 0;
        try {
            offset = Integer.parseInt(cursor);
        } catch (NumberFormatException e) {
            offset = 0;
        }
        int start = offset;
        ApiRequest.call("danmus.list.getRecentDanmu", DataRequest.body("channelId", channelId), answer -> {
            JSONArray items = ApiRequest.array(answer);
            JSONArray page = new JSONArray();
            for (int i = start; i < Math.min(items.length(), start + limit); i++) {
                page.put(items.optJSONObject(desc ? items.length() - 1 - i : i));
            }
            ApiRequest.put(answer, "data", DataRequest.body("list", page, "nextPageCursorId",
                    String.valueOf(start + page.length())));
            listener.responseData(answer);
        });
    }

    /** data {list}: those who may not send barrages in the channel. */
    public static void getBanUserListChannel(String uid, String channelId, ResponseListener listener) {
        listBans(DataRequest.body("scope", "channel", "channelId", channelId), listener);
    }

    public static void getBanUserListGlobal(String uid, ResponseListener listener) {
        listBans(DataRequest.body("scope", "global"), listener);
    }

    private static void listBans(JSONObject filter, ResponseListener listener) {
        ApiRequest.call("barrageBans.list.getBanUserList", filter, answer -> {
            ApiRequest.put(answer, "data", DataRequest.body("list", ApiRequest.array(answer)));
            listener.responseData(answer);
        });
    }

    /**
     * ban: banUid may no longer send barrages in the channel (with removeDanmu his barrages there
     * go too); otherwise the ban is lifted. data {ok}.
     */
    public static void updateBan(String uid, String channelId, boolean ban, boolean removeDanmu, String videoId,
                                 String banUid, String name, String danmu, Long danmuTime, String adminName,
                                 ResponseListener listener) {
        updateBan(DataRequest.body("scope", "channel", "channelId", channelId, "uid", banUid), ban, removeDanmu,
                DataRequest.body("videoId", videoId, "name", name, "danmu", danmu, "danmuTime", danmuTime,
                        "adminUid", uid, "adminName", adminName), listener);
    }

    /** As updateBan, for every channel. */
    public static void updateGlobalBan(String uid, boolean ban, boolean removeDanmu, String videoId, String banUid,
                                       String name, String danmu, Long danmuTime, String adminName,
                                       ResponseListener listener) {
        updateBan(DataRequest.body("scope", "global", "uid", banUid), ban, removeDanmu,
                DataRequest.body("videoId", videoId, "name", name, "danmu", danmu, "danmuTime", danmuTime,
                        "adminUid", uid, "adminName", adminName), listener);
    }

    private static void updateBan(JSONObject who, boolean ban, boolean removeDanmu, JSONObject details,
                                  ResponseListener listener) {
        JSONObject body = ApiRequest.copy(who);
        if (ban) {
            ApiRequest.merge(body, details);
            ApiRequest.put(body, "_idKey", "_id");
            ApiRequest.put(body, "time", System.currentTimeMillis());
        }
        PomeloClient.getInstance().request(ban ? "barrageBans.create.updateBan" : "barrageBans.delete.updateBan", body,
                answer -> {
                    JSONObject danmus = DataRequest.body("uid", who.optString("uid"), "channelId", who.optString("channelId", null));
                    if (ban && removeDanmu && answer.optInt("code") == 200) {
                        ApiRequest.call("danmus.delete.updateBan", danmus, removed -> answerOk(answer, listener));
                    } else {
                        MAIN.post(() -> answerOk(answer, listener));
                    }
                });
    }

    private static void answerOk(JSONObject answer, ResponseListener listener) {
        ApiRequest.put(answer, "data", DataRequest.body("ok", answer.optInt("code") == 200));
        listener.responseData(answer);
    }
}
