package com.youth.weibang.api;

import android.text.TextUtils;

import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.data.DataRequest;
import com.youth.weibang.data.OrgDataManager;

import com.youth.weibang.common.DbHelper;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.pomelo.PomeloClient;
import com.youth.weibang.def.PosDef;
import com.youth.weibang.def.ScoreItemDef;
import com.youth.weibang.def.ScoreListDef;
import com.youth.weibang.def.ScoreRelationDef;
import com.youth.weibang.def.SignupListDef;
import com.youth.weibang.def.SignupRelationDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.def.VoteItemDef;
import com.youth.weibang.def.VoteListDef;
import com.youth.weibang.def.VoteRelationalDef;
import com.youth.weibang.utils.GeoUtils;

import timber.log.Timber;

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

    // ------------------------------------------------------------------ vote, sign-up and score of a notice

    /** Votes for the items itemIds of vote voteId ("voteUsers", which the export lists); WB_NOTICE_VOTE. */
    public static void noticeVote(String uid, String voteId, List<?> itemIds, boolean anonymous, String orgId, String orgName,
                                  String userOrgName) {
        DataRequest.send("voteUsers.add.noticeVote", DataRequest.body("myUid", uid, "uid", uid, "vote_id", voteId,
                "nickname", UserInfoDef.getDbUserDef(uid).getNickname(),
                "itemIds", new JSONArray(itemIds), "anonymous", anonymous ? 1 : 0, "orgId", orgId, "orgName", orgName,
                "userOrgName", userOrgName), WBEventOption.WB_NOTICE_VOTE, null);
    }

    /**
     * The votes of the notice (its vote_list) with each item's vote counts and mine, kept locally
     * (VoteListDef.getDbVoteListDef(noticeId)); WB_GET_VOTES_BY_ORI_NOTICE_ID.
     */
    public static void getVotesByOriNoticeId(String uid, String noticeId) {
        WBEventOption option = WBEventOption.WB_GET_VOTES_BY_ORI_NOTICE_ID;
        withNotice(noticeId, option, notice -> {
            JSONArray votes = notice.optJSONArray("vote_list");
            for (int i = 0; votes != null && i < votes.length(); i++) {
                JSONObject vote = votes.optJSONObject(i);
                String voteId = vote.optString("vote_id");
                DataRequest.send("voteUsers.list.getVotesByOriNoticeId", DataRequest.body("vote_id", voteId), option, answer -> {
                    JSONArray ballots = ApiRequest.array(answer);
                    VoteListDef def = VoteListDef.parseObject(vote);
                    List<VoteItemDef> items = VoteItemDef.parseArray(vote.optJSONArray("vote_item_list"), voteId);
                    java.util.Set<String> voters = new java.util.HashSet<>();
                    for (int b = 0; b < ballots.length(); b++) {
                        JSONObject ballot = ballots.optJSONObject(b);
                        boolean anonymous = ballot.optInt("anonymous") != 0;
                        boolean mine = TextUtils.equals(uid, ballot.optString("uid"));
                        voters.add(ballot.optString("uid"));
                        JSONArray ids = ballot.optJSONArray("itemIds");
                        for (VoteItemDef item : items) {
                            for (int k = 0; ids != null && k < ids.length(); k++) {
                                if (TextUtils.equals(item.getVoteItemId(), ids.optString(k))) {
                                    if (anonymous) {
                                        item.setAnoVoteCount(item.getAnoVoteCount() + 1);
                                        item.setMyAnoVoteCount(item.getMyAnoVoteCount() + (mine ? 1 : 0));
                                    } else {
                                        item.setNanoVoteCount(item.getNanoVoteCount() + 1);
                                        item.setMyNanoVoteCount(item.getMyNanoVoteCount() + (mine ? 1 : 0));
                                    }
                                }
                            }
                        }
                    }
                    def.setNanoVoteUserCount(voters.size());
                    DbHelper.deleteByArgs(VoteListDef.class, "voteId = ?", voteId);
                    DbHelper.save(def);
                    DbHelper.deleteByArgs(VoteItemDef.class, "voteId = ?", voteId);
                    DbHelper.save(items);
                    DbHelper.deleteByArgs(VoteRelationalDef.class, "relationalId = ? AND voteId = ?", noticeId, voteId);
                    DbHelper.save(VoteRelationalDef.newInstance(voteId, noticeId, def.getVoteTitle(), def.getVoteContent()));
                    return noticeId;
                });
            }
            return votes == null || votes.length() == 0;
        });
    }

    /** Signs up for signupId ("signupUsers", which the export lists); once each, then code 68802; WB_NOTICE_SIGNUPING_API. */
    public static void noticeSignup(String uid, String signupId, String orgId, String orgName, String userOrgName) {
        WBEventOption option = WBEventOption.WB_NOTICE_SIGNUPING_API;
        PomeloClient.getInstance().request("signupUsers.count.noticeSignup", DataRequest.body("uid", uid, "signup_id", signupId),
                counted -> {
                    if (counted.optInt("code") != 200) {
                        WBEventBus.post(option, counted.optInt("code"), counted.optString("ds"), counted.optString("ds"), null);
                    } else if (ApiRequest.object(counted).optInt("count") > 0) {
                        WBEventBus.post(option, 68802, (Object) null);
                    } else {
                        UserInfoDef me = UserInfoDef.getDbUserDef(uid);
                        DataRequest.send("signupUsers.add.noticeSignup", DataRequest.body("myUid", uid, "uid", uid, "my_uid", uid,
                                "nickname", me.getNickname(), "signup_id", signupId, "org_id", orgId, "org_name", orgName,
                                "org_remark", TextUtils.isEmpty(userOrgName) ? me.getNickname() : userOrgName,
                                "sex", me.getSex(), "phone", me.getPhone(), "ct", System.currentTimeMillis()), option, null);
                    }
                });
    }

    /** The notice's sign-up with its count and whether I signed up, kept locally; WB_GET_SIGNUP_DETAIL_API. */
    public static void getSignupDetail(String uid, String signupId, String noticeId) {
        WBEventOption option = WBEventOption.WB_GET_SIGNUP_DETAIL_API;
        withNotice(noticeId, option, notice -> {
            JSONObject signup = notice.optJSONObject("signup");
            if (signup == null) {
                return true;
            }
            SignupListDef def = SignupListDef.parseObject(signup);
            DataRequest.send("signupUsers.list.getSignupDetail", DataRequest.body("signup_id", def.getSignupId()), option, answer -> {
                JSONArray signups = ApiRequest.array(answer);
                def.setUserCount(signups.length());
                for (int i = 0; i < signups.length(); i++) {
                    if (TextUtils.equals(uid, signups.optJSONObject(i).optString("uid"))) {
                        def.setIsMySignup(true);
                    }
                }
                DbHelper.deleteByArgs(SignupListDef.class, "signupId = ?", def.getSignupId());
                DbHelper.save(def);
                DbHelper.deleteByArgs(SignupRelationDef.class, "relationId = ?", noticeId);
                DbHelper.save(SignupRelationDef.newInstance(def.getSignupId(), noticeId));
                return noticeId;
            });
            return false;
        });
    }

    /** Scores the items of scoreId: scores holds score_item_id and score_number; WB_NOTICE_DOSCORE_API. */
    public static void noticeDoScore(String uid, String orgId, String scoreId, List<?> scores, boolean anonymous, String orgName,
                                     String userOrgName) {
        JSONArray array = new JSONArray();
        for (Object score : scores) {
            android.content.ContentValues values = (android.content.ContentValues) score;
            array.put(DataRequest.body("score_item_id", values.getAsString("score_item_id"), "score_number",
                    values.getAsInteger("score_number")));
        }
        DataRequest.send("noticeScores.add.noticeDoScore", DataRequest.body("myUid", uid, "uid", uid, "scoreId", scoreId,
                "scores", array, "anonymous", anonymous ? 1 : 0, "orgId", orgId, "orgName", orgName, "userOrgName", userOrgName),
                WBEventOption.WB_NOTICE_DOSCORE_API, null);
    }

    /** The notice's score and its items with the count of who scored, kept locally; WB_GET_SCORE_DETAIL_API. */
    public static void getScoreDetail(String uid, String scoreId, String noticeId) {
        WBEventOption option = WBEventOption.WB_GET_SCORE_DETAIL_API;
        withNotice(noticeId, option, notice -> {
            JSONObject score = notice.optJSONObject("score");
            if (score == null) {
                return true;
            }
            ScoreListDef def = ScoreListDef.parseObject(score);
            List<ScoreItemDef> items = ScoreItemDef.parseArray(score.optJSONArray("score_item_list"), def.getScoreId());
            DataRequest.send("noticeScores.list.getScoreDetail", DataRequest.body("scoreId", def.getScoreId()), option, answer -> {
                java.util.Set<String> users = new java.util.HashSet<>();
                JSONArray given = ApiRequest.array(answer);
                for (int i = 0; i < given.length(); i++) {
                    users.add(given.optJSONObject(i).optString("uid"));
                }
                def.setTotalUserCount(given.length());
                def.setTotalScoreUserCountNoRepeat(users.size());
                DbHelper.deleteByArgs(ScoreListDef.class, "scoreId = ?", def.getScoreId());
                DbHelper.save(def);
                DbHelper.deleteByArgs(ScoreItemDef.class, "scoreId = ?", def.getScoreId());
                DbHelper.save(items);
                DbHelper.deleteByArgs(ScoreRelationDef.class, "relaId = ?", noticeId);
                DbHelper.save(ScoreRelationDef.newInstance(def.getScoreId(), noticeId));
                return noticeId;
            });
            return false;
        });
    }

    /** Marks the notice visited by me (noticeVisits). */
    public static void refreshNoticeInfo(String uid, String noticeId) {
        OrgDataManager.visitOrgNotice(uid, noticeId);
    }

    private interface NoticeStep {
        /** Reads the notice; true when nothing more is asked, so the event is posted now. */
        boolean apply(JSONObject notice) throws Exception;
    }

    /** Gets the notice noticeId and hands it to step; a failure is posted on option with the answer's ds. */
    private static void withNotice(String noticeId, WBEventOption option, NoticeStep step) {
        PomeloClient.getInstance().request("notices.get.getNoticeDetail", DataRequest.body("org_notice_board_id", noticeId), answer -> {
            int code = answer.optInt("code");
            if (code != 200) {
                WBEventBus.post(option, code, answer.optString("ds"), answer.optString("ds"), null);
                return;
            }
            try {
                if (step.apply(ApiRequest.object(answer))) {
                    WBEventBus.post(option, 200, (Object) noticeId);
                }
            } catch (Exception e) {
                Timber.e(e);
            }
        });
    }
}
