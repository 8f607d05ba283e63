/*
 * Client calls for the marriage, tag, picture, app-authorisation and conversation features, each
 * sent as a Pomelo route of the form collection.operation.name. Richer operations are built on the
 * client from plain get, list, create, modify and delete routes: a relation write is a modify that
 * falls back to a create, a like first checks the reverse relation, tag replacement diffs the
 * current list, and search, paging and sorting run over full lists. Answers are reshaped into
 * swagger response models and mirrored into local stores (MarriageMatchDef, MarriageUserInfoDef,
 * OrgListDef, UserConversationTopDef, prefs) before the event goes out. Chained requests run
 * strictly inside each other's callbacks, so every step sees the previous answer. The class keeps
 * no mutable state; only constants are shared.
 */
package com.youth.weibang.api;

import android.content.ContentValues;
import android.net.Uri;
import android.text.TextUtils;

import com.example.weibang.swaggerclient.model.EditMarriageUserInfo;
import com.example.weibang.swaggerclient.model.ResBodyGetMarriageActionList1;
import com.example.weibang.swaggerclient.model.ResBodyGetMarriageUserList;
import com.example.weibang.swaggerclient.model.ResBodyGetMyMarriageUserInfo;
import com.example.weibang.swaggerclient.model.ResBodyGetOauth2AuthorizedStatusList;
import com.example.weibang.swaggerclient.model.ResBodyGetOrgTags;
import com.example.weibang.swaggerclient.model.ResBodyGetSayHelloList;
import com.example.weibang.swaggerclient.model.ResBodyGetTagComments;
import com.example.weibang.swaggerclient.model.ResBodyGetTagDetail;
import com.example.weibang.swaggerclient.model.ResBodyGetTopCollectImages;
import com.example.weibang.swaggerclient.model.ResBodyLaunchTagComment;
import com.example.weibang.swaggerclient.model.ResBodyMarriageLike;
import com.youth.weibang.AppContext;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.data.DataRequest;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.UserConversationTopDef;
import com.youth.weibang.marriage.internal.entity.MarriageDisbandDef;
import com.youth.weibang.marriage.internal.entity.MarriageMatchDef;
import com.youth.weibang.marriage.internal.entity.MarriageUserInfoDef;
import com.youth.weibang.pomelo.PomeloClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The marriage part (profiles, likes and matches, greetings, marriage activities), tags and their
 * comments, collected pictures, authorised apps, and how the user's conversations are listed.
 * Each request posts its event after the answer (text and tag: the caller's tag).
 *
 * Kept on the server: "marriageusers" (one profile per uid), "marriageRelations" ({uid, toUid,
 * status: like | wait | dislike | match | disband, toUser, fromUser}: what uid did about toUid,
 * with both profiles as they were), "marriageHellos", "marriageActions", "tags" ({ownerType: user
 * | org, ownerId, tagName, ...}), "tagComments", "collectImages", "oauthAuthorizations",
 * "hiddenConversations" and "conversationTops".
 */
public class MarriageApi {

    /**
     * Status strings written into relation rows and used as list filters, so a row is found only
     * by the exact string stored here.
     */
    private static final String LIKE = "like";
    private static final String WAIT = "wait";
    private static final String DISLIKE = "dislike";
    private static final String MATCH = "match";
    private static final String DISBAND = "disband";
    /**
     * The most comments one getTagComments call returns; older ones remain reachable through
     * hasMore.
     */
    private static final int COMMENT_PAGE = 20;
    /**
     * The cap on how many tags getRandomSystemTags hands back after shuffling.
     */
    private static final int RANDOM_TAGS = 10;

    /**
     * Only static members, so no instances.
     */
    private MarriageApi() {
    }

    // ------------------------------------------------------------------ profiles

    /** SWG_MARRAGE_GET_USER_INFO, data: ResBodyGetMyMarriageUserInfo; the profile is kept. */
    public static void getMarriageUserInfo(String myUid, String uid) {
        // The lambda's return value becomes the event data, so the cache is already written when
        // listeners run.
        ApiRequest.send("marriageusers.get.getMarriageUserInfo", DataRequest.body("uid", uid),
                WBEventOption.SWG_MARRAGE_GET_USER_INFO, "", answer -> {
                    ResBodyGetMyMarriageUserInfo body = ApiRequest.parse(answer, ResBodyGetMyMarriageUserInfo.class);
                    MarriageUserInfoDef.saveDef(body.getData());
                    return body;
                });
    }

    public static void updateMyInfo(String myUid, EditMarriageUserInfo info) {
        // The edit model is converted to JSON, and uid is forced to myUid so the stored profile
        // stays keyed by its owner.
        JSONObject fields = ApiRequest.toJson(info);
        ApiRequest.put(fields, "uid", myUid);
        // Upsert on the uid filter keeps one profile per uid; the event carries only the answer
        // code, not a parsed body.
        ApiRequest.upsert("marriageusers", "updateMyInfo", DataRequest.body("uid", myUid), fields,
                answer -> WBEventBus.post(WBEventOption.SWG_MARRAGE_UPDATE_MY_INFO, answer.optInt("code")));
    }

    // ------------------------------------------------------------------ likes and matches

    /** Likes uid; when uid likes me too it is a match. Data: ResBodyMarriageLike. */
    public static void likeMarriage(String tag, String myUid, String uid, int type) {
        // The first request looks for the reverse row: uid (the other user) liking myUid. Example:
        // A likes B after B already liked A; the lookup answers 200, so A's row is written as
        // match and B's row is then changed to match too. Without B's earlier like, A's row is
        // simply like.
        PomeloClient.getInstance().request("marriageRelations.get.likeMarriage",
                DataRequest.body("uid", uid, "toUid", myUid, "status", LIKE), back -> {
                    // Only 200 counts as a match; a 404 or any failed lookup leads to a plain
                    // like.
                    boolean match = back.optInt("code") == 200;
                    relate(myUid, uid, match ? MATCH : LIKE, type, code -> {
                        // The other side's row is flipped only after my own row was stored, and
                        // its answer code is what the event reports.
                        if (code == 200 && match) {
                            PomeloClient.getInstance().request("marriageRelations.modify.likeMarriage",
                                    DataRequest.body("_where", DataRequest.body("uid", uid, "toUid", myUid), "status", MATCH),
                                    answer -> postLike(tag, uid, answer.optInt("code"), true));
                        } else {
                            // Here the code comes from my own write; a non-200 code means postLike
                            // caches nothing.
                            postLike(tag, uid, code, false);
                        }
                    });
                });
    }

    /**
     * On 200 the local status is cached and a response body is composed on the client; on any
     * other code the event goes out with null data.
     */
    private static void postLike(String tag, String uid, int code, boolean match) {
        ResBodyMarriageLike body = null;
        if (code == 200) {
            MarriageMatchDef.saveDef(MarriageMatchDef.newDef(uid,
                    (match ? MarriageMatchDef.MatchStatus.MATCH : MarriageMatchDef.MatchStatus.LIKE).ordinal()));
            // isMatch is 1 or 0 and action is always like, because only likeMarriage calls this.
            body = ApiRequest.parse(DataRequest.body("data", DataRequest.body("isMatch", match ? 1 : 0, "action", LIKE)),
                    ResBodyMarriageLike.class);
        }
        // The event is posted whatever the code, so listeners must check it.
        WBEventBus.post(WBEventOption.SWG_MARRAGE_LIKE_MARRIAGE, code, tag, tag, body);
    }

    /** "再看看": uid is kept for later. */
    public static void waitMarriage(String tag, String myUid, String uid, int type) {
        // The local status is cached only on 200; the event is posted in every case and carries no
        // data.
        relate(myUid, uid, WAIT, type, code -> {
            if (code == 200) {
                MarriageMatchDef.saveDef(MarriageMatchDef.newDef(uid, MarriageMatchDef.MatchStatus.WAIT.ordinal()));
            }
            WBEventBus.post(WBEventOption.SWG_MARRAGE_WAIT_MARRIAGE, code, tag, tag, null);
        });
    }

    /** "不喜欢". */
    public static void passMarriage(String tag, String myUid, String uid, int type) {
        // Same flow as waitMarriage, with the dislike status.
        relate(myUid, uid, DISLIKE, type, code -> {
            if (code == 200) {
                MarriageMatchDef.saveDef(MarriageMatchDef.newDef(uid, MarriageMatchDef.MatchStatus.DISLIKE.ordinal()));
            }
            WBEventBus.post(WBEventOption.SWG_MARRAGE_PASS_MARRIAGE, code, tag, tag, null);
        });
    }

    /**
     * Receives the final server code of a relation write, from the modify or from the fallback
     * create.
     */
    private interface CodeListener {
        void onCode(int code);
    }

    /** Keeps what myUid did about uid, with both profiles as they are now. */
    private static void relate(String myUid, String uid, String status, int type, CodeListener listener) {
        // The target's profile is fetched first, then my own, so both snapshots stored on the row
        // are current; the write waits for both.
        profile(uid, toUser -> profile(myUid, fromUser -> {
            // time is the client clock in milliseconds.
            JSONObject fields = DataRequest.body("status", status, "type", type, "toUser", toUser,
                    "fromUser", fromUser, "time", System.currentTimeMillis());
            PomeloClient client = PomeloClient.getInstance();
            // A copy takes the _where key, so fields stays free of it and can be merged into the
            // create body without the filter leaking into the stored row.
            JSONObject modify = ApiRequest.copy(fields);
            ApiRequest.put(modify, "_where", DataRequest.body("uid", myUid, "toUid", uid));
            // Modifying by the (myUid, uid) pair keeps a single row per ordered pair; repeated
            // calls overwrite status, type and snapshots.
            client.request("marriageRelations.modify.relate", modify, answer -> {
                // A 404 from the modify is taken as no row yet, so one is created with both ids
                // plus the same fields.
                if (answer.optInt("code") == 404) {
                    JSONObject item = DataRequest.body("uid", myUid, "toUid", uid);
                    ApiRequest.merge(item, fields);
                    // The listener gets the create's code; any non-404 modify answer goes to it
                    // directly below.
                    client.request("marriageRelations.create.relate", item, created -> listener.onCode(created.optInt("code")));
                } else {
                    listener.onCode(answer.optInt("code"));
                }
            });
        }));
    }

    /**
     * Receives a profile object that always has uid set.
     */
    private interface ProfileListener {
        void onProfile(JSONObject profile);
    }

    /** uid's marriage profile as the lists show it ({"uid": uid} when there is none). */
    private static void profile(String uid, ProfileListener listener) {
        // Reads the answer's object, then fills in keys the lists rely on.
        PomeloClient.getInstance().request("marriageusers.get.profile", DataRequest.body("uid", uid), answer -> {
            JSONObject profile = ApiRequest.object(answer);
            // uid is set even when the answer object is empty, so every snapshot names its user.
            ApiRequest.put(profile, "uid", uid);
            // A missing oUrl falls back to img1, and to an empty string when both are absent.
            // Example: {img1: "a.jpg"} gives oUrl "a.jpg".
            ApiRequest.put(profile, "oUrl", profile.optString("oUrl", profile.optString("img1")));
            listener.onProfile(profile);
        });
    }

    /**
     * My outgoing rows with one status; the listed profile is the toUser snapshot, and that
     * status's local cache is rebuilt.
     */
    public static void getMatchMarriageList(String myUid) {
        relationList(DataRequest.body("uid", myUid, "status", MATCH), "toUser",
                WBEventOption.SWG_MARRAGE_GET_MATCH_MARRIAGE_LIST, MarriageMatchDef.MatchStatus.MATCH);
    }

    public static void getLikeMarriageList(String myUid) {
        relationList(DataRequest.body("uid", myUid, "status", LIKE), "toUser",
                WBEventOption.SWG_MARRAGE_GET_LIKE_MARRIAGE_LIST, MarriageMatchDef.MatchStatus.LIKE);
    }

    public static void getWaitMarriageList(String myUid) {
        relationList(DataRequest.body("uid", myUid, "status", WAIT), "toUser",
                WBEventOption.SWG_MARRAGE_GET_WAIT_MARRIAGE_LIST, MarriageMatchDef.MatchStatus.WAIT);
    }

    public static void getPassMarriageList(String myUid) {
        relationList(DataRequest.body("uid", myUid, "status", DISLIKE), "toUser",
                WBEventOption.SWG_MARRAGE_GET_PASS_MARRIAGE_LIST, MarriageMatchDef.MatchStatus.DISLIKE);
    }

    /** The users who like me. */
    public static void getLikeMeMarriageList(String myUid) {
        // Rows pointing at me, so the profile sits under fromUser; the null status leaves the
        // local cache untouched.
        relationList(DataRequest.body("toUid", myUid, "status", LIKE), "fromUser",
                WBEventOption.SWG_MARRAGE_GET_LIKE_ME_MARRIAGE_LIST, null);
    }

    /** Data: ResBodyGetMarriageUserList of the profiles under userKey; my own statuses are kept. */
    private static void relationList(JSONObject filter, String userKey, WBEventOption option,
                                     MarriageMatchDef.MatchStatus status) {
        // Lists every row matching the filter and turns each into a user entry.
        ApiRequest.send("marriageRelations.list.getMarriageList", filter, option, "", answer -> {
            JSONArray items = ApiRequest.array(answer);
            JSONArray users = new JSONArray();
            for (int i = 0; i < items.length(); i++) {
                // The profile snapshot stored on the row when the relation was written.
                JSONObject user = items.optJSONObject(i).optJSONObject(userKey);
                // Without a snapshot a stub with just the other party's uid is used: toUid for
                // toUser, the row's uid for fromUser. Example: {uid: "A", toUid: "B"} with no
                // toUser gives {"uid": "B"}.
                users.put(user == null ? DataRequest.body("uid", items.optJSONObject(i).optString(
                        "fromUser".equals(userKey) ? "uid" : "toUid")) : user);
            }
            ResBodyGetMarriageUserList body = ApiRequest.parse(
                    DataRequest.body("data", DataRequest.body("userList", users)), ResBodyGetMarriageUserList.class);
            // The status's cache is cleared before saving, so it mirrors the server list and drops
            // entries no longer returned.
            if (status != null) {
                MarriageMatchDef.clear(status);
                MarriageMatchDef.saveDetailDefs(body.getData().getUserList(), status.ordinal());
            }
            // Matched profiles are also cached as full user info.
            if (status == MarriageMatchDef.MatchStatus.MATCH) {
                MarriageUserInfoDef.saveDetailDefs(body.getData().getUserList());
            }
            return body;
        });
    }

    /** Ends the match with uid on both sides. */
    public static void removeMatch(String myUid, String uid) {
        // My row turns to disband first; the other user's row is changed only after that succeeds.
        PomeloClient.getInstance().request("marriageRelations.modify.removeMatch",
                DataRequest.body("_where", DataRequest.body("uid", myUid, "toUid", uid), "status", DISBAND), answer -> {
                    int code = answer.optInt("code");
                    // On failure the event carries the server's ds text and the other row stays as
                    // it was.
                    if (code != 200) {
                        WBEventBus.postWithText(WBEventOption.SWG_MARRAGE_REMOVE_MATCH, code, answer.optString("ds"), null);
                        return;
                    }
                    // Both local stores are updated before the second request, so they reflect my
                    // side even while the other side's write is pending.
                    MarriageMatchDef.saveDef(MarriageMatchDef.newDef(uid, MarriageMatchDef.MatchStatus.DISBAND.ordinal()));
                    MarriageDisbandDef.saveDef(MarriageDisbandDef.newDef(uid));
                    // The event reports the code of the first write.
                    PomeloClient.getInstance().request("marriageRelations.modify.removeMatch",
                            DataRequest.body("_where", DataRequest.body("uid", uid, "toUid", myUid), "status", DISBAND),
                            other -> WBEventBus.post(WBEventOption.SWG_MARRAGE_REMOVE_MATCH, code));
                });
    }

    // ------------------------------------------------------------------ greetings

    public static void sayHello(String myUid, String uid, String text) {
        // My profile is read first so the greeting carries my nickname and avatar (oUrl, already
        // filled from img1 when missing).
        profile(myUid, me -> ApiRequest.send("marriageHellos.create.sayHello", DataRequest.body("uid", myUid,
                "toUid", uid, "text", text, "title", me.optString("nickname"), "avatarUrl", me.optString("oUrl"),
                "time", System.currentTimeMillis()), WBEventOption.SWG_MARRAGE_SAY_HELLO, "", null));
    }

    /** The greetings uid sent me; data: ResBodyGetSayHelloList. */
    public static void getSayHelloList(String myUid, String uid) {
        // uid is the sender and myUid the receiver; the whole list comes back unpaged.
        ApiRequest.send("marriageHellos.list.getSayHelloList", DataRequest.body("uid", uid, "toUid", myUid),
                WBEventOption.SWG_MARRAGE_SAY_HELLO_LIST, "", answer -> {
                    JSONArray items = ApiRequest.array(answer);
                    // sayHelloAllCount is the number of rows returned.
                    return ApiRequest.parse(DataRequest.body("data", DataRequest.body("sayHelloAllCount", items.length(),
                            "sayHelloList", items)), ResBodyGetSayHelloList.class);
                });
    }

    // ------------------------------------------------------------------ marriage activities

    /** The share medias whose title holds keyword; data: ResBodyGetMarriageActionList1. */
    public static void searchActions(String myUid, String keyword) {
        // Every share media is listed with an empty filter and matched on the client.
        ApiRequest.send("shareMedias.list.searchActions", new JSONObject(), WBEventOption.SWG_MARRAGE_SERACH_ACTION_LIST, "",
                answer -> {
                    JSONArray items = ApiRequest.array(answer);
                    JSONArray found = new JSONArray();
                    for (int i = 0; i < items.length(); i++) {
                        // A null or empty keyword keeps all items; otherwise a case-sensitive
                        // substring match on title.
                        if (TextUtils.isEmpty(keyword) || items.optJSONObject(i).optString("title").contains(keyword)) {
                            found.put(items.optJSONObject(i));
                        }
                    }
                    return ApiRequest.parse(DataRequest.body("data", DataRequest.body("actionList", found)),
                            ResBodyGetMarriageActionList1.class);
                });
    }

    /**
     * One create body per id, each tied to myUid; an empty list builds no bodies.
     */
    public static void addActions(String myUid, List<String> shareMediaIds) {
        List<JSONObject> bodies = new ArrayList<>();
        for (String id : shareMediaIds) {
            bodies.add(DataRequest.body("uid", myUid, "shareMediaId", id));
        }
        ApiRequest.sendAll("marriageActions.create.addActions", bodies, WBEventOption.SWG_MARRAGE_ADD_ACTION_MANY, "", null);
    }

    // ------------------------------------------------------------------ tags

    public static void getUserTags(String tag, String myUid, String uid) {
        // User and org tags share one collection and are told apart by ownerType and ownerId.
        listTags(DataRequest.body("ownerType", "user", "ownerId", uid), WBEventOption.SWG_GET_USER_TAGS, tag);
    }

    public static void getOrgTags(String tag, String myUid, String orgId) {
        listTags(DataRequest.body("ownerType", "org", "ownerId", orgId), WBEventOption.SWG_GET_ORG_TAGS, tag);
    }

    /**
     * The answer list is wrapped under the key tags of ResBodyGetOrgTags.
     */
    private static void listTags(JSONObject owner, WBEventOption option, String tag) {
        ApiRequest.send("tags.list.getTags", owner, option, tag, ApiRequest.listBody(ResBodyGetOrgTags.class, "tags"));
    }

    /** The user's tags become names: new names are added, names no longer there removed. */
    public static void addUserTags(String tag, String myUid, List<String> names) {
        // User tags also carry uid; org tags carry orgId and createUid instead.
        replaceTags(DataRequest.body("ownerType", "user", "ownerId", myUid, "uid", myUid), names,
                WBEventOption.SWG_ADD_USER_TAG, tag);
    }

    public static void addOrgTags(String tag, String myUid, String orgId, List<String> names) {
        replaceTags(DataRequest.body("ownerType", "org", "ownerId", orgId, "orgId", orgId, "createUid", myUid), names,
                WBEventOption.SWG_ADD_ORG_TAG, tag);
    }

    /** Data: the owner's tags afterwards (ResBodyGetOrgTags). */
    private static void replaceTags(JSONObject owner, List<String> names, WBEventOption option, String tag) {
        // Only ownerType and ownerId filter, so the extra owner keys never narrow the list.
        JSONObject filter = DataRequest.body("ownerType", owner.optString("ownerType"), "ownerId", owner.optString("ownerId"));
        // Diffs the stored tags against names. Example: stored a and b, names [b, c]: a is
        // deleted, b kept, c created with zero praise.
        PomeloClient.getInstance().request("tags.list.replaceTags", filter, answer -> {
            JSONArray current = ApiRequest.array(answer);
            List<String> kept = new ArrayList<>();
            List<JSONObject> removed = new ArrayList<>();
            for (int i = 0; i < current.length(); i++) {
                JSONObject item = current.optJSONObject(i);
                // Every stored tag whose name is wanted is kept, including several stored tags
                // with the same name.
                if (names.contains(item.optString("tagName"))) {
                    kept.add(item.optString("tagName"));
                } else {
                    removed.add(DataRequest.body("id", item.optString("id")));
                }
            }
            List<JSONObject> added = new ArrayList<>();
            for (String name : names) {
                // Adding the name to kept stops a name given twice from being created twice.
                if (!kept.contains(name)) {
                    kept.add(name);
                    // Each new tag gets its own copy of the owner fields plus its name.
                    JSONObject item = ApiRequest.copy(owner);
                    ApiRequest.put(item, "tagName", name);
                    ApiRequest.put(item, "praiseCount", 0);
                    added.add(item);
                }
            }
            // Deletes run first, then creates, each one after the other; a final list request
            // decides what the event carries, so it shows the tags actually stored.
            each("tags.delete.replaceTags", removed, () -> each("tags.create.replaceTags", added,
                    () -> ApiRequest.send("tags.list.replaceTags", filter, option, tag,
                            ApiRequest.listBody(ResBodyGetOrgTags.class, "tags"))));
        });
    }

    /** Sends route once per body, one after the other, then runs next. */
    private static void each(String route, List<JSONObject> bodies, Runnable next) {
        // An empty list runs next at once, which is also how the recursion ends.
        if (bodies.isEmpty()) {
            next.run();
            return;
        }
        // The next body is sent only after the previous answer, whatever its code, via ever
        // shorter subList views.
        PomeloClient.getInstance().request(route, bodies.get(0), answer -> each(route, bodies.subList(1, bodies.size()), next));
    }

    /** Tags of other users and orgs, in a random order, without those of excludeIds. */
    public static void getRandomSystemTags(String tag, String myUid, List<String> excludeIds) {
        // Lists every tag and filters, deduplicates, shuffles and caps on the client.
        ApiRequest.send("tags.list.getRandomSystemTags", new JSONObject(), WBEventOption.SWG_GET_RANDOM_SYSTEM_TAGS, tag,
                answer -> {
                    JSONArray items = ApiRequest.array(answer);
                    List<JSONObject> picked = new ArrayList<>();
                    List<String> names = new ArrayList<>();
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = items.optJSONObject(i);
                        // Only user tags owned by myUid count as mine; org tags are never dropped
                        // here.
                        boolean mine = "user".equals(item.optString("ownerType")) && myUid.equals(item.optString("ownerId"));
                        // The first tag seen with a given name wins, so no name appears twice.
                        if (!mine && !excludeIds.contains(item.optString("id")) && !names.contains(item.optString("tagName"))) {
                            names.add(item.optString("tagName"));
                            picked.add(item);
                        }
                    }
                    // Shuffling happens after filtering, so every eligible tag has the same chance
                    // to be in the first ten.
                    Collections.shuffle(picked);
                    // Math.min keeps subList in range. Example: 4 eligible tags gives all 4 in
                    // random order; 15 gives a random 10.
                    JSONArray tags = new JSONArray(picked.subList(0, Math.min(RANDOM_TAGS, picked.size())));
                    return ApiRequest.parse(DataRequest.body("data", DataRequest.body("tags", tags)), ResBodyGetOrgTags.class);
                });
    }

    public static void getTagDetail(String tag, String myUid, String tagId) {
        ApiRequest.send("tags.get.getTagDetail", DataRequest.body("id", tagId), WBEventOption.SWG_GET_TAG_DETAIL, tag,
                ApiRequest.body(ResBodyGetTagDetail.class));
    }

    /** null leaves a setting as it is. */
    public static void modifyUserTag(String tag, String myUid, String tagId, String introduction, Integer unableComment) {
        // The _where id alone selects the tag.
        ApiRequest.send("tags.modify.modifyUserTag", DataRequest.body("_where", DataRequest.body("id", tagId),
                "tagIntroduction", introduction, "unalbeComment", unableComment), WBEventOption.SWG_MODIFY_USER_TAG, tag, null);
    }

    /** null leaves a setting as it is. */
    public static void modifyOrgTag(String tag, String myUid, String orgId, String tagId, String introduction,
                                    Integer unableComment, Integer memberHasTag, Integer lowerHasTag,
                                    Integer lowerMemberHasTag) {
        // Only the tag id selects the record; orgId does not enter the filter.
        ApiRequest.send("tags.modify.modifyOrgTag", DataRequest.body("_where", DataRequest.body("id", tagId),
                "tagIntroduction", introduction, "unalbeComment", unableComment, "memberHasTag", memberHasTag,
                "lowerHasTag", lowerHasTag, "lowerMemberHasTag", lowerMemberHasTag), WBEventOption.SWG_MODIFY_ORG_TAG, tag, null);
    }

    public static void praiseTag(String tag, String myUid, String tagId) {
        // The tag is read first to get its current count, then written with one more.
        PomeloClient.getInstance().request("tags.get.praiseTag", DataRequest.body("id", tagId), answer -> {
            // A failed read posts the server's ds text and writes nothing.
            if (answer.optInt("code") != 200) {
                WBEventBus.postWithText(WBEventOption.SWG_PRAISE_TAG, answer.optInt("code"), answer.optString("ds"), null);
                return;
            }
            // Example: praiseCount 4 is written as 5; a missing count reads as 0 and becomes 1.
            ApiRequest.send("tags.modify.praiseTag", DataRequest.body("_where", DataRequest.body("id", tagId),
                    "praiseCount", ApiRequest.object(answer).optInt("praiseCount") + 1), WBEventOption.SWG_PRAISE_TAG, tag, null);
        });
    }

    /**
     * A page of the tag's comments, newest last: "clientFirst" the latest ones, "clientHistory" those
     * before syncTag. Data: ResBodyGetTagComments whose clientCmdId is loadType.
     */
    public static void getTagComments(String tag, String myUid, String tagId, String orgId, String uid,
                                      String loadType, String syncTag) {
        // Every comment of the tag is listed and paged on the client; loadType is only echoed back
        // as clientCmdId, and syncTag alone picks the page.
        ApiRequest.send("tagComments.list.getTagComments", DataRequest.body("tagId", tagId),
                WBEventOption.SWG_GET_TAG_COMMENTS, tag, answer -> {
                    JSONArray items = ApiRequest.array(answer);
                    // Without a cursor everything counts as older, giving the newest page.
                    long before = TextUtils.isEmpty(syncTag) ? Long.MAX_VALUE : parseLong(syncTag);
                    List<JSONObject> older = new ArrayList<>();
                    for (int i = 0; i < items.length(); i++) {
                        // An unparsable syncTag reads as 0, so such comments fall before any
                        // positive cursor.
                        if (parseLong(items.optJSONObject(i).optString("syncTag")) < before) {
                            older.add(items.optJSONObject(i));
                        }
                    }
                    // Takes the last COMMENT_PAGE entries in server order. Example: 50 older
                    // comments gives from 30, entries 30 to 49 and hasMore 1; 12 gives from 0, all
                    // 12 and hasMore 0.
                    int from = Math.max(0, older.size() - COMMENT_PAGE);
                    // allCount is the tag's total, whatever the cursor.
                    JSONObject data = DataRequest.body("hasMore", from > 0 ? 1 : 0, "allCount", items.length(),
                            "comments", new JSONArray(older.subList(from, older.size())));
                    return ApiRequest.parse(DataRequest.body("clientCmdId", loadType, "data", data), ResBodyGetTagComments.class);
                });
    }

    /**
     * Non-numeric, empty and null strings all give 0, since Long.parseLong throws
     * NumberFormatException for each.
     */
    private static long parseLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * msgType sets the kind: 1 text, 2 picture, 3 voice, 4 video; the other arguments are stored
     * as given.
     */
    public static void launchTextComment(String tag, String myUid, String tagId, int anonymous, int replyType,
                                         String replyId, String aName, String replyName, int toTeachers, String text,
                                         String textColor, String aUrl, String extra) {
        launchComment(tag, DataRequest.body("tagId", tagId, "uid", myUid, "msgType", 1, "anonymous", anonymous,
                "replyType", replyType, "replyId", replyId, "aName", aName, "replyName", replyName,
                "toTeachers", toTeachers, "text", text, "textColor", textColor, "aUrl", aUrl, "extra", extra));
    }

    public static void launchPicComment(String tag, String myUid, String tagId, int anonymous, int replyType,
                                        String replyId, String aName, String replyName, int toTeachers, String oImageUrl,
                                        String bImageUrl, String fileName, String text, String textColor, String aUrl,
                                        String extra) {
        launchComment(tag, DataRequest.body("tagId", tagId, "uid", myUid, "msgType", 2, "anonymous", anonymous,
                "replyType", replyType, "replyId", replyId, "aName", aName, "replyName", replyName,
                "toTeachers", toTeachers, "oImageUrl", oImageUrl, "bImageUrl", bImageUrl, "fileName", fileName,
                "text", text, "textColor", textColor, "aUrl", aUrl, "extra", extra));
    }

    public static void launchVoiceComment(String tag, String myUid, String tagId, int anonymous, int replyType,
                                          String replyId, String aName, String replyName, int toTeachers, String audioUrl,
                                          String fileName, String text, String textColor, String length, String aUrl,
                                          String extra) {
        launchComment(tag, DataRequest.body("tagId", tagId, "uid", myUid, "msgType", 3, "anonymous", anonymous,
                "replyType", replyType, "replyId", replyId, "aName", aName, "replyName", replyName,
                "toTeachers", toTeachers, "audioUrl", audioUrl, "fileName", fileName, "text", text,
                "textColor", textColor, "length", length, "aUrl", aUrl, "extra", extra));
    }

    public static void launchVideoComment(String tag, String myUid, String tagId, int anonymous, int replyType,
                                          String replyId, String aName, String replyName, int toTeachers, String videoUrl,
                                          String text, String textColor, String aUrl, String extra) {
        launchComment(tag, DataRequest.body("tagId", tagId, "uid", myUid, "msgType", 4, "anonymous", anonymous,
                "replyType", replyType, "replyId", replyId, "aName", aName, "replyName", replyName,
                "toTeachers", toTeachers, "videoUrl", videoUrl, "text", text, "textColor", textColor,
                "aUrl", aUrl, "extra", extra));
    }

    /** Data: ResBodyLaunchTagComment of the kept comment. */
    private static void launchComment(String tag, JSONObject comment) {
        // One timestamp feeds both ct and syncTag, so syncTag is the creation time in
        // milliseconds, which getTagComments compares numerically as its cursor.
        long now = System.currentTimeMillis();
        ApiRequest.put(comment, "_idKey", "commentId");
        ApiRequest.put(comment, "ct", now);
        // Stored as a string, as getTagComments reads it back with optString.
        ApiRequest.put(comment, "syncTag", String.valueOf(now));
        ApiRequest.send("tagComments.create.launchComment", comment, WBEventOption.SWG_LAUNCH_TAG_COMMENT, tag,
                ApiRequest.body(ResBodyLaunchTagComment.class));
    }

    // ------------------------------------------------------------------ collected pictures

    public static void collectImage(String tag, String myUid, String url) {
        // name is the url's last path segment, for example cat.jpg for a url ending in
        // /photos/cat.jpg; a null url is parsed as an empty string.
        ApiRequest.send("collectImages.create.collectImage", DataRequest.body("_idKey", "imageId", "uid", myUid,
                "url", url, "name", Uri.parse(url == null ? "" : url).getLastPathSegment()),
                WBEventOption.SWG_USER_COLLECT_IMAGE, tag, null);
    }

    /** The user's pictures, the last put on top first; data: ResBodyGetTopCollectImages. */
    public static void getTopCollectImages(String tag, String myUid, int offset, int limit) {
        // Loads all the user's images, sorts and pages them on the client.
        ApiRequest.send("collectImages.list.getTopCollectImages", DataRequest.body("uid", myUid),
                WBEventOption.SWG_GET_TOP_COLLECT_IMAGES, tag, answer -> {
                    JSONArray items = ApiRequest.array(answer);
                    List<JSONObject> images = new ArrayList<>();
                    for (int i = 0; i < items.length(); i++) {
                        images.add(items.optJSONObject(i));
                    }
                    // Descending order, so the latest topped or collected image comes first;
                    // Collections.sort is stable, so ties keep the server order.
                    Collections.sort(images, (a, b) -> Long.compare(topTime(b), topTime(a)));
                    // Both bounds are clamped to the size. Example: 5 images, offset 4, limit 3
                    // gives one image; offset 10 gives none.
                    List<JSONObject> page = images.subList(Math.min(offset, images.size()),
                            Math.min(offset + limit, images.size()));
                    return ApiRequest.parse(DataRequest.body("data", DataRequest.body("images", new JSONArray(page))),
                            ResBodyGetTopCollectImages.class);
                });
    }

    /**
     * A missing field reads as 0, so an image never topped ranks by its createTime.
     */
    private static long topTime(JSONObject image) {
        return Math.max(image.optLong("topTime"), image.optLong("createTime"));
    }

    /**
     * Every listed image gets the current time as topTime, which puts it first in
     * getTopCollectImages.
     */
    public static void setTopCollectImages(String tag, String myUid, List<String> imageIds) {
        List<JSONObject> bodies = new ArrayList<>();
        for (String id : imageIds) {
            // The clock is read per image, so images in one call may differ by a millisecond or
            // tie.
            bodies.add(DataRequest.body("_where", DataRequest.body("imageId", id), "topTime", System.currentTimeMillis()));
        }
        ApiRequest.sendAll("collectImages.modify.setTopCollectImages", bodies, WBEventOption.SWG_SET_TOP_COLLECT_IMAGES,
                tag, null);
    }

    /**
     * One delete body per image id.
     */
    public static void deleteCollectImages(String tag, String myUid, List<String> imageIds) {
        List<JSONObject> bodies = new ArrayList<>();
        for (String id : imageIds) {
            bodies.add(DataRequest.body("imageId", id));
        }
        ApiRequest.sendAll("collectImages.delete.deleteCollectImages", bodies, WBEventOption.SWG_DELETE_COLLECT_IMAGES,
                tag, null);
    }

    // ------------------------------------------------------------------ org extend attributes

    /** Keeps the org's extend attributes (OrgListDef) again; SWG_GET_ORG_TAGS, data: their text. */
    public static void getOrgExtendInfo(String tag, String myUid, String orgId) {
        // The answer's extendAttribute text is written to the local org row and becomes the event
        // data; a missing field writes an empty string.
        ApiRequest.send("orgs.get.getOrgExtendInfo", DataRequest.body("org_id", orgId), WBEventOption.SWG_GET_ORG_TAGS, tag,
                answer -> keepExtendAttribute(orgId, ApiRequest.object(answer).optString("extendAttribute")));
    }

    public static void setOrgExtendAttribute(String tag, String myUid, String orgId, String attributeJson) {
        // The sent attribute text, not the answer, is what gets written locally and returned as
        // data.
        ApiRequest.send("orgs.modify.setOrgExtendAttribute", DataRequest.body("_where", DataRequest.body("org_id", orgId),
                "extendAttribute", attributeJson), WBEventOption.SWG_SET_ORG_EXTEND_ATTRIBUTE, tag,
                answer -> keepExtendAttribute(orgId, attributeJson));
    }

    /**
     * Returns json so the shapers can pass it on as event data.
     */
    private static String keepExtendAttribute(String orgId, String json) {
        ContentValues values = new ContentValues();
        values.put("extendAttributeJson", json);
        // Updates the local org rows whose orgId matches.
        DbHelper.update(OrgListDef.class, values, "orgId = ?", orgId);
        return json;
    }

    // ------------------------------------------------------------------ authorised apps

    public static void getAuthorizedStatusList(String tag, String myUid) {
        // The answer list is wrapped under appAuthorizeList.
        ApiRequest.send("oauthAuthorizations.list.getAuthorizedStatusList", DataRequest.body("uid", myUid),
                WBEventOption.SWG_GET_OAUTHTOW_AUTHORIZED_STATUS_LIST, tag,
                ApiRequest.listBody(ResBodyGetOauth2AuthorizedStatusList.class, "appAuthorizeList"));
    }

    public static void cancelAuthorizedStatus(String tag, String myUid, String clientId) {
        // The authorisation is matched by the pair uid and clientId.
        ApiRequest.send("oauthAuthorizations.delete.cancelAuthorizedStatus", DataRequest.body("uid", myUid,
                "clientId", clientId), WBEventOption.SWG_CANCEL_OAUTHTWO_AUTHORIZED_STATUS, tag, null);
    }

    // ------------------------------------------------------------------ conversations

    /** The session is listed on the home page again; data: its id. */
    public static void showConversation(String tag, String myUid, String sessionId) {
        // A hidden session is a row in hiddenConversations, so showing deletes it and the local
        // pref flag follows.
        ApiRequest.send("hiddenConversations.delete.showConversation", DataRequest.body("uid", myUid,
                "sessionId", sessionId), WBEventOption.SWG_SHOW_CONVERSATION, tag, answer -> {
                    PrefsHelper.setSessionHidden(AppContext.getContext(), sessionId, false);
                    return sessionId;
                });
    }

    /** The session is no longer listed on the home page; data: its id. */
    public static void hideConversation(String tag, String myUid, String sessionId) {
        // Hiding creates the row, and the pref flag is set to match.
        ApiRequest.send("hiddenConversations.create.hideConversation", DataRequest.body("uid", myUid,
                "sessionId", sessionId), WBEventOption.SWG_HIDE_CONVERSATION, tag, answer -> {
                    PrefsHelper.setSessionHidden(AppContext.getContext(), sessionId, true);
                    return sessionId;
                });
    }

    /** Puts the session on top of the list (UserConversationTopDef keeps the top's id and order). */
    public static void setTop(String tag, String myUid, String type, String sessionId) {
        // Seconds rather than milliseconds so the value fits an int while still growing with each
        // later top. Example: 12,345,678 ms gives seq 12,345.
        int seq = (int) (System.currentTimeMillis() / 1000);
        ApiRequest.send("conversationTops.create.setTop", DataRequest.body("uid", myUid, "type", type,
                "relationId", sessionId, "topSeq", seq), WBEventOption.SWG_SET_TOP_POST_ASYNC, tag, answer -> {
                    // The server id of the new top row is kept with the session, because cancelTop
                    // deletes by that id.
                    UserConversationTopDef.save(UserConversationTopDef.newDef(sessionId,
                            ApiRequest.object(answer).optString("id"), type, seq));
                    return sessionId;
                });
    }

    public static void cancelTop(String tag, String myUid, String sessionId, String topId,
                                 SessionListDef1.SessionType sessionType) {
        // The server row goes by topId, and the local row is then removed by relationId, the
        // session id.
        ApiRequest.send("conversationTops.delete.cancelTop", DataRequest.body("id", topId),
                WBEventOption.SWG_CANCEL_TOP_POST_ASYNC, tag, answer -> {
                    DbHelper.deleteByArgs(UserConversationTopDef.class, "relationId = ?", sessionId);
                    return sessionId;
                });
    }
}
