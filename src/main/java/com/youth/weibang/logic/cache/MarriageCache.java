/*
 * Reads marriage and matchmaker profile fields by uid from their local entity stores, and returns
 * "" when no record exists. It also pages through random system tags from the server. Tag paging
 * keeps no state here: the caller passes back the syncTag from the last posted result, parseOffset
 * turns it into the request offset, and the answer handler computes the next syncTag.
 */
package com.youth.weibang.logic.cache;

import com.youth.weibang.api.ApiRequest;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.DataRequest;
import com.youth.weibang.marriage.internal.entity.MarriageUserInfoDef;
import com.youth.weibang.marriage.internal.entity.MatchmakerUserInfoDef;

import org.json.JSONObject;

/**
 * The marriage profiles kept locally (MarriageUserInfoDef for matched users, MatchmakerUserInfoDef
 * for matchmakers) read by uid, and the random system tags the tag screen offers.
 */
public class MarriageCache {

    /**
     * Number of tags asked for per request, sent as _limit.
     */
    private static final int PAGE = 20;

    private MarriageCache() {
    }

    /** The marriage nickname of uid, or "" when it is not kept. */
    public static String getMatchNickname(String uid) {
        MarriageUserInfoDef def = MarriageUserInfoDef.getUserDef(uid);
        return def == null ? "" : def.getNickname();
    }

    public static String getMatchName(String uid) {
        return getMatchNickname(uid);
    }

    public static String getUserName(String uid) {
        return getMatchNickname(uid);
    }

    public static String getMatchAvatar(String uid) {
        MarriageUserInfoDef def = MarriageUserInfoDef.getUserDef(uid);
        return def == null ? "" : def.getAvatar();
    }

    public static String getMatchmakerNickname(String uid) {
        MatchmakerUserInfoDef def = MatchmakerUserInfoDef.getUserInfo(uid);
        return def == null ? "" : def.getNickname();
    }

    public static String getMatchmakerAvatar(String uid) {
        MatchmakerUserInfoDef def = MatchmakerUserInfoDef.getUserInfo(uid);
        return def == null ? "" : def.getAvatar();
    }

    /**
     * The next page of tags users made (syncTag: where the last batch ended, "" for the first);
     * posts MARRIAGE_RANDOM_SYSTEM_TAGS_API with {"syncTag": the next page's, "nodes": [...]}.
     */
    public static void requestRandomSystemTags(String uid, String syncTag) {
        // An empty, null or non-numeric syncTag gives offset 0, which is the first page.
        int offset = parseOffset(syncTag);
        ApiRequest.send("tags.list.requestRandomSystemTags", DataRequest.body("_limit", PAGE, "_offset", offset),
                WBEventBus.WBEventOption.MARRIAGE_RANDOM_SYSTEM_TAGS_API, "", answer -> {
                    // after the last page the next batch starts again from the first
                    int count = ApiRequest.array(answer).length();
                    JSONObject data = new JSONObject();
                    data.put("nodes", ApiRequest.array(answer));
                    // Example: syncTag "40" with 20 tags returned gives the next syncTag "60". An
                    // empty answer gives "0", so the following request starts again from the first
                    // page.
                    data.put("syncTag", String.valueOf(count == 0 ? 0 : offset + count));
                    return data;
                });
    }

    /**
     * Never throws: any text that is not a decimal int, including "" and null, becomes 0.
     */
    private static int parseOffset(String syncTag) {
        try {
            return Integer.parseInt(syncTag);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
