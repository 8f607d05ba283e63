/*
 * Client data layer, all static, for labels, industries and industry tags, same-city discussion
 * groups, label settings and the marriage profile, over the pomelo connection. Each request sends
 * a route; its callback parses the JSON answer, rewrites kept DbHelper rows (most lists by
 * deleting the rows of the same uid or key, then saving the new ones) and returns what the
 * methods' notes call the event's data. Several flows chain requests: find-or-create before
 * attaching a label, tag or group to the user, and modify-then-create on code 404. The get methods
 * read only kept rows.
 */
package com.youth.weibang.data;

import android.content.ContentValues;
import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.data.ListenerServerNotify.MessageType;
import com.youth.weibang.def.IndustryDef;
import com.youth.weibang.def.IndustryRelationDef;
import com.youth.weibang.def.LabelCommentsDef;
import com.youth.weibang.def.LabelDiscussionGroupChatsDef;
import com.youth.weibang.def.LabelDiscussionGroupDef;
import com.youth.weibang.def.LabelDiscussionGroupUserListDef;
import com.youth.weibang.def.LabelRelationDef;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.def.LabelsDef.LabelType;
import com.youth.weibang.def.TagIndustryCommentsDef;
import com.youth.weibang.def.TagIndustryDef;
import com.youth.weibang.def.TagIndustryRelationDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.pomelo.PomeloClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Labels (collection labels) and the users' labels (userlabels, each with its label under
 * "<type>_info"), industries, industry tags and the users' tags, same-city discussion groups,
 * the label settings of the user and the marriage profile.
 */
public class LabelDataManager {

    /**
     * Read from UserSession on every call rather than stored, so each request uses whoever is
     * signed in at that moment.
     */
    private static String me() {
        return UserSession.getMyUid();
    }

    /**
     * Null and "" both mean the user: uidOr("") gives UserSession.getMyUid(), while any other uid
     * passes through unchanged.
     */
    private static String uidOr(String uid) {
        return TextUtils.isEmpty(uid) ? me() : uid;
    }

    /** The key prefix of a label type in the wire items (hobby_name, interest_id, ...). */
    private static String prefix(LabelType type) {
        // Every type not listed, HOBBY included, falls to "hobby". The prefix forms the wire keys:
        // for NEED, findOrCreateLabel sends need_name, addLabel sends need_id and need_info, and
        // requestLabelUserList reads need_info.need_name.
        switch (type) {
            case GOODAT:
                return "interest";
            case NEED:
                return "need";
            case TUTOR_DEMAND:
                return "tag_tutor_demand";
            case TUTOR_SUPPLY:
                return "tag_tutor_supply";
            case YOUTH_QUIZ:
                return "tag_qnzs_problem";
            case YOUTH_ANS:
                return "tag_qnzs_answer";
            default:
                return "hobby";
        }
    }

    /**
     * The labelType column holds the enum's ordinal as text, so reordering LabelType would make
     * these where clauses match other kept rows.
     */
    private static String type(LabelType type) {
        return String.valueOf(type.ordinal());
    }

    /**
     * Any DbHelper exception is logged and becomes an empty list, so callers can loop over the
     * result without a null check.
     */
    private static <T> List<T> rows(Class<T> clazz, String where, String... args) {
        try {
            return DbHelper.findAllByArgs(clazz, where, args);
        } catch (Exception e) {
            Timber.e(e, "rows %s", clazz.getSimpleName());
            return new ArrayList<>();
        }
    }

    /**
     * Null for a null or empty list, otherwise the first row; callers here always test the result
     * for null before use.
     */
    private static <T> T first(List<T> list) {
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /** The user's own info as the users' items carry it (for the lists other users read). */
    private static JSONObject myUserJson() {
        // Sent as "user" with each new user label and user tag, so the users' lists other users
        // read (requestLabelUserList, requestRandomUserList) can show the name, avatar and city
        // without a lookup.
        UserInfoDef def = UserInfoDef.getDbUserDef(me());
        return DataRequest.body("uid", me(), "nickname", def.getNickname(), "avatar_url", def.getAvatarUrl(),
                "thumbnail_avatar_url", def.getAvatarThumbnailUrl(), "lat", def.getLatitude(), "lng", def.getLongitude(),
                "city_id", def.getCityId(), "city_name", def.getCityName());
    }

    // ------------------------------------------------------------------ the users' labels

    /** uid's labels of a type (uid "" = the user), kept as label relations and labels. */
    public static void requestLabels(String uid, LabelType labelType) {
        // Resolved once, so the answer's rows are deleted and saved under the same uid the request
        // named.
        String owner = uidOr(uid);
        DataRequest.send("userlabels.list.getUserLabels", DataRequest.body("uid", owner, "labelType", labelType.ordinal()),
                WBEventOption.WB_GET_LABELS, answer -> keepUserLabels(owner, labelType, answer.optJSONArray("data")));
    }

    /**
     * Deletes both the relations and the labels of uid and type before saving, so a label the
     * server no longer lists disappears locally; a null or empty array leaves none of that type.
     * Both lists are parsed from the same items. Returns an empty list rather than null, which
     * becomes the event's data.
     */
    private static List<LabelRelationDef> keepUserLabels(String uid, LabelType labelType, JSONArray array) {
        DbHelper.deleteByArgs(LabelRelationDef.class, "uid = ? AND labelType = ?", uid, type(labelType));
        DbHelper.deleteByArgs(LabelsDef.class, "uid = ? AND labelType = ?", uid, type(labelType));
        List<LabelRelationDef> relations = LabelRelationDef.parseArray(array, labelType);
        List<LabelsDef> labels = LabelsDef.parseRelationArray(array, labelType);
        if (relations != null) {
            for (LabelRelationDef def : relations) {
                LabelRelationDef.save(def);
            }
        }
        if (labels != null) {
            for (LabelsDef def : labels) {
                LabelsDef.save(def);
            }
        }
        return relations == null ? new ArrayList<>() : relations;
    }

    /** uid's labels of a type (uid "" = the user), each with its label. */
    public static List<LabelRelationDef> getLabelRelations(String uid, LabelType labelType) {
        // The query goes through uidOr, but the raw uid is handed to getLabel, which applies uidOr
        // itself, so "" still means the user there. One label query is made per relation.
        List<LabelRelationDef> list = rows(LabelRelationDef.class, "uid = ? AND labelType = ?", uidOr(uid), type(labelType));
        for (LabelRelationDef def : list) {
            def.setLabelDef(getLabel(uid, def.getLabelId(), labelType));
        }
        return list;
    }

    private static List<LabelsDef> getLabels(String uid, LabelType labelType) {
        return rows(LabelsDef.class, "uid = ? AND labelType = ?", uidOr(uid), type(labelType));
    }

    public static LabelsDef getLabel(String uid, String labelId, LabelType labelType) {
        return first(rows(LabelsDef.class, "uid = ? AND labelId = ? AND labelType = ?", uidOr(uid), labelId,
                type(labelType)));
    }

    /** The user's labels of every type, again from the server. */
    public static void refresh() {
        // One request per type, each answered on its own, so WB_GET_LABELS fires once for every
        // LabelType.
        for (LabelType type : LabelType.values()) {
            requestLabels("", type);
        }
    }

    /**
     * Receives the found or created item; null tells the caller that both the lookup and the
     * create failed.
     */
    private interface OnItem {
        void on(JSONObject item);
    }

    /** The label of that type and name (made when there is none yet). */
    private static void findOrCreateLabel(LabelType labelType, String name, OnItem onLabel) {
        // Any code other than 200 from the lookup, not only a miss, leads to a create. The create
        // sends an empty introduction, the prefix as modelName and the user as creator. A created
        // answer that is not 200 hands null to onLabel.
        String p = prefix(labelType);
        JSONObject filter = DataRequest.body("labelType", labelType.ordinal(), p + "_name", name);
        PomeloClient.getInstance().request("labels.get.findLabel", filter, found -> {
            if (found.optInt("code") == 200) {
                onLabel.on(found.optJSONObject("data"));
                return;
            }
            PomeloClient.getInstance().request("labels.create.addLabel", DataRequest.body("labelType",
                    labelType.ordinal(), p + "_name", name, p + "_introduction", "", "modelName", p, "create_uid", me(),
                    "_idKey", "_id"), created -> onLabel.on(created.optInt("code") == 200 ? created.optJSONObject("data") : null));
        });
    }

    /** Adds the label named name of that type to the user; WB_ADD_LABEL data = {label_id, label_type} or the error. */
    public static void addLabel(LabelType labelType, String name) {
        // With no label, WB_ADD_LABEL goes out with code 1 and an error text instead of the
        // label's ids.
        findOrCreateLabel(labelType, name, label -> {
            if (label == null) {
                WBEventBus.post(WBEventOption.WB_ADD_LABEL, 1, (Object) "添加标签失败");
                return;
            }
            String p = prefix(labelType);
            // The label object itself travels under <prefix>_info with its id under <prefix>_id,
            // next to the user's own info.
            DataRequest.send("userlabels.create.addLabel", DataRequest.body("uid", me(), "labelType", labelType.ordinal(),
                    p + "_id", label.optString("_id"), p + "_info", label, "modelName", p, "user", myUserJson(),
                    "_idKey", "_id"), WBEventOption.WB_ADD_LABEL, answer -> {
                // The answer is saved both as a relation and as a label, without deleting
                // anything, so it adds to the kept labels of that type.
                LabelRelationDef.save(LabelRelationDef.parseObject(answer.optJSONObject("data"), labelType));
                LabelsDef.save(LabelsDef.parseRelationObject(answer.optJSONObject("data"), labelType));
                ContentValues values = new ContentValues();
                values.put("label_id", label.optString("_id"));
                values.put("label_type", labelType.ordinal());
                return values;
            });
        });
    }

    public static void addLabels(String myUid, LabelType labelType, List<String> names) {
        // Each name runs its own lookup, create and add, so WB_ADD_LABEL fires once per name, in
        // the order the answers arrive rather than the order of names.
        for (String name : names) {
            addLabel(labelType, name);
        }
    }

    /** Makes names the user's labels of that type: the others are removed, the new ones added. */
    public static void saveLabels(String myUid, LabelType labelType, List<String> names) {
        // Matching is by label name. A relation whose label is not kept gets the name "", so it is
        // removed unless names holds "". Example: kept a and b, names [b, c]: a is removed, c is
        // added, and kept holds only b.
        List<String> kept = new ArrayList<>();
        for (LabelRelationDef relation : getLabelRelations(myUid, labelType)) {
            LabelsDef label = getLabel(myUid, relation.getLabelId(), labelType);
            String name = label == null ? "" : label.getLabelName();
            if (names.contains(name)) {
                kept.add(name);
            } else {
                removeLabel(labelType, relation.getUserLabelId());
            }
        }
        for (String name : names) {
            if (!kept.contains(name)) {
                addLabel(labelType, name);
            }
        }
        // When nothing had to be added, for example kept a and b with names [a, b], no add request
        // fires, so 200 is posted here for the caller to get an answer; otherwise the events come
        // from addLabel.
        if (kept.size() == names.size()) {
            WBEventBus.post(WBEventOption.WB_ADD_LABEL, 200);
        }
    }

    public static void removeLabel(LabelType labelType, String userLabelId) {
        // Read before the request because the callback deletes this relation row and still needs
        // its label id.
        LabelRelationDef relation = first(rows(LabelRelationDef.class, "userLabelId = ?", userLabelId));
        DataRequest.send("userlabels.delete.removeLabel", DataRequest.body("_id", userLabelId), WBEventOption.WB_REMOVE_LABEL,
                answer -> {
                    DbHelper.deleteByArgs(LabelRelationDef.class, "userLabelId = ?", userLabelId);
                    ContentValues values = new ContentValues();
                    // label_id is "" when the relation was not kept, and then the kept label row
                    // is left alone.
                    values.put("label_id", relation == null ? "" : relation.getLabelId());
                    values.put("label_type", labelType.ordinal());
                    if (relation != null) {
                        // Only the user's own label row is dropped; rows of the same label kept
                        // for other uids stay.
                        DbHelper.deleteByArgs(LabelsDef.class, "uid = ? AND labelId = ? AND labelType = ?", me(),
                                relation.getLabelId(), type(labelType));
                    }
                    return values;
                });
    }

    public static void updateSelfAssessment(LabelType labelType, String userLabelId, String text) {
        DataRequest.send("userlabels.modify.updateSelfAssessment", DataRequest.body("_where",
                DataRequest.body("_id", userLabelId), "self_assessment", text), WBEventOption.WB_MODIFY_SELF_ASSESSMENT,
                answer -> {
                    // The kept relation changes in the answer's callback, so the local row follows
                    // the server's reply; the text itself becomes the data.
                    ContentValues values = new ContentValues();
                    values.put("selfAssessment", text);
                    DbHelper.update(LabelRelationDef.class, values, "userLabelId = ?", userLabelId);
                    return text;
                });
    }

    public static void setLabelDisableComments(LabelType labelType, String userLabelId, boolean disable) {
        DataRequest.send("userlabels.modify.setLabelDisableComments", DataRequest.body("_where",
                DataRequest.body("_id", userLabelId), "is_forbid_comment", disable ? 1 : 0), WBEventOption.WB_DISABLE_COMMENTS,
                answer -> {
                    ContentValues values = new ContentValues();
                    // Stored as 1 or 0 both on the wire and in the disableComments column, while
                    // the data is the boolean.
                    values.put("disableComments", disable ? 1 : 0);
                    DbHelper.update(LabelRelationDef.class, values, "userLabelId = ?", userLabelId);
                    return disable;
                });
    }

    /** All labels of a type, from which count (or all when count < 0) are picked at random. */
    private static void recommendLabels(LabelType labelType, int count, List<String> exclude, WBEventOption option) {
        // Asks for every label of the type, drops those whose name is in exclude, shuffles and
        // keeps count of them. With 10 left, count 3 keeps the first 3 after the shuffle, while
        // count -1 or 12 keeps all 10. option chooses the shape of the data.
        DataRequest.send("labels.list.getRecommendLabels", DataRequest.body("labelType", labelType.ordinal()), option,
                answer -> {
                    List<LabelsDef> labels = new ArrayList<>();
                    JSONArray array = answer.optJSONArray("data");
                    for (int i = 0; array != null && i < array.length(); i++) {
                        // Parsed under the user's uid; items that parse to null are skipped.
                        LabelsDef def = LabelsDef.parseObject(me(), array.optJSONObject(i), labelType);
                        if (def != null && (exclude == null || !exclude.contains(def.getLabelName()))) {
                            labels.add(def);
                        }
                    }
                    Collections.shuffle(labels);
                    // subList is a view over labels, which is why the map branch copies it into a
                    // new list before handing it on.
                    List<LabelsDef> picked = count < 0 || count >= labels.size() ? labels : labels.subList(0, count);
                    // The list option carries only the names, as the text of a JSON array, e.g.
                    // ["a","b"], beside the type's ordinal.
                    if (option == WBEventOption.WB_GET_RECOMMEND_LABEL_LIST) {
                        JSONArray names = new JSONArray();
                        for (LabelsDef def : picked) {
                            names.put(def.getLabelName());
                        }
                        ContentValues values = new ContentValues();
                        values.put("label_type", labelType.ordinal());
                        values.put("recommend_label", names.toString());
                        return values;
                    }
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("labels", new ArrayList<>(picked));
                    map.put("type", labelType.ordinal());
                    return map;
                });
    }

    /** data = {"labels": List<LabelsDef>, "type": label type}. */
    public static void getRecommendLabels(LabelType labelType, int count, List<String> exclude) {
        recommendLabels(labelType, count, exclude, WBEventOption.WB_GET_RECOMMEND_LABELS_RANDOM);
    }

    /** data = {label_type, recommend_label: the names as a JSON array}. */
    public static void requestRecommendLabels(LabelType labelType) {
        recommendLabels(labelType, -1, null, WBEventOption.WB_GET_RECOMMEND_LABEL_LIST);
    }

    /**
     * The other users who have one of the labels named names (count at most, in the city cityId
     * when given); data = their label relations with their info and label names.
     */
    public static void requestLabelUserList(LabelType labelType, List<String> names, int count, String cityId,
                                            boolean includeFriends, Object unused) {
        // The server returns every user label of the type; all filtering happens here. An item is
        // skipped when it is the user's own, when names is non-empty and lacks its label name,
        // when cityId is given and its user has another city (an item without user passes), or
        // when friends are not wanted and its uid is not a stranger.
        DataRequest.send("userlabels.list.getLabelUserList", DataRequest.body("labelType", labelType.ordinal()),
                WBEventOption.WB_GET_LABEL_USER_LIST_RANDOM, answer -> {
                    Map<String, LabelRelationDef> byUser = new HashMap<>();
                    JSONArray array = answer.optJSONArray("data");
                    String p = prefix(labelType);
                    for (int i = 0; array != null && i < array.length(); i++) {
                        JSONObject item = array.optJSONObject(i);
                        JSONObject user = item.optJSONObject("user");
                        String name = item.optJSONObject(p + "_info") == null ? ""
                                : item.optJSONObject(p + "_info").optString(p + "_name");
                        String uid = item.optString("uid");
                        if (TextUtils.equals(uid, me()) || (names != null && !names.isEmpty() && !names.contains(name))
                                || (!TextUtils.isEmpty(cityId) && user != null && !TextUtils.equals(cityId, user.optString("city_id")))
                                || (!includeFriends && !ChatMessageSender.isStranger(uid))) {
                            continue;
                        }
                        // Items are merged per uid: the first builds the relation with user info,
                        // later ones append their names, so a user with labels a and b ends up
                        // with labelNames "a,b".
                        LabelRelationDef def = byUser.get(uid);
                        if (def == null) {
                            def = LabelRelationDef.parseObject(item, labelType);
                            def.setUserInfoDef(UserInfoDef.parseBaseObject(user));
                            def.setLabelNames(name);
                            byUser.put(uid, def);
                        } else {
                            def.setLabelNames(def.getLabelNames() + "," + name);
                        }
                    }
                    List<LabelRelationDef> list = new ArrayList<>(byUser.values());
                    Collections.shuffle(list);
                    // Shuffled, then cut only when count is positive and smaller than the list: 8
                    // users with count 5 give 5, and count 0 gives all 8.
                    return count > 0 && list.size() > count ? new ArrayList<>(list.subList(0, count)) : list;
                });
    }

    /**
     * Everything a person's page shows of uid: the user's info, labels of every type, industry
     * roles and industry tags, kept; WB_GET_USER_MOST_DETAIL when all are in.
     */
    public static void refreshUserDetail(String uid) {
        // Four requests run strictly one after another: user info, labels, industry roles,
        // industry tags. Only the last goes through DataRequest.send, so WB_GET_USER_MOST_DETAIL
        // with data uid means every stage before it has run.
        PomeloClient.getInstance().request("users.get.getUserMostDetail", DataRequest.body("uid", uid), user -> {
            UserInfoDef info = UserInfoDef.parseLoginObject(user.optJSONObject("data"));
            // The parsed user is saved only when it is the uid that was asked for.
            if (info != null && TextUtils.equals(info.getUid(), uid)) {
                UserInfoDef.saveSafely(info);
            }
            PomeloClient.getInstance().request("userlabels.list.getUserMostDetail", DataRequest.body("uid", uid), labels -> {
                JSONArray all = labels.optJSONArray("data");
                // One combined array is split by labelType, and every type goes to keepUserLabels
                // even when its part is empty. If the items hold only HOBBY and NEED labels, those
                // two are saved and the kept rows of all other types for uid are deleted.
                for (LabelType type : LabelType.values()) {
                    JSONArray ofType = new JSONArray();
                    for (int i = 0; all != null && i < all.length(); i++) {
                        if (all.optJSONObject(i).optInt("labelType") == type.ordinal()) {
                            ofType.put(all.optJSONObject(i));
                        }
                    }
                    keepUserLabels(uid, type, ofType);
                }
                PomeloClient.getInstance().request("industryrelations.list.getUserMostDetail", DataRequest.body("uid", uid),
                        industries -> {
                            // The user's kept industry roles are replaced by those in the answer;
                            // a missing array leaves none.
                            DbHelper.deleteByArgs(IndustryRelationDef.class, "uid = ?", uid);
                            List<IndustryRelationDef> relations = IndustryRelationDef.parseArray(industries.optJSONArray("data"));
                            for (IndustryRelationDef def : relations == null ? new ArrayList<IndustryRelationDef>() : relations) {
                                IndustryRelationDef.save(def);
                            }
                            DataRequest.send("usertagindustries.list.getUserMostDetail", DataRequest.body("uid", uid),
                                    WBEventOption.WB_GET_USER_MOST_DETAIL, tags -> {
                                        // Likewise the user's kept industry-tag relations are
                                        // replaced in full.
                                        DbHelper.deleteByArgs(TagIndustryRelationDef.class, "uid = ?", uid);
                                        List<TagIndustryRelationDef> list = TagIndustryRelationDef.parseArray(tags.optJSONArray("data"));
                                        for (TagIndustryRelationDef def : list == null ? new ArrayList<TagIndustryRelationDef>() : list) {
                                            TagIndustryRelationDef.saveSafely(def);
                                        }
                                        return uid;
                                    });
                        });
            });
        });
    }

    /** The address of the youth Q&A site with a new sign-in of the user; data = that address. */
    public static void requestYouthQuoraUserAuth() {
        // The data is a link to the youth Q&A page on the configured web host, with the auth value
        // from the answer appended as the auth query parameter.
        DataRequest.send("youthquoraauths.create.requestYouthQuoraUserAuth", DataRequest.body("uid", me(),
                "_idKey", "auth"), WBEventOption.WB_YOUTH_QUORA_USER_AUTH, answer -> String.format(
                "https://%s/youthquora/index.html?auth=%s", com.youth.weibang.pomelo.ServerConfig.getWebHost(
                        com.youth.weibang.AppContext.getContext()), answer.optJSONObject("data").optString("auth")));
    }

    // ------------------------------------------------------------------ the label settings of the user

    private static void getSettings(String kind, WBEventOption option, List<String> keys, boolean asBoolean) {
        // Posts its own event, with the answer's code and a ContentValues, instead of going
        // through DataRequest.send.
        PomeloClient.getInstance().request("usersettings.get.getUserSettings", DataRequest.body("uid", me(), "kind", kind),
                answer -> {
                    int code = answer.optInt("code");
                    // Any code other than 200 gives an empty item, so values then holds only the
                    // keys asked for, each read as off.
                    JSONObject item = code == 200 ? answer.optJSONObject("data") : new JSONObject();
                    ContentValues values = new ContentValues();
                    java.util.Iterator<String> names = item.keys();
                    // The key set is the requested keys plus every key of the answer except uid,
                    // kind, id and createTime, so stored settings the caller did not name still
                    // come back.
                    List<String> all = new ArrayList<>(keys == null ? new ArrayList<>() : keys);
                    while (names.hasNext()) {
                        String name = names.next();
                        if (!all.contains(name) && !name.equals("uid") && !name.equals("kind") && !name.equals("id")
                                && !name.equals("createTime")) {
                            all.add(name);
                        }
                    }
                    for (String key : all) {
                        if (asBoolean) {
                            // Both booleans and numbers are accepted: a stored 1 is not a boolean,
                            // so optBoolean falls back to optInt(key) != 0 and gives true.
                            values.put(key, item.optBoolean(key, item.optInt(key) != 0));
                        } else {
                            // In the other direction a stored true is not a number, so optInt
                            // falls back to 1; a missing key gives 0.
                            values.put(key, item.optInt(key, item.optBoolean(key) ? 1 : 0));
                        }
                    }
                    // A user without settings yet has every setting off.
                    WBEventBus.post(option, code == 404 ? 200 : code, values);
                });
    }

    private static void putSettings(String kind, JSONObject settings, WBEventOption option, Object data) {
        JSONObject body;
        try {
            // Copied through its text so the caller's object is not changed when _where is added;
            // a failure there is logged and nothing is sent and no event posted.
            body = new JSONObject(settings.toString()).put("_where", DataRequest.body("uid", me(), "kind", kind));
        } catch (Exception e) {
            Timber.e(e);
            return;
        }
        PomeloClient.getInstance().request("usersettings.modify.putUserSettings", body, answer -> {
            // Any code but 404 ends here, with the server's ds text and the caller's data; 404
            // means the user has no settings of this kind yet.
            if (answer.optInt("code") != 404) {
                WBEventBus.postWithText(option, answer.optInt("code"), answer.optString("ds"), data);
                return;
            }
            // The same body becomes a create: _where is dropped and uid and kind become plain
            // fields, so the new row holds the settings that were to be modified.
            body.remove("_where");
            try {
                body.put("uid", me()).put("kind", kind);
            } catch (Exception e) {
                Timber.e(e);
            }
            DataRequest.send("usersettings.create.putUserSettings", body, option, created -> data);
        });
    }

    /** The user's label settings named keys; data = ContentValues of booleans. */
    public static void requestLabelUserInfo(String uid, List<String> keys) {
        // Settings of kind "label", read as booleans.
        getSettings("label", WBEventOption.WB_GET_LABEL_USER_INFO, keys, true);
    }

    public static void updateUserSettings(HashMap<String, Boolean> settings) {
        // Each map entry becomes one field of the settings; the event carries no data.
        putSettings("label", new JSONObject(settings), WBEventOption.WB_LABEL_DISTURB, null);
    }

    /** The user's settings per industry (industry id -> 1 do not disturb); data = ContentValues. */
    public static void requestUserInfo(List<String> keys) {
        // Kind "user_tag_info" has one field per industry id rather than fixed names, so no keys
        // are passed and every stored field comes back, read as 1 or 0.
        getSettings("user_tag_info", WBEventOption.WB_GET_TAG_INDUSTRY_DISTURB_INFO, null, false);
    }

    public static void setIndustryDisturb(String industryId, HashMap<String, Boolean> settings) {
        // Only user_tag_industry_donot_disturb is looked at; a missing or null entry counts as
        // false. true sends {industryId: 1} and posts true as the data.
        boolean disturbOff = Boolean.TRUE.equals(settings.get("user_tag_industry_donot_disturb"));
        putSettings("user_tag_info", DataRequest.body(industryId, disturbOff ? 1 : 0),
                WBEventOption.WB_DISABLE_TAG_INDUSTRY_COMMENTS, disturbOff);
    }

    // ------------------------------------------------------------------ industries

    public static IndustryDef getIndustryDef(String industryId) {
        return first(rows(IndustryDef.class, "industryId = ?", String.valueOf(industryId)));
    }

    public static String getIndustryAvatarUrl(String industryId) {
        IndustryDef def = getIndustryDef(industryId);
        return def == null ? "" : def.getIndustryLogo();
    }

    /** The industries the user has a role in. */
    public static List<IndustryDef> getIndustryDefList(String uid) {
        // Relations whose industry is not kept are skipped, so the list can be shorter than the
        // user's roles.
        List<IndustryDef> list = new ArrayList<>();
        for (IndustryRelationDef relation : getIndustryRelationList(uid)) {
            IndustryDef def = getIndustryDef(relation.getIndustryId());
            if (def != null) {
                list.add(def);
            }
        }
        return list;
    }

    public static List<IndustryRelationDef> getIndustryRelationList(String uid) {
        return rows(IndustryRelationDef.class, "uid = ?", uid);
    }

    public static IndustryRelationDef getIndustryRelation(String uid, String industryId) {
        return first(rows(IndustryRelationDef.class, "uid = ? AND industryId = ?", uid, industryId));
    }

    /** The industries in which the user may create organizations (those the user has a role in). */
    public static List<IndustryDef> getCreateOrgIndustryList(String uid) {
        return getIndustryDefList(uid);
    }

    /**
     * Saves each industry without deleting any, so an industry the server stops listing stays
     * kept. The result is never null.
     */
    private static List<IndustryDef> keepIndustries(JSONArray array) {
        List<IndustryDef> list = IndustryDef.parseArray(array);
        if (list != null) {
            for (IndustryDef def : list) {
                IndustryDef.saveSafely(def);
            }
        }
        return list == null ? new ArrayList<>() : list;
    }

    public static void requestIndustryList(String uid) {
        // The data is the number of industries in the answer as text, e.g. "5".
        DataRequest.send("industries.list.getIndustryList", DataRequest.body(), WBEventOption.WB_GET_INDUSTRY_LIST,
                answer -> String.valueOf(keepIndustries(answer.optJSONArray("data")).size()));
    }

    /** The user's industry roles and their industries. */
    private static void requestMyIndustries(String uid, WBEventOption option) {
        // The industry list is fetched and saved before the roles, so when the event with the
        // roles arrives getIndustryDefList can already resolve them. The roles of uid are then
        // replaced.
        PomeloClient.getInstance().request("industries.list.getManagerIndustryList", DataRequest.body(), industries -> {
            keepIndustries(industries.optJSONArray("data"));
            DataRequest.send("industryrelations.list.getManagerIndustryList", DataRequest.body("uid", uid), option,
                    answer -> {
                        DbHelper.deleteByArgs(IndustryRelationDef.class, "uid = ?", uid);
                        List<IndustryRelationDef> relations = IndustryRelationDef.parseArray(answer.optJSONArray("data"));
                        if (relations != null) {
                            for (IndustryRelationDef def : relations) {
                                IndustryRelationDef.save(def);
                            }
                        }
                        return relations == null ? new ArrayList<>() : relations;
                    });
        });
    }

    public static void requestManagerIndustryList(String uid) {
        requestMyIndustries(uid, WBEventOption.WB_GET_MANAGER_INDUSTRY_LIST);
    }

    public static void requestCreateOrgIndustryList(String uid) {
        requestMyIndustries(uid, WBEventOption.WB_GET_CREATE_ORG_INDUSTRY_LIST);
    }

    /** A new industry with its logo (base64 picture): the user becomes its manager. */
    public static void createIndustry(String name, String detail, String logo64, String logoName, String logoLength) {
        // An empty logo64 sends an empty logo; otherwise the picture goes as a data URI. Once
        // created, the industry is saved and the user gets a manager role with both limits 0
        // through a separate request. The data is the new id, returned without waiting for that
        // role's answer.
        DataRequest.send("industries.create.createIndustry", DataRequest.body("name", name, "industry_detail", detail,
                "logo", TextUtils.isEmpty(logo64) ? "" : "data:image/*;base64," + logo64, "logo_name", logoName,
                "logo_length", logoLength, "create_uid", me(), "_idKey", "_id"), WBEventOption.WB_CREATE_INDUSTRY, answer -> {
            JSONObject item = answer.optJSONObject("data");
            IndustryDef.saveSafely(IndustryDef.parseObject(item));
            addIndustryRelation(me(), item.optString("_id"), 0, 0, "manager");
            return item.optString("_id");
        });
    }

    /**
     * Sends no event. The answer is saved only when it is 200 and the role is the user's own,
     * since only the user's roles are kept here.
     */
    private static void addIndustryRelation(String uid, String industryId, int maxOrg, int maxManager, String roles) {
        PomeloClient.getInstance().request("industryrelations.create.addIndustryRelation", DataRequest.body("uid", uid,
                "industry_id", industryId, "authorize_uid", me(), "industry_user_roles", roles, "max_org_count", maxOrg,
                "max_authorize_normal_manager_count", maxManager), answer -> {
            if (answer.optInt("code") == 200 && TextUtils.equals(uid, me())) {
                IndustryRelationDef.save(IndustryRelationDef.parseObject(answer.optJSONObject("data")));
            }
        });
    }

    /** Lets uid create orgLimit organizations and authorize managerLimit managers in the industry. */
    public static void authorizeIndustryOrgManagerByUid(String uid, String industryId, int orgLimit, int managerLimit,
                                                        boolean canAuthorize) {
        // canAuthorize picks the role: "manager" when true, else "org_creator". Nothing is kept
        // locally; the data is the uid.
        DataRequest.send("industryrelations.create.authorizeIndustryOrgManager", DataRequest.body("uid", uid,
                "industry_id", industryId, "authorize_uid", me(), "industry_user_roles", canAuthorize ? "manager" : "org_creator",
                "max_org_count", orgLimit, "max_authorize_normal_manager_count", managerLimit),
                WBEventOption.WB_AUTHO_ORG_MANAGER_BY_UID, answer -> uid);
    }

    public static void authorizeIndustryOrgManagerByPhone(String industryId, String phone, int orgLimit, int managerLimit,
                                                          boolean canAuthorize) {
        // The phone is first turned into a uid. A failed lookup or missing data posts the lookup's
        // code and ds under the same option, with null data.
        PomeloClient.getInstance().request("users.get.findUserByPhone", DataRequest.body("phone", phone), user -> {
            JSONObject item = user.optJSONObject("data");
            if (user.optInt("code") != 200 || item == null) {
                WBEventBus.postWithText(WBEventOption.WB_AUTHO_ORG_MANAGER_BY_PHONE, user.optInt("code"), user.optString("ds"), null);
                return;
            }
            // The uid comes from uid, or from id when uid is absent.
            String uid = item.optString("uid", item.optString("id"));
            DataRequest.send("industryrelations.create.authorizeIndustryOrgManager", DataRequest.body("uid", uid,
                    "industry_id", industryId, "authorize_uid", me(), "industry_user_roles",
                    canAuthorize ? "manager" : "org_creator", "max_org_count", orgLimit,
                    "max_authorize_normal_manager_count", managerLimit), WBEventOption.WB_AUTHO_ORG_MANAGER_BY_PHONE,
                    answer -> phone);
        });
    }

    /**
     * A new organization of the industry (avatar: a picked picture in base64 or a url); the user
     * becomes its member. data = the new org's id.
     */
    public static void createOrgByIndustry(String industryId, String fullName, String shortName, String avatar64,
                                           String intro, String cityId, String imageName, String avatarUrl, int avatarType) {
        // A picked picture wins over avatarUrl, and the same value is sent as all three avatar
        // urls.
        String avatar = TextUtils.isEmpty(avatar64) ? avatarUrl : "data:image/*;base64," + avatar64;
        // org_name falls back to the short name when the full name is empty.
        DataRequest.send("orgs.create.createOrgByIndustry", DataRequest.body("industry_id", industryId, "org_name",
                TextUtils.isEmpty(fullName) ? shortName : fullName, "org_short_name", shortName, "org_introduction", intro,
                "city_id", cityId, "avatar_name", imageName, "b_url", avatar, "m_url", avatar, "o_url", avatar,
                "avatar_type", avatarType, "create_uid", me(), "_idKey", "org_id"),
                WBEventOption.WB_CREATE_ORG_BY_INDUSTRY_ID, answer -> {
                    String orgId = answer.optJSONObject("data").optString("org_id");
                    // The user joins as creator by a second request whose answer is only logged;
                    // orgId is returned without waiting for it.
                    PomeloClient.getInstance().request("members.create.createOrgByIndustry", DataRequest.body("uid", me(),
                            "orgId", orgId, "role", "creator"), member -> Timber.i("createOrgByIndustry >>> member %s",
                            member.optInt("code")));
                    return orgId;
                });
    }

    /** The web login address of the industry's site; data = the url. */
    public static void requestIndustryLoginUrl(String industryId) {
        DataRequest.send("industries.get.requestIndustryLoginUrl", DataRequest.body("_id", industryId),
                WBEventOption.WB_GET_INDUSTRY_LOGIN_URL, answer -> answer.optJSONObject("data").optString("login_url"));
    }

    // ------------------------------------------------------------------ industry tags

    public static TagIndustryDef getTagIndustry(String tagIndustryId) {
        return first(rows(TagIndustryDef.class, "tagIndustryId = ?", String.valueOf(tagIndustryId)));
    }

    public static TagIndustryRelationDef getTagIndustryRelation(String userTagIndustryId) {
        return first(rows(TagIndustryRelationDef.class, "userTagIndustryId = ?", String.valueOf(userTagIndustryId)));
    }

    public static List<TagIndustryRelationDef> getUserTagIndustryRelations(String uid, String industryId) {
        return rows(TagIndustryRelationDef.class, "uid = ? AND industryId = ?", uid, industryId);
    }

    /** The tags uid has in the industry. */
    public static List<TagIndustryDef> getTagIndustryList(String uid, String industryId) {
        // Relations whose tag is not kept are skipped.
        List<TagIndustryDef> list = new ArrayList<>();
        for (TagIndustryRelationDef relation : getUserTagIndustryRelations(uid, industryId)) {
            TagIndustryDef def = getTagIndustry(relation.getTagIndustryId());
            if (def != null) {
                list.add(def);
            }
        }
        return list;
    }

    /** uid's tags in the industry, kept as tag relations and tags. */
    public static void requestUserIndustryTags(String uid, String industryId) {
        DataRequest.send("usertagindustries.list.getUserIndustryTags", DataRequest.body("uid", uid, "industry_id",
                industryId), WBEventOption.WB_GET_TAG_INDUSTRY_INFO_LIST_BY_UID, answer -> {
            // The user's kept tag relations in this industry are replaced; each item's
            // tag_industry_info is saved as a tag too, so getTagIndustryList can resolve the
            // relations.
            DbHelper.deleteByArgs(TagIndustryRelationDef.class, "uid = ? AND industryId = ?", uid, industryId);
            JSONArray array = answer.optJSONArray("data");
            List<TagIndustryRelationDef> relations = TagIndustryRelationDef.parseArray(array);
            for (int i = 0; array != null && i < array.length(); i++) {
                TagIndustryDef tag = TagIndustryDef.parseObject(array.optJSONObject(i).optJSONObject("tag_industry_info"));
                if (tag != null) {
                    TagIndustryDef.saveSafely(tag);
                }
            }
            if (relations != null) {
                for (TagIndustryRelationDef def : relations) {
                    TagIndustryRelationDef.saveSafely(def);
                }
            }
            return relations == null ? new ArrayList<>() : relations;
        });
    }

    /** Tags of the industry picked at random; data = {"labels": List<TagIndustryDef>}. */
    public static void requestRecommendTags(String industryId, int count, List<String> exclude) {
        // Every tag of the industry is saved, excluded ones too. Those whose name is in exclude
        // are then dropped, the rest shuffled and cut: 5 left with count 2 give 2 random tags,
        // while count -1 or 9 gives all 5.
        DataRequest.send("tagindustries.list.getRecommendTags", DataRequest.body("industry_id", industryId),
                WBEventOption.WB_GET_RECOMMEND_TAG_INDUSTRY_INFO_LIST, answer -> {
                    List<TagIndustryDef> list = new ArrayList<>();
                    List<TagIndustryDef> parsed = TagIndustryDef.parseArray(answer.optJSONArray("data"));
                    for (TagIndustryDef def : parsed == null ? new ArrayList<TagIndustryDef>() : parsed) {
                        TagIndustryDef.saveSafely(def);
                        if (exclude == null || !exclude.contains(def.getTagIndustryName())) {
                            list.add(def);
                        }
                    }
                    Collections.shuffle(list);
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("labels", count < 0 || count >= list.size() ? list : new ArrayList<>(list.subList(0, count)));
                    return map;
                });
    }

    /** Adds the tag named name of the industry to the user; data = the name. */
    public static void addTagIndustry(String industryId, String name) {
        JSONObject filter = DataRequest.body("industry_id", industryId, "tag_industry_name", name);
        // Any code other than 200 from the lookup leads to a create with an empty introduction; a
        // failed create hands null to add.
        PomeloClient.getInstance().request("tagindustries.get.findTagIndustry", filter, found -> {
            OnItem add = tag -> {
                if (tag == null) {
                    // Failure posts code 1 with no data, unlike addLabel's error text.
                    WBEventBus.post(WBEventOption.WB_ADD_TAG_INDUSTRY, 1);
                    return;
                }
                // The tag is saved before the user tag is added, so the relation from the answer
                // can be resolved to its name.
                TagIndustryDef.saveSafely(TagIndustryDef.parseObject(tag));
                DataRequest.send("usertagindustries.create.addTagIndustry", DataRequest.body("uid", me(), "industry_id",
                        industryId, "tag_industry_id", tag.optString("_id"), "tag_industry_info", tag, "user", myUserJson(),
                        "_idKey", "_id"), WBEventOption.WB_ADD_TAG_INDUSTRY, answer -> {
                    TagIndustryRelationDef.saveSafely(TagIndustryRelationDef.parseObject(answer.optJSONObject("data")));
                    return name;
                });
            };
            if (found.optInt("code") == 200) {
                add.on(found.optJSONObject("data"));
                return;
            }
            PomeloClient.getInstance().request("tagindustries.create.addTagIndustry", DataRequest.body("industry_id",
                    industryId, "tag_industry_name", name, "tag_industry_introduction", "", "create_uid", me(),
                    "_idKey", "_id"), created -> add.on(created.optInt("code") == 200 ? created.optJSONObject("data") : null));
        });
    }

    /** Drops a tag of the user; data = the tag's name. */
    public static void removeUserTagIndustry(String userTagIndustryId) {
        // Read before the request because the callback deletes the relation; the data is the tag's
        // name, or the id when the tag is not kept.
        TagIndustryRelationDef relation = getTagIndustryRelation(userTagIndustryId);
        TagIndustryDef tag = relation == null ? null : getTagIndustry(relation.getTagIndustryId());
        DataRequest.send("usertagindustries.delete.removeUserTagIndustry", DataRequest.body("_id", userTagIndustryId),
                WBEventOption.WB_REMOVE_TAG_INDUSTRY_BY_USER_TAG_INDUSTRY_ID, answer -> {
                    // Only the user's relation row goes; the tag row stays kept.
                    DbHelper.deleteByArgs(TagIndustryRelationDef.class, "userTagIndustryId = ?", userTagIndustryId);
                    return tag == null ? userTagIndustryId : tag.getTagIndustryName();
                });
    }

    /**
     * fields is changed in place by adding _where. A failing put is logged and the request is
     * still sent. The relation in the answer is saved and the caller's data handed on.
     */
    private static void modifyTagRelation(String userTagIndustryId, JSONObject fields, WBEventOption option, Object data) {
        try {
            fields.put("_where", DataRequest.body("_id", userTagIndustryId));
        } catch (Exception e) {
            Timber.e(e);
        }
        DataRequest.send("usertagindustries.modify.modifyTagRelation", fields, option, answer -> {
            TagIndustryRelationDef.saveSafely(TagIndustryRelationDef.parseObject(answer.optJSONObject("data")));
            return data;
        });
    }

    public static void modifySelfAssessment(String userTagIndustryId, String text) {
        modifyTagRelation(userTagIndustryId, DataRequest.body("self_assessment", text),
                WBEventOption.WB_MODIFY_SELFASSESSMENT_BY_USER_TAG_INDUSTRY_ID, text);
    }

    public static void setTagIndustryDisableComments(String userTagIndustryId, boolean disable) {
        modifyTagRelation(userTagIndustryId, DataRequest.body("is_forbid_comment", disable ? 1 : 0),
                WBEventOption.WB_DISABLE_TAG_INDUSTRY_COMMENTS, disable);
    }

    /** A praise (1) or a bad review (2) of ownerUid's tag; the tag's counts go up by one. */
    public static void doGoodOrBadReview(String ownerUid, String userTagIndustryId, int kind) {
        // The review is sent first; a code other than 200 is posted with its ds and no data, and
        // no count changes.
        TagIndustryRelationDef relation = getTagIndustryRelation(userTagIndustryId);
        PomeloClient.getInstance().request("tagreviews.create.doGoodOrBadReview", DataRequest.body("uid", me(),
                "owner_uid", ownerUid, "user_tag_industry_id", userTagIndustryId, "kind", kind), review -> {
            if (review.optInt("code") != 200) {
                WBEventBus.postWithText(WBEventOption.WB_DO_TAG_INDUSTRY_GOOD_OR_BAD_REVIEW, review.optInt("code"),
                        review.optString("ds"), null);
                return;
            }
            // kind 1 raises the praise count, any other value the bad-review count, both from the
            // kept relation: a kept praise count of 4 sends eulogize_count 5, and an unkept
            // relation sends 1.
            JSONObject fields = kind == 1
                    ? DataRequest.body("eulogize_count", (relation == null ? 0 : relation.getPraiseCount()) + 1)
                    : DataRequest.body("trample_count", (relation == null ? 0 : relation.getBadReviewCount()) + 1);
            modifyTagRelation(userTagIndustryId, fields, WBEventOption.WB_DO_TAG_INDUSTRY_GOOD_OR_BAD_REVIEW, kind);
        });
    }

    /**
     * Adds the fields of one comment kind to the body; it may throw, which sendComment logs.
     */
    private interface Fields {
        JSONObject build(JSONObject body) throws Exception;
    }

    /** A comment on ownerUid's tag (pushed to the owner); kept as the tag's comments, counted on the tag. */
    private static void sendComment(String method, String ownerUid, String userTagIndustryId, MessageType type,
                                    boolean anonymous, Fields fields) {
        // Sends the comment, then raises the tag's comments_count from the kept count plus one.
        // WB_SEND_TAG_INDUSTRY_COMMENT with the comment as data comes from that second request, so
        // it fires only after both. An unkept relation sends empty industry and tag ids and count
        // 1.
        TagIndustryRelationDef relation = getTagIndustryRelation(userTagIndustryId);
        TagIndustryDef tag = relation == null ? null : getTagIndustry(relation.getTagIndustryId());
        // The comment goes as a message of the given type with a new guid, addressed to the owner
        // as both toUid and opt_uid.
        JSONObject body = ChatStore.msgBody(type.getValue(), ChatStore.newGuid(), "toUid", ownerUid, "opt_uid", ownerUid,
                "user_tag_industry_id", userTagIndustryId, "industry_id", relation == null ? "" : relation.getIndustryId(),
                "tag_industry_id", relation == null ? "" : relation.getTagIndustryId(), "tag_industry_name",
                tag == null ? "" : tag.getTagIndustryName(), "is_anonymous", anonymous ? 1 : 0,
                "modify_time", System.currentTimeMillis(), "thumbnail_avatar_url", myUserJson().optString("thumbnail_avatar_url"));
        try {
            // A failing field is logged and the comment is still sent without it.
            fields.build(body);
        } catch (Exception e) {
            Timber.e(e);
        }
        try {
            body.put("_idKey", "_id");
        } catch (Exception e) {
            Timber.e(e);
        }
        PomeloClient.getInstance().request("tagindustrycomments.send." + method, body, answer -> {
            // A code other than 200 posts the code and ds with no data, and the count is left as
            // it was.
            if (answer.optInt("code") != 200) {
                WBEventBus.postWithText(WBEventOption.WB_SEND_TAG_INDUSTRY_COMMENT, answer.optInt("code"),
                        answer.optString("ds"), null);
                return;
            }
            TagIndustryCommentsDef def = TagIndustryCommentsLoader.parse(answer.optJSONObject("data"));
            // The comment is parsed and saved locally before the count is raised.
            TagIndustryCommentsDef.save(def);
            modifyTagRelation(userTagIndustryId, DataRequest.body("comments_count", (relation == null ? 0
                    : relation.getCommentsCount()) + 1), WBEventOption.WB_SEND_TAG_INDUSTRY_COMMENT, def);
        });
    }

    public static void sendTextComment(String ownerUid, String userTagIndustryId, String text, boolean anonymous) {
        // Text comments carry only text_content besides the common fields.
        sendComment("sendTextComment", ownerUid, userTagIndustryId, MessageType.MSG_TAG_INDUSTRY_COMMENT_TEXT_MSG,
                anonymous, body -> body.put("text_content", text));
    }

    public static void sendPicComment(String ownerUid, String userTagIndustryId, String path, String desc,
                                      String descColor, boolean anonymous) {
        // Both the original and the thumbnail url point to the same uploaded file, from
        // ChatStore.fileUrl.
        sendComment("sendPicComment", ownerUid, userTagIndustryId, MessageType.MSG_TAG_INDUSTRY_COMMENT_PIC_MSG,
                anonymous, body -> body.put("original_img_url", ChatStore.fileUrl(path))
                        .put("breviary_img_url", ChatStore.fileUrl(path)).put("description_content", desc)
                        .put("description_color", descColor));
    }

    public static void sendVoiceComment(String ownerUid, String userTagIndustryId, String path, int length, String desc,
                                        String descColor, boolean anonymous) {
        // The file's url and length go as voice_url and audio_length.
        sendComment("sendVoiceComment", ownerUid, userTagIndustryId, MessageType.MSG_TAG_INDUSTRY_COMMENT_VOICE_MSG,
                anonymous, body -> body.put("voice_url", ChatStore.fileUrl(path)).put("audio_length", length)
                        .put("description_content", desc).put("description_color", descColor));
    }

    public static void sendVideoComment(String ownerUid, String userTagIndustryId, String videoUrl, String desc,
                                        String descColor, boolean anonymous) {
        // Unlike the picture and voice kinds, the video url is sent as given, not built from a
        // local path.
        sendComment("sendVideoComment", ownerUid, userTagIndustryId, MessageType.MSG_TAG_INDUSTRY_COMMENT_VIDEO_MSG,
                anonymous, body -> body.put("video_url", videoUrl).put("description_content", desc)
                        .put("description_color", descColor));
    }

    /**
     * The users who have one of the industry tags named names (count at most, in the city cityId
     * when given); data = one ContentValues per user.
     */
    public static void requestRandomUserList(String industryId, List<String> names, int count, String cityId,
                                             boolean includeFriends, Object unused) {
        // Like requestLabelUserList but in ContentValues. An item without user reads as an empty
        // object, so with cityId given it is skipped, its city_id being "". The user's own items
        // and names outside names are skipped too.
        DataRequest.send("usertagindustries.list.getUserListByTagIndustryName", DataRequest.body("industry_id", industryId),
                WBEventOption.WB_GET_USER_LIST_BY_TAG_INDUSTRY_NAME_RANDOM, answer -> {
                    Map<String, ContentValues> byUser = new HashMap<>();
                    JSONArray array = answer.optJSONArray("data");
                    for (int i = 0; array != null && i < array.length(); i++) {
                        JSONObject item = array.optJSONObject(i);
                        JSONObject user = item.optJSONObject("user") == null ? new JSONObject() : item.optJSONObject("user");
                        JSONObject tag = item.optJSONObject("tag_industry_info");
                        String name = tag == null ? "" : tag.optString("tag_industry_name");
                        String uid = item.optString("uid");
                        if (TextUtils.equals(uid, me()) || (names != null && !names.isEmpty() && !names.contains(name))
                                || (!TextUtils.isEmpty(cityId) && !TextUtils.equals(cityId, user.optString("city_id")))) {
                            continue;
                        }
                        // Items are merged per uid: praise counts are summed and names joined, so
                        // tags with 3 and 4 praises named x and y give 7 and "x,y".
                        ContentValues values = byUser.get(uid);
                        if (values == null) {
                            values = new ContentValues();
                            values.put("user_id", uid);
                            values.put("avatar_thumbnail_url", user.optString("thumbnail_avatar_url"));
                            // Missing coordinates read as 0 and are stored as text, "0.0";
                            // distance is always 0 here.
                            values.put("latitude", String.valueOf(user.optDouble("lat", 0)));
                            values.put("longitude", String.valueOf(user.optDouble("lng", 0)));
                            values.put("distance", 0d);
                            values.put("praise_total_count", item.optInt("eulogize_count"));
                            values.put("label_names", name);
                            byUser.put(uid, values);
                        } else {
                            values.put("praise_total_count", values.getAsInteger("praise_total_count") + item.optInt("eulogize_count"));
                            values.put("label_names", values.getAsString("label_names") + "," + name);
                        }
                    }
                    List<ContentValues> list = new ArrayList<>(byUser.values());
                    Collections.shuffle(list);
                    // Shuffled, then cut only when count is positive and smaller than the list.
                    return count > 0 && list.size() > count ? new ArrayList<>(list.subList(0, count)) : list;
                });
    }

    // ------------------------------------------------------------------ discussion groups

    public static LabelDiscussionGroupDef getDiscussionGroupDef(String discussionGroupId) {
        return first(rows(LabelDiscussionGroupDef.class, "discussionGroupId = ?", String.valueOf(discussionGroupId)));
    }

    public static String getDiscussionGroupTitle(String discussionGroupId) {
        LabelDiscussionGroupDef def = getDiscussionGroupDef(discussionGroupId);
        return def == null ? "" : def.getDiscussionGroupName();
    }

    /** The discussion group of the industry the user entered last. */
    public static LabelDiscussionGroupDef getLabelDiscussionGroup(String industryId) {
        // The newest by modifyTime among the industry's kept groups; null when there is none or
        // the query fails.
        try {
            return first(DbHelper.findAllByArgsOrderBy(LabelDiscussionGroupDef.class, "industryId = ?", "modifyTime DESC",
                    String.valueOf(industryId)));
        } catch (Exception e) {
            Timber.e(e);
            return null;
        }
    }

    /** The banner text of a new message in the discussion group named name. */
    public static String getDiscussionBannerText(String name) {
        // An empty name gives the generic banner text; otherwise the name is inserted into it.
        return TextUtils.isEmpty(name) ? "同城热聊有新消息" : "同城热聊【" + name + "】有新消息";
    }

    /** The title of a session: a discussion group's name, else a user's display name. */
    public static String getDisplayName(String sessionId) {
        // A session id with no kept group title is taken for a user.
        String title = getDiscussionGroupTitle(sessionId);
        return TextUtils.isEmpty(title) ? ChatMessageSender.getDisplayName(sessionId) : title;
    }

    public static void enterDiscussionGroup(List<String> labelIds, String cityId, String cityName) {
        // Label groups belong to no industry, so industryId is "".
        enterDiscussionGroup("", labelIds, cityId, cityName);
    }

    /**
     * Enters the same-city discussion group of these labels (made when there is none yet) as a
     * member; data = the group's id.
     */
    public static void enterDiscussionGroup(String industryId, List<String> labelIds, String cityId, String cityName) {
        // Sorted copy, so the same labels in any order find the same group: [b, a] and [a, b] both
        // give tag_ids "a,b". The caller's list is not changed.
        List<String> ids = new ArrayList<>(labelIds);
        Collections.sort(ids);
        String tagIds = TextUtils.join(",", ids);
        JSONObject filter = DataRequest.body("industry_id", industryId, "tag_ids", tagIds, "city_id", cityId);
        PomeloClient.getInstance().request("discussiongroups.get.enterDiscussionGroup", filter, found -> {
            // Given a group, its kept row is replaced, industryId is set from the argument rather
            // than the answer, and the user joins with nickname and avatar; the data is the
            // group's id. Null posts code 1.
            OnItem enter = group -> {
                if (group == null) {
                    WBEventBus.post(WBEventOption.WB_ENTER_DISCUSSION_GROUP, 1);
                    return;
                }
                String groupId = group.optString("_id");
                LabelDiscussionGroupDef def = LabelDiscussionGroupDef.parseObject(group);
                def.setIndustryId(industryId);
                DbHelper.deleteByArgs(LabelDiscussionGroupDef.class, "discussionGroupId = ?", groupId);
                LabelDiscussionGroupDef.save(def);
                UserInfoDef user = UserInfoDef.getDbUserDef(me());
                DataRequest.send("members.create.enterDiscussionGroup", DataRequest.body("uid", me(), "discussionGroupId",
                        groupId, "nickname", user.getNickname(), "thumbnail_avatar_url", user.getAvatarThumbnailUrl()),
                        WBEventOption.WB_ENTER_DISCUSSION_GROUP, answer -> groupId);
            };
            // A 200 means the group exists; any other code leads to creating it.
            if (found.optInt("code") == 200) {
                enter.on(found.optJSONObject("data"));
                return;
            }
            // The new group's name is the city followed by the labels' names, joined by "·": city
            // C with tags named x and y gives "C·x·y", and no city gives "x·y".
            StringBuilder name = new StringBuilder(TextUtils.isEmpty(cityName) ? "" : cityName);
            for (String id : ids) {
                TagIndustryDef tag = getTagIndustry(id);
                // Each id is looked up both as an industry tag and as a label; the tag's name
                // wins, and an id found in neither adds an empty name after its separator.
                LabelsDef label = first(rows(LabelsDef.class, "labelId = ?", id));
                name.append(name.length() > 0 ? "·" : "").append(tag != null ? tag.getTagIndustryName()
                        : label != null ? label.getLabelName() : "");
            }
            PomeloClient.getInstance().request("discussiongroups.create.enterDiscussionGroup", DataRequest.body(
                    "industry_id", industryId, "tag_ids", tagIds, "city_id", cityId, "city_name", cityName,
                    "tag_group_name", name.toString(), "max_user_count", 500, "_idKey", "_id"),
                    created -> enter.on(created.optInt("code") == 200 ? created.optJSONObject("data") : null));
        });
    }

    public static void exitDiscussionGroup(String discussionGroupId) {
        // Only the membership is removed on the server; the kept group row stays.
        DataRequest.send("members.delete.exitDiscussionGroup", DataRequest.body("uid", me(), "discussionGroupId",
                discussionGroupId), WBEventOption.WB_EXIT_DISCUSSION_GROUP, answer -> discussionGroupId);
    }

    public static void requestDiscussionGroupDetail(String discussionGroupId) {
        // Members are fetched first so the group's online_user_count can be set to the number of
        // member items of this group before the group is parsed and its kept row replaced.
        PomeloClient.getInstance().request("members.list.requestDiscussionGroupDetail", DataRequest.body(
                "discussionGroupId", discussionGroupId), members -> DataRequest.send(
                "discussiongroups.get.requestDiscussionGroupDetail", DataRequest.body("_id", discussionGroupId),
                WBEventOption.WB_GET_DISCUSSION_GROUP_DETAIL, answer -> {
                    JSONObject item = answer.optJSONObject("data");
                    item.put("online_user_count", groupMembers(members.optJSONArray("data"), discussionGroupId).size());
                    LabelDiscussionGroupDef old = getDiscussionGroupDef(discussionGroupId);
                    LabelDiscussionGroupDef def = LabelDiscussionGroupDef.parseObject(item);
                    // industryId is kept from the old row, since enterDiscussionGroup set it
                    // locally and the copy made from the answer would lack it.
                    if (old != null) {
                        def.setIndustryId(old.getIndustryId());
                    }
                    DbHelper.deleteByArgs(LabelDiscussionGroupDef.class, "discussionGroupId = ?", discussionGroupId);
                    LabelDiscussionGroupDef.save(def);
                    return def;
                }));
    }

    /** The member items of the discussion group among items (members of other kinds kept by the server are not). */
    private static List<JSONObject> groupMembers(JSONArray items, String discussionGroupId) {
        List<JSONObject> found = new ArrayList<>();
        // A null array gives an empty list; null items and items of other groups are skipped.
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item != null && TextUtils.equals(discussionGroupId, item.optString("discussionGroupId"))) {
                found.add(item);
            }
        }
        return found;
    }

    /** The members of the discussion group; data = List<LabelDiscussionGroupUserListDef>. */
    public static void requestDiscussionGroupUserList(String discussionGroupId) {
        DataRequest.send("members.list.requestDiscussionGroupUserList", DataRequest.body("discussionGroupId",
                discussionGroupId), WBEventOption.WB_GET_DISCUSSION_GROUP_USER_LIST, answer -> {
            List<LabelDiscussionGroupUserListDef> list = new ArrayList<>();
            // Each member's label names come from kept labels only, all types joined by commas, so
            // a member whose labels were never fetched gets "". This costs one query per type per
            // member.
            for (JSONObject item : groupMembers(answer.optJSONArray("data"), discussionGroupId)) {
                LabelDiscussionGroupUserListDef def = new LabelDiscussionGroupUserListDef();
                def.setUid(item.optString("uid"));
                def.setNickname(item.optString("nickname"));
                def.setAvatarThumbnailUrl(item.optString("thumbnail_avatar_url"));
                StringBuilder names = new StringBuilder();
                for (LabelType type : LabelType.values()) {
                    for (LabelsDef label : getLabels(item.optString("uid"), type)) {
                        names.append(names.length() > 0 ? "," : "").append(label.getLabelName());
                    }
                }
                def.setAllLabelNames(names.toString());
                list.add(def);
            }
            return list;
        });
    }

    /** The kept messages of the discussion group, oldest first. */
    public static List<LabelDiscussionGroupChatsDef> getDiscussionGroupMsgs(String discussionGroupId) {
        try {
            // Oldest first by msgTime; a failing query gives an empty list.
            return DbHelper.findAllByArgsOrderBy(LabelDiscussionGroupChatsDef.class, "discussionGroupId = ?", "msgTime ASC",
                    String.valueOf(discussionGroupId));
        } catch (Exception e) {
            Timber.e(e);
            return new ArrayList<>();
        }
    }

    /**
     * The discussion group's messages kept by the server (collection discussiongroupmsgs), kept
     * locally; WB_GET_LABEL_DISCUSSION_GROUP_MSG_LIST data = the group's id.
     */
    public static void requestDiscussionGroupMsgs(String discussionGroupId) {
        // Each message is saved under its own msgGuid and nothing is deleted, so kept messages
        // only grow; items that parse to null are skipped.
        DataRequest.send("discussiongroupmsgs.list.getDiscussionGroupMsgs", DataRequest.body("tag_group_id",
                discussionGroupId), WBEventOption.WB_GET_LABEL_DISCUSSION_GROUP_MSG_LIST, answer -> {
            JSONArray array = answer.optJSONArray("data");
            for (int i = 0; array != null && i < array.length(); i++) {
                LabelDiscussionGroupChatsDef def = LabelDiscussionGroupChatsDef.parseObject(array.optJSONObject(i));
                if (def != null) {
                    LabelDiscussionGroupChatsDef.save(def, def.getMsgGuid());
                }
            }
            return discussionGroupId;
        });
    }

    /**
     * Sends a text message to the discussion group: kept by the server and pushed to its members;
     * WB_SEND_LABEL_DISCUSSION_GROUP_MSG data = the group's title, as for a received message.
     */
    public static void sendDiscussionGroupText(String discussionGroupId, String content) {
        UserInfoDef user = UserInfoDef.getDbUserDef(me());
        // One guid serves as msg_client_tag in the request and as the save key of the reply, so
        // the kept row is the one this send made.
        String msgGuid = ChatStore.newGuid();
        JSONObject body = DataRequest.body("msg_client_tag", msgGuid, "tag_group_id", discussionGroupId,
                "msg_type", MessageType.MSG_LABEL_DISCUSSION_GROUP_TEXT.getValue(), "text_content", content,
                "modify_time", System.currentTimeMillis(), "my_user_info", DataRequest.body("uid", me(),
                        "nickname", user.getNickname(), "thumbnail_avatar_url", user.getAvatarThumbnailUrl()),
                "myUid", me(), "toId", discussionGroupId, "_memberKey", "discussionGroupId", "_idKey", "_id");
        DataRequest.send("discussiongroupmsgs.send.sendDiscussionGroupText", body,
                WBEventOption.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, answer -> {
                    LabelDiscussionGroupChatsDef def = LabelDiscussionGroupChatsDef.parseObject(answer.optJSONObject("data"));
                    if (def != null) {
                        LabelDiscussionGroupChatsDef.save(def, msgGuid);
                    }
                    // Like a received message, the data is the group's title, "" when the group is
                    // not kept.
                    return getDiscussionGroupTitle(discussionGroupId);
                });
    }

    // ------------------------------------------------------------------ comments on a user's label

    /** The key under which a comment names the user label it is on, by the label's type. */
    private static String userLabelKey(LabelType type) {
        // Every type not listed, YOUTH_ANS included, falls to the last key; GOODAT, for example,
        // gives user_interest_id.
        switch (type) {
            case HOBBY:
                return "user_hobby_id";
            case GOODAT:
                return "user_interest_id";
            case NEED:
                return "user_need_id";
            case TUTOR_DEMAND:
                return "user_tag_tutor_demand_id";
            case TUTOR_SUPPLY:
                return "user_tag_tutor_supply_id";
            case YOUTH_QUIZ:
                return "user_tag_qnzs_problem_id";
            default:
                return "user_tag_qnzs_answer_id";
        }
    }

    /** The comments on one user label (collection labelcomments); data = List<LabelCommentsDef>, oldest first. */
    public static void requestUserLabelComments(String userLabelId, LabelType labelType) {
        // Filtered by the type's own key, so the same id under another type finds nothing. Items
        // that parse to null are skipped, and nothing is kept locally.
        DataRequest.send("labelcomments.list.getUserLabelComments", DataRequest.body(userLabelKey(labelType), userLabelId,
                "labelType", labelType.ordinal()), WBEventOption.WB_GET_USER_LABEL_COMMENTS, answer -> {
            List<LabelCommentsDef> list = new ArrayList<>();
            JSONArray array = answer.optJSONArray("data");
            for (int i = 0; array != null && i < array.length(); i++) {
                LabelCommentsDef def = LabelCommentsDef.parseObject(array.optJSONObject(i), labelType);
                if (def != null) {
                    list.add(def);
                }
            }
            return list;
        });
    }

    /** The message type of a text comment on a label of this type. */
    private static MessageType textCommentType(LabelType type) {
        // Every type not listed, YOUTH_ANS included, gets the last message type.
        switch (type) {
            case HOBBY:
                return MessageType.MSG_LABEL_HOBBY_TEXT;
            case GOODAT:
                return MessageType.MSG_LABEL_GOODAT_TEXT;
            case NEED:
                return MessageType.MSG_LABEL_NEED_TEXT;
            case TUTOR_DEMAND:
                return MessageType.MSG_LABEL_TUTOR_DEMAND_COMMENT_TEXT;
            case TUTOR_SUPPLY:
                return MessageType.MSG_LABEL_TUTOR_SUPPLY_COMMENT_TEXT;
            case YOUTH_QUIZ:
                return MessageType.MSG_TAG_QNZS_PROBLEM_COMMENT_TEXT_MSG;
            default:
                return MessageType.MSG_TAG_QNZS_ANSWER_COMMENT_TEXT_MSG;
        }
    }

    /**
     * Comments on a user's label with text: the label's owner finds it among the comments on his
     * labels; WB_SEND_LABEL_COMMENT data = the comment.
     */
    public static void sendLabelTextComment(LabelRelationDef label, String content) {
        // The type comes from the relation's stored int, and it picks both the message type and
        // the key that names the user label.
        LabelType type = LabelType.getType(label.getLabelType());
        MessageType msgType = textCommentType(type);
        UserInfoDef user = UserInfoDef.getDbUserDef(me());
        LabelsDef labelDef = label.getLabelDef();
        // opt_uid carries the label owner's uid, the field LabelCommentsLoader's request fills
        // with the user's own uid to fetch comments on the user's labels. The user label id goes
        // both under the type's key and as user_label_id.
        JSONObject body = DataRequest.body(userLabelKey(type), label.getUserLabelId(), "user_label_id",
                label.getUserLabelId(), "label_id", label.getLabelId(), "label_name",
                labelDef == null ? "" : labelDef.getLabelName(), "self_assessment", label.getSelfAssessment(),
                "labelType", type.ordinal(), "opt_uid", label.getUid(), "my_uid", me(), "nickname", user.getNickname(),
                "thumbnail_avatar_url", user.getAvatarThumbnailUrl(), "msg_type", msgType.getValue(),
                "text_content", content, "modify_time", System.currentTimeMillis(), "myUid", me(), "_idKey", "_id");
        DataRequest.send("labelcomments.add.sendLabelTextComment", body, WBEventOption.WB_SEND_LABEL_COMMENT,
                answer -> LabelCommentsDef.parseObject(answer.optJSONObject("data"), type));
    }

    /** Keeps where a voice message of the group was saved and whether it was played. */
    public static void updateAudioMsg(String discussionGroupId, String msgId, String localAudioUrl, int readed) {
        // Matches the kept message by group and msgId; a failing update is only logged.
        ContentValues values = new ContentValues();
        values.put("localAudioUrl", localAudioUrl);
        values.put("isAudioReaded", readed);
        try {
            DbHelper.update(LabelDiscussionGroupChatsDef.class, values, "discussionGroupId = ? AND msgId = ?",
                    discussionGroupId, msgId);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    // ------------------------------------------------------------------ marriage profile

    /** The user's marriage profile; data = its object. */
    public static void getMarriageInitUserInfo() {
        // Nothing is kept locally; the data is the profile object.
        DataRequest.send("marriageusers.get.getMarriageInitUserInfo", DataRequest.body("uid", me()),
                WBEventOption.SWG_MARRAGE_GET_INIT_USER_INFO, answer -> answer.optJSONObject("data"));
    }

    /** Sets the user's marriage profile (avatar and attributes, given as JSON text, kept as the array the profile is read with). */
    public static void submitMarriageUserInfo(String avatarUrl, String attrs) {
        // attrs that are not valid JSON array text are logged and sent as the raw string.
        Object list = attrs;
        try {
            list = new JSONArray(attrs);
        } catch (Exception e) {
            Timber.e(e);
        }
        // Built apart from the modify body so the create sent on 404 carries no _where.
        JSONObject fields = DataRequest.body("img1", avatarUrl, "attrs", list);
        PomeloClient.getInstance().request("marriageusers.modify.submitMarriageUserInfo", DataRequest.body("_where",
                DataRequest.body("uid", me()), "img1", avatarUrl, "attrs", list), answer -> {
            // Any code but 404 ends here with its ds and data; 404 means the user has no profile
            // yet.
            if (answer.optInt("code") != 404) {
                WBEventBus.postWithText(WBEventOption.SWG_MARRAGE_INIT_USER_INFO, answer.optInt("code"),
                        answer.optString("ds"), answer.optJSONObject("data"));
                return;
            }
            try {
                // The create names the user by a plain uid field instead of _where.
                fields.put("uid", me());
            } catch (Exception e) {
                Timber.e(e);
            }
            DataRequest.send("marriageusers.create.submitMarriageUserInfo", fields, WBEventOption.SWG_MARRAGE_INIT_USER_INFO,
                    created -> created.optJSONObject("data"));
        });
    }
}
