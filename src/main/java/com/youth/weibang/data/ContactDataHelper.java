/*
 * Serves contacts, groups, organisations, notices and comments as static methods with no
 * instances. Read methods query local def tables through find and findOrdered, which turn errors
 * into empty lists, or read the HistoryCache maps. Request methods go through ask or
 * DataRequest.send, chain the next request inside a Step, save parsed answers locally and end by
 * posting a WBEventBus event whose code is 200 on success. Statistics, searches, comment threading
 * and paging are computed here from full lists fetched with list routes. Invitations and
 * applications are not stored rows but messages built by notifyBody and pushed to one user or to
 * an organisation's members.
 */
package com.youth.weibang.data;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.youth.weibang.AppContext;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.def.ActionChatHistoryListDef;
import com.youth.weibang.def.ActionListDef;
import com.youth.weibang.def.CategoryListDef;
import com.youth.weibang.def.GroupChatHistoryListDef;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.GroupUserListDef;
import com.youth.weibang.def.GroupUserListDefRelational;
import com.youth.weibang.def.HobbyListDef;
import com.youth.weibang.def.LabelRelationDef;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.def.MapAttenSettingDef;
import com.youth.weibang.def.NoticeCommentsDef;
import com.youth.weibang.def.NotificationMsgListDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.PersonInfoDef;
import com.youth.weibang.def.PersonListDefRelational;
import com.youth.weibang.def.ScoreListDef;
import com.youth.weibang.def.SignupListDef;
import com.youth.weibang.def.UserConfigDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.def.VoteItemDef;
import com.youth.weibang.def.VoteListDef;
import com.youth.weibang.location.FootprintUploadServer;
import com.youth.weibang.pomelo.PomeloClient;
import com.youth.weibang.pomelo.UploadCallback;
import com.youth.weibang.utils.UIHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import timber.log.Timber;

/**
 * 联系人、用户、群组、组织与公告评论的数据层。
 * <p>
 * 读方法（get/is/has...）回答本地库（def 表）与内存表里已存的数据；请求方法把请求经 PomeloClient 发给服务器，
 * 把回答用 def 自己的解析方法解析、存进本地库，再在 WBEventBus 上以调用界面所处理的事件通知它。
 * <p>
 * 服务器上的集合：users（用户）、friends（好友，myUid 为主人）、categories（好友分组）、groups（群）、
 * orgs（组织）、members（成员关系 uid + orgId/groupId）、orgLinks（上下级组织 higherOrgId/lowerOrgId）、
 * friendapplys、qunapplys、orgRelationApplies（加好友、进群、组织关联的申请与回应：以消息推给对方）、notices（公告）、
 * noticeReads（公告已读）、noticeComments（公告评论）、noticePraises（评论的赞）、voteRecords（投票记录）、
 * userConfigs（用户设置）、mapAttenSettings（足迹圈设置）、hobbies（兴趣爱好）、resources（上传的资源）、
 * actions（活动）。
 */
public class ContactDataHelper {

    /** 一个请求的 200 回答交给它；它可以再发下一个请求，最后自己发出事件。 */
    interface Step {
        /**
         * Throwing from onAnswer is allowed: ask catches it, logs it with the route, and posts
         * code 1 with the same errorData, so a failing parse or save still answers the screen.
         */
        void onAnswer(JSONObject answer) throws Exception;
    }

    /**
     * Bound to the main looper; uploadResource posts its UploadCallback calls through it so they
     * run on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ContactDataHelper() {
    }

    // =====================================================================================
    // 请求与存取的共用部分
    // =====================================================================================

    /**
     * 发出 route；非 200 的回答以 option 发出，"ds" 作为事件的 text 和 tag，errorData 作为 data；
     * 200 的回答交给 step。step 出错时以 code 1 发出。
     */
    static void ask(String route, JSONObject body, WBEventOption option, Object errorData, Step step) {
        PomeloClient.getInstance().request(route, body, answer -> {
            // An answer without a code reads as 0 and is treated as a failure like any other
            // non-200 code.
            int code = answer.optInt("code", 0);
            if (code != 200) {
                String ds = answer.optString("ds");
                // The step is skipped on failure, so a chain of asks stops at the first failing
                // request and only that failure is posted.
                WBEventBus.post(option, code, ds, ds, errorData);
                return;
            }
            try {
                step.onAnswer(answer);
            } catch (Exception e) {
                Timber.e(e, "route %s", route);
                WBEventBus.post(option, 1, "", "", errorData);
            }
        });
    }

    static JSONArray items(JSONObject answer) {
        // A missing or non-array data field gives an empty array, so loops over an empty answer
        // run zero times.
        JSONArray array = answer.optJSONArray("data");
        return array != null ? array : new JSONArray();
    }

    static JSONObject item(JSONObject answer) {
        // An empty object instead of null lets callers chain optString or optInt, which then
        // return empty strings or zeros.
        JSONObject object = answer.optJSONObject("data");
        return object != null ? object : new JSONObject();
    }

    static List<JSONObject> list(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        // Entries that are not objects are dropped, so the result can be shorter than the array.
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object != null) {
                list.add(object);
            }
        }
        return list;
    }

    private static String myUid() {
        return UserSession.getMyUid();
    }

    private static JSONObject body(Object... keyValues) {
        return DataRequest.body(keyValues);
    }

    /** 修改请求的体：_where 选出要改的项，其余键并入 */
    private static JSONObject modifyBody(JSONObject where, Object... keyValues) {
        // For example modifyBody(body("uid", "u1"), "remark", "x") gives
        // {"remark":"x","_where":{"uid":"u1"}}: the selector travels nested under _where while the
        // other keys are the new values.
        JSONObject body = DataRequest.body(keyValues);
        put(body, "_where", where);
        return body;
    }

    /** 以 ? 参数查表；库未打开或查询出错时为空列表 */
    static <T> List<T> find(Class<T> clazz, String where, String... args) {
        try {
            // Both a null result and any exception become an empty list, so callers cannot tell a
            // closed database from no matching rows, and first never receives null.
            List<T> list = DbHelper.findAllByArgs(clazz, where, args);
            return list != null ? list : new ArrayList<T>();
        } catch (Exception e) {
            Timber.w(e, "find %s", clazz.getSimpleName());
            return new ArrayList<>();
        }
    }

    static <T> List<T> findOrdered(Class<T> clazz, String where, String orderBy, String... args) {
        try {
            List<T> list = DbHelper.findAllByArgsOrderBy(clazz, where, orderBy, args);
            return list != null ? list : new ArrayList<T>();
        } catch (Exception e) {
            Timber.w(e, "find %s", clazz.getSimpleName());
            return new ArrayList<>();
        }
    }

    static <T> T first(List<T> list) {
        // Needs a non-null list, which find and findOrdered always supply; an empty list gives
        // null.
        return list.isEmpty() ? null : list.get(0);
    }

    /** 删掉 where 选中的行后存入 def，使每个键只有一行 */
    static void replace(Object def, String where, String... args) {
        try {
            // Deleting every row the where clause selects before saving keeps one row per key;
            // both steps share one try, so a failure in either is only logged and the caller
            // carries on.
            DbHelper.deleteByArgs(def.getClass(), where, args);
            DbHelper.save(def);
        } catch (Exception e) {
            Timber.w(e, "replace %s", def.getClass().getSimpleName());
        }
    }

    static void updateRows(Class<?> clazz, ContentValues values, String where, String... args) {
        try {
            // Failures are logged and ignored, as in deleteRows, so a local write error never
            // turns a successful server answer into an error event.
            DbHelper.update(clazz, values, where, args);
        } catch (Exception e) {
            Timber.w(e, "update %s", clazz.getSimpleName());
        }
    }

    static void deleteRows(Class<?> clazz, String where, String... args) {
        try {
            DbHelper.deleteByArgs(clazz, where, args);
        } catch (Exception e) {
            Timber.w(e, "delete %s", clazz.getSimpleName());
        }
    }

    private static ContentValues values(String key, Object value) {
        ContentValues values = new ContentValues();
        // Booleans become 1 or 0, null becomes an empty string, and any other type such as Double
        // is stored as its text; values("isVaild", false) writes isVaild = 0.
        if (value instanceof Integer) {
            values.put(key, (Integer) value);
        } else if (value instanceof Boolean) {
            values.put(key, (Boolean) value ? 1 : 0);
        } else if (value instanceof Long) {
            values.put(key, (Long) value);
        } else {
            values.put(key, value == null ? "" : String.valueOf(value));
        }
        return values;
    }

    /** 把 base64 数据写成应用缓存里的文件，返回它的 file:// 地址 */
    private static String saveToCache(String data64, String fileName) throws Exception {
        // Base64.decode throws IllegalArgumentException on malformed input; inside createOrg's
        // Step that, like a failed directory, ends as a code 1 event through ask.
        byte[] bytes = Base64.decode(data64, Base64.DEFAULT);
        File dir = new File(AppContext.getContext().getCacheDir(), "upload");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IllegalStateException("cannot make " + dir);
        }
        File file = new File(dir, System.currentTimeMillis() + "_" + (TextUtils.isEmpty(fileName) ? "file" : fileName));
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
        return Uri.fromFile(file).toString();
    }

    private static String readAsBase64(String path) throws Exception {
        File file = new File(path);
        // The buffer is sized from File.length cast to int, the loop reads until it is full or the
        // stream ends, and NO_WRAP keeps the encoded text on one line for the JSON body.
        byte[] bytes = new byte[(int) file.length()];
        java.io.FileInputStream in = new java.io.FileInputStream(file);
        try {
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        } finally {
            in.close();
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /** 本地文件路径或地址的 file:// 形式 */
    private static String fileUri(String pathOrUrl) {
        if (TextUtils.isEmpty(pathOrUrl) || pathOrUrl.contains("://")) {
            return pathOrUrl;
        }
        return Uri.fromFile(new File(pathOrUrl)).toString();
    }

    // =====================================================================================
    // 用户
    // =====================================================================================

    /** 本地库中的用户；不知道的用户为空对象（uid 为空） */
    public static UserInfoDef getUserInfo(String uid) {
        try {
            // Lookup exceptions become an empty def; callers here call getters on the result
            // directly, as getAvatarUrl and getDisplayName do.
            return UserInfoDef.getDbUserDef(uid);
        } catch (Exception e) {
            Timber.w(e, "getUserInfo");
            return new UserInfoDef();
        }
    }

    public static UserInfoDef getMyUserInfo() {
        return getUserInfo(myUid());
    }

    public static boolean hasUserInfo(String uid) {
        // Checks for a local row only, so a user known just to the server counts as absent until
        // requestUserInfo or a search saves them.
        return !TextUtils.isEmpty(uid) && !find(UserInfoDef.class, "uid = ?", uid).isEmpty();
    }

    public static String getAvatarUrl(String uid) {
        UserInfoDef user = getUserInfo(uid);
        // Prefers the thumbnail and falls back to the full avatar url when the thumbnail is empty.
        return TextUtils.isEmpty(user.getAvatarThumbnailUrl()) ? user.getAvatarUrl() : user.getAvatarThumbnailUrl();
    }

    /** 好友备注，没有时为昵称 */
    public static String getDisplayName(String uid) {
        // For friends the remark is seldom empty, because keepFriend fills a missing remark with
        // the nickname when it saves the relation.
        String remark = getPersonRemark(uid);
        if (!TextUtils.isEmpty(remark)) {
            return remark;
        }
        return getUserInfo(uid).getNickname();
    }

    /** 在组织内的名字（组织备注），没有时为 getDisplayName(uid) */
    public static String getDisplayName(String uid, String orgId) {
        // Precedence is org remark, then friend remark, then nickname.
        String orgRemark = getOrgRemark(uid, orgId);
        return TextUtils.isEmpty(orgRemark) ? getDisplayName(uid) : orgRemark;
    }

    /** 好友备注，不是好友或没有备注时为空 */
    public static String getPersonRemark(String uid) {
        PersonListDefRelational relation = getPersonRelation(uid);
        return relation != null && relation.getPersionRemark() != null ? relation.getPersionRemark() : "";
    }

    /** 用户在组织内的备注名，不在组织内时为空 */
    public static String getOrgRemark(String uid, String orgId) {
        OrgUserListDefRelational relation = getOrgUserRelational(uid, orgId);
        return relation != null ? relation.getOrgRemark() : "";
    }

    /** 用户在群内的备注名，没有时为空 */
    public static String getGroupRemark(String uid, String groupId) {
        GroupUserListDefRelational relation = first(find(GroupUserListDefRelational.class,
                "uid = ? AND groupId = ?", uid, groupId));
        return relation != null && relation.getGroupRemark() != null ? relation.getGroupRemark() : "";
    }

    /**
     * 用户在各处的备注：键为地方（联系人、组织名、群名），值为那里的备注名；与 nickName 相同的备注不列出。
     */
    public static HashMap<String, String> getRemarkMap(String uid, String nickName) {
        // A LinkedHashMap keeps the order contact, organisations, groups for display; places are
        // keyed by name, so two places with the same name collapse into one entry and the later
        // remark wins, and with nickName Tom, org remarks Tom and Tommy yield only the Tommy
        // entry.
        HashMap<String, String> map = new LinkedHashMap<>();
        String personRemark = getPersonRemark(uid);
        if (!TextUtils.isEmpty(personRemark) && !TextUtils.equals(personRemark, nickName)) {
            map.put("联系人", personRemark);
        }
        for (OrgUserListDefRelational relation : find(OrgUserListDefRelational.class, "uid = ?", uid)) {
            String remark = relation.getOrgRemark();
            if (!TextUtils.isEmpty(remark) && !TextUtils.equals(remark, nickName)) {
                map.put(getOrgName(relation.getOrgId()), remark);
            }
        }
        for (GroupUserListDefRelational relation : find(GroupUserListDefRelational.class, "uid = ?", uid)) {
            String remark = relation.getGroupRemark();
            if (!TextUtils.isEmpty(remark) && !TextUtils.equals(remark, nickName)) {
                map.put(getGroupName(relation.getGroupId()), remark);
            }
        }
        return map;
    }

    /** 带青年之声（答疑或提问）标签的用户 */
    public static boolean isYouthUser(String uid) {
        return hasLabels(uid, LabelsDef.LabelType.YOUTH_ANS) || hasLabels(uid, LabelsDef.LabelType.YOUTH_QUIZ);
    }

    /** 带答疑标签的用户（专家） */
    public static boolean isExpert(String uid) {
        return hasLabels(uid, LabelsDef.LabelType.YOUTH_ANS);
    }

    private static boolean hasLabels(String uid, LabelsDef.LabelType type) {
        // Label types are matched by their LabelType ordinal in text form, so an empty uid answers
        // false without a query.
        return !TextUtils.isEmpty(uid) && !find(LabelRelationDef.class, "uid = ? AND labelType = ?",
                uid, String.valueOf(type.ordinal())).isEmpty();
    }

    /** 我属于至少一个组织时组织页才有内容 */
    public static boolean isOrgEnabled() {
        // True as soon as the current user has any local organisation membership row.
        return !find(OrgUserListDefRelational.class, "uid = ?", myUid()).isEmpty();
    }

    /** 按手机号或昵称搜用户：手机号相同，或昵称含关键字 */
    public static void searchUsers(String keyword) {
        // The keyword is trimmed and null becomes empty; the server's answer is filtered here
        // rather than trusted as a match list.
        final String key = keyword == null ? "" : keyword.trim();
        ask("users.list.searchUsers", body("keyword", key), WBEventOption.WB_SEARCH_USERS, null, answer -> {
            List<UserInfoDef> users = new ArrayList<>();
            for (JSONObject object : list(items(answer))) {
                UserInfoDef user = UserInfoDef.parseBaseObject(object);
                // An empty keyword skips every user, so a search of only spaces always ends with
                // code 1.
                if (user == null || TextUtils.isEmpty(user.getUid()) || TextUtils.isEmpty(key)) {
                    continue;
                }
                // Exact phone match or nickname substring: with keyword 138, a user with phone 138
                // or nickname a138b is kept, while phone 1380 under another nickname is not; only
                // kept users are saved locally.
                if (TextUtils.equals(user.getPhone(), key) || user.getNickname().contains(key)) {
                    UserInfoDef.saveSafely(user);
                    users.add(user);
                }
            }
            // An empty result is reported as code 1 rather than 200; the list is the data either
            // way.
            WBEventBus.post(WBEventOption.WB_SEARCH_USERS, users.isEmpty() ? 1 : 200, (Object) users);
        });
    }

    public static void requestUserInfo(String uid) {
        // As with every DataRequest.send here, the lambda's return value, the saved user, becomes
        // the event data.
        DataRequest.send("users.get.requestUserInfo", body("uid", uid), WBEventOption.WB_USER_INFO_SYNC, answer -> {
            UserInfoDef user = UserInfoDef.parseBaseObject(item(answer));
            UserInfoDef.saveSafely(user);
            return user;
        });
    }

    public static void requestUserInfoByPhone(String phone) {
        DataRequest.send("users.get.requestUserInfoByPhone", body("phone", phone), WBEventOption.WB_GET_USER_INFO_BY_PHONE, answer -> {
            UserInfoDef user = UserInfoDef.parseBaseObject(item(answer));
            UserInfoDef.saveSafely(user);
            return user;
        });
    }

    /** 改我的资料：fields 的键为用户项的键（nickname、sex、hobby、company、profession...） */
    public static void updateUserInfo(JSONObject fields) {
        JSONObject body;
        try {
            // The fields are copied through toString so adding _where leaves the caller's object
            // unchanged; _where always selects the current user, whatever fields contain.
            body = new JSONObject(fields.toString());
            body.put("_where", body("uid", myUid()));
        } catch (JSONException e) {
            Timber.e(e);
            // A copy failure posts code 1 and nothing is sent.
            WBEventBus.post(WBEventOption.WB_USER_INFO_UPDATE, 1);
            return;
        }
        DataRequest.send("users.modify.updateUserInfo", body, WBEventOption.WB_USER_INFO_UPDATE, answer -> {
            UserInfoDef user = UserInfoDef.parseBaseObject(item(answer));
            UserInfoDef.saveSafely(user);
            return user;
        });
    }

    public static void updateUserInfo(Map<String, String> fields) {
        // The map is wrapped as JSON and sent through the same path, so every value travels as a
        // string.
        updateUserInfo(new JSONObject(fields));
    }

    /** 上传头像文件（资源存到服务器），再把头像地址写进用户资料 */
    public static void uploadAvatar(String myUid, String uid, String path) {
        String data64;
        try {
            // The file is read before any request, so an unreadable path fails at once with code 1
            // and nothing reaches the server.
            data64 = readAsBase64(path);
        } catch (Exception e) {
            Timber.e(e, "uploadAvatar %s", path);
            WBEventBus.post(WBEventOption.WB_USER_AVATAR_UPDATE, 1);
            return;
        }
        final String url = fileUri(path);
        ask("resources.create.uploadAvatar", body("uid", uid, "myUid", myUid, "file_name", new File(path).getName(), "data", data64),
                WBEventOption.WB_USER_AVATAR_UPDATE, null, resource -> {
                    JSONObject modify = modifyBody(body("uid", uid), "avatar_url", url, "thumbnail_avatar_url", url,
                            "middle_avatar_url", url, "avatar", item(resource).optString("id"));
                    // The second request runs only after the resource upload succeeded, and its
                    // answer replaces the local user row.
                    DataRequest.send("users.modify.uploadAvatar", modify, WBEventOption.WB_USER_AVATAR_UPDATE, answer -> {
                        UserInfoDef user = UserInfoDef.parseBaseObject(item(answer));
                        UserInfoDef.saveSafely(user);
                        return user;
                    });
                });
    }

    public static void joinVolunteer(String uid) {
        setVolunteer(uid, 1, WBEventOption.WB_JOIN_VOLUNTEER);
    }

    public static void quitVolunteer(String uid) {
        setVolunteer(uid, 0, WBEventOption.WB_QUIT_VOLUNTEER);
    }

    private static void setVolunteer(String uid, int volunteer, WBEventOption option) {
        // The local isVolunteer column is written only after the server confirms, and the event
        // carries null data.
        DataRequest.send("users.modify.setVolunteer", modifyBody(body("uid", uid), "is_volunteer", volunteer), option, answer -> {
            updateRows(UserInfoDef.class, values("isVolunteer", volunteer), "uid = ?", uid);
            return null;
        });
    }

    /**
     * 授权用户创建组织：可创建的组织数、可授权的管理员数；canAuthorize 为能否再授权管理员，canCreateOrg 为能否创建组织。
     * 事件的 data 为被授权的 uid（失败时也是）。
     */
    public static void authorizeOrgManagerByUid(String uid, int orgLimit, int managerLimit, boolean canAuthorize, boolean canCreateOrg) {
        authorizeOrgManager(body("uid", uid), uid, orgLimit, managerLimit, canAuthorize, canCreateOrg,
                WBEventOption.WB_AUTHO_ORG_MANAGER_BY_UID);
    }

    public static void authorizeOrgManagerByPhone(String phone, int orgLimit, int managerLimit, boolean canAuthorize, boolean canCreateOrg) {
        authorizeOrgManager(body("phone", phone), phone, orgLimit, managerLimit, canAuthorize, canCreateOrg,
                WBEventOption.WB_AUTHO_ORG_MANAGER_BY_PHONE);
    }

    private static void authorizeOrgManager(JSONObject where, String who, int orgLimit, int managerLimit, boolean canAuthorize,
                                            boolean canCreateOrg, WBEventOption option) {
        // authorize_normal_manager_level is the current user's own level plus one, so level 2
        // gives 3, and the two booleans go over as 1 or 0.
        JSONObject body = modifyBody(where,
                "org_manage_info", body("max_org_count", orgLimit, "max_authorize_normal_manager_count", managerLimit,
                        "authorize_normal_manager_level", getMyUserInfo().getAuthorizeNormalManagerLevel() + 1),
                "manage_authority", body("create_org", canCreateOrg ? 1 : 0, "create_normal_manager", canAuthorize ? 1 : 0));
        // who, the uid or phone, is passed as errorData so failure events carry it too.
        ask("users.modify.authorizeOrgManager", body, option, who, answer -> {
            UserInfoDef user = UserInfoDef.parseBaseObject(item(answer));
            UserInfoDef.saveSafely(user);
            // ask posts nothing on success, so the step posts the 200 itself with who as data.
            WBEventBus.post(option, 200, (Object) who);
        });
    }

    /** 改一项设置（key 为服务器的设置键）；事件的 data 为 key（失败时也是） */
    public static void updateUserConfig(String uid, String key, boolean value) {
        // The server gets 1 or 0 while the local row is updated with the boolean itself.
        saveUserConfig(uid, key, value ? 1 : 0, () -> UserConfigDef.update(uid, key, value));
    }

    public static void updateUserConfig(String uid, String key, int value) {
        saveUserConfig(uid, key, value, () -> UserConfigDef.update(uid, key, value));
    }

    private static void saveUserConfig(String uid, String key, int value, Runnable keep) {
        WBEventOption option = WBEventOption.WB_USER_UPDATE_CONFIG;
        // The plain request is used instead of ask because 404 is not a failure here: it means the
        // user has no settings document yet.
        PomeloClient.getInstance().request("userConfigs.modify.updateUserConfig", modifyBody(body("uid", uid), key, value), answer -> {
            if (answer.optInt("code") == 404) {
                // 第一次设置：还没有这个用户的设置项
                ask("userConfigs.create.updateUserConfig", body("uid", uid, key, value), option, key, created -> {
                    // the user's settings as the server keeps them (the local row is made when there is none)
                    UserConfigDef.saveDef(UserConfigDef.parseObject(uid, item(created)));
                    // keep runs after the server's copy is saved, so the local value of key is the
                    // one written last.
                    keep.run();
                    WBEventBus.post(option, 200, (Object) key);
                });
                return;
            }
            if (answer.optInt("code") != 200) {
                // Failures carry key as data just like successes, so the screen can tell which
                // setting to reset.
                WBEventBus.post(option, answer.optInt("code"), answer.optString("ds"), answer.optString("ds"), key);
                return;
            }
            UserConfigDef.saveDef(UserConfigDef.parseObject(uid, item(answer)));
            keep.run();
            WBEventBus.post(option, 200, (Object) key);
        });
    }

    /**
     * 足迹圈设置：cv 的键为服务器的设置项（show_position_mode、show_position_precision、fixed_position_mode、
     * upload_position_time_interval、pause_upload、upload_position_mode）。存进本地设置后发 WB_SYNC_MAP_ATTENTION_CONFIG，
     * 上传足迹的服务据此重读设置。
     */
    public static void updateMapAttenSetting(String uid, ContentValues cv) {
        WBEventOption option = WBEventOption.WB_SYNC_MAP_ATTENTION_CONFIG;
        // The ContentValues are copied into JSON once, and the modify and create bodies each start
        // from a fresh copy of those fields.
        JSONObject fields = new JSONObject();
        try {
            for (String key : cv.keySet()) {
                fields.put(key, cv.get(key));
            }
            JSONObject modify = new JSONObject(fields.toString());
            modify.put("_where", body("uid", uid));
            PomeloClient.getInstance().request("mapAttenSettings.modify.updateMapAttenSetting", modify, answer -> {
                // 404 means there is no settings document on the server yet, so the same fields
                // are created together with uid.
                if (answer.optInt("code") == 404) {
                    // 第一次设置
                    try {
                        JSONObject create = new JSONObject(fields.toString());
                        create.put("uid", uid);
                        ask("mapAttenSettings.create.updateMapAttenSetting", create, option, null, created -> {
                            keepMapAttenSetting(uid, cv);
                            WBEventBus.post(option, 200, (Object) cv);
                        });
                    } catch (JSONException e) {
                        Timber.e(e);
                        WBEventBus.post(option, 1);
                    }
                    return;
                }
                int code = answer.optInt("code");
                // The local row is written only on 200; the event carries cv on success and null
                // otherwise.
                if (code == 200) {
                    keepMapAttenSetting(uid, cv);
                }
                WBEventBus.postWithText(option, code, answer.optString("ds"), code == 200 ? cv : null);
            });
        } catch (JSONException e) {
            Timber.e(e);
            WBEventBus.post(option, 1);
        }
    }

    private static void keepMapAttenSetting(String uid, ContentValues cv) {
        // Only keys present in cv are mapped to local columns, so a partial update leaves the
        // other columns untouched.
        ContentValues row = new ContentValues();
        row.put("uid", uid);
        if (cv.containsKey("show_position_mode")) {
            row.put("showMode", cv.getAsInteger("show_position_mode"));
        }
        if (cv.containsKey("show_position_precision")) {
            row.put("showRadius", cv.getAsInteger("show_position_precision"));
        }
        if (cv.containsKey("fixed_position_mode")) {
            row.put("locMode", cv.getAsInteger("fixed_position_mode"));
        }
        if (cv.containsKey("upload_position_time_interval")) {
            row.put("uploadTimeStr", cv.getAsString("upload_position_time_interval"));
        }
        Integer pause = cv.getAsInteger("pause_upload");
        Integer mode = cv.getAsInteger("upload_position_mode");
        // pause_upload 1 wins and stores STOP; otherwise upload_position_mode 2 stores CUSTOM and
        // any other present mode DEF, and with neither key uploadMode is left alone, so pause 0
        // with mode 2 stores CUSTOM.
        if (pause != null && pause == 1) {
            row.put("uploadMode", FootprintUploadServer.UploadModelEnum.STOP.ordinal());
        } else if (mode != null) {
            row.put("uploadMode", (mode == 2 ? FootprintUploadServer.UploadModelEnum.CUSTOM
                    : FootprintUploadServer.UploadModelEnum.DEF).ordinal());
        }
        try {
            // update returns the number of rows changed; 0 means the user has no local settings
            // row yet.
            if (DbHelper.update(MapAttenSettingDef.class, row, "uid = ?", uid) == 0) {
                // 还没有这一行：先存一行空设置，再写入
                DbHelper.save(new MapAttenSettingDef());
                DbHelper.update(MapAttenSettingDef.class, row, "uid = ?", "");
            }
        } catch (Exception e) {
            Timber.w(e, "keepMapAttenSetting");
        }
    }

    public static void getHobbyList(String parentId, String keyword) {
        // The server list is filtered here: empty names are dropped and, when keyword is set, only
        // names containing it are kept; only the name is copied into each def.
        DataRequest.send("hobbies.list.getHobbyList", body("parentId", parentId), WBEventOption.WB_GET_HOBBY_LIST, answer -> {
            List<HobbyListDef> hobbies = new ArrayList<>();
            for (JSONObject object : list(items(answer))) {
                String name = object.optString("hobby_name");
                if (!TextUtils.isEmpty(name) && (TextUtils.isEmpty(keyword) || name.contains(keyword))) {
                    HobbyListDef hobby = new HobbyListDef();
                    hobby.setHobbyName(name);
                    hobbies.add(hobby);
                }
            }
            return hobbies;
        });
    }

    // =====================================================================================
    // 邀请与申请：以消息推给对方（UserSession.handleServerMessage 按 msg_type 放进通知列表）
    // =====================================================================================

    /**
     * 一条邀请或申请消息的体（ChatStore.msgBody：my_uid、nickname、msg_type、time，服务器给的 id 在 msg_id）：
     * notify_id 为通知对象（发出的用户、群、组织）的 id，content 为附言，user 为发出者的资料。
     */
    private static JSONObject notifyBody(ListenerServerNotify.MessageType type, String notifyId, String content, Object... more) {
        // Built on ChatStore.msgBody, so the pairs in more go in before the standard and notify
        // fields; put uses putOpt, so null values are left out.
        UserInfoDef me = getMyUserInfo();
        JSONObject body = ChatStore.msgBody(type.getValue(), ChatStore.newGuid(), more);
        put(body, "notify_id", notifyId, "content", content, "avatar_url", me.getAvatarUrl(),
                "thumbnail_avatar_url", me.getAvatarThumbnailUrl(),
                "user", body("uid", myUid(), "nickname", me.getNickname(), "sex", me.getSex(), "phone", me.getPhone(),
                        "avatar_url", me.getAvatarUrl(), "thumbnail_avatar_url", me.getAvatarThumbnailUrl()));
        return body;
    }

    /** 推给用户 uid */
    private static JSONObject toUser(JSONObject body, String uid) {
        put(body, "toUid", uid, "opt_uid", uid);
        return body;
    }

    /** 推给组织 orgId 的每个成员 */
    private static JSONObject toOrgMembers(JSONObject body, String orgId) {
        put(body, "toOrgId", orgId, "_memberKey", "orgId", "opt_org_id", orgId);
        return body;
    }

    // =====================================================================================
    // 好友与分组
    // =====================================================================================

    public static boolean isFriend(String uid) {
        return getPersonRelation(uid) != null;
    }

    /** 好友关系，不是好友时为 null */
    public static PersonListDefRelational getPersonRelation(String uid) {
        // An empty uid returns null without a query; otherwise the first local relation row is
        // returned.
        return TextUtils.isEmpty(uid) ? null : first(find(PersonListDefRelational.class, "uid = ?", uid));
    }

    public static List<PersonListDefRelational> getPersonList() {
        // 1 = 1 is a where clause matching every row.
        return find(PersonListDefRelational.class, "1 = 1");
    }

    /** 分组里的好友，带他们的用户资料 */
    public static List<PersonInfoDef> getCategoryPersons(String categoryId) {
        List<PersonInfoDef> persons = new ArrayList<>();
        // Ordered by pinYin, so the list follows the pinyin of each remark; a friend without a
        // local user row still appears, with empty profile fields.
        for (PersonListDefRelational relation : findOrdered(PersonListDefRelational.class, "categoryId = ?", "pinYin", categoryId)) {
            UserInfoDef user = getUserInfo(relation.getUid());
            PersonInfoDef person = new PersonInfoDef();
            person.setUid(relation.getUid());
            person.setCategoryId(relation.getCategoryId());
            person.setPersionRemark(relation.getPersionRemark());
            person.setPinYin(relation.getPinYin());
            person.setNickname(user.getNickname());
            person.setAvatar(user.getAvatar());
            person.setAvatarUrl(user.getAvatarUrl());
            person.setAvatarThumbnailUrl(user.getAvatarThumbnailUrl());
            person.setStatus(user.getStatus());
            person.setIsOnline(user.getIsOnline());
            person.setPhone(user.getPhone());
            person.setHobby(user.getHobby());
            person.setProfession(user.getProfession());
            person.setIsOrg(user.getIsOrg());
            person.setIsVolunteer(user.getIsVolunteer());
            person.setLatitude(user.getLatitude());
            person.setLongitude(user.getLongitude());
            person.setExistinFriendList(true);
            persons.add(person);
        }
        return persons;
    }

    private static PersonListDefRelational keepFriend(JSONObject friend, String categoryId) {
        // A null parse or an empty uid is returned without saving, so callers must not assume a
        // stored row.
        PersonListDefRelational relation = PersonListDefRelational.parseObject(friend);
        if (relation == null || TextUtils.isEmpty(relation.getUid())) {
            return relation;
        }
        relation.setCategoryId(categoryId == null ? "" : categoryId);
        // An empty remark is replaced by the local nickname and its pinyin, so sorting by pinYin
        // always has a name to use.
        if (TextUtils.isEmpty(relation.getPersionRemark())) {
            relation.setPersionRemark(getUserInfo(relation.getUid()).getNickname());
            relation.setPinYin(UIHelper.getPinyin(relation.getPersionRemark()));
        }
        // Replacing by uid alone keeps one relation per friend even when the category changes.
        replace(relation, "uid = ?", relation.getUid());
        return relation;
    }

    /** 加好友：对方进入我的好友列表（分组 categoryId），并收到加好友的申请 */
    public static void addFriend(String uid, String name, String desc, String categoryId) {
        WBEventOption option = WBEventOption.WB_ADD_FRIEND;
        // The friend joins the requester's own list at once, before the other side answers;
        // refuseFriendInvite on the other side deletes exactly this row.
        ask("friends.add.addFriend", body("myUid", myUid(), "uid", uid, "nickname", name, "categoryId", categoryId),
                option, null, added -> {
                    keepFriend(item(added), categoryId);
                    // notify_id is the requester's uid so the receiver knows who asks, and the
                    // chosen category goes along under categoryId.
                    JSONObject apply = toUser(notifyBody(ListenerServerNotify.MessageType.MSG_ADD_FRIEND, myUid(), desc,
                            "categoryId", categoryId), uid);
                    // The event comes from this second request and carries null data.
                    DataRequest.send("friendapplys.send.addFriend", apply, option, sent -> null);
                });
    }

    /**
     * 同意对方加好友：对方进入我的分组 categoryId，我也进入对方的好友列表，对方收到同意的消息。
     * 事件的 data 为 ContentValues（uid、fromeCategoryId、toCategoryId、notifyType）。
     */
    public static void acceptFriendRequest(String friendId, String categoryId, String notifyId, String remark) {
        WBEventOption option = WBEventOption.WB_AGREE_INVITE_BY_FRIEND;
        // The current category is read before any change so the event can report where the friend
        // came from; a non-friend gives an empty string.
        PersonListDefRelational before = getPersonRelation(friendId);
        String fromCategoryId = before != null ? before.getCategoryId() : "";
        ask("friends.add.acceptFriendRequest", body("myUid", myUid(), "uid", friendId, "categoryId", categoryId,
                "remark", remark, "nickname", getUserInfo(friendId).getNickname()), option, null, added -> {
            keepFriend(item(added), categoryId);
            // Counts rows in the other user's list that point at the current user, so the current
            // user is not added there twice.
            ask("friends.count.acceptFriendRequest", body("myUid", friendId, "uid", myUid()), option, null, counted -> {
                // Defined once and used on both paths: called directly when the current user is
                // already in the other list, or as the step of the add request below.
                Step answer = sent -> {
                    JSONObject agree = toUser(notifyBody(ListenerServerNotify.MessageType.MSG_AGREE_ADD_FRIEND, myUid(), "",
                            "reply_msg_id", notifyId), friendId);
                    DataRequest.send("friendapplys.send.acceptFriendRequest", agree, option, replied -> {
                        ContentValues values = new ContentValues();
                        values.put("uid", friendId);
                        values.put("fromeCategoryId", fromCategoryId);
                        values.put("toCategoryId", categoryId);
                        values.put("notifyType", NotificationMsgListDef.NotifyType.NOTIFY_FRIEND.ordinal());
                        return values;
                    });
                };
                if (item(counted).optInt("count") > 0) {
                    answer.onAnswer(counted);
                } else {
                    // 对方的好友列表里还没有我
                    ask("friends.add.acceptFriendRequest", body("myUid", friendId, "uid", myUid(),
                            "nickname", getMyUserInfo().getNickname()), option, null, answer);
                }
            });
        });
    }

    /** 拒绝加好友：对方列表里去掉我，并收到拒绝的消息（reason 为理由） */
    public static void refuseFriendInvite(String friendId, String msgId, String reason) {
        WBEventOption option = WBEventOption.WB_REFUSE_INVITE_BY_FRIEND;
        ask("friends.delete.refuseFriendInvite", body("myUid", friendId, "uid", myUid()), option, null, deleted -> {
            JSONObject refuse = toUser(notifyBody(ListenerServerNotify.MessageType.MSG_REFUSE_ADD_FRIEND, myUid(), reason,
                    "reply_msg_id", msgId), friendId);
            DataRequest.send("friendapplys.send.refuseFriendInvite", refuse, option, sent -> null);
        });
    }

    public static void deleteFriend(String uid) {
        DataRequest.send("friends.delete.deleteFriend", body("myUid", myUid(), "uid", uid), WBEventOption.WB_DELETE_FRIEND, answer -> {
            // Only the current user's side is removed, both on the server and locally; the event
            // data is uid.
            deleteRows(PersonListDefRelational.class, "uid = ?", uid);
            return uid;
        });
    }

    /** 把好友从一个分组移到另一个 */
    public static void changeUserCategory(String uid, String fromCategoryId, String toCategoryId) {
        DataRequest.send("friends.modify.changeUserCategory", modifyBody(body("myUid", myUid(), "uid", uid), "categoryId", toCategoryId),
                WBEventOption.WB_MOVE_FRIEND_TO_CATEGORY, answer -> {
                    // The local row must also match the old category, with null read as empty, so
                    // a row already in another category is left as it is.
                    updateRows(PersonListDefRelational.class, values("categoryId", toCategoryId),
                            "uid = ? AND categoryId = ?", uid, fromCategoryId == null ? "" : fromCategoryId);
                    return uid;
                });
    }

    /** 新建分组；事件的 data 为新分组的 id */
    public static void createCategory(String name) {
        // _idKey names gid as the key the server's new id goes under, as msg_id is for messages;
        // the event data is the parsed category id.
        DataRequest.send("categories.create.createCategory", body("_idKey", "gid", "myUid", myUid(), "uid", myUid(), "group_name", name),
                WBEventOption.WB_ADD_CATEGORY, answer -> {
                    CategoryListDef category = CategoryListDef.parseObject(item(answer));
                    CategoryListDef.saveSafely(category);
                    return category.getCategoryId();
                });
    }

    /**
     * 改备注：orgId 不为空时改组织内备注，groupId 不为空时改群内备注，否则改好友备注。
     */
    public static void saveRemark(String uid, String orgId, String groupId, String remark) {
        if (!TextUtils.isEmpty(orgId)) {
            // The organisation path always acts as the current user; only the friend path below
            // also refreshes pinYin itself.
            setOrgUserRemark(myUid(), uid, orgId, remark);
        } else if (!TextUtils.isEmpty(groupId)) {
            setGroupUserRemark(uid, groupId, remark);
        } else {
            DataRequest.send("friends.modify.saveRemark", modifyBody(body("myUid", myUid(), "uid", uid), "remark", remark),
                    WBEventOption.WB_USER_REMARK_CHANGED, answer -> {
                        ContentValues values = values("persionRemark", remark);
                        // pinYin is recomputed so friend lists re-sort by the new remark.
                        values.put("pinYin", UIHelper.getPinyin(remark));
                        updateRows(PersonListDefRelational.class, values, "uid = ?", uid);
                        return uid;
                    });
        }
    }

    // =====================================================================================
    // 群组
    // =====================================================================================

    /** 本地库中的群；不知道的群为空对象 */
    public static GroupListDef getGroupListDef(String groupId) {
        try {
            // Lookup exceptions become an empty def so callers can read its getters directly.
            return GroupListDef.getDbGroupDef(groupId);
        } catch (Exception e) {
            Timber.w(e, "getGroupListDef");
            return new GroupListDef();
        }
    }

    public static String getGroupName(String groupId) {
        return getGroupListDef(groupId).getGroupName();
    }

    /** uid 所在的群 */
    public static List<GroupListDef> getGroupList(String uid) {
        List<GroupListDef> groups = new ArrayList<>();
        // Groups without a local row come back as empty defs and are skipped, so the list can be
        // shorter than the memberships.
        for (GroupUserListDefRelational relation : getGroupUserRelations(uid)) {
            GroupListDef group = getGroupListDef(relation.getGroupId());
            if (!TextUtils.isEmpty(group.getGroupId())) {
                groups.add(group);
            }
        }
        return groups;
    }

    /** uid 的群成员关系（他在哪些群里） */
    public static List<GroupUserListDefRelational> getGroupUserRelations(String uid) {
        return find(GroupUserListDefRelational.class, "uid = ?", uid);
    }

    /** 群里的成员关系 */
    public static List<GroupUserListDefRelational> getGroupUserRelationals(String groupId) {
        return find(GroupUserListDefRelational.class, "groupId = ?", groupId);
    }

    /** 群成员，带他们的用户资料 */
    public static List<GroupUserListDef> getGroupUsers(String groupId) {
        String creator = getGroupListDef(groupId).getCreateuid();
        List<GroupUserListDef> users = new ArrayList<>();
        for (GroupUserListDefRelational relation : getGroupUserRelationals(groupId)) {
            UserInfoDef info = getUserInfo(relation.getUid());
            GroupUserListDef user = new GroupUserListDef();
            user.setUid(relation.getUid());
            user.setGroupId(groupId);
            user.setGroupRemark(relation.getGroupRemark());
            user.setPinYin(relation.getPinYin());
            user.setNickname(info.getNickname());
            user.setAvatarUrl(info.getAvatarUrl());
            user.setAvatarThumbnailUrl(info.getAvatarThumbnailUrl());
            user.setStatus(info.getStatus());
            // Marks the member whose uid equals the group's creator uid.
            user.setIsCreate(TextUtils.equals(creator, relation.getUid()) ? 1 : 0);
            users.add(user);
        }
        return users;
    }

    public static boolean isGroupUser(String uid, String groupId) {
        // An empty uid answers false without a query.
        return !TextUtils.isEmpty(uid) && !find(GroupUserListDefRelational.class, "uid = ? AND groupId = ?", uid, groupId).isEmpty();
    }

    /** 只有群的创建者能给群账户充值 */
    public static boolean hasGroupChargeAuth(String groupId) {
        return TextUtils.equals(getGroupListDef(groupId).getCreateuid(), myUid());
    }

    /** 群里最后一条消息，没有时为 null */
    public static GroupChatHistoryListDef getLastGroupChatDef(String groupId) {
        return first(findOrdered(GroupChatHistoryListDef.class, "groupId = ?", "msgTime DESC", groupId));
    }

    private static void keepGroupMember(String uid, String groupId, String remark) {
        // The whole relation row is replaced, so any other columns stored for this member start
        // over from the new def; pinYin follows the remark.
        GroupUserListDefRelational relation = new GroupUserListDefRelational();
        relation.setUid(uid);
        relation.setGroupId(groupId);
        relation.setGroupRemark(remark == null ? "" : remark);
        relation.setPinYin(UIHelper.getPinyin(relation.getGroupRemark()));
        replace(relation, "uid = ? AND groupId = ?", uid, groupId);
    }

    /** 建群，我是群主；事件的 data 为群 id */
    public static void createGroup(String name) {
        WBEventOption option = WBEventOption.WB_CREATE_GROUP;
        // Two steps: the group is created with _idKey qid, then the current user is added as its
        // member; the event follows the membership and carries the group id.
        ask("groups.create.createGroup", body("_idKey", "qid", "myUid", myUid(), "uid", myUid(), "qun_name", name,
                "create_user_name", getMyUserInfo().getNickname()), option, null, created -> {
            GroupListDef group = GroupListDef.parseObject(item(created));
            GroupListDef.saveSafely(group);
            String groupId = group.getGroupId();
            DataRequest.send("members.add.createGroup", body("myUid", myUid(), "uid", myUid(), "groupId", groupId), option, member -> {
                keepGroupMember(myUid(), groupId, "");
                return groupId;
            });
        });
    }

    /** 邀请一个用户进群：他收到群邀请通知，同意后入群 */
    public static void addGroupUser(String uid, String groupId, String desc) {
        inviteToGroup(Collections.singletonList(uid), groupId, desc, null);
    }

    /** 邀请多个用户进群；uids 为逗号分隔的 uid */
    public static void addGroupUsers(String uids, String groupId, String desc) {
        List<String> list = new ArrayList<>();
        // Blank entries are skipped and uids trimmed, so "a, b,,c" gives a, b and c.
        for (String uid : uids.split(",")) {
            if (!TextUtils.isEmpty(uid.trim())) {
                list.add(uid.trim());
            }
        }
        inviteToGroup(list, groupId, desc, null);
    }

    /** 逐个发出群邀请，全部发完后发 WB_ADD_GROUP_USERS（data 为 notRegistered，没有时为 null） */
    private static void inviteToGroup(List<String> uids, String groupId, String desc, ContentValues notRegistered) {
        WBEventOption option = WBEventOption.WB_ADD_GROUP_USERS;
        // An empty list, which is also the end of the recursion, posts success with notRegistered,
        // which is null when there were no unknown phones.
        if (uids.isEmpty()) {
            WBEventBus.post(option, 200, (Object) notRegistered);
            return;
        }
        String uid = uids.get(0);
        // Invitations go one at a time, each only after the previous one returned 200; a failure
        // posts from ask and the remaining uids are never invited.
        List<String> rest = uids.subList(1, uids.size());
        JSONObject invite = toUser(notifyBody(ListenerServerNotify.MessageType.MSG_INVITE_ADD_TO_QUN, groupId, desc,
                "qid", groupId, "qun_name", getGroupName(groupId)), uid);
        ask("qunapplys.send.inviteJoinGroup", invite, option, null, sent -> inviteToGroup(rest, groupId, desc, notRegistered));
    }

    /**
     * 按手机号邀请进群：phones 为手机号（或带 phone 的对象）的数组。注册过的用户收到邀请；
     * 没注册的号码放进事件 data 的 ContentValues（phones、smsContent），界面据此发短信邀请。
     */
    public static void addGroupUsersByPhone(String groupId, JSONArray phones, String desc) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < phones.length(); i++) {
            JSONObject object = phones.optJSONObject(i);
            // Each entry may be an object with phone or a bare string, and empty numbers are
            // dropped.
            String phone = object != null ? object.optString("phone") : phones.optString(i);
            if (!TextUtils.isEmpty(phone)) {
                list.add(phone);
            }
        }
        findUsersByPhone(list, new ArrayList<String>(), new ArrayList<String>(), groupId, desc);
    }

    private static void findUsersByPhone(List<String> phones, List<String> uids, List<String> unknown, String groupId, String desc) {
        // Numbers are looked up one after another; when none are left, unknown numbers are joined
        // with commas next to an invitation text naming the current user and the group, and the
        // found uids are invited.
        if (phones.isEmpty()) {
            ContentValues notRegistered = null;
            if (!unknown.isEmpty()) {
                notRegistered = new ContentValues();
                notRegistered.put("phones", TextUtils.join(",", unknown));
                notRegistered.put("smsContent", getMyUserInfo().getNickname() + "邀请您加入群[" + getGroupName(groupId) + "]");
            }
            inviteToGroup(uids, groupId, desc, notRegistered);
            return;
        }
        String phone = phones.get(0);
        List<String> rest = phones.subList(1, phones.size());
        PomeloClient.getInstance().request("users.get.findUserByPhone", body("phone", phone), answer -> {
            int code = answer.optInt("code");
            // 200 saves the user and queues the uid, 404 marks the number unregistered, and any
            // other code stops the whole run with an error event; p1 found as u1 and p2 answering
            // 404 invite u1 and report phones = p2.
            if (code == 200) {
                UserInfoDef user = UserInfoDef.parseBaseObject(item(answer));
                UserInfoDef.saveSafely(user);
                uids.add(user.getUid());
            } else if (code == 404) {
                unknown.add(phone);
            } else {
                WBEventBus.postWithText(WBEventOption.WB_ADD_GROUP_USERS, code, answer.optString("ds"), null);
                return;
            }
            findUsersByPhone(rest, uids, unknown, groupId, desc);
        });
    }

    /** 同意群邀请：我入群，群的资料存进本地 */
    public static void agreeInviteJoinGroup(String groupId, String msgId) {
        WBEventOption option = WBEventOption.WB_AGREE_INVITE_BY_GROUP;
        ask("members.add.agreeInviteJoinGroup", body("myUid", myUid(), "uid", myUid(), "groupId", groupId, "msgId", msgId),
                option, null, joined -> {
                    // Membership is stored locally before the group itself is fetched; the event
                    // waits for the group fetch and carries groupId.
                    keepGroupMember(myUid(), groupId, "");
                    DataRequest.send("groups.get.agreeInviteJoinGroup", body("qid", groupId), option, answer -> {
                        GroupListDef group = GroupListDef.parseObject(item(answer));
                        GroupListDef.saveSafely(group);
                        return groupId;
                    });
                });
    }

    /** 我申请加入群 groupId：uid（群里的用户，如群主）收到申请 */
    public static void applyJoinGroup(String uid, String groupId, String reason) {
        // notify_id is the group id, and the group name comes from the local row.
        JSONObject apply = toUser(notifyBody(ListenerServerNotify.MessageType.MSG_APPLY_JOIN_QUN_MSG, groupId, reason,
                "qid", groupId, "qun_name", getGroupName(groupId)), uid);
        DataRequest.send("qunapplys.send.applyJoinGroup", apply, WBEventOption.WB_APPLY_JOIN_QUN_API, answer -> groupId);
    }

    /** 改我在群内的备注名 */
    public static void setGroupUserRemark(String uid, String groupId, String remark) {
        DataRequest.send("members.modify.setGroupUserRemark", modifyBody(body("uid", uid, "groupId", groupId), "group_remark", remark),
                WBEventOption.WB_CHANGE_GROUP_USER_REMARK, answer -> {
                    // keepGroupMember replaces the member row with uid, groupId and the new
                    // remark; the event data is the remark.
                    keepGroupMember(uid, groupId, remark);
                    return remark;
                });
    }

    // =====================================================================================
    // 组织
    // =====================================================================================

    /** 组织管理员（权限管理员及以上）在组织里的全部权限 */
    private static final String[] MANAGER_AUTHORITIES = {"add_user", "set_or_remove_normal_manager", "attorn_org",
            "disband_org", "publish_or_remove_org_affiche", "set_org_no_disturb", "set_org_user_visible", "set_org_black_msg",
            "set_all_org_user_remark", "set_chat_mode", "send_org_msg", "set_my_org_remark", "belong_to_this_org",
            "see_org_user_list", "see_higher_org_list", "see_lower_org_list", "promotional_activity", "edit_org_introduction",
            "find_org_list_relation", "apply_to_become_a_subordinate_organization", "remove_the_lower_organizations_relationship",
            "edit_org_avatar", "set_use_recallphone", "set_phone_visible", "set_use_recallphone_out",
            "lead_out_to_mobile_address_list", "see_org_wallet", "set_share_wallet_to_lower_org_all", "set_administrative_level",
            "see_lower_org_notice_statistics", "see_vote_detail", "manage_org_affiche", "lead_out_org_notice_comments",
            "see_signup_deatil", "see_score_detail", "manage_shorthand", "set_org_pos", "set_org_sms_join",
            "set_notice_sms_collect_video", "manage_overdue_notice", "delete_or_revoke_org_notice_comment", "manage_org_service",
            "manage_org_service_point", "manage_org_service_point_activity", "modify_org_name", "banned_to_post_by_notice_comment",
            "set_top_of_org_user_list", "set_org_qr_code", "manage_share_media", "set_org_pos_attr", "set_org_tags",
            "view_org_asset_detail", "manage_topic", "enter_org_manage", "modify_org_phone"};

    /** 普通成员在组织里的权限 */
    private static final String[] MEMBER_AUTHORITIES = {"set_org_no_disturb", "set_org_black_msg", "send_org_msg",
            "set_my_org_remark", "belong_to_this_org", "see_org_user_list", "see_higher_org_list", "see_lower_org_list",
            "find_org_list_relation"};

    /** 本地库中的组织；不知道的组织为空对象 */
    public static OrgListDef getOrgListDef(String orgId) {
        try {
            // Lookup exceptions become an empty def so callers can read its getters directly.
            return OrgListDef.getDbOrgListDef(orgId);
        } catch (Exception e) {
            Timber.w(e, "getOrgListDef");
            return new OrgListDef();
        }
    }

    public static String getOrgName(String orgId) {
        return getOrgListDef(orgId).getOrgName();
    }

    /** uid 在组织里的关系；不在组织里时为空关系（等级 NONE） */
    public static OrgUserListDefRelational getOrgUserRelational(String uid, String orgId) {
        OrgUserListDefRelational relation = first(find(OrgUserListDefRelational.class, "uid = ? AND orgId = ?", uid, orgId));
        // Never null, so callers read the level or flags without checks.
        return relation != null ? relation : new OrgUserListDefRelational();
    }

    /** uid 的组织关系（他在哪些组织里） */
    public static List<OrgUserListDefRelational> getOrgUserRelations(String uid) {
        return find(OrgUserListDefRelational.class, "uid = ?", uid);
    }

    /** 组织里的成员关系 */
    public static List<OrgUserListDefRelational> getOrgUserRelationals(String orgId) {
        return find(OrgUserListDefRelational.class, "orgId = ?", orgId);
    }

    public static boolean isOrgUser(String uid, String orgId) {
        return !TextUtils.isEmpty(uid) && !find(OrgUserListDefRelational.class, "uid = ? AND orgId = ?", uid, orgId).isEmpty();
    }

    public static boolean isOrgNoDisturb(String uid, String orgId) {
        // Compares the stored flag with the ordinal of OPEN.
        return getOrgUserRelational(uid, orgId).getOrgNoDisturb() == OrgUserListDefRelational.OrgNoDisturb.OPEN.ordinal();
    }

    /** uid（在 myOrgId 的身份）对组织 optOrgId 的权限 */
    public static OrgRelationDef getOrgRelation(String uid, String myOrgId, String optOrgId) {
        try {
            return OrgRelationDef.getDbOrgRelationDef(uid, myOrgId, optOrgId);
        } catch (Exception e) {
            Timber.w(e, "getOrgRelation");
            return new OrgRelationDef();
        }
    }

    public static List<OrgListDef> getHigherOrgs(String orgId) {
        List<OrgListDef> list = HistoryCache.higherOrgs.get(orgId);
        // The cache is filled only by requestHigherOrgs, so the list is empty before that; a copy
        // is returned so callers cannot change the cached list.
        return list != null ? new ArrayList<>(list) : new ArrayList<OrgListDef>();
    }

    public static List<OrgListDef> getLowerOrgs(String orgId) {
        List<OrgListDef> list = HistoryCache.lowerOrgs.get(orgId);
        // Filled by loadLowerOrgStatistics and loadDirectlyLowerOrgs, whichever ran last for
        // orgId; a copy is returned.
        return list != null ? new ArrayList<>(list) : new ArrayList<OrgListDef>();
    }

    /** 下级组织统计，还没有统计时为 null */
    public static OrgListDef getLowerOrgStatisticsDef(String orgId) {
        // Set only by loadLowerOrgStatistics.
        return HistoryCache.lowerOrgStatistics.get(orgId);
    }

    /** 成员项的组织关系：members 项以 orgId 记组织，关系的解析读 org_id */
    private static OrgUserListDefRelational parseMember(JSONObject member, Map<String, JSONObject> users) throws JSONException {
        // Works on a copy so the caller's member JSON is unchanged; org_id prefers orgId, then
        // org_id.
        JSONObject object = new JSONObject(member.toString());
        object.put("org_id", member.optString("orgId", member.optString("org_id")));
        JSONObject user = users != null ? users.get(member.optString("uid")) : null;
        // With a user map, name, avatars and status are merged in before parsing and the phone is
        // set after it; without one, createOrg and loadOrgInfo set name and avatar themselves.
        if (user != null) {
            object.put("nickname", user.optString("nickname"));
            object.put("avatar_url", user.optString("avatar_url"));
            object.put("thumbnail_avatar_url", user.optString("thumbnail_avatar_url"));
            object.put("status", user.optInt("status"));
        }
        OrgUserListDefRelational relation = OrgUserListDefRelational.parseObject(object);
        if (user != null) {
            relation.setPhone(user.optString("phone"));
        }
        return relation;
    }

    private static Map<String, JSONObject> byUid(JSONArray users) {
        Map<String, JSONObject> map = new HashMap<>();
        for (JSONObject user : list(users)) {
            // A duplicate uid keeps the later entry.
            map.put(user.optString("uid"), user);
        }
        return map;
    }

    private static void keepOrgMember(OrgUserListDefRelational relation) {
        // One row per uid and organisation.
        replace(relation, "uid = ? AND orgId = ?", relation.getUid(), relation.getOrgId());
    }

    /** 按成员等级算出的权限，存为 uid 在 myOrgId 对 optOrgId 的关系 */
    private static void keepOrgRelation(String uid, String myOrgId, String optOrgId, int level) throws JSONException {
        JSONObject authority = new JSONObject();
        // Thresholds follow OrgUserLevels values: from SYSTEM_MANAGER up every manager authority
        // is 1, from GUEST up the member set, and below GUEST the authority object stays empty;
        // keys not listed are simply absent.
        if (level >= OrgUserListDefRelational.OrgUserLevels.SYSTEM_MANAGER.getValue()) {
            for (String key : MANAGER_AUTHORITIES) {
                authority.put(key, 1);
            }
        } else if (level >= OrgUserListDefRelational.OrgUserLevels.GUEST.getValue()) {
            for (String key : MEMBER_AUTHORITIES) {
                authority.put(key, 1);
            }
        }
        OrgRelationDef relation = OrgRelationDef.parseObject(uid, myOrgId, optOrgId, authority);
        if (relation != null) {
            try {
                // A save failure is logged and the caller continues.
                OrgRelationDef.save(relation);
            } catch (Exception e) {
                Timber.w(e, "keepOrgRelation");
            }
        }
    }

    /**
     * 建组织，我是领权管理员；事件的 data 为组织 id。data64 不为空时先上传头像图片。
     */
    public static void createOrg(String industryId, String shortName, String fullName, String data64, String intro, String cityId,
                                 String imageName, int defaultAvatar, String extendInfoJson, String avatarUrl) {
        WBEventOption option = WBEventOption.WB_CREATE_ORG;
        // With image data the resource is uploaded first and the avatar url becomes the local
        // cache file written from the same data; otherwise avatarUrl is used as given.
        if (!TextUtils.isEmpty(data64)) {
            ask("resources.create.createOrg", body("myUid", myUid(), "uid", myUid(), "file_name", imageName, "data", data64),
                    option, null, uploaded -> createOrgItem(industryId, shortName, fullName, intro, cityId, defaultAvatar,
                            extendInfoJson, saveToCache(data64, imageName)));
        } else {
            createOrgItem(industryId, shortName, fullName, intro, cityId, defaultAvatar, extendInfoJson, avatarUrl);
        }
    }

    private static void createOrgItem(String industryId, String shortName, String fullName, String intro, String cityId,
                                      int defaultAvatar, String extendInfoJson, String avatarUrl) {
        WBEventOption option = WBEventOption.WB_CREATE_ORG;
        UserInfoDef me = getMyUserInfo();
        // One avatar url fills all three image sizes, and count starts at 1 for the creator.
        JSONObject body = body("_idKey", "org_id", "myUid", myUid(), "uid", myUid(), "org_name", shortName, "org_full_name", fullName,
                "org_introduction", intro, "industry_id", industryId, "pos", body("city_id", cityId),
                "is_default_org_avatar_img", defaultAvatar, "extendAttribute", extendInfoJson,
                "org_avatar_original_img_url", avatarUrl, "org_avatar_middle_img_url", avatarUrl,
                "org_avatar_breviary_img_url", avatarUrl, "create_user_name", me.getNickname(), "count", 1, "_timeKey", "create_time");
        ask("orgs.create.createOrg", body, option, null, created -> {
            OrgListDef org = OrgListDef.parseObject(item(created));
            OrgListDef.saveSafely(org);
            String orgId = org.getOrgId();
            // The creator joins as SUPER_ADMIN with the nickname as org remark; orgId and org_id
            // are both sent because members items use orgId while parsing reads org_id.
            int level = OrgUserListDefRelational.OrgUserLevels.SUPER_ADMIN.getValue();
            JSONObject member = body("myUid", myUid(), "uid", myUid(), "orgId", orgId, "org_id", orgId, "org_user_level", level,
                    "org_remark", me.getNickname(), "not_agree", 0);
            DataRequest.send("members.add.createOrg", member, option, added -> {
                OrgUserListDefRelational relation = parseMember(item(added), null);
                relation.setNickname(me.getNickname());
                relation.setAvatarThumbnailUrl(me.getAvatarThumbnailUrl());
                keepOrgMember(relation);
                // The local authority is stored from the creator's level; the event carries orgId.
                keepOrgRelation(myUid(), orgId, orgId, level);
                return orgId;
            });
        });
    }

    /** 取组织资料与我在其中的身份，存进本地后发 WB_GET_ORG2_INFO */
    public static void getOrg2Info(String myUid, String myOrgId, String optOrgId) {
        loadOrgInfo(myUid, myOrgId, optOrgId, WBEventOption.WB_GET_ORG2_INFO);
    }

    /** 同步组织资料（WB_SYNC_ORG_INFO） */
    public static void syncOrgInfo(String orgId) {
        loadOrgInfo(myUid(), orgId, orgId, WBEventOption.WB_SYNC_ORG_INFO);
    }

    private static void loadOrgInfo(String uid, String myOrgId, String optOrgId, WBEventOption option) {
        // The organisation is fetched first, and a failure there posts through ask.
        ask("orgs.get.getOrgInfo", body("org_id", optOrgId), option, null, answer -> {
            OrgListDef org = OrgListDef.parseObject(item(answer));
            // The plain request is used because a non-200 answer means the user is not a member:
            // the level stays 0 and the organisation is saved without MY_ORG_TYPE instead of
            // failing.
            PomeloClient.getInstance().request("members.get.getOrgInfo", body("uid", uid, "orgId", optOrgId), member -> {
                try {
                    int level = 0;
                    if (member.optInt("code") == 200) {
                        OrgUserListDefRelational relation = parseMember(item(member), null);
                        UserInfoDef user = getUserInfo(uid);
                        relation.setNickname(user.getNickname());
                        relation.setAvatarThumbnailUrl(user.getAvatarThumbnailUrl());
                        keepOrgMember(relation);
                        level = relation.getOrgUserLevel();
                        org.setOrgRelation(OrgListDef.OrgRelationType.MY_ORG_TYPE.ordinal());
                    }
                    OrgListDef.saveSafely(org);
                    // An empty myOrgId falls back to optOrgId, so syncOrgInfo stores the relation
                    // of the organisation to itself.
                    keepOrgRelation(uid, TextUtils.isEmpty(myOrgId) ? optOrgId : myOrgId, optOrgId, level);
                    WBEventBus.post(option, 200, (Object) org);
                } catch (Exception e) {
                    Timber.e(e, "loadOrgInfo");
                    WBEventBus.post(option, 1);
                }
            });
        });
    }

    /** 改组织的一项资料（服务器键 key，本地列 column） */
    private static void modifyOrg(String route, String orgId, String key, Object value, String column, WBEventOption option) {
        DataRequest.send(route, modifyBody(body("org_id", orgId), key, value), option, answer -> {
            // The local column is updated only after 200, with values turning ordinals into
            // integer columns; the event data is orgId.
            updateRows(OrgListDef.class, values(column, value), "orgId = ?", orgId);
            return orgId;
        });
    }

    public static void editOrgIntroduction(String orgId, String introduction) {
        modifyOrg("orgs.modify.editOrgIntroduction", orgId, "org_introduction", introduction, "orgIntroduction",
                WBEventOption.WB_EDIT_ORG2_INTRODUCTION);
    }

    public static void setPhoneVisible(String orgId, OrgListDef.OrgPhoneVisibleType type) {
        modifyOrg("orgs.modify.setPhoneVisible", orgId, "phone_visible", type.ordinal(), "phoneVisible",
                WBEventOption.WB_SET_PHONE_VISIBLE);
    }

    public static void setRecallPhone(String orgId, OrgListDef.OrgRecallPhoneType type) {
        modifyOrg("orgs.modify.setRecallPhone", orgId, "use_recallphone", type.ordinal(), "recallPhone",
                WBEventOption.WB_SET_ORG_RECALL_PHONE);
    }

    public static void setRecallPhoneOut(String orgId, OrgListDef.OrgRecallPhoneOutType type) {
        modifyOrg("orgs.modify.setRecallPhoneOut", orgId, "use_recallphone_out", type.ordinal(), "recallPhoneOut",
                WBEventOption.WB_SET_ORG_RECALL_PHONE_OUT);
    }

    public static void setShareWalletToAllLowerOrg(String orgId, boolean share) {
        int type = (share ? OrgListDef.ShareWalletToAllLowerOrgType.OPEN : OrgListDef.ShareWalletToAllLowerOrgType.CLOSE).ordinal();
        modifyOrg("orgs.modify.setShareWalletToAllLowerOrg", orgId, "share_wallet_to_lower_org_all", type,
                "shareWalletToAllLowerOrg", WBEventOption.WB_SET_SHARE_WALLET_TO_ALL_LOWER_ORG);
    }

    public static void setOrgChatMode(String uid, String orgId, OrgListDef.OrgChatMode mode) {
        modifyOrg("orgs.modify.setOrgChatMode", orgId, "chat_mode", mode.ordinal(), "chatMode", WBEventOption.WB_CHAT_MODE_IN_ORG);
    }

    /** 改 uid 在组织里的一项（服务器键 key，本地列 column） */
    private static void modifyOrgMember(String route, String uid, String orgId, String key, Object value, String column,
                                        WBEventOption option) {
        DataRequest.send(route, modifyBody(body("uid", uid, "orgId", orgId), key, value), option, answer -> {
            ContentValues values = values(column, value);
            // A remark change also rewrites pinYin, so member lists re-sort.
            if ("orgRemark".equals(column)) {
                values.put("pinYin", UIHelper.getPinyin(String.valueOf(value)));
            }
            updateRows(OrgUserListDefRelational.class, values, "uid = ? AND orgId = ?", uid, orgId);
            return uid;
        });
    }

    public static void setOrgNoDisturb(String uid, String orgId, OrgUserListDefRelational.OrgNoDisturb state) {
        modifyOrgMember("members.modify.setOrgNoDisturb", uid, orgId, "org_no_disturb", state.ordinal(), "orgNoDisturb",
                WBEventOption.WB_SET_ORG_USER_STATUS);
    }

    public static void setOrgBlackMsg(String uid, String orgId, OrgUserListDefRelational.OrgBlackMsg state) {
        modifyOrgMember("members.modify.setOrgBlackMsg", uid, orgId, "org_black_msg", state.ordinal(), "orgBlackMsg",
                WBEventOption.WB_SET_ORG_USER_STATUS);
    }

    /** myUid 把 uid 在组织里的备注名改为 remark */
    public static void setOrgUserRemark(String myUid, String uid, String orgId, String remark) {
        modifyOrgMember("members.modify.setOrgUserRemark", uid, orgId, "org_remark", remark, "orgRemark",
                WBEventOption.WB_SET_ORG_USER_REMARK);
    }

    /** 取组织成员（带他们的资料），替换本地的成员列表 */
    public static void requestOrgUserList(String orgId) {
        WBEventOption option = WBEventOption.WB_SYNC_ORG_USER_LIST;
        // Members of the organisation are fetched first, then users.list with an empty body, and
        // the two are joined by uid.
        ask("members.list.requestOrgUserList", body("orgId", orgId), option, null, members ->
                DataRequest.send("users.list.requestOrgUserList", body(), option, users -> {
                    Map<String, JSONObject> userMap = byUid(items(users));
                    List<OrgUserListDefRelational> relations = new ArrayList<>();
                    // Everything is parsed before the delete, so a parse error ends the step with
                    // code 1 and leaves the old local rows in place.
                    for (JSONObject member : list(items(members))) {
                        relations.add(parseMember(member, userMap));
                    }
                    // Delete then save makes the server's member list replace the organisation's
                    // local rows wholesale; every returned user is saved too.
                    deleteRows(OrgUserListDefRelational.class, "orgId = ?", orgId);
                    for (OrgUserListDefRelational relation : relations) {
                        DbHelper.save(relation);
                    }
                    for (JSONObject user : userMap.values()) {
                        UserInfoDef.saveSafely(UserInfoDef.parseBaseObject(user));
                    }
                    return relations;
                }));
    }

    /** 组织里从未登录过手机客户端的成员（users 里没有他的账号） */
    public static void requestNeverLoginMembers(String orgId) {
        WBEventOption option = WBEventOption.WB_GET_ORG_MEMBERS_NEVER_LOGIN_TO_MOBILE;
        ask("members.list.requestNeverLoginMembers", body("orgId", orgId), option, null, members ->
                DataRequest.send("users.list.requestNeverLoginMembers", body(), option, users -> {
                    Map<String, JSONObject> userMap = byUid(items(users));
                    List<OrgUserListDefRelational> neverLogin = new ArrayList<>();
                    for (JSONObject member : list(items(members))) {
                        // A member whose uid has no entry in the users answer counts as never
                        // logged in; nothing is saved locally.
                        if (!userMap.containsKey(member.optString("uid"))) {
                            neverLogin.add(parseMember(member, null));
                        }
                    }
                    return neverLogin;
                }));
    }

    // ---------------------------------------------------------------- 上下级组织（orgLinks）

    /** 组织之间的上下级关系与成员，用来算下级组织与统计 */
    private static class OrgTree {
        /**
         * orgs maps org_id to its item, lower maps a higher organisation to its direct lowers,
         * higher maps a lower one to its direct highers, and members maps an organisation to its
         * member uids; all are filled once in the constructor.
         */
        final Map<String, JSONObject> orgs = new HashMap<>();
        final Map<String, List<String>> lower = new HashMap<>();
        final Map<String, List<String>> higher = new HashMap<>();
        final Map<String, Set<String>> members = new HashMap<>();

        OrgTree(JSONArray links, JSONArray orgItems, JSONArray memberItems) {
            for (JSONObject org : list(orgItems)) {
                orgs.put(org.optString("org_id"), org);
            }
            for (JSONObject link : list(links)) {
                String higherId = link.optString("higherOrgId");
                String lowerId = link.optString("lowerOrgId");
                // Each link is recorded in both directions and add ignores repeats, so a
                // duplicated link counts once.
                add(lower, higherId, lowerId);
                add(higher, lowerId, higherId);
            }
            for (JSONObject member : list(memberItems)) {
                String orgId = member.optString("orgId");
                // Member rows without orgId, such as group memberships, are ignored.
                if (!TextUtils.isEmpty(orgId)) {
                    Set<String> uids = members.get(orgId);
                    if (uids == null) {
                        uids = new HashSet<>();
                        members.put(orgId, uids);
                    }
                    uids.add(member.optString("uid"));
                }
            }
        }

        private static void add(Map<String, List<String>> map, String key, String value) {
            List<String> values = map.get(key);
            if (values == null) {
                values = new ArrayList<>();
                map.put(key, values);
            }
            if (!values.contains(value)) {
                values.add(value);
            }
        }

        List<String> lowerOf(String orgId) {
            List<String> list = lower.get(orgId);
            // Unknown ids give a fresh empty list, never null.
            return list != null ? list : new ArrayList<String>();
        }

        List<String> higherOf(String orgId) {
            List<String> list = higher.get(orgId);
            return list != null ? list : new ArrayList<String>();
        }

        /** 所有下级（不含自己），有环时每个组织只算一次 */
        List<String> allLowerOf(String orgId) {
            // Breadth-first walk over lower links: links A to B, B to C and C to A give [B, C] for
            // A, since the way back to A is skipped and no organisation is listed twice.
            List<String> all = new ArrayList<>();
            List<String> queue = new ArrayList<>(lowerOf(orgId));
            while (!queue.isEmpty()) {
                String id = queue.remove(0);
                if (!id.equals(orgId) && !all.contains(id)) {
                    all.add(id);
                    queue.addAll(lowerOf(id));
                }
            }
            return all;
        }

        Set<String> membersOf(String orgId) {
            Set<String> uids = members.get(orgId);
            return uids != null ? uids : new HashSet<String>();
        }

        /** 这些组织的成员数：noRepeat 时同一人只算一次 */
        int userCount(List<String> orgIds, boolean noRepeat) {
            // If B has u1 and u2 and C has u2, counting B and C gives 2 with noRepeat and 3
            // without.
            if (noRepeat) {
                Set<String> uids = new HashSet<>();
                for (String id : orgIds) {
                    uids.addAll(membersOf(id));
                }
                return uids.size();
            }
            int count = 0;
            for (String id : orgIds) {
                count += membersOf(id).size();
            }
            return count;
        }

        OrgListDef org(String orgId, OrgListDef.OrgRelationType relationType, String directlyOrgId) {
            JSONObject object = orgs.get(orgId);
            // An organisation missing from the orgs answer becomes an empty def with only id,
            // relation and member count; totalCount always comes from this tree, not from any
            // stored count.
            OrgListDef org = object != null ? OrgListDef.parseObject(object) : new OrgListDef();
            org.setOrgId(orgId);
            org.setTotalCount(membersOf(orgId).size());
            org.setOrgRelation(relationType.ordinal());
            org.setDirectlyOrgId(directlyOrgId);
            return org;
        }

        List<OrgListDef> orgs(List<String> orgIds, OrgListDef.OrgRelationType relationType, String directlyOrgId) {
            List<OrgListDef> list = new ArrayList<>();
            for (String id : orgIds) {
                list.add(org(id, relationType, directlyOrgId));
            }
            return list;
        }
    }

    /** 依次取 orgLinks、orgs、members，交给 done；任一步失败以 option 发出 */
    private static void loadOrgTree(String route, WBEventOption option, Object errorData, OrgTreeStep done) {
        // Three requests in a row, each with an empty body and the route name as suffix; a failure
        // in any of them posts through ask and done never runs.
        ask("orgLinks.list." + route, body(), option, errorData, links ->
                ask("orgs.list." + route, body(), option, errorData, orgs ->
                        ask("members.list." + route, body(), option, errorData, members ->
                                done.onTree(new OrgTree(items(links), items(orgs), items(members))))));
    }

    private interface OrgTreeStep {
        void onTree(OrgTree tree) throws Exception;
    }

    private static boolean nameMatches(OrgListDef org, String keyword) {
        // An empty keyword matches everything; otherwise the short or full name must contain it.
        return TextUtils.isEmpty(keyword) || org.getOrgName().contains(keyword) || org.getFullName().contains(keyword);
    }

    /** 我的组织 myOrgId 申请成为 optOrgId 的直属下级：optOrgId 的成员收到申请 */
    public static void applyForLowerOrg(String myOrgId, String optOrgId, String msg) {
        WBEventOption option = WBEventOption.WB_APPLYFOR_THE_LOWER_ORG2;
        OrgUserListDefRelational me = getOrgUserRelational(myUid(), myOrgId);
        // Checked against the local relation only, without asking the server.
        if (me.getOrgUserLevel() < OrgUserListDefRelational.OrgUserLevels.SYSTEM_MANAGER.getValue()) {
            // 只有组织的管理员能为组织申请
            WBEventBus.post(option, 671);
            return;
        }
        // notify_id is the applying organisation, and the message goes to every member of
        // optOrgId; the event data is optOrgId.
        JSONObject apply = toOrgMembers(notifyBody(ListenerServerNotify.MessageType.MSG_ORG2_APPLY_FOR_LOWER, myOrgId, msg,
                "org_id", myOrgId, "org_name", getOrgName(myOrgId)), optOrgId);
        DataRequest.send("orgRelationApplies.send.applyForLowerOrg", apply, option, answer -> optOrgId);
    }

    /** 同意组织 callingId 成为 calledId 的直属下级；申请方的成员收到通知。事件的 data 为提示文字（无时为空） */
    public static void agreeOrgRelation(String notifyId, String callingId, String calledId, long notifyTime) {
        WBEventOption option = WBEventOption.WB_AGREE_APPLYFOR_THE_LOWER_ORG2;
        // The count first keeps the same link from being added twice when another manager already
        // agreed, a case reported with its own code and empty data.
        ask("orgLinks.count.agreeOrgRelation", body("higherOrgId", calledId, "lowerOrgId", callingId), option, "", counted -> {
            if (item(counted).optInt("count") > 0) {
                // 已由组织其他管理员处理
                WBEventBus.post(option, 6876, (Object) "");
                return;
            }
            // reply_msg_id and apply_time tie the new link to the original application.
            ask("orgLinks.add.agreeOrgRelation", body("myUid", myUid(), "higherOrgId", calledId, "lowerOrgId", callingId,
                    "reply_msg_id", notifyId, "apply_time", notifyTime), option, "", added -> {
                // 上级组织的直属下级数（lower_org_count，组织详情的 下级组织）记为它的 orgLinks 数
                ask("orgLinks.count.agreeOrgRelation", body("higherOrgId", calledId), option, "", lower ->
                        ask("orgs.modify.agreeOrgRelation", body("_where", body("org_id", calledId), "lower_org_count",
                                item(lower).optInt("count")), option, "", org -> OrgListDef.saveSafely(OrgListDef.parseObject(item(org)))));
                // 下级组织的直属上级数（higher_org_count，它的组织详情的 上级组织），它的成员打开详情时取到
                ask("orgLinks.count.agreeOrgRelation", body("lowerOrgId", callingId), option, "", higher ->
                        ask("orgs.modify.agreeOrgRelation", body("_where", body("org_id", callingId), "higher_org_count",
                                item(higher).optInt("count")), option, "", org -> { }));
                // The two count updates above run alongside this message rather than before it;
                // each failure posts its own error event, and success is reported by the message
                // send with empty data.
                JSONObject agree = toOrgMembers(notifyBody(ListenerServerNotify.MessageType.MSG_ORG2_AGREE_APPLY_FOR_LOWER, calledId, "",
                        "org_id", calledId, "org_name", getOrgName(calledId), "reply_msg_id", notifyId), callingId);
                DataRequest.send("orgRelationApplies.send.agreeOrgRelation", agree, option, sent -> "");
            });
        });
    }

    /** 拒绝组织 callingId 的申请，reason 为理由；申请方的成员收到通知 */
    public static void refuseOrgRelation(String notifyId, String callingId, String calledId, long notifyTime, String reason) {
        WBEventOption option = WBEventOption.WB_REFUSE_APPLYFOR_THE_LOWER_ORG2;
        // Only a message goes out; no link is touched on the server.
        JSONObject refuse = toOrgMembers(notifyBody(ListenerServerNotify.MessageType.MSG_ORG2_REFUSE_APPLY_FOR_LOWER, calledId, reason,
                "org_id", calledId, "org_name", getOrgName(calledId), "reply_msg_id", notifyId, "apply_time", notifyTime), callingId);
        DataRequest.send("orgRelationApplies.send.refuseOrgRelation", refuse, option, answer -> "");
    }

    public static void requestHigherOrgs(String orgId) {
        WBEventOption option = WBEventOption.WB_GET_DIRECTLY_UNDER_HIGHER_LEVEL_ORG2_LIST;
        loadOrgTree("requestHigherOrgs", option, null, tree -> {
            // Each direct higher organisation is built from the tree with orgId as its
            // directly-under id, and the list is cached before the event.
            List<OrgListDef> list = tree.orgs(tree.higherOf(orgId), OrgListDef.OrgRelationType.DIRECT_HIGHER_ORG_TYPE, orgId);
            HistoryCache.higherOrgs.put(orgId, list);
            WBEventBus.post(option, 200, (Object) list);
        });
    }

    /** 直属下级组织与统计（同一人在多个组织时重复计数） */
    public static void requestLowerOrgStatistics(String orgId) {
        loadLowerOrgStatistics(orgId, false);
    }

    /** 直属下级组织与去重统计 */
    public static void requestLowerOrgStatisticsNoRepeat(String orgId) {
        loadLowerOrgStatistics(orgId, true);
    }

    private static void loadLowerOrgStatistics(String orgId, boolean noRepeat) {
        WBEventOption option = WBEventOption.WB_GET_DIRECTLY_LOWER_ORG_STATISTICS;
        loadOrgTree("requestLowerOrgStatistics", option, null, tree -> {
            // With A over B and C, B over D, and members A u1, B u1 u2, C u3, D u2: direct [B, C]
            // has 3 users either way, all [B, C, D] has 4 counted or 3 distinct, and A with all
            // lowers gives 5 or 3.
            List<String> direct = tree.lowerOf(orgId);
            List<String> all = tree.allLowerOf(orgId);
            List<String> withMe = new ArrayList<>(all);
            // withMe puts orgId first so the overall total includes the organisation's own
            // members.
            withMe.add(0, orgId);
            OrgListDef statistics = tree.org(orgId, OrgListDef.OrgRelationType.MY_ORG_TYPE, "");
            statistics.setDirectlyHighOrgCount(tree.higherOf(orgId).size());
            statistics.setDirectlyLowerOrgCount(direct.size());
            statistics.setDirectlyLowerOrgUserCount(tree.userCount(direct, noRepeat));
            statistics.setDirectlyAllLowerOrgCount(all.size());
            statistics.setDirectlyAllLowerOrgUserCount(tree.userCount(all, noRepeat));
            statistics.setOrgUserCountAll(tree.userCount(withMe, noRepeat));
            List<OrgListDef> list = tree.orgs(direct, OrgListDef.OrgRelationType.DIRECT_LOWER_ORG_TYPE, orgId);
            // The direct list and the statistics go into HistoryCache for the synchronous getters.
            HistoryCache.lowerOrgs.put(orgId, list);
            HistoryCache.lowerOrgStatistics.put(orgId, statistics);
            WBEventBus.post(option, 200, (Object) statistics);
        });
    }

    /** 取直属下级组织（keyword 不为空时只要名称含它的） */
    public static void loadDirectlyLowerOrgs(String orgId, String keyword) {
        WBEventOption option = WBEventOption.WB_GET_DIRECTLY_UNDER_LOWER_LEVEL_ORG2_LIST;
        loadOrgTree("loadDirectlyLowerOrgs", option, null, tree -> {
            List<OrgListDef> list = new ArrayList<>();
            for (OrgListDef org : tree.orgs(tree.lowerOf(orgId), OrgListDef.OrgRelationType.DIRECT_LOWER_ORG_TYPE, orgId)) {
                if (nameMatches(org, keyword)) {
                    list.add(org);
                }
            }
            // The cached list is the filtered one, so a keyword here narrows what getLowerOrgs
            // returns afterwards.
            HistoryCache.lowerOrgs.put(orgId, list);
            WBEventBus.post(option, 200, (Object) list);
        });
    }

    /** 在组织的所有下级里按名称搜；没有结果时 code 为 1 */
    public static void searchLowerOrgs(String orgId, String keyword) {
        WBEventOption option = WBEventOption.WB_FIND_DIRECTLY_UNDER_LOWER_LEVEL_ORG2_LIST;
        loadOrgTree("searchLowerOrgs", option, null, tree -> {
            List<OrgListDef> found = new ArrayList<>();
            for (String id : tree.allLowerOf(orgId)) {
                List<String> higher = tree.higherOf(id);
                // Each found organisation names its first direct higher as directlyOrgId, falling
                // back to orgId when none is known.
                OrgListDef org = tree.org(id, OrgListDef.OrgRelationType.DIRECT_LOWER_ORG_TYPE, higher.isEmpty() ? orgId : higher.get(0));
                if (nameMatches(org, keyword)) {
                    found.add(org);
                }
            }
            WBEventBus.post(option, found.isEmpty() ? 1 : 200, (Object) found);
        });
    }

    /**
     * 搜可以申请为上级的组织（名称含 keyword，不含 parentOrgId 自己），分页从 0 起；第一页就没有结果时 code 为 1
     */
    public static void findHigherLevelOrgs(String parentOrgId, String keyword, int pageIndex, int pageSize) {
        WBEventOption option = WBEventOption.WB_FIND_DIRECTLY_UNDER_HIGHER_LEVEL_ORG2_LIST;
        // The whole organisation list is fetched, then filtered and paged here.
        ask("orgs.list.findHigherLevelOrgs", body(), option, null, answer -> {
            List<OrgListDef> found = new ArrayList<>();
            for (JSONObject object : list(items(answer))) {
                OrgListDef org = OrgListDef.parseObject(object);
                if (!TextUtils.equals(org.getOrgId(), parentOrgId) && nameMatches(org, keyword)) {
                    found.add(org);
                }
            }
            // With 25 matches and pageSize 10, page 1 gives items 10 to 19 and page 3 starts at 30
            // and is empty with code 200; only an empty page 0 gets code 1, and a negative
            // pageIndex reads as 0.
            int from = Math.max(0, pageIndex) * pageSize;
            List<OrgListDef> page = from < found.size()
                    ? new ArrayList<>(found.subList(from, Math.min(found.size(), from + pageSize))) : new ArrayList<OrgListDef>();
            WBEventBus.post(option, page.isEmpty() && pageIndex == 0 ? 1 : 200, (Object) page);
        });
    }

    // =====================================================================================
    // 公告：发布、阅读、统计
    // =====================================================================================

    /** 本地库中的公告，没有时为 null */
    public static OrgNoticeBoardListDef1 getNoticeBoard(String orgId, String noticeId) {
        return first(find(OrgNoticeBoardListDef1.class, "orgId = ? AND noticeBoardId = ?", orgId, noticeId));
    }

    /** 本地库中的投票；不知道的投票为空对象 */
    public static VoteListDef getVoteListDef(String voteId) {
        try {
            return VoteListDef.getDbVoteListDefByVoteID(voteId);
        } catch (Exception e) {
            Timber.w(e, "getVoteListDef");
            return new VoteListDef();
        }
    }

    /** 本地库中的投票选项，没有时为 null */
    public static VoteItemDef getVoteItemDef(String itemId) {
        return first(find(VoteItemDef.class, "voteItemId = ?", itemId));
    }

    /** 新公告的体：发到组织 orgId（containsMyOrg 时含本组织成员）与下级组织 subIds */
    private static JSONObject noticeBody(String orgId, ListenerServerNotify.MessageType type, String title, String subIds,
                                         boolean containsMyOrg, OrgNoticeBoardListDef1.NoticeBoardLevel level, long overdueTime,
                                         List<Integer> sendToUserLevels, String orderId, boolean needConfirm, int anonymityState) {
        UserInfoDef me = getMyUserInfo();
        OrgListDef org = getOrgListDef(orgId);
        // One timestamp serves the notice and its original_info, so both copies carry the same
        // creation time along with the creator's display name and organisation thumbnail.
        long now = System.currentTimeMillis();
        return body("_idKey", "org_notice_board_id,ori_notice_id", "myUid", myUid(), "org_id", orgId, "to_org_id", orgId,
                "type", type.getValue(), "msg_type", type.getValue(), "org_notice_board_title", title, "org_notice_board_create_time", now,
                "create_uid", myUid(), "user_name", getDisplayName(myUid(), orgId), "user_breviary_avatar", me.getAvatarThumbnailUrl(),
                "create_org_id", orgId, "org_name", org.getOrgName(), "org_avatar_breviary_img_url", org.getOrgAvatarThumbnailImgUrl(),
                "sub_org_ids", subIds, "is_contain_this_org", containsMyOrg ? 1 : 0, "notice_level", level.ordinal(),
                "overdue_time", overdueTime, "send_to_user_levels", sendToUserLevels != null ? new JSONArray(sendToUserLevels) : null,
                "order_id", orderId, "need_confirm", needConfirm ? 1 : 0, "anonymity_state", anonymityState,
                "allow_get_original_info", 1, "original_info", body("create_uid", myUid(), "user_name", getDisplayName(myUid(), orgId),
                        "user_breviary_avatar", me.getAvatarThumbnailUrl(), "create_org_id", orgId, "org_name", org.getOrgName(),
                        "org_avatar_breviary_img_url", org.getOrgAvatarThumbnailImgUrl(), "org_notice_board_create_time", now));
    }

    private static void sendNotice(String route, JSONObject body, WBEventOption option) {
        // The returned notice replaces any stored row with the same organisation and notice id; a
        // null parse skips the save and the event carries null.
        DataRequest.send(route, body, option, answer -> {
            OrgNoticeBoardListDef1 notice = OrgNoticeBoardListDef1.parseObject(item(answer));
            if (notice != null) {
                replace(notice, "orgId = ? AND noticeBoardId = ?", notice.getOrgId(), notice.getNoticeBoardId());
            }
            return notice;
        });
    }

    public static void sendNoticeBoardVote(String orgId, String subIds, boolean containsMyOrg,
                                           OrgNoticeBoardListDef1.NoticeBoardLevel level, long overdueTime,
                                           List<Integer> sendToUserLevels, List<VoteListDef> votes, String orderId,
                                           boolean needConfirm, int anonymityState) {
        JSONArray voteArray = new JSONArray();
        String title = "";
        // Every vote object of every vote is appended to one vote_list, and the title is the first
        // non-empty vote title.
        for (VoteListDef vote : votes) {
            JSONArray array = VoteListDef.getJSONArray(vote);
            for (int i = 0; i < array.length(); i++) {
                // a new vote and its items get their ids here (the editor leaves them empty)
                JSONObject one = array.optJSONObject(i);
                JSONArray items = one.optJSONArray("vote_item_list");
                for (int k = 0; items != null && k < items.length(); k++) {
                    put(items.optJSONObject(k), "id", TextUtils.isEmpty(items.optJSONObject(k).optString("id"))
                            ? ChatStore.newGuid() : items.optJSONObject(k).optString("id"));
                }
                put(one, "vote_id", TextUtils.isEmpty(one.optString("vote_id")) ? ChatStore.newGuid() : one.optString("vote_id"));
                voteArray.put(one);
            }
            if (TextUtils.isEmpty(title)) {
                title = vote.getVoteTitle();
            }
        }
        JSONObject body = noticeBody(orgId, ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_VOTE, title, subIds, containsMyOrg,
                level, overdueTime, sendToUserLevels, orderId, needConfirm, anonymityState);
        try {
            body.put("vote_list", voteArray);
        } catch (JSONException e) {
            // A failure to attach the list is logged and the notice is still sent without it; the
            // score and sign-up bodies below behave the same way.
            Timber.e(e);
        }
        sendNotice("notices.create.sendNoticeBoardVote", body, WBEventOption.WB_SEND_ORG_NOTICE_BOARD_VOTE);
    }

    public static void sendNoticeScore(String myUid, String orgId, String subIds, boolean containsMyOrg,
                                       OrgNoticeBoardListDef1.NoticeBoardLevel level, long overdueTime, List<Integer> sendToUserLevels,
                                       ScoreListDef score, String orderId, boolean needConfirm, int anonymityState) {
        JSONObject body = noticeBody(orgId, ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_SCORE, score.getTitle(), subIds,
                containsMyOrg, level, overdueTime, sendToUserLevels, orderId, needConfirm, anonymityState);
        try {
            body.put("score", ScoreListDef.getJSONObject(score));
        } catch (JSONException e) {
            Timber.e(e);
        }
        sendNotice("notices.create.sendNoticeScore", body, WBEventOption.WB_SEND_NOTICE_SCORE_API);
    }

    public static void sendNoticeSignup(String myUid, String orgId, boolean containsMyOrg, OrgNoticeBoardListDef1.NoticeBoardLevel level,
                                        String subIds, long overdueTime, List<Integer> sendToUserLevels, String orderId,
                                        SignupListDef signup, boolean needConfirm, int anonymityState) {
        JSONObject body = noticeBody(orgId, ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_SIGNUP, signup.getTitle(), subIds,
                containsMyOrg, level, overdueTime, sendToUserLevels, orderId, needConfirm, anonymityState);
        try {
            JSONObject signupObject = SignupListDef.getJSONObject(signup);
            // a new sign-up gets its id here (the editor leaves it empty)
            body.put("signup", TextUtils.isEmpty(signup.getSignupId()) ? signupObject.put("signup_id", ChatStore.newGuid()) : signupObject);
        } catch (JSONException e) {
            Timber.e(e);
        }
        sendNotice("notices.create.sendNoticeSignup", body, WBEventOption.WB_SEND_NOTICE_SIGNUP_API);
    }

    /**
     * 上传一份资源（图片等的 base64 数据）；回调在主线程。事件 WB_UPLOAD_RESOURCE 的 data 为 "guid;资源id"。
     */
    public static void uploadResource(String uid, String guid, String data64, String token, UploadCallback callback) {
        WBEventOption option = WBEventOption.WB_UPLOAD_RESOURCE;
        // size is the length of the base64 text, not of the decoded bytes, and is reported once as
        // both done and total.
        long size = data64 == null ? 0 : data64.length();
        PomeloClient.getInstance().request("resources.create.uploadResource",
                body("myUid", uid, "uid", uid, "guid", guid, "token", token, "data", data64), answer -> {
                    int code = answer.optInt("code");
                    if (code != 200) {
                        // UploadCallback runs on the main thread through mainHandler, while the
                        // event is posted directly from the answer callback.
                        mainHandler.post(callback::onFailure);
                        WBEventBus.postWithText(option, code, answer.optString("ds"), null);
                        return;
                    }
                    String id = item(answer).optString("id");
                    mainHandler.post(() -> {
                        callback.onProgress(size, size);
                        callback.onSuccess();
                    });
                    // guid lets the caller match the answer to its upload, as in g1;r9.
                    WBEventBus.post(option, 200, (Object) (guid + ";" + id));
                });
    }

    /**
     * 进入公告：取服务器上的公告；事件 WB_ENTER_ORG_NOTICE_INFO 的 data 为公告状态的文字，
     * 公告已删时含 is_delete，已过期时含 is_overdue。
     */
    public static void enterOrgNoticeInfo(String uid, String orgId, String noticeId, boolean fromVideo) {
        WBEventOption option = WBEventOption.WB_ENTER_ORG_NOTICE_INFO;
        PomeloClient.getInstance().request("notices.get.enterOrgNoticeInfo", body("org_notice_board_id", noticeId), answer -> {
            int code = answer.optInt("code");
            JSONObject state = new JSONObject();
            try {
                // 404 counts as deleted and is still reported with code 200, so the screen shows
                // the notice as removed rather than an error.
                if (code == 404) {
                    state.put("is_delete", 1);
                } else if (code == 200) {
                    JSONObject notice = item(answer);
                    long overdue = notice.optLong("overdue_time");
                    if (notice.optInt("is_delete") != 0) {
                        state.put("is_delete", 1);
                    }
                    // An overdue_time of 0 or missing means no expiry; otherwise it is compared
                    // with the device clock.
                    if (overdue > 0 && overdue < System.currentTimeMillis()) {
                        state.put("is_overdue", 1);
                    }
                } else {
                    // Any other code ends with an error event and null data.
                    WBEventBus.postWithText(option, code, answer.optString("ds"), null);
                    return;
                }
                state.put("org_id", orgId);
                state.put("notice_id", noticeId);
                state.put("uid", uid);
                state.put("from_video", fromVideo ? 1 : 0);
            } catch (JSONException e) {
                Timber.e(e);
            }
            // The state goes out as JSON text; for a live, unexpired notice it holds only org_id,
            // notice_id, uid and from_video.
            WBEventBus.post(option, 200, (Object) state.toString());
        });
    }

    /** 记下我读过这条公告（每人一次） */
    public static void readNoticeBoard(String orgId, String noticeId) {
        WBEventOption option = WBEventOption.WB_READ_NOTICE_BOARD;
        // Counting first keeps one read record per user, and a repeat read still reports 200 with
        // noticeId.
        ask("noticeReads.count.readNoticeBoard", body("uid", myUid(), "noticeId", noticeId), option, null, counted -> {
            if (item(counted).optInt("count") > 0) {
                WBEventBus.post(option, 200, (Object) noticeId);
                return;
            }
            DataRequest.send("noticeReads.add.readNoticeBoard", body("myUid", myUid(), "uid", myUid(), "orgId", orgId,
                    "noticeId", noticeId), option, answer -> noticeId);
        });
    }

    /** 组织成员的阅读、回复统计（ContentValues：send_total_user_count、had_read_total_user_count） */
    public static void getNoticeStatistics(String orgId, String noticeId) {
        WBEventOption option = WBEventOption.WB_GET_NOTICE_STATISTICS;
        // Members are fetched first, then the notice's read records.
        ask("members.list.getNoticeStatistics", body("orgId", orgId), option, null, members ->
                DataRequest.send("noticeReads.list.getNoticeStatistics", body("noticeId", noticeId), option, reads -> {
                    Set<String> uids = new HashSet<>();
                    for (JSONObject member : list(items(members))) {
                        uids.add(member.optString("uid"));
                    }
                    Set<String> readers = uidsOf(items(reads), "uid");
                    // Readers are intersected with current members, so someone who read and then
                    // left is not counted; members u1 u2 u3 with reads u1 u4 give 3 sent and 1
                    // read.
                    readers.retainAll(uids);
                    ContentValues values = new ContentValues();
                    values.put("send_total_user_count", uids.size());
                    values.put("had_read_total_user_count", readers.size());
                    return values;
                }));
    }

    private static Set<String> uidsOf(JSONArray array, String key) {
        // A missing key adds an empty string to the set.
        Set<String> uids = new HashSet<>();
        for (JSONObject object : list(array)) {
            uids.add(object.optString(key));
        }
        return uids;
    }

    /**
     * 本组织与各直属下级组织的阅读统计：data 为 Map，"statistics_count" 为总数的 ContentValues，
     * "directly_org_list" 为带各自统计的直属下级组织。
     */
    public static void getNoticeStatisticsByDirectOrg(String orgId, String noticeId) {
        WBEventOption option = WBEventOption.WB_GET_NOTICE_STATISTICS_BY_DIRECT_ORG;
        // Needs the organisation tree, then read records, then all comments of the notice; any
        // failure stops the chain with an error event.
        loadOrgTree("getNoticeStatisticsByDirectOrg", option, null, tree ->
                ask("noticeReads.list.getNoticeStatisticsByDirectOrg", body("noticeId", noticeId), option, null, reads ->
                        DataRequest.send("noticeComments.list.getNoticeStatisticsByDirectOrg", body("org_notice_board_id", noticeId),
                                option, comments -> {
                                    Set<String> readers = uidsOf(items(reads), "uid");
                                    List<JSONObject> commentList = list(items(comments));
                                    // mine covers only the organisation's own members.
                                    int[] mine = noticeCounts(tree.membersOf(orgId), readers, commentList);
                                    List<OrgListDef> orgs = new ArrayList<>();
                                    Set<String> lowerUsers = new HashSet<>();
                                    for (String lowerId : tree.lowerOf(orgId)) {
                                        Set<String> users = tree.membersOf(lowerId);
                                        // lowerUsers is the union of all direct lowers' members,
                                        // so someone in two lowers counts once in the lower totals
                                        // but in each organisation's own row.
                                        lowerUsers.addAll(users);
                                        int[] counts = noticeCounts(users, readers, commentList);
                                        OrgListDef org = tree.org(lowerId, OrgListDef.OrgRelationType.DIRECT_LOWER_ORG_TYPE, orgId);
                                        org.setSendTotalUserCount(counts[0]);
                                        org.setHadReadTotalUserCount(counts[1]);
                                        org.setTotalReplyUserCount(counts[2]);
                                        org.setTotalCommentsCount(counts[3]);
                                        orgs.add(org);
                                    }
                                    int[] lower = noticeCounts(lowerUsers, readers, commentList);
                                    Set<String> allUsers = new HashSet<>(lowerUsers);
                                    // total is own members plus lower members, each person once.
                                    allUsers.addAll(tree.membersOf(orgId));
                                    int[] total = noticeCounts(allUsers, readers, commentList);
                                    ContentValues values = new ContentValues();
                                    values.put("send_total_user_count", total[0]);
                                    values.put("had_read_total_user_count", total[1]);
                                    values.put("total_reply_user_count", total[2]);
                                    values.put("total_comments_count", total[3]);
                                    values.put("send_my_org_user_count", mine[0]);
                                    values.put("had_read_my_org_user_count", mine[1]);
                                    values.put("my_reply_user_count", mine[2]);
                                    values.put("my_comments_count", mine[3]);
                                    values.put("direct_under_level_count", orgs.size());
                                    values.put("send_du_org_user_count", lower[0]);
                                    values.put("had_read_du_org_user_count", lower[1]);
                                    values.put("direct_reply_user_count", lower[2]);
                                    values.put("direct_comments_count", lower[3]);
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("statistics_count", values);
                                    map.put("directly_org_list", orgs);
                                    return map;
                                })));
    }

    /** users 中：人数、读过的人数、评论过的人数、他们的评论条数 */
    private static int[] noticeCounts(Set<String> users, Set<String> readers, List<JSONObject> comments) {
        // Returns members, readers among them, distinct commenters among them and their comment
        // count; users u1 u2, reader u1 and comments by u1, u1 and u3 give [2, 1, 1, 2].
        int read = 0;
        for (String uid : users) {
            if (readers.contains(uid)) {
                read++;
            }
        }
        Set<String> repliers = new HashSet<>();
        int commentCount = 0;
        for (JSONObject comment : comments) {
            String uid = comment.optString("my_uid");
            if (users.contains(uid)) {
                repliers.add(uid);
                commentCount++;
            }
        }
        return new int[]{users.size(), read, repliers.size(), commentCount};
    }

    /** 组织成员，每人标上是否读过、回复过这条公告 */
    public static void getOrgUsersByNoticeRead(String orgId, String noticeId) {
        WBEventOption option = WBEventOption.WB_GET_ORG_USERS_BY_NOTICE_READ;
        ask("members.list.getOrgUsersByNoticeRead", body("orgId", orgId), option, null, members ->
                ask("noticeReads.list.getOrgUsersByNoticeRead", body("noticeId", noticeId), option, null, reads ->
                        DataRequest.send("noticeComments.list.getOrgUsersByNoticeRead", body("org_notice_board_id", noticeId), option,
                                comments -> {
                                    // Read records are keyed on uid, comments on my_uid.
                                    Set<String> readers = uidsOf(items(reads), "uid");
                                    Set<String> repliers = uidsOf(items(comments), "my_uid");
                                    List<OrgUserListDefRelational> users = new ArrayList<>();
                                    for (JSONObject member : list(items(members))) {
                                        OrgUserListDefRelational relation = parseMember(member, null);
                                        UserInfoDef user = getUserInfo(relation.getUid());
                                        // A nickname already in the member JSON is kept, otherwise
                                        // the local user's is used, and the avatar always comes
                                        // from the local user.
                                        if (TextUtils.isEmpty(relation.getNickname())) {
                                            relation.setNickname(user.getNickname());
                                        }
                                        relation.setAvatarThumbnailUrl(user.getAvatarThumbnailUrl());
                                        relation.setHadReadNotice(readers.contains(relation.getUid()));
                                        relation.setReplyNotice(repliers.contains(relation.getUid()));
                                        users.add(relation);
                                    }
                                    return users;
                                })));
    }

    /** 投了这个选项的人，每项为 "组织名;用户名" */
    public static void getOrgNoticeVotedUsers(String itemId) {
        DataRequest.send("voteRecords.list.getOrgNoticeVotedUsers", body("vote_item_id", itemId),
                WBEventOption.WB_GET_ORG_NOTICE_VOTED_USERS, answer -> {
                    List<String> users = new ArrayList<>();
                    for (JSONObject record : list(items(answer))) {
                        // Anonymous votes are left out of the list.
                        if (record.optInt("is_anonymous") != 0) {
                            continue;
                        }
                        String uid = record.optString("uid");
                        String orgId = record.optString("org_id");
                        // The record's own names win; the local lookups are only fallbacks, though
                        // Java evaluates them for every record before optString runs.
                        String orgName = record.optString("org_name", getOrgName(orgId));
                        String userName = record.optString("display_name", getDisplayName(uid, orgId));
                        users.add(orgName + ";" + userName);
                    }
                    return users;
                });
    }

    // =====================================================================================
    // 公告评论与赞
    // =====================================================================================

    /** 一条新评论的体；replyToId 为被回复的评论（空为直接评论公告） */
    private static JSONObject commentBody(String orgId, OrgUserListDefRelational.OrgUserLevels level, String noticeId, String replyToId,
                                          boolean anonymous, ListenerServerNotify.MessageType type, String orgName,
                                          String userOrgName, String displayName) {
        // The sender uid goes under three keys, a null replyToId becomes empty, which
        // getCommentsByNoticeId reads as a top-level comment, a null level sends 0, and
        // display_name prefers userOrgName.
        return body("_idKey", "_id", "myUid", myUid(), "my_uid", myUid(), "uid", myUid(), "org_id", orgId,
                "org_notice_board_id", noticeId, "user_org_notice_id", noticeId,
                "org_notice_comment_id", replyToId == null ? "" : replyToId, "msg_type", type.getValue(),
                "my_org_user_level", level != null ? level.getValue() : 0, "is_anonymous", anonymous ? 1 : 0,
                "display_name", TextUtils.isEmpty(userOrgName) ? displayName : userOrgName, "my_org_name", orgName,
                "create_time", System.currentTimeMillis(), "is_delete", 0);
    }

    /** 发出评论；事件的 data 为新评论（一项的 List<NoticeCommentsDef>） */
    private static void sendComment(String route, JSONObject body, WBEventOption option) {
        DataRequest.send(route, body, option, answer -> {
            // The single answer item is wrapped in an array to reuse parseArray, and a null result
            // becomes an empty list, so the event always carries a list.
            JSONArray array = new JSONArray();
            array.put(item(answer));
            List<NoticeCommentsDef> comments = NoticeCommentsDef.parseArray(array, null, null, null);
            return comments != null ? comments : new ArrayList<NoticeCommentsDef>();
        });
    }

    private static void put(JSONObject body, Object... keyValues) {
        // Arguments are read as key, value pairs, a trailing key without a value is ignored, and
        // putOpt skips null values, so put(b, "a", 1, "c", null) adds only a.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            try {
                body.putOpt(String.valueOf(keyValues[i]), keyValues[i + 1]);
            } catch (JSONException e) {
                Timber.e(e);
            }
        }
    }

    public static void sendTextComment(boolean fromVideo, String orgId, OrgUserListDefRelational.OrgUserLevels level, String noticeId,
                                       String replyToId, boolean anonymous, String text, String orgName, String userOrgName,
                                       String displayName) {
        JSONObject body = commentBody(orgId, level, noticeId, replyToId, anonymous,
                ListenerServerNotify.MessageType.MSG_ORG_NOTICE_COMMENT_TEXT, orgName, userOrgName, displayName);
        put(body, "text_content", text, "from_video", fromVideo ? 1 : 0);
        sendComment("noticeComments.create.sendTextComment", body, WBEventOption.WB_SEND_TEXT_COMMENT_BY_NOTICE_ID);
    }

    /** 回复一条评论的文字 */
    public static void sendTextComment(String orgId, OrgUserListDefRelational.OrgUserLevels level, String noticeId, String replyToId,
                                       boolean anonymous, String text, String orgName, String userOrgName, String displayName) {
        // Same as the first overload with fromVideo false.
        sendTextComment(false, orgId, level, noticeId, replyToId, anonymous, text, orgName, userOrgName, displayName);
    }

    /** 图片评论，图片取自本地文件 path */
    public static void sendPicComment(String orgId, OrgUserListDefRelational.OrgUserLevels level, String noticeId, String replyToId,
                                      boolean anonymous, String path, String desc, String descColor, String orgName,
                                      String userOrgName, String displayName) {
        String data;
        try {
            // The file is read before any request, so a failure posts code 1 at once.
            data = readAsBase64(path);
        } catch (Exception e) {
            Timber.e(e, "sendPicComment %s", path);
            WBEventBus.post(WBEventOption.WB_SEND_PIC_COMMENT_BY_NOTICE_ID, 1);
            return;
        }
        File file = new File(path);
        // File size and name come from the same path that was read.
        sendPicComment(orgId, level, noticeId, replyToId, anonymous, path, desc, descColor, file.length(), file.getName(), data,
                orgName, userOrgName, displayName, false);
    }

    /** 图片评论：图片数据（base64）存为资源，评论里记下图片地址 */
    public static void sendPicComment(String orgId, OrgUserListDefRelational.OrgUserLevels level, String noticeId, String replyToId,
                                      boolean anonymous, String path, String desc, String descColor, long fileSize, String fileName,
                                      String data, String orgName, String userOrgName, String displayName, boolean fromVideo) {
        WBEventOption option = WBEventOption.WB_SEND_PIC_COMMENT_BY_NOTICE_ID;
        ask("resources.create.sendPicComment", body("myUid", myUid(), "uid", myUid(), "file_name", fileName, "data", data), option, null,
                resource -> {
                    String url = fileUri(path);
                    JSONObject body = commentBody(orgId, level, noticeId, replyToId, anonymous,
                            ListenerServerNotify.MessageType.MSG_ORG_NOTICE_COMMENT_PIC, orgName, userOrgName, displayName);
                    put(body, "original_img_url", url, "breviary_img_url", url, "file_name", fileName, "file_size", fileSize,
                            "description_content", desc, "description_color", descColor, "resource_id", item(resource).optString("id"),
                            "from_video", fromVideo ? 1 : 0);
                    sendComment("noticeComments.create.sendPicComment", body, option);
                });
    }

    public static void sendVoiceComment(String orgId, OrgUserListDefRelational.OrgUserLevels level, String noticeId, String replyToId,
                                        boolean anonymous, String voiceUrl, int length, String desc, String descColor, String orgName,
                                        String userOrgName, String displayName) {
        JSONObject body = commentBody(orgId, level, noticeId, replyToId, anonymous,
                ListenerServerNotify.MessageType.MSG_ORG_NOTICE_COMMENT_VOICE, orgName, userOrgName, displayName);
        put(body, "voice_url", fileUri(voiceUrl), "audio_length", length, "description_content", desc, "description_color", descColor);
        sendComment("noticeComments.create.sendVoiceComment", body, WBEventOption.WB_SEND_AUDIO_COMMENT_BY_NOTICE_ID);
    }

    public static void sendVideoComment(String orgId, OrgUserListDefRelational.OrgUserLevels level, String noticeId, String replyToId,
                                        boolean anonymous, String desc, String descColor, String videoUrl, String orgName,
                                        String userOrgName, String displayName) {
        JSONObject body = commentBody(orgId, level, noticeId, replyToId, anonymous,
                ListenerServerNotify.MessageType.MSG_ORG_NOTICE_COMMENT_VIDEO, orgName, userOrgName, displayName);
        put(body, "video_url", fileUri(videoUrl), "description_content", desc, "description_color", descColor);
        sendComment("noticeComments.create.sendVideoComment", body, WBEventOption.WB_SEND_VIDEO_COMMENT_BY_NOTICE_ID);
    }

    public static void sendFileComment(String myUid, String orgId, OrgUserListDefRelational.OrgUserLevels level, String noticeId,
                                       String replyToId, boolean anonymous, String desc, String descColor, String orgName,
                                       String userOrgName, String displayName, String fileUrl) {
        JSONObject body = commentBody(orgId, level, noticeId, replyToId, anonymous,
                ListenerServerNotify.MessageType.MSG_ORG_NOTICE_COMMENT_FILE, orgName, userOrgName, displayName);
        // The file name is the url's last path segment, and an empty url gives an empty name.
        String name = TextUtils.isEmpty(fileUrl) ? "" : Uri.parse(fileUrl).getLastPathSegment();
        put(body, "resource_url", fileUri(fileUrl), "file_name", name, "description_content", desc, "description_color", descColor);
        sendComment("noticeComments.create.sendFileComment", body, WBEventOption.WB_SEND_FILE_COMMENT_BY_NOTICE_ID);
    }

    /**
     * 公告的评论：type 为 newest（按时间，timestamp 之前的，分页接 syncTag）、hot（按赞数）、mycomment（我的）、
     * eulogize（我赞过的）、reply（回复我的）；commentId 不为空时取这条评论的回复。
     * 事件的 data 为 Map：type -> List<NoticeCommentsDef>，以及 limit、timestamp、sync_tag。
     */
    public static void getCommentsByNoticeId(String noticeId, String commentId, int offset, long timestamp, int limit, String type,
                                             String keyword, String sortKey, String tag, String syncTag) {
        WBEventOption option = WBEventOption.WB_GET_COMMENTS_BY_NOTICE_ID;
        // Filtering, counting, sorting and paging all happen here, over the full lists of the
        // notice's comments and praises.
        ask("noticeComments.list.getCommentsByNoticeId", body("org_notice_board_id", noticeId), option, null, comments ->
                DataRequest.send("noticePraises.list.getCommentsByNoticeId", body("noticeId", noticeId), option, praises -> {
                    Map<String, Integer> praiseCounts = new HashMap<>();
                    Set<String> myPraises = new HashSet<>();
                    // Praise counts are kept per commentId, and myPraises collects the ids the
                    // current user praised.
                    for (JSONObject praise : list(items(praises))) {
                        String id = praise.optString("commentId");
                        Integer count = praiseCounts.get(id);
                        praiseCounts.put(id, count == null ? 1 : count + 1);
                        if (TextUtils.equals(praise.optString("uid"), myUid())) {
                            myPraises.add(id);
                        }
                    }
                    List<JSONObject> all = list(items(comments));
                    Map<String, Integer> replyCounts = new HashMap<>();
                    Set<String> myCommentIds = new HashSet<>();
                    // replyCounts counts direct replies only, so reply_number and all_reply_number
                    // carry the same value; myCommentIds holds the user's own comment ids for the
                    // reply filter.
                    for (JSONObject comment : all) {
                        String replyTo = comment.optString("org_notice_comment_id");
                        if (!TextUtils.isEmpty(replyTo)) {
                            Integer count = replyCounts.get(replyTo);
                            replyCounts.put(replyTo, count == null ? 1 : count + 1);
                        }
                        if (TextUtils.equals(comment.optString("my_uid"), myUid())) {
                            myCommentIds.add(comment.optString("_id"));
                        }
                    }
                    List<JSONObject> chosen = new ArrayList<>();
                    for (JSONObject comment : all) {
                        String id = comment.optString("_id");
                        String replyTo = comment.optString("org_notice_comment_id");
                        // A failing put throws out of the step, which ask turns into code 1.
                        comment.put("praise_count", praiseCounts.containsKey(id) ? praiseCounts.get(id) : 0);
                        comment.put("is_praise", myPraises.contains(id) ? 1 : 0);
                        comment.put("reply_number", replyCounts.containsKey(id) ? replyCounts.get(id) : 0);
                        comment.put("all_reply_number", replyCounts.containsKey(id) ? replyCounts.get(id) : 0);
                        boolean keep;
                        // reply takes other users' replies to the current user's comments, a set
                        // commentId takes that comment's replies, and otherwise only top-level
                        // comments are kept.
                        if ("reply".equals(type)) {
                            keep = myCommentIds.contains(replyTo) && !TextUtils.equals(comment.optString("my_uid"), myUid());
                        } else if (!TextUtils.isEmpty(commentId)) {
                            keep = TextUtils.equals(replyTo, commentId);
                        } else {
                            keep = TextUtils.isEmpty(replyTo);
                        }
                        // mycomment keeps the user's own, eulogize those the user praised, and
                        // newest with a positive timestamp those created before it; hot and other
                        // types add no filter here.
                        if ("mycomment".equals(type)) {
                            keep = keep && TextUtils.equals(comment.optString("my_uid"), myUid());
                        } else if ("eulogize".equals(type)) {
                            keep = keep && myPraises.contains(id);
                        } else if ("newest".equals(type) && timestamp > 0) {
                            keep = keep && comment.optLong("create_time") < timestamp;
                        }
                        // The keyword matches only text_content, so picture, voice and video
                        // comments drop out whenever a keyword is set.
                        if (keep && !TextUtils.isEmpty(keyword)) {
                            keep = comment.optString("text_content").contains(keyword);
                        }
                        if (keep) {
                            chosen.add(comment);
                        }
                    }
                    final String order = TextUtils.isEmpty(sortKey) ? "create_time" : sortKey;
                    // Newest first by the sort key, create_time by default; hot first orders by
                    // praise count and breaks ties by the sort key.
                    Collections.sort(chosen, (a, b) -> {
                        if ("hot".equals(type)) {
                            int byPraise = Integer.compare(b.optInt("praise_count"), a.optInt("praise_count"));
                            if (byPraise != 0) {
                                return byPraise;
                            }
                        }
                        return Long.compare(b.optLong(order), a.optLong(order));
                    });
                    JSONArray page = new JSONArray();
                    // Offset then limit: offset 20 and limit 10 over 25 chosen comments give the
                    // last 5, and a negative offset reads as 0.
                    for (int i = Math.max(0, offset); i < chosen.size() && page.length() < limit; i++) {
                        page.put(chosen.get(i));
                    }
                    List<NoticeCommentsDef> defs = NoticeCommentsDef.parseArray(page, null, null, null);
                    Map<String, Object> result = new HashMap<>();
                    // The list sits under the type name as its key, next to the echoed paging
                    // values.
                    result.put(type, defs != null ? defs : new ArrayList<NoticeCommentsDef>());
                    result.put("limit", limit);
                    result.put("timestamp", timestamp);
                    result.put("tag", tag);
                    // An empty syncTag is replaced by noticeId, a colon and the current time in
                    // milliseconds.
                    result.put("sync_tag", TextUtils.isEmpty(syncTag) ? noticeId + ":" + System.currentTimeMillis() : syncTag);
                    return result;
                }));
    }

    /** 赞一条评论（每人一次）；事件的 data 为 "公告id,评论id"，已赞过时 code 为 80904 */
    public static void praiseNoticeComment(boolean fromVideo, String noticeId, String commentId) {
        WBEventOption option = WBEventOption.WB_PRAISE_NOTICE_COMMENT;
        // The same data goes with every outcome, including failures through ask, so the screen can
        // find the comment.
        String data = noticeId + "," + commentId;
        // Counting first keeps one praise per user.
        ask("noticePraises.count.praiseNoticeComment", body("uid", myUid(), "commentId", commentId), option, data, counted -> {
            if (item(counted).optInt("count") > 0) {
                WBEventBus.post(option, 80904, (Object) data);
                return;
            }
            ask("noticePraises.add.praiseNoticeComment", body("myUid", myUid(), "uid", myUid(), "noticeId", noticeId,
                    "commentId", commentId, "from_video", fromVideo ? 1 : 0), option, data,
                    added -> WBEventBus.post(option, 200, (Object) data));
        });
    }

    // =====================================================================================
    // 聊天、活动与消息提示
    // =====================================================================================

    /** 与 uid 的会话中最后一条消息，没有时为 null */
    public static PersonChatHistoryListDef getLastChatDef(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        if (TextUtils.equals(uid, myUid())) {
            // A chat with oneself matches only rows sent from and to the same uid; for anyone else
            // a row with them on either side counts.
            return first(findOrdered(PersonChatHistoryListDef.class, "fromUId = ? AND toUId = ?", "msgTime DESC", uid, uid));
        }
        return first(findOrdered(PersonChatHistoryListDef.class, "fromUId = ? OR toUId = ?", "msgTime DESC", uid, uid));
    }

    /** 与 uid 的会话在 time 之后有没有消息 */
    public static boolean hasChatAfter(String uid, long time) {
        if (TextUtils.isEmpty(uid)) {
            return false;
        }
        String since = String.valueOf(time);
        if (TextUtils.equals(uid, myUid())) {
            // Same split as getLastChatDef, restricted to messages newer than time.
            return !find(PersonChatHistoryListDef.class, "fromUId = ? AND toUId = ? AND msgTime > ?", uid, uid, since).isEmpty();
        }
        return !find(PersonChatHistoryListDef.class, "(fromUId = ? OR toUId = ?) AND msgTime > ?", uid, uid, since).isEmpty();
    }

    public static ActionListDef getActionListDef(String actionId) {
        return first(find(ActionListDef.class, "actionId = ?", actionId));
    }

    /** 活动里最后一条消息，没有时为 null */
    public static ActionChatHistoryListDef getLastActionChatMsg(String actionId) {
        return first(findOrdered(ActionChatHistoryListDef.class, "actionId = ?", "msgTime DESC", actionId));
    }

    /**
     * 向服务器核对活动是否已解散（actions 项的 is_valid 为 0）：已解散时以 code 200 发 WB_IS_ACTION_VALID
     * （界面提示活动失效），活动仍有效时 code 为 1。
     */
    public static void checkActionValid(String actionId) {
        WBEventOption option = WBEventOption.WB_IS_ACTION_VALID;
        PomeloClient.getInstance().request("actions.get.checkActionValid", body("activity_id", actionId), answer -> {
            int code = answer.optInt("code");
            // is_valid defaults to 1 when absent, so only an explicit 0 counts as disbanded, while
            // 404 reads as still valid.
            if (code == 200 && item(answer).optInt("is_valid", 1) == 0) {
                // Only the local flag changes; the action row stays.
                updateRows(ActionListDef.class, values("isVaild", false), "actionId = ?", actionId);
                WBEventBus.post(option, 200, (Object) actionId);
            } else if (code == 200 || code == 404) {
                WBEventBus.post(option, 1, (Object) actionId);
            } else {
                WBEventBus.postWithText(option, code, answer.optString("ds"), actionId);
            }
        });
    }

    /** 解散活动：服务器上标为失效，成员收到解散的消息；事件 WB_DISBAND_ACTION 的 data 为我的 uid */
    public static void disbandAction(String actionId) {
        WBEventOption option = WBEventOption.WB_DISBAND_ACTION;
        // Shared by both branches: local data is removed first, then the disband message goes to
        // the action's members, and the event data is the current uid.
        Step announce = marked -> {
            removeLocalAction(actionId);
            JSONObject disband = ChatStore.msgBody(ListenerServerNotify.MessageType.MSG_DISBAND_ACTION.getValue(), ChatStore.newGuid(),
                    "activity_id", actionId, "toId", actionId, "_memberKey", "actionId");
            DataRequest.send("actionmsgs.send.disbandAction", disband, option, sent -> myUid());
        };
        PomeloClient.getInstance().request("actions.modify.disbandAction",
                modifyBody(body("activity_id", actionId), "is_valid", 0), answer -> {
                    int code = answer.optInt("code");
                    // 404 means the server has no record of the action, so one is created already
                    // marked invalid.
                    if (code == 404) {
                        ask("actions.create.disbandAction", body("myUid", myUid(), "activity_id", actionId, "is_valid", 0),
                                option, null, announce);
                    } else if (code == 200) {
                        try {
                            announce.onAnswer(answer);
                        } catch (Exception e) {
                            Timber.e(e, "disbandAction");
                            WBEventBus.post(option, 1);
                        }
                    } else {
                        WBEventBus.postWithText(option, code, answer.optString("ds"), null);
                    }
                });
    }

    /** 退出已失效的活动：删掉本地的活动、聊天记录与会话，服务器上去掉我的成员关系 */
    public static void removeAction(String actionId) {
        // Local data is removed before the request whatever its answer; the answer is only logged
        // and no event is posted.
        removeLocalAction(actionId);
        PomeloClient.getInstance().request("members.delete.removeAction", body("uid", myUid(), "actionId", actionId),
                answer -> Timber.i("removeAction >>> code = %s", answer.optInt("code")));
    }

    private static void removeLocalAction(String actionId) {
        deleteRows(ActionListDef.class, "actionId = ?", actionId);
        deleteRows(ActionChatHistoryListDef.class, "actionId = ?", actionId);
        // The session row goes too, so the action vanishes from the session list.
        SessionDataManager.deleteSession(actionId, com.youth.weibang.def.SessionListDef1.SessionType.SESSION_ACTION);
    }

    /** 个人消息的提示文字 */
    public static String getPersonMsgTip(String uid) {
        String name = getDisplayName(uid);
        // An unknown or unnamed user gives an empty tip, which callers can use to show nothing.
        return TextUtils.isEmpty(name) ? "" : name + "发来一条新消息";
    }

    public static String getGroupMsgTip(String groupId) {
        String name = getGroupName(groupId);
        // Empty when the group has no local name.
        return TextUtils.isEmpty(name) ? "" : "群[" + name + "]有新消息";
    }

    public static String getOrgMsgTip(String orgId) {
        String name = getOrgName(orgId);
        // Empty when the organisation has no local name.
        return TextUtils.isEmpty(name) ? "" : "组织[" + name + "]有新消息";
    }

    /** 公告消息的提示；sourceId 为发布公告的组织 */
    public static String getNoticeMsgTip(String orgId) {
        String name = getOrgName(orgId);
        // Empty when the organisation has no local name.
        return TextUtils.isEmpty(name) ? "" : "[" + name + "]发布了新公告";
    }

    public static String getActionMsgTip(String actionId) {
        ActionListDef action = getActionListDef(actionId);
        // An unknown action or an empty title gives an empty tip.
        return action == null || TextUtils.isEmpty(action.getActionTitle()) ? "" : "活动[" + action.getActionTitle() + "]有新消息";
    }
}
