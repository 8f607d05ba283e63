package com.youth.weibang.data;

import android.content.ContentValues;
import android.net.Uri;
import android.text.TextUtils;

import com.youth.weibang.AppContext;
import com.youth.weibang.api.ApiRequest;
import com.youth.weibang.cache.OrgUserCache;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.BindAlipayInfoDef;
import com.youth.weibang.def.BtpUserDef;
import com.youth.weibang.def.NoticeMarqueeDef;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.NotificationMsgListDef;
import com.youth.weibang.def.OrgChatHistoryListDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.OrgParamDef;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.OrgServiceDef;
import com.youth.weibang.def.OrgServicePointActDef;
import com.youth.weibang.def.OrgServicePointDef;
import com.youth.weibang.def.OrgUserInfoDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.OrgUserParamDef;
import com.youth.weibang.def.QRActionDef;
import com.youth.weibang.def.QRCodeDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.def.VideoColumnsDef;
import com.youth.weibang.def.VideoTagDef;
import com.youth.weibang.def.WalletInvoiceDef;
import com.youth.weibang.pomelo.PomeloClient;
import com.youth.weibang.pomelo.ResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import timber.log.Timber;

/**
 * 组织数据管理：组织信息与设置、组织成员、组织二维码、公告（参数、评论、送花、报名、短信）、
 * 地图服务与服务点、钱包与发票、资源上传。
 *
 * 请求方法经 DataRequest 发到服务器（路由 "<集合>.<动作>.<方法名>"），应答解析成 def 保存到本地库，
 * 再以页面处理的 WBEventOption 投递；读方法只读本地库（DbHelper / def 自带的静态方法）和内存缓存。
 *
 * 服务器上的集合与键（与 def 的 parse 方法所读的键一致）：
 * orgs {org_id, org_name, ...}、members {uid, orgId, org_id, org_remark, not_agree, org_user_level, ...}、
 * orgSettings {org_id, ...开关}、noticeSettings {org_notice_board_id, ...开关}、qrCodes {qr_code, type, ...}、
 * notices {org_notice_board_id, ...}、noticeComments、noticeFlowers {org_notice_board_id, uid, n}、
 * services {sid}、servicePoints {spid}、pointUsers {spid, uid}、pointActs {actId}、smsOrders {order_id}、
 * resources（上传）等。
 */
public class OrgDataManager {

    private OrgDataManager() {
    }

    // ================================================================== 公共小工具

    interface Next {
        void onAnswer(JSONObject answer) throws Exception;
    }

    interface OnAll {
        Object apply(List<JSONObject> answers) throws Exception;
    }

    private static String myUid(String uid) {
        return TextUtils.isEmpty(uid) ? UserSession.getMyUid() : uid;
    }

    private static void send(String route, JSONObject body, WBEventOption option, DataRequest.OnSuccess onSuccess) {
        DataRequest.send(route, clean(route, body), option, onSuccess);
    }

    /**
     * Reads (list, get, count, delete) filter on every plain field of the body, so they go without
     * "myUid": items keep the uid of whoever wrote them under that key.
     */
    private static JSONObject clean(String route, JSONObject body) {
        String[] parts = route.split("\\.");
        String verb = parts.length > 1 ? parts[1] : "";
        if (body != null && ("list".equals(verb) || "get".equals(verb) || "count".equals(verb) || "delete".equals(verb))) {
            body.remove("myUid");
        }
        return body;
    }

    /** Posts the answer as DataRequest does: onSuccess makes the data of a 200, the "ds" goes with any other code. */
    private static void post(String route, WBEventOption option, JSONObject answer, DataRequest.OnSuccess onSuccess) {
        int code = answer.optInt("code", 0);
        if (code != 200) {
            WBEventBus.postWithText(option, code, answer.optString("ds"), null);
            return;
        }
        Object data = null;
        try {
            data = onSuccess != null ? onSuccess.apply(answer) : null;
        } catch (Exception e) {
            Timber.e(e, "route %s", route);
        }
        WBEventBus.post(option, code, data);
    }

    /** One request of a chain: next runs on a 200, any other code ends the chain with option's event. */
    private static void step(String route, JSONObject body, WBEventOption option, Next next) {
        PomeloClient.getInstance().request(route, clean(route, body), answer -> {
            int code = answer.optInt("code", 0);
            if (code != 200) {
                WBEventBus.postWithText(option, code, answer.optString("ds"), null);
                return;
            }
            try {
                next.onAnswer(answer);
            } catch (Exception e) {
                Timber.e(e, "route %s", route);
                WBEventBus.postWithText(option, 1, e.getMessage(), null);
            }
        });
    }

    /** Sends one request per body and posts option once all answers are in (the first error code wins). */
    private static void sendAll(String route, List<JSONObject> bodies, WBEventOption option, OnAll onAll) {
        List<Object[]> requests = new ArrayList<>();
        for (JSONObject body : bodies) {
            requests.add(new Object[]{route, body});
        }
        sendEach(requests, option, onAll);
    }

    /** Sends each {route, body} at once; onAll gets the answers in the order of the requests. */
    private static void sendEach(List<Object[]> requests, WBEventOption option, OnAll onAll) {
        final JSONObject[] answers = new JSONObject[requests.size()];
        final String route = requests.isEmpty() ? "" : (String) requests.get(0)[0];
        if (requests.isEmpty()) {
            finishAll(route, option, new ArrayList<>(), onAll);
            return;
        }
        final AtomicInteger left = new AtomicInteger(requests.size());
        for (int i = 0; i < requests.size(); i++) {
            final int index = i;
            String r = (String) requests.get(i)[0];
            PomeloClient.getInstance().request(r, clean(r, (JSONObject) requests.get(i)[1]), answer -> {
                answers[index] = answer;
                if (left.decrementAndGet() == 0) {
                    finishAll(route, option, java.util.Arrays.asList(answers), onAll);
                }
            });
        }
    }

    private static void finishAll(String route, WBEventOption option, List<JSONObject> answers, OnAll onAll) {
        for (JSONObject answer : answers) {
            if (answer.optInt("code", 0) != 200) {
                WBEventBus.postWithText(option, answer.optInt("code", 0), answer.optString("ds"), null);
                return;
            }
        }
        Object data = null;
        try {
            data = onAll != null ? onAll.apply(answers) : null;
        } catch (Exception e) {
            Timber.e(e, "route %s", route);
        }
        WBEventBus.post(option, 200, data);
    }

    /** Merges fields into the collection's items matching where, or creates one item of where plus fields. */
    private static void upsert(String collection, String method, JSONObject where, JSONObject fields,
                               WBEventOption option, DataRequest.OnSuccess onSuccess) {
        JSONObject modify = ApiRequest.copy(fields);
        ApiRequest.put(modify, "_where", where);
        String route = collection + ".modify." + method;
        PomeloClient.getInstance().request(route, modify, answer -> {
            if (answer.optInt("code", 0) == 404) {
                send(collection + ".add." + method, ApiRequest.merge(ApiRequest.copy(where), fields), option, onSuccess);
            } else {
                post(route, option, answer, onSuccess);
            }
        });
    }

    /** Sends without an event; the answer is only logged. */
    private static void fire(String route, JSONObject body) {
        PomeloClient.getInstance().request(route, clean(route, body), answer -> Timber.i("%s >>> code = %s", route, answer.optInt("code")));
    }

    private static JSONObject body(Object... keyValues) {
        return DataRequest.body(keyValues);
    }

    private static JSONObject data(JSONObject answer) {
        return ApiRequest.object(answer);
    }

    private static JSONArray array(JSONObject answer) {
        return ApiRequest.array(answer);
    }

    /** The last (newest) item of a list answer, or an empty object. */
    private static JSONObject last(JSONObject answer) {
        JSONArray items = array(answer);
        JSONObject item = items.length() > 0 ? items.optJSONObject(items.length() - 1) : null;
        return item != null ? item : new JSONObject();
    }

    /** The whole answer as text with client_cmd_id set: the comment screens read it so. */
    private static String answerText(JSONObject answer, Object clientCmdId) {
        JSONObject copy = ApiRequest.copy(answer);
        ApiRequest.put(copy, "client_cmd_id", clientCmdId);
        return copy.toString();
    }

    private static JSONArray toArray(List<String> values) {
        JSONArray array = new JSONArray();
        if (values != null) {
            for (String value : values) {
                array.put(value);
            }
        }
        return array;
    }

    private static List<String> splitIds(String ids) {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(ids)) {
            for (String id : ids.replace("[", "").replace("]", "").replace("\"", "").split(",")) {
                if (!TextUtils.isEmpty(id.trim())) {
                    list.add(id.trim());
                }
            }
        }
        return list;
    }

    private static ContentValues toContentValues(JSONObject object) {
        ContentValues values = new ContentValues();
        JSONArray names = object.names();
        for (int i = 0; names != null && i < names.length(); i++) {
            String key = names.optString(i);
            Object value = object.opt(key);
            if (value instanceof Integer) {
                values.put(key, (Integer) value);
            } else if (value instanceof Long) {
                values.put(key, (Long) value);
            } else if (value instanceof Double) {
                values.put(key, (Double) value);
            } else if (value instanceof Boolean) {
                values.put(key, (Boolean) value);
            } else if (value != null && value != JSONObject.NULL) {
                values.put(key, String.valueOf(value));
            }
        }
        return values;
    }

    private static JSONObject toJson(ContentValues values) {
        JSONObject object = new JSONObject();
        if (values != null) {
            for (String key : values.keySet()) {
                ApiRequest.put(object, key, values.get(key));
            }
        }
        return object;
    }

    private static int flag(boolean value) {
        return value ? 1 : 0;
    }

    private static boolean isOn(JSONObject item, String key) {
        return item.optInt(key, 0) != 0 || item.optBoolean(key, false);
    }

    // ================================================================== 组织成员（本地读）

    /** The member item as the server keeps it, read into a relation and kept locally. */
    static OrgUserListDefRelational keepMember(JSONObject item) {
        OrgUserListDefRelational rel = OrgUserListDefRelational.parseObject(item);
        if (rel == null || TextUtils.isEmpty(rel.getOrgId()) || TextUtils.isEmpty(rel.getUid())) {
            return rel;
        }
        rel.setPhone(item.optString("phone", ""));
        rel.setTopSeq(item.optInt("top_seq", 0));
        rel.setOrgName(OrgListDef.getOrgDisplayName(rel.getOrgId()));
        OrgUserListDefRelational.saveSafelyDef(rel);
        return rel;
    }

    private static OrgUserCache sessionCache() {
        AppContext app = AppContext.getInstance();
        if (app == null) {
            return null;
        }
        OrgUserCache cache = app.getSessionManager();
        if (cache == null) {
            cache = new OrgUserCache();
            app.setSessionManager(cache);
        }
        return cache;
    }

    /**
     * 组织成员列表：置顶在前，其余按拼音排序；limit 大于 0 时只取前 limit 个。
     * withHidden 为 false 时不含在组织中隐身的成员（自己除外）。完整列表同时放进会话缓存。
     */
    public static List<OrgUserListDefRelational> getOrgUserList(String orgId, int limit, boolean withHidden) {
        List<OrgUserListDefRelational> list = new ArrayList<>();
        if (TextUtils.isEmpty(orgId)) {
            return list;
        }
        try {
            list.addAll(DbHelper.findAllByArgsOrderBy(OrgUserListDefRelational.class, "orgId = ?",
                    "topSeq DESC, pinYin", orgId));
        } catch (Exception e) {
            Timber.e(e, "getOrgUserList");
        }
        String myUid = UserSession.getMyUid();
        List<OrgUserListDefRelational> result = new ArrayList<>();
        for (OrgUserListDefRelational rel : list) {
            if (!withHidden && rel.getOrgUserVisible() == OrgUserListDefRelational.OrgUserVisible.OPEN.ordinal()
                    && !TextUtils.equals(rel.getUid(), myUid)) {
                continue;
            }
            result.add(rel);
        }
        if (limit <= 0) {
            OrgUserCache cache = sessionCache();
            if (cache != null && withHidden) {
                cache.putOrgUsers(orgId, new ArrayList<>(result));
            }
            return result;
        }
        return new ArrayList<>(result.subList(0, Math.min(limit, result.size())));
    }

    /** 全部成员（含隐身成员），limit 同上。 */
    public static List<OrgUserListDefRelational> getOrgUserList(String orgId, int limit) {
        return getOrgUserList(orgId, limit, true);
    }

    /** 我在各个组织中的个人设置（隐身、屏蔽消息、铃声、振动），按组织名排序前的原始顺序。 */
    public static List<OrgUserInfoDef> getOrgUserList(String uid) {
        List<OrgUserInfoDef> list = new ArrayList<>();
        for (OrgUserListDefRelational rel : OrgUserListDefRelational.getDbOrgUserRelationalDefsByUid(uid)) {
            OrgUserInfoDef def = new OrgUserInfoDef();
            def.setOrgId(rel.getOrgId());
            def.setOrgName(OrgListDef.getOrgDisplayName(rel.getOrgId()));
            def.setOrgUserVisible(rel.getOrgUserVisible());
            def.setOrgBlackMsg(rel.getOrgBlackMsg());
            def.setBell(rel.isBell());
            def.setVibration(rel.isVibration());
            list.add(def);
        }
        return list;
    }

    /** 按组织名拼音排序。 */
    public static void sortOrgUsers(List<OrgUserInfoDef> list) {
        if (list == null || list.size() < 2) {
            return;
        }
        Collections.sort(list, (a, b) -> pinyin(a.getOrgName()).compareTo(pinyin(b.getOrgName())));
    }

    /** 置顶序号大的在前，其余按组织名拼音排序。 */
    public static void sortOrgList(List<OrgListDef> list) {
        if (list == null || list.size() < 2) {
            return;
        }
        Collections.sort(list, (a, b) -> {
            int ta = a.getTopSeq() == null ? 0 : a.getTopSeq();
            int tb = b.getTopSeq() == null ? 0 : b.getTopSeq();
            if (ta != tb) {
                return tb > ta ? 1 : -1;
            }
            return pinyin(a.getOrgName()).compareTo(pinyin(b.getOrgName()));
        });
    }

    /**
     * 成员管理列表的准备：不能管理时去掉未同意加入的成员；再按置顶、拼音排序。
     */
    public static void prepareOrgUsers(List<OrgUserListDefRelational> list, boolean canManage) {
        if (list == null) {
            return;
        }
        if (!canManage) {
            java.util.Iterator<OrgUserListDefRelational> it = list.iterator();
            while (it.hasNext()) {
                if (!it.next().isAgree()) {
                    it.remove();
                }
            }
        }
        Collections.sort(list, (a, b) -> {
            if (a.getTopSeq() != b.getTopSeq()) {
                return b.getTopSeq() > a.getTopSeq() ? 1 : -1;
            }
            return pinyin(a.getPinYin()).compareTo(pinyin(b.getPinYin()));
        });
    }

    private static String pinyin(String text) {
        return text == null ? "" : com.youth.weibang.utils.UIHelper.getPinyin(text);
    }

    /** 我加入（已同意）的组织。 */
    public static List<OrgListDef> getOrgList(String uid) {
        List<OrgListDef> list = new ArrayList<>();
        for (OrgListDef def : OrgListDef.getDbOrgDefsByUid(uid)) {
            if (!TextUtils.isEmpty(def.getOrgId())) {
                list.add(def);
            }
        }
        return list;
    }

    /** 我是管理员（权限管理员及以上）的组织。 */
    public static List<OrgListDef> getAdminOrgList(String uid) {
        List<OrgListDef> list = new ArrayList<>();
        for (OrgListDef def : getOrgList(uid)) {
            if (isOrgManager(uid, def.getOrgId())) {
                list.add(def);
            }
        }
        return list;
    }

    /** 我对其有 type 权限的组织。 */
    public static List<OrgListDef> getOrgsWithAuthority(String uid, OrgRelationDef.OrgUserAuthorityType type) {
        List<OrgListDef> list = new ArrayList<>();
        for (OrgListDef def : getOrgList(uid)) {
            if (hasOrgAuthority(uid, def.getOrgId(), type)) {
                list.add(def);
            }
        }
        return list;
    }

    /** 用户在组织内对本组织是否有 type 权限。 */
    public static boolean hasOrgAuthority(String uid, String orgId, OrgRelationDef.OrgUserAuthorityType type) {
        return OrgRelationDef.hasAuthority(uid, orgId, orgId, type);
    }

    public static OrgRelationDef getOrgRelation(String uid, String myOrgId, String optOrgId) {
        return OrgRelationDef.getDbOrgRelationDef(uid, myOrgId, optOrgId);
    }

    /** 超级管理员或权限管理员。 */
    public static boolean isOrgManager(String uid, String orgId) {
        OrgData.OrgStatus status = OrgData.getInstance().getOrgStatus(uid, orgId);
        return status == OrgData.OrgStatus.admin || status == OrgData.OrgStatus.superAdmin;
    }

    /** 是否已同意加入（通过验证）。 */
    public static boolean isUserAgree(String uid, String orgId) {
        OrgUserListDefRelational rel = OrgUserListDefRelational.getDbOrgUserListRelationalDef(orgId, uid);
        return !TextUtils.isEmpty(rel.getOrgId()) && rel.isAgree();
    }

    public static String getOrgName(String orgId) {
        return OrgListDef.getOrgDisplayName(orgId);
    }

    /** 组织头像：缩略图，没有时用中图、原图。 */
    public static String getOrgAvatarUrl(String orgId) {
        OrgListDef def = OrgListDef.getDbOrgListDef(orgId);
        if (!TextUtils.isEmpty(def.getOrgAvatarThumbnailImgUrl())) {
            return def.getOrgAvatarThumbnailImgUrl();
        }
        if (!TextUtils.isEmpty(def.getOrgAvatarMiddleImgUrl())) {
            return def.getOrgAvatarMiddleImgUrl();
        }
        return def.getOrgAvatarOriginalImgUrl();
    }

    /** 会话名：组织名。 */
    public static String getOrgSessionName(String orgId) {
        return getOrgName(orgId);
    }

    /** 用户在组织中的名字：组织备注，没有时用昵称。 */
    public static String getUserNameInOrg(String uid, String orgId) {
        OrgUserListDefRelational rel = OrgUserListDefRelational.getDbOrgUserListRelationalDef(orgId, uid);
        if (!TextUtils.isEmpty(rel.getOrgRemark())) {
            return rel.getOrgRemark();
        }
        if (!TextUtils.isEmpty(rel.getNickname())) {
            return rel.getNickname();
        }
        return UserInfoDef.getDbUserDef(uid).getNickname();
    }

    /** 直播弹幕里的名字：频道（公告）所在组织里的名字。 */
    public static String getWsToken(String uid, String channelId) {
        OrgNoticeBoardListDef1 notice = findNotice(channelId);
        return getUserNameInOrg(uid, notice != null ? notice.getOrgId() : "");
    }

    /** 频道（公告）的发起人或转发人是主持人。 */
    public static boolean isHost(String uid, String channelId) {
        OrgNoticeBoardListDef1 notice = findNotice(channelId);
        return notice != null && !TextUtils.isEmpty(uid)
                && (TextUtils.equals(uid, notice.getCreateUid()) || TextUtils.equals(uid, notice.getRelayUid()));
    }

    private static OrgNoticeBoardListDef1 findNotice(String noticeId) {
        if (TextUtils.isEmpty(noticeId)) {
            return null;
        }
        try {
            List<OrgNoticeBoardListDef1> list = DbHelper.findAllByArgs(OrgNoticeBoardListDef1.class, "noticeBoardId = ?", noticeId);
            return list.isEmpty() ? null : list.get(0);
        } catch (Exception e) {
            Timber.e(e, "findNotice");
            return null;
        }
    }

    // ================================================================== 组织成员（请求）

    /**
     * 邀请成员加入组织：每人一个 members 条目（未同意），有 uid（或手机号有账号）的再给本人发一条邀请。
     * WB_ADD_ORG_USERS 的 data 是结果描述。
     */
    public static void addOrgUsers(OrgParamDef def) {
        final String myUid = myUid(def.getMyUid());
        final String orgId = def.getOrgId();
        final String orgName = getOrgName(orgId);
        List<JSONObject> bodies = new ArrayList<>();
        if (def.getUserParamDefs() != null) {
            for (OrgUserParamDef user : def.getUserParamDefs()) {
                String remark = !TextUtils.isEmpty(user.getRemark()) ? user.getRemark()
                        : (!TextUtils.isEmpty(user.getDisplayName()) ? user.getDisplayName() : user.getNickName());
                bodies.add(memberBody(myUid, orgId, user.getUid(), remark, user.getNickName(), user.getPhone()));
            }
        }
        for (String uid : splitIds(def.getUids())) {
            UserInfoDef user = UserInfoDef.getDbUserDef(uid);
            bodies.add(memberBody(myUid, orgId, uid, user.getNickname(), user.getNickname(), ""));
        }
        findUids(bodies, 0, () -> sendAll("members.add.addOrgUsers", bodies, WBEventOption.WB_ADD_ORG_USERS, answers -> {
            for (JSONObject answer : answers) {
                JSONObject item = data(answer);
                keepMember(item);
                String uid = item.optString("uid");
                if (!TextUtils.isEmpty(uid)) {
                    fire("orgInvites.send.addOrgUsers", body("toUid", uid, "_idKey", "msg_id", "myUid", myUid,
                            "org_id", orgId, "org_name", orgName, "inviter_uid", myUid, "my_uid", myUid,
                            "type", ListenerServerNotify.MessageType.MSG_INVITE_JOIN_ORG_MSG.getValue(),
                            "nickname", UserInfoDef.getDbUserDef(myUid).getNickname(),
                            "title", orgName, "text_content", UserInfoDef.getDbUserDef(myUid).getNickname()));
                }
            }
            return "已向 " + answers.size() + " 人发送加入组织的邀请";
        }));
    }

    /** Bodies with a phone and no uid get the uid of the user with that phone (none: the entry stays by phone). */
    private static void findUids(List<JSONObject> bodies, int i, Runnable then) {
        if (i == bodies.size()) {
            then.run();
        } else if (!TextUtils.isEmpty(bodies.get(i).optString("uid")) || TextUtils.isEmpty(bodies.get(i).optString("phone"))) {
            findUids(bodies, i + 1, then);
        } else {
            PomeloClient.getInstance().request("users.get.findUserByPhone", body("phone", bodies.get(i).optString("phone")), answer -> {
                if (answer.optInt("code") == 200) {
                    ApiRequest.put(bodies.get(i), "uid", data(answer).optString("uid"));
                }
                findUids(bodies, i + 1, then);
            });
        }
    }

    private static JSONObject memberBody(String myUid, String orgId, String uid, String remark, String nickname, String phone) {
        return body("myUid", myUid, "uid", uid, "orgId", orgId, "org_id", orgId, "org_remark", remark,
                "nickname", nickname, "phone", phone,
                "org_user_level", OrgUserListDefRelational.OrgUserLevels.GUEST.getValue(), "not_agree", 1,
                "inviter_uid", myUid);
    }

    /** 同意加入组织的邀请（邀请在通知 msgId 里）：组织的人数（count）记为同意了的成员数，成员条目推给邀请人。 */
    public static void agreeInviteJoinOrg(String uid, String msgId) {
        final String myUid = myUid(uid);
        final WBEventOption option = WBEventOption.WB_AGREE_INVITE_JOIN_ORG_API;
        step("orgInvites.get.agreeInviteJoinOrg", body("msg_id", msgId), option, invite -> {
            final String orgId = data(invite).optString("org_id");
            step("members.modify.agreeInviteJoinOrg", body("_where", body("uid", myUid, "orgId", orgId),
                    "not_agree", 0, "connect_time", System.currentTimeMillis(), "_push", body("toUid", data(invite)
                    .optString("inviter_uid"), "type", ListenerServerNotify.MessageType.MSG_USER_ADD_TO_ORG.getValue())), option, member -> {
                keepMember(data(member));
                fire("orgInvites.delete.agreeInviteJoinOrg", body("msg_id", msgId));
                step("members.count.agreeInviteJoinOrg", body("orgId", orgId, "not_agree", 0), option, counted ->
                        send("orgs.modify.agreeInviteJoinOrg", body("_where", body("org_id", orgId), "count",
                                data(counted).optInt("count")), option, org -> {
                            OrgListDef.saveSafely(OrgListDef.parseObject(data(org)));
                            return orgId;
                        }));
            });
        });
    }

    /** 拒绝加入组织的邀请：去掉未同意的成员条目和邀请。 */
    public static void refuseInviteJoinOrg(String uid, String msgId) {
        final String myUid = myUid(uid);
        final WBEventOption option = WBEventOption.WB_REFUSE_INVITE_JOIN_ORG_API;
        step("orgInvites.get.refuseInviteJoinOrg", body("msg_id", msgId), option, invite -> {
            final String orgId = data(invite).optString("org_id");
            step("members.delete.refuseInviteJoinOrg", body("uid", myUid, "orgId", orgId, "not_agree", 1), option, deleted -> {
                DbHelper.deleteByArgs(OrgUserListDefRelational.class, "orgId = ? AND uid = ?", orgId, myUid);
                send("orgInvites.delete.refuseInviteJoinOrg", body("msg_id", msgId), option, answer -> orgId);
            });
        });
    }

    /** 申请加入组织：申请推送给组织成员。data 为申请条目（time）。 */
    public static void applyJoinOrg(String uid, String orgId, String content) {
        final String myUid = myUid(uid);
        UserInfoDef me = UserInfoDef.getDbUserDef(myUid);
        send("orgApplies.send.applyJoinOrg", body("myUid", myUid, "_idKey", "msg_id", "toOrgId", orgId,
                "_memberKey", "orgId", "uid", myUid, "org_id", orgId, "org_name", getOrgName(orgId),
                "nickname", me.getNickname(), "text_content", content, "time", System.currentTimeMillis(),
                "type", ListenerServerNotify.MessageType.MSG_APPLY_JOIN_ORG_MSG.getValue(), "my_uid", myUid, "isApplying", 1),
                WBEventOption.WB_APPLY_JOIN_ORG_API, ApiRequest::object);
    }

    /** 同意入组织申请：申请人成为成员，组织的人数（count）记为同意了的成员数，申请删除。 */
    public static void agreeApplyJoinOrg(String uid, String msgId) {
        final String myUid = myUid(uid);
        final WBEventOption option = WBEventOption.WB_AGREE_APPLY_JOIN_ORG_API;
        step("orgApplies.get.agreeApplyJoinOrg", body("msg_id", msgId), option, apply -> {
            JSONObject item = data(apply);
            String orgId = item.optString("org_id");
            String applicant = item.optString("uid");
            JSONObject member = memberBody(myUid, orgId, applicant, item.optString("nickname"), item.optString("nickname"), "");
            ApiRequest.put(member, "not_agree", 0);
            ApiRequest.put(member, "connect_time", System.currentTimeMillis());
            step("members.add.agreeApplyJoinOrg", member, option, added -> {
                keepMember(data(added));
                step("members.count.agreeApplyJoinOrg", body("orgId", orgId, "not_agree", 0), option, counted ->
                        step("orgs.modify.agreeApplyJoinOrg", body("_where", body("org_id", orgId), "count",
                                data(counted).optInt("count")), option, org -> {
                            keepOrg(orgId).apply(org);
                            send("orgApplies.delete.agreeApplyJoinOrg", body("msg_id", msgId), option, answer -> applicant);
                        }));
            });
        });
    }

    public static void refuseApplyJoinOrg(String uid, String msgId) {
        send("orgApplies.delete.refuseApplyJoinOrg", body("myUid", myUid(uid), "msg_id", msgId),
                WBEventOption.WB_REFUSE_APPLY_JOIN_ORG_API, answer -> msgId);
    }

    /** 在组织中隐身/可见（OrgUserVisible 的序号）。 */
    public static void setOrgUserVisible(String uid, String orgId, int visible) {
        final String myUid = myUid(uid);
        send("members.modify.setOrgUserVisible", body("myUid", myUid, "_where", body("uid", myUid, "orgId", orgId),
                "org_user_visible", visible), WBEventOption.WB_SET_ORG_USER_STATUS, answer -> {
            ContentValues values = new ContentValues();
            values.put("orgUserVisible", visible);
            OrgUserListDefRelational.updateContentValues(orgId, myUid, values);
            return orgId;
        });
    }

    /**
     * 我在这些组织中的消息设置：values 的键是服务器的列名（org_black_msg、whether_the_bell、
     * whether_vibration、org_user_visible），1 开 0 关。
     */
    public static void setOrgUserStatus(String uid, List<String> orgIds, ContentValues values) {
        final String myUid = myUid(uid);
        List<JSONObject> bodies = new ArrayList<>();
        if (orgIds != null) {
            for (String orgId : orgIds) {
                JSONObject body = toJson(values);
                ApiRequest.put(body, "myUid", myUid);
                ApiRequest.put(body, "_where", body("uid", myUid, "orgId", orgId));
                bodies.add(body);
            }
        }
        sendAll("members.modify.setOrgUserStatus", bodies, WBEventOption.WB_SET_ORG_USER_STATUS, answers -> {
            for (String orgId : orgIds) {
                OrgUserListDefRelational.update(orgId, myUid, values);
            }
            return orgIds;
        });
    }

    /** 成员置顶/取消置顶：置顶序号是置顶时刻（秒），取消为 0。 */
    public static void setTopOfOrgUserList(String uid, String orgId, String optUid, boolean top) {
        final int seq = top ? (int) (System.currentTimeMillis() / 1000) : 0;
        send("members.modify.setTopOfOrgUserList", body("myUid", myUid(uid), "_where", body("uid", optUid, "orgId", orgId),
                "top_seq", seq), WBEventOption.WB_SET_TOP_OF_ORG_USER_LIST_API, answer -> {
            OrgUserListDefRelational.update(orgId, optUid, seq);
            WBEventBus.post(WBEventOption.WB_SET_TOP_OF_ORG_USER_LIST_API_NOTIFY, 200, (Object) orgId);
            return optUid;
        });
    }

    // ================================================================== 组织信息与设置

    private static DataRequest.OnSuccess keepOrg(String orgId) {
        return answer -> {
            JSONObject item = data(answer);
            if (!item.has("org_id")) {
                ApiRequest.put(item, "org_id", orgId);
            }
            OrgListDef def = OrgListDef.parseObject(item);
            OrgListDef.saveSafely(def);
            return def;
        };
    }

    /** Modifies the org item and keeps the org as the server now has it. */
    private static void modifyOrg(String method, String uid, String orgId, JSONObject fields, WBEventOption option,
                                  DataRequest.OnSuccess then) {
        ApiRequest.put(fields, "myUid", myUid(uid));
        ApiRequest.put(fields, "_where", body("org_id", orgId));
        send("orgs.modify." + method, fields, option, answer -> {
            OrgListDef def = (OrgListDef) keepOrg(orgId).apply(answer);
            return then != null ? then.apply(answer) : def;
        });
    }

    /** 组织信息（组织条目），保存后 WB_GET_ORG2_INFO 刷新组织详情。 */
    public static void requestOrgData(String uid, String orgId) {
        send("orgs.get.requestOrgData", body("myUid", myUid(uid), "org_id", orgId), WBEventOption.WB_GET_ORG2_INFO,
                keepOrg(orgId));
    }

    /** 修改组织简称；data 为新名字。 */
    public static void renameOrg(String uid, String orgId, String name) {
        modifyOrg("renameOrg", uid, orgId, body("org_name", name), WBEventOption.WB_RENAME_ORG_API,
                answer -> data(answer).optString("org_name"));
    }

    /** 修改单位全称；data 为新全称。 */
    public static void editOrgFullName(String uid, String orgId, String fullName) {
        modifyOrg("editOrgFullName", uid, orgId, body("org_full_name", fullName), WBEventOption.WB_EDIT_FULLNAME,
                answer -> data(answer).optString("org_full_name"));
    }

    /** 组织头像的三种尺寸。 */
    public static void setOrgAvatar(String uid, String orgId, String thumbnailUrl, String middleUrl, String originalUrl) {
        modifyOrg("setOrgAvatar", uid, orgId, body("org_avatar_breviary_img_url", thumbnailUrl,
                "org_avatar_middle_img_url", middleUrl, "org_avatar_original_img_url", originalUrl,
                "is_default_org_avatar_img", 0), WBEventOption.WB_UPLOAD_ORG2_AVATAR, null);
    }

    /** 组织在地图上的图标。 */
    public static void setOrgPosAttr(String uid, String orgId, String showType, String showUrl, String showName) {
        modifyOrg("setOrgPosAttr", uid, orgId, body("show_type", showType, "show_url", showUrl, "show_name", showName),
                WBEventOption.WB_SET_ORG_POS_ATTR_API, null);
    }

    /** 组织所属行政区域（区域编码）。 */
    public static void setAdministrativeLevel(String uid, String orgId, String code) {
        modifyOrg("setAdministrativeLevel", uid, orgId, body("org_administration_id", code),
                WBEventOption.WB_SET_ADMINISTRATIVE_LEVEL, null);
    }

    /** 系统的行政区域树：data 为 {"data": [省...]}。 */
    public static void getSysAdministrationCollection(String uid) {
        send("sysAdministrations.list.getSysAdministrationCollection", body("myUid", myUid(uid)),
                WBEventOption.WB_GET_SYS_ADMINISTRATION_COLLECTION_BY_ORG, answer -> body("data", array(answer)));
    }

    /**
     * 组织的地理位置；空地址和 0,0 表示清除。data 为保存的位置（address、cityId、cityName、latitude、longitude）。
     */
    public static void uploadOrgPos(String uid, String orgId, String orgName, String cityId, String cityName,
                                    String address, String addressTitle, double latitude, double longitude) {
        JSONObject pos = body("city_id", cityId, "city_name", cityName, "address", address, "address_title", addressTitle,
                "gps", new JSONArray().put(String.valueOf(latitude)).put(String.valueOf(longitude)));
        modifyOrg("uploadOrgPos", uid, orgId, body("org_name", orgName, "pos", pos), WBEventOption.WB_UPLOAD_ORG_POS_API,
                answer -> {
                    ContentValues values = new ContentValues();
                    values.put("cityId", cityId);
                    values.put("cityName", cityName);
                    values.put("address", address);
                    values.put("addressTitle", addressTitle);
                    values.put("latitude", latitude);
                    values.put("longitude", longitude);
                    return values;
                });
    }

    /** 把组织所有服务点的位置设为同一处。 */
    public static void uploadAllServicePointsPosition(String uid, String orgId, String cityId, String cityName,
                                                      String address, long timestamp, double latitude, double longitude) {
        JSONObject pos = body("city_id", cityId, "city_name", cityName, "address", address,
                "gps", new JSONArray().put(String.valueOf(latitude)).put(String.valueOf(longitude)));
        send("servicePoints.modify.uploadAllServicePointsPosition", body("myUid", myUid(uid), "_where", body("org_id", orgId),
                "sp_pos", pos, "mt", timestamp), WBEventOption.WB_UPLOAD_ORG_ALL_SERVICE_POINTS_POS_API, answer -> {
            for (OrgServicePointDef point : DbHelper.findAllByArgs(OrgServicePointDef.class, "orgId = ?", orgId)) {
                point.setCityId(cityId);
                point.setCityName(cityName);
                point.setAddress(address);
                point.setLatitude(latitude);
                point.setLongitude(longitude);
                point.setModifyTime(timestamp);
                OrgServicePointDef.saveSafelyByWhere(point);
            }
            return orgId;
        });
    }

    /** 凭短信验证码解散组织：组织、成员、关系都删除。 */
    public static void disbandOrgWithSms(String uid, String orgId, String verifyCode) {
        final WBEventOption option = WBEventOption.WB_DISBAND_ORG_SMS_VALIDATE_API;
        step("orgs.delete.disbandOrgWithSms", body("myUid", myUid(uid), "org_id", orgId, "sms_code", verifyCode), option, org ->
                send("members.delete.disbandOrgWithSms", body("myUid", myUid(uid), "orgId", orgId),
                        option, answer -> {
                            OrgUserListDefRelational.deleteDefs(orgId);
                            OrgListDef.deleteById(orgId);
                            DbHelper.deleteByArgs(OrgRelationDef.class, "myOrgId = ? OR optOrgId = ?", orgId, orgId);
                            return orgId;
                        }));
    }

    /** 凭短信验证码解除与上级/下级组织的关系。 */
    public static void removeOrgRelationship(String uid, String myOrgId, String optOrgId, String verifyCode) {
        send("orgRelations.delete.removeOrgRelationship", body("myUid", myUid(uid), "org_id", myOrgId,
                "opt_org_id", optOrgId, "sms_code", verifyCode), WBEventOption.WB_REMOVE_ORG_RELATIONSHIP_SMS_VALIDATEAPI, answer -> {
            OrgRelationDef.deleteByWhere(myUid(uid), myOrgId, optOrgId);
            return optOrgId;
        });
    }

    /** 凭短信验证码清空组织的全部聊天记录（页面收到后删本地记录）。 */
    public static void clearOrgAllMsg(String uid, String orgId, String verifyCode) {
        send("orgMessages.delete.clearOrgAllMsg", body("myUid", myUid(uid), "org_id", orgId, "sms_code", verifyCode),
                WBEventOption.WB_CLEAR_ORG_ALL_MSG_API, answer -> orgId);
    }

    /** 组织钱包账户。 */
    public static void requestOrgAccount(String uid, String orgId) {
        send("accounts.list.requestOrgAccount", body("myUid", myUid(uid), "relation_id", orgId,
                "account_type", AccountInfoDef.AccountType.ORG.ordinal()), WBEventOption.WB_ORG_ACCOUNT_INFO, answer -> {
            AccountInfoDef def = AccountInfoDef.parseObject(last(answer));
            def.setRelationId(orgId);
            def.setAccountType(AccountInfoDef.AccountType.ORG.ordinal());
            AccountInfoDef.saveSafelyByWhere(def, AccountInfoDef.getWhereSQL(AccountInfoDef.newContentValues(orgId,
                    AccountInfoDef.AccountType.ORG.ordinal())));
            return def;
        });
    }

    /** 组织钱包绑定的支付宝。 */
    public static void getOrgAlipayAccount(String uid, String orgId) {
        send("alipayBindings.list.getOrgAlipayAccount", body("myUid", myUid(uid), "org_id", orgId),
                WBEventOption.GET_ORG_ALIPAY_ACCOUNT, answer -> BindAlipayInfoDef.parseJson(last(answer)));
    }

    /** 用支付宝授权码绑定组织钱包。 */
    public static void bindOrgAlipayAccount(String uid, String orgId, String authCode) {
        upsert("alipayBindings", "bindOrgAlipayAccount", body("org_id", orgId),
                body("myUid", myUid(uid), "auth_code", authCode, "is_bind", 1, "is_display", 1, "is_operate", 1),
                WBEventOption.BIND_ORG_ALIPAY_ACCOUNT, answer -> BindAlipayInfoDef.parseJson(data(answer)));
    }

    public static void unbindAlipay(String uid, String orgId) {
        send("alipayBindings.delete.unbindAlipay", body("myUid", myUid(uid), "org_id", orgId),
                WBEventOption.UNBIND_ORG_ALIPAY_ACCOUNT, answer -> orgId);
    }

    /** 授权用户可创建组织：可创建数、可授权管理员数。 */
    public static void authorizeOrgManagerByUid(String uid, int maxOrgCount, int maxManagerCount, boolean transferable,
                                                boolean authorizeOthers) {
        upsert("orgManagers", "authorizeOrgManagerByUid", body("uid", uid),
                body("myUid", UserSession.getMyUid(), "max_org_count", maxOrgCount,
                        "max_authorize_normal_manager_count", maxManagerCount, "transferable", flag(transferable),
                        "authorize_others", flag(authorizeOthers)),
                WBEventOption.WB_AUTHO_ORG_MANAGER_BY_UID, answer -> uid);
    }

    public static void removeOrgManagerAuthorize(String uid) {
        send("orgManagers.delete.removeOrgManagerAuthorize", body("myUid", UserSession.getMyUid(), "uid", uid),
                WBEventOption.WB_REMOVE_ORG_MANAGER_AUTHORIZE, answer -> uid);
    }

    /** 被授权创建组织的用户：List<UserInfoDef>（带可创建数）。 */
    public static void getAuthorizeOrgManagerList() {
        send("orgManagers.list.getAuthorizeOrgManagerList", body("myUid", UserSession.getMyUid()),
                WBEventOption.WB_GET_AUTHORIZE_ORG_MANAGER_LIST, answer -> {
                    List<UserInfoDef> list = new ArrayList<>();
                    JSONArray items = array(answer);
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = items.optJSONObject(i);
                        UserInfoDef stored = UserInfoDef.getDbUserDef(item.optString("uid"));
                        ApiRequest.put(item, "nickname", stored.getNickname());
                        UserInfoDef def = UserInfoDef.parseBaseObject(item);
                        if (def != null) {
                            list.add(def);
                        }
                    }
                    return list;
                });
    }

    /** 随机的组织头像：data 为整个应答（头像在 data 里）。 */
    public static void requestRandomOrgAvatar(String uid) {
        send("orgAvatars.list.requestRandomOrgAvatar", body("myUid", myUid(uid)), WBEventOption.WB_GET_ORG_RANDOM_AVATAR_API,
                answer -> {
                    JSONArray items = array(answer);
                    JSONObject pick = items.length() > 0
                            ? items.optJSONObject(new java.util.Random().nextInt(items.length())) : new JSONObject();
                    return body("data", pick);
                });
    }

    /** 可选的组织默认头像：ArrayList<ContentValues>。 */
    public static void getOrgDefaultAvatars(String uid) {
        send("orgAvatars.list.getOrgDefaultAvatars", body("myUid", myUid(uid)), WBEventOption.WB_GET_ORG_DEFAULT_AVATARS_API,
                answer -> {
                    ArrayList<ContentValues> list = new ArrayList<>();
                    JSONArray items = array(answer);
                    for (int i = 0; i < items.length(); i++) {
                        list.add(toContentValues(items.optJSONObject(i)));
                    }
                    return list;
                });
    }

    /** 经纬度逆地理编码：data 为服务器的应答数据（result.cityCode 等）。 */
    public static void getGeocoderInfo(double latitude, double longitude) {
        send("geocoder.reverse.getGeocoderInfo", body("myUid", UserSession.getMyUid(), "lat", latitude, "lng", longitude),
                WBEventOption.WB_GET_GEOCODER_INFO_API, ApiRequest::object);
    }

    // ================================================================== 二维码与开关

    /** The newest code of this kind, or an empty one (no code yet) when there is none. */
    private static DataRequest.OnSuccess qrCode() {
        return answer -> QRCodeDef.parse(markExpired(last(answer)));
    }

    private static JSONObject markExpired(JSONObject item) {
        long expired = item.optLong("expired_time", 0);
        ApiRequest.put(item, "is_expired", flag(expired > 0 && expired <= System.currentTimeMillis()));
        return item;
    }

    /** 生成一个二维码：码值是服务器给条目的 id。 */
    private static void createQrCode(String method, JSONObject body, long expiredTime, WBEventOption option) {
        ApiRequest.put(body, "_idKey", "qr_code");
        ApiRequest.put(body, "expired_time", expiredTime);
        ApiRequest.put(body, "default_expired_time", expiredTime);
        send("qrCodes.create." + method, body, option, answer -> QRCodeDef.parse(markExpired(data(answer))));
    }

    /** 开关条目（每个组织/公告一个），没有时为空条目（开关都关）。 */
    private static void getSwitches(String collection, String method, JSONObject where, WBEventOption option,
                                    DataRequest.OnSuccess onItem) {
        send(collection + ".list." + method, where, option, answer -> {
            JSONObject item = last(answer);
            return onItem.apply(body("code", 200, "data", item));
        });
    }

    private static void setSwitches(String collection, String method, JSONObject where, JSONObject fields,
                                    WBEventOption option, DataRequest.OnSuccess onItem) {
        ApiRequest.put(fields, "myUid", UserSession.getMyUid());
        upsert(collection, method, where, fields, option, onItem);
    }

    // ---------------------------------------------------------------- 组织二维码

    public static void getOrgQrCode(String uid, String orgId) {
        send("qrCodes.list.getOrgQrCode", body("myUid", myUid(uid), "type", "org", "org_id", orgId),
                WBEventOption.WB_GET_ORG_QR_CODE_API, qrCode());
    }

    /** 新建组织二维码，有效期到 expiredTime（毫秒，0 为永久）。 */
    public static void requestOrgQRCode(String uid, String orgId, long expiredTime) {
        createQrCode("requestOrgQRCode", body("myUid", myUid(uid), "type", "org", "org_id", orgId), expiredTime,
                WBEventOption.WB_SET_ORG_QR_CODE_API);
    }

    /** 组织二维码功能开关：data 为 1 开 0 关。 */
    public static void getOrgQRCodeOpen(String uid, String orgId) {
        getSwitches("orgSettings", "getOrgQRCodeOpen", body("myUid", myUid(uid), "org_id", orgId),
                WBEventOption.WB_GET_ORG_QRCODE_OPEN, answer -> data(answer).optInt("qr_code_open", 0));
    }

    public static void setOrgQRCodeOpen(String uid, String orgId, boolean open) {
        setSwitches("orgSettings", "setOrgQRCodeOpen", body("org_id", orgId), body("qr_code_open", flag(open)),
                WBEventOption.WB_SET_ORG_QRCODE_OPEN, answer -> data(answer).optInt("qr_code_open", 0));
    }

    /** 扫组织二维码加入是否要验证：data 为 boolean。 */
    public static void getScanQRCodeJoinValidate(String uid, String orgId) {
        getSwitches("orgSettings", "getScanQRCodeJoinValidate", body("myUid", myUid(uid), "org_id", orgId),
                WBEventOption.WB_GET_SCAN_ORG_QRCODE_JOIN, answer -> isOn(data(answer), "scan_qrcode_join_validate"));
    }

    public static void setScanQRCodeJoinValidate(String uid, String orgId, boolean needValidate) {
        setSwitches("orgSettings", "setScanQRCodeJoinValidate", body("org_id", orgId),
                body("scan_qrcode_join_validate", flag(needValidate)), WBEventOption.WB_SET_SCAN_ORG_QRCODE_JOIN,
                answer -> isOn(data(answer), "scan_qrcode_join_validate"));
    }

    /** 扫组织二维码加入是否支持短信验证：data 为 boolean。 */
    public static void getOrgSmsQRCode(String uid, String orgId) {
        getSwitches("orgSettings", "getOrgSmsQRCode", body("myUid", myUid(uid), "org_id", orgId),
                WBEventOption.WB_GET_SMS_ORG_QRCODE, answer -> isOn(data(answer), "sms_qrcode_validate"));
    }

    public static void setOrgSmsValidate(String uid, String orgId, boolean open) {
        setSwitches("orgSettings", "setOrgSmsValidate", body("org_id", orgId), body("sms_qrcode_validate", flag(open)),
                WBEventOption.WB_SET_SMS_ORG_QRCODE, answer -> isOn(data(answer), "sms_qrcode_validate"));
    }

    // ---------------------------------------------------------------- 短信加入

    /**
     * 短信加入信息，data 为应答形式 {"data": {is_open, sms_text, sms_num}}：sms_text 是加入用的口令
     * （开关条目的 id），sms_num 是接收短信的号码（服务器配置的，没有时为空）。
     */
    private static JSONObject smsJoinInfo(JSONObject item) {
        boolean open = isOn(item, "sms_join_open");
        return body("code", 200, "data", body("is_open", flag(open), "need_validate", item.optInt("sms_join_need_validate", 0),
                "sms_text", open ? item.optString("id") : "", "sms_num", item.optString("sms_num")));
    }

    public static void getOrgSmsJoinInfo(String uid, String orgId) {
        getSwitches("orgSettings", "getOrgSmsJoinInfo", body("myUid", myUid(uid), "org_id", orgId),
                WBEventOption.WB_GET_ORG_SMS_JOIN_INFO_API, answer -> smsJoinInfo(data(answer)));
    }

    /** 开关组织的短信加入；needValidate 为加入时是否要验证。 */
    public static void setOrgSmsJoin(String uid, String orgId, boolean needValidate, boolean open) {
        setSwitches("orgSettings", "setOrgSmsJoin", body("org_id", orgId),
                body("sms_join_open", flag(open), "sms_join_need_validate", flag(needValidate)),
                WBEventOption.WB_SET_ORG_SMS_JOIN_API, answer -> smsJoinInfo(data(answer)));
    }

    public static void getNoticeSmsJoinInfo(String uid, String orgId, String noticeId, boolean fromPlayer) {
        getSwitches("noticeSettings", "getNoticeSmsJoinInfo", body("myUid", myUid(uid), "org_notice_board_id", noticeId),
                WBEventOption.WB_GET_NOTICE_SMS_JOIN_INFO_API, answer -> smsJoinInfo(data(answer)));
    }

    public static void setNoticeSmsJoin(String uid, String orgId, String noticeId, boolean needValidate, boolean open) {
        setSwitches("noticeSettings", "setNoticeSmsJoin", body("org_notice_board_id", noticeId),
                body("org_id", orgId, "sms_join_open", flag(open), "sms_join_need_validate", flag(needValidate)),
                WBEventOption.WB_SET_NOTICE_SMS_JOIN_API, answer -> smsJoinInfo(data(answer)));
    }

    /** 组织的其它开关（键名即开关名，如 smsJoinOrgNeedValidateOpenClose）：data 为全部开关的 ContentValues。 */
    public static void getOrgOpenCloseState(String uid, String orgId) {
        getSwitches("orgSettings", "getOrgOpenCloseState", body("myUid", myUid(uid), "org_id", orgId),
                WBEventOption.ORG_OPEN_CLOSE_API, answer -> toContentValues(data(answer)));
    }

    public static void setOrgOpenClose(String uid, String orgId, String key, boolean open) {
        setSwitches("orgSettings", "setOrgOpenClose", body("org_id", orgId), body(key, flag(open)),
                WBEventOption.ORG_OPEN_CLOSE_API, answer -> toContentValues(data(answer)));
    }

    // ---------------------------------------------------------------- 公告二维码

    public static void getNoticeQrCode(String uid, String noticeId) {
        send("qrCodes.list.getNoticeQrCode", body("myUid", myUid(uid), "type", "notice", "org_notice_board_id", noticeId),
                WBEventOption.WB_GET_NOTICE_QR_CODE_API, qrCode());
    }

    public static void genNoticeQrCode(String uid, String orgId, String noticeId, int msgType, long expiredTime) {
        createQrCode("genNoticeQrCode", body("myUid", myUid(uid), "type", "notice", "org_id", orgId,
                "org_notice_board_id", noticeId, "msg_type", msgType), expiredTime, WBEventOption.WB_GEN_NOTICE_QR_CODE_API);
    }

    /** 公告二维码开关：data 为 1 开 0 关。 */
    public static void getNoticeQrCodeOpenClose(String uid, String noticeId) {
        getSwitches("noticeSettings", "getNoticeQrCodeOpenClose", body("myUid", myUid(uid), "org_notice_board_id", noticeId),
                WBEventOption.WB_GET_NOTICE_QR_CODE_OPEN_CLOSE_API, answer -> data(answer).optInt("qr_code_open", 0));
    }

    public static void setNoticeQrCodeOpenClose(String uid, String orgId, String noticeId, int msgType, int open) {
        setSwitches("noticeSettings", "setNoticeQrCodeOpenClose", body("org_notice_board_id", noticeId),
                body("org_id", orgId, "msg_type", msgType, "qr_code_open", open),
                WBEventOption.WB_SET_NOTICE_QR_CODE_OPEN_CLOSE_API, answer -> data(answer).optInt("qr_code_open", 0));
    }

    // ---------------------------------------------------------------- 视频二维码

    public static void getVideoQRCode(String uid, String noticeId, boolean fromPlayer) {
        send("qrCodes.list.getVideoQRCode", body("myUid", myUid(uid), "type", "video", "org_notice_board_id", noticeId),
                WBEventOption.WB_GET_VIDEO_QR_CODE_API, qrCode());
    }

    public static void genVideoQRCode(String uid, String noticeId, String orgId, long expiredTime, boolean fromPlayer) {
        createQrCode("genVideoQRCode", body("myUid", myUid(uid), "type", "video", "org_id", orgId,
                "org_notice_board_id", noticeId), expiredTime, WBEventOption.WB_GEN_VIDEO_QR_CODE_API);
    }

    /** 视频分享二维码开关：data 为 Boolean。 */
    public static void getVideoQRCodeOpen(String uid, String noticeId, boolean fromPlayer) {
        getSwitches("noticeSettings", "getVideoQRCodeOpen", body("myUid", myUid(uid), "org_notice_board_id", noticeId),
                WBEventOption.WB_GET_VIDEO_QRCODE_OPEN_API, answer -> isOn(data(answer), "video_qrcode_open"));
    }

    public static void setVideoQrcodeOpen(String uid, String orgId, String noticeId, boolean open) {
        setSwitches("noticeSettings", "setVideoQrcodeOpen", body("org_notice_board_id", noticeId),
                body("org_id", orgId, "video_qrcode_open", flag(open)),
                WBEventOption.WB_SET_VIDEO_QRCODE_OPEN_API, answer -> isOn(data(answer), "video_qrcode_open"));
    }

    // ================================================================== 公告：参数、详情

    /** 公告参数（设置、广告、文件...）。 */
    public static void getNoticeParam(String uid, String orgId, String noticeId) {
        send("notices.get.getNoticeParam", body("org_notice_board_id", noticeId), WBEventOption.WB_GET_NOTICE_PARAM_API,
                answer -> {
                    NoticeParamDef def = NoticeParamDef.parseParamObj(data(answer));
                    if (TextUtils.isEmpty(def.getOrgId())) {
                        def.setOrgId(orgId);
                    }
                    return def;
                });
    }

    /** 修改公告的一部分（action 说明改的是哪部分，内容见 NoticeParamDef.getModifyObject）。 */
    public static void modifyOrgNotice(String action, NoticeParamDef param) {
        JSONObject fields = NoticeParamDef.getModifyObject(action, param);
        ApiRequest.put(fields, "myUid", myUid(param.getCreateUid()));
        ApiRequest.put(fields, "modify_action", action);
        ApiRequest.put(fields, "_where", body("org_notice_board_id", param.getNewNoticeId()));
        send("notices.modify.modifyOrgNotice", fields, WBEventOption.WB_MODIFY_ORG_NOTICE_API, answer -> {
            keepNotice(data(answer), param.getOrgId());
            return action;
        });
    }

    /** 修改公告的参数设置（评论设置、广告）：同 modifyOrgNotice，改的字段另放进公告的 settings（getNoticeParam 从那里读）。 */
    public static void modifyNoticeParam(String action, NoticeParamDef param) {
        JSONObject fields = NoticeParamDef.getModifyObject(action, param);
        ApiRequest.put(fields, "settings", NoticeParamDef.getModifyObject(action, param));
        ApiRequest.put(fields, "myUid", myUid(param.getCreateUid()));
        ApiRequest.put(fields, "modify_action", action);
        ApiRequest.put(fields, "_where", body("org_notice_board_id", param.getNewNoticeId()));
        send("notices.modify.modifyNoticeParam", fields, WBEventOption.WB_MODIFY_ORG_NOTICE_API, answer -> {
            keepNotice(data(answer), param.getOrgId());
            return action;
        });
    }

    /** 公告短信：按公告的发送范围生成短信订单，data 为扣费信息（同 getNoticeSmsDeductInfo）。 */
    public static void submitNoticeSms(NoticeParamDef param) {
        JSONObject body = NoticeParamDef.getSmsDedudtObject(param);
        String content = param.getSmsDef() != null ? param.getSmsDef().getSmsContent() : "";
        smsOrder("submitNoticeSms", body, countReceivers(param.getOrgId(), splitIds(param.getSubids()),
                param.isContainThisOrg(), null), content, WBEventOption.WB_GET_NOTICE_SMS_DEDUCT_INFO_API);
    }

    /** 转发公告：转发条目推给目标组织的成员。 */
    public static void relayNotice(NoticeParamDef param) {
        JSONObject body = NoticeParamDef.getRelayObject(param);
        ApiRequest.put(body, "myUid", myUid(param.getCreateUid()));
        ApiRequest.put(body, "toOrgId", param.getOrgId());
        ApiRequest.put(body, "_memberKey", "orgId");
        send("noticeRelays.send.relayNotice", body, WBEventOption.WB_REPLY_NOTICE_BOARD, ApiRequest::object);
    }

    private static OrgNoticeBoardListDef1 keepNotice(JSONObject item, String orgId) {
        OrgNoticeBoardListDef1 def = OrgNoticeBoardListDef1.parseObject(item);
        if (def == null) {
            return null;
        }
        if (TextUtils.isEmpty(def.getOrgId())) {
            def.setOrgId(!TextUtils.isEmpty(orgId) ? orgId : item.optString("org_id"));
        }
        OrgNoticeBoardListDef1.saveDef(def);
        return def;
    }

    /** 公告详情（OrgNoticeBoardListDef1）。 */
    public static void getOrgNoticeBoardDetail(String uid, String orgId, String noticeId) {
        send("notices.get.getOrgNoticeBoardDetail", body("org_notice_board_id", noticeId),
                WBEventOption.WB_GET_ORG_NOTICE_BOARD_DETAIL_SAMPLE, answer -> keepNotice(data(answer), orgId));
    }

    /** 视频公告详情。 */
    public static void getVideoDetail(boolean fromPlayer, String uid, String noticeId) {
        send("notices.get.getVideoDetail", body("org_notice_board_id", noticeId), WBEventOption.WB_GET_VIDEO_DETAIL_API,
                answer -> keepNotice(data(answer), ""));
    }

    /** 在组织内按标题搜索公告，每页 20 条。 */
    public static void searchOrgNotice(String uid, String orgId, String keyword, int pageIndex) {
        send("notices.list.searchOrgNotice", body("to_org_id", orgId, "_limit", 200), WBEventOption.WB_SEARCH_ORG_NOTICE_API,
                answer -> {
                    List<OrgNoticeBoardListDef1> found = new ArrayList<>();
                    JSONArray items = array(answer);
                    for (int i = items.length() - 1; i >= 0; i--) {
                        JSONObject item = items.optJSONObject(i);
                        String title = item.optString("org_notice_board_title");
                        if (TextUtils.isEmpty(keyword) || title.contains(keyword)
                                || item.optString("org_notice_board_content").contains(keyword)) {
                            OrgNoticeBoardListDef1 def = OrgNoticeBoardListDef1.parseObject(item);
                            if (def != null) {
                                found.add(def);
                            }
                        }
                    }
                    int from = Math.min(pageIndex * 20, found.size());
                    return new ArrayList<>(found.subList(from, Math.min(from + 20, found.size())));
                });
    }

    /** 记一次公告浏览。 */
    public static void visitOrgNotice(String uid, String noticeId) {
        fire("noticeVisits.add.visitOrgNotice", body("myUid", myUid(uid), "uid", myUid(uid), "org_notice_board_id", noticeId));
    }

    /** 公告和分享媒体关联/取消关联。 */
    public static void updateNoticeShareMedia(String uid, String noticeId, String shareMediaId, boolean isAdd) {
        if (isAdd) {
            send("noticeShareMedias.add.updateNoticeShareMedia", body("myUid", myUid(uid), "org_notice_board_id", noticeId,
                    "share_media_id", shareMediaId), WBEventOption.WB_MODIFY_ORG_NOTICE_API, answer -> "share_media");
        } else {
            send("noticeShareMedias.delete.updateNoticeShareMedia", body("org_notice_board_id", noticeId,
                    "share_media_id", shareMediaId), WBEventOption.WB_MODIFY_ORG_NOTICE_API, answer -> "share_media");
        }
    }

    /** 视频公告的移动播放地址（公告设置里的 cmcc_url）。 */
    public static void getVideoCmccUrl(String uid, String noticeId, String orgId, String orgName, String userOrgName,
                                       boolean fromPlayer) {
        send("notices.get.getVideoCmccUrl", body("org_notice_board_id", noticeId), WBEventOption.WB_GET_VIDEO_NOTICE_CMCC_URL_API,
                answer -> NoticeParamDef.parseParamObj(data(answer)).getCmccUrl());
    }

    /** 视频标签对应的动作。 */
    public static void getVideoTagAction(String uid, String noticeId, String tag, boolean fromPlayer) {
        send("videoTagActions.list.getVideoTagAction", body("tag", tag), WBEventOption.WB_GET_VIDEO_TAG_ACTION_API,
                answer -> QRActionDef.parseBaseObject(last(answer)));
    }

    /** 收藏视频。 */
    public static void addCollectVideo(boolean fromPlayer, String uid, String noticeId, String orgId, String orgName,
                                       String orgAvatarUrl, String industryId) {
        send("videoCollects.add.addCollectVideo", body("myUid", myUid(uid), "uid", myUid(uid), "org_notice_board_id", noticeId,
                "org_id", orgId, "org_name", orgName, "org_avatar_url", orgAvatarUrl, "industry_id", industryId),
                WBEventOption.WB_ADD_COLLECT_VIDEO_API, answer -> noticeId);
    }

    public static void removeCollectVideo(boolean fromPlayer, String uid, String noticeId) {
        send("videoCollects.delete.removeCollectVideo", body("uid", myUid(uid), "org_notice_board_id", noticeId),
                WBEventOption.WB_REMOVE_COLLECT_VIDEO_API, answer -> noticeId);
    }

    /** 记下视频看到的位置和看到过的最远处。 */
    public static void saveVideoWatchTime(String uid, String noticeId, long lastWatchTime, long maxWatchTime) {
        upsert("videoWatches", "saveVideoWatchTime", body("uid", myUid(uid), "org_notice_board_id", noticeId),
                body("last_watch_time", lastWatchTime, "max_watch_time", maxWatchTime),
                WBEventOption.WB_SET_VIDEO_LAST_WATCH_TIME, answer -> noticeId);
    }

    /** 公告的跑马灯广告：替换本地保存的。 */
    public static void saveNoticeMarquees(JSONArray marquees, String noticeId) {
        NoticeMarqueeDef.deleteByWhere("notice", noticeId);
        List<NoticeMarqueeDef> defs = NoticeMarqueeDef.parseArray(marquees, noticeId);
        if (defs != null) {
            for (NoticeMarqueeDef def : defs) {
                NoticeMarqueeDef.saveSafelyByWhere(def);
            }
        }
    }

    /** 点赞视频公告。 */
    public static void eulogizeNotice(boolean fromPlayer, String uid, String noticeId, String orgId, String orgName,
                                      String userOrgName) {
        send("noticeEulogies.add.eulogizeNotice", body("myUid", myUid(uid), "uid", myUid(uid), "org_notice_board_id", noticeId,
                "org_id", orgId, "org_name", orgName, "dn", userOrgName), WBEventOption.WB_EULOGIZE_NOTICE_API,
                answer -> noticeId);
    }

    // ================================================================== 短信、通知、报名、评分、导出

    /**
     * 成员数：orgId（含下级组织 subIds）里级别在 levels 中的成员（levels 为空时不限级别）。
     */
    private static int countReceivers(String orgId, List<String> subIds, boolean containThisOrg, List<Integer> levels) {
        List<String> orgIds = new ArrayList<>();
        if (containThisOrg || subIds == null || subIds.isEmpty()) {
            orgIds.add(orgId);
        }
        if (subIds != null) {
            orgIds.addAll(subIds);
        }
        int count = 0;
        for (String id : orgIds) {
            for (OrgUserListDefRelational rel : getOrgUserList(id, 0, true)) {
                if (levels == null || levels.isEmpty() || levels.contains(rel.getOrgUserLevel())) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * 生成一个短信订单：收信人数、条数（每 70 字一条）和扣费金额。服务器没有短信资费时金额为 0，
     * 不收费的订单页面直接发送。data 为扣费信息 ContentValues。
     */
    private static void smsOrder(String method, JSONObject body, int receivers, String content, WBEventOption option) {
        int perUser = Math.max(1, (TextUtils.isEmpty(content) ? 0 : content.length() + 69) / 70);
        ApiRequest.put(body, "myUid", UserSession.getMyUid());
        ApiRequest.put(body, "_idKey", "order_id");
        ApiRequest.put(body, "sms_content", content);
        ApiRequest.put(body, "receive_sms_user_count", receivers);
        ApiRequest.put(body, "send_sms_count", receivers * perUser);
        ApiRequest.put(body, "status", "created");
        send("smsOrders.create." + method, body, option, answer -> {
            JSONObject order = data(answer);
            double price = order.optDouble("sms_price", 0);
            double money = price * order.optInt("send_sms_count");
            ContentValues values = new ContentValues();
            values.put("receive_sms_user_count", String.valueOf(order.optInt("receive_sms_user_count")));
            values.put("send_sms_count", String.valueOf(order.optInt("send_sms_count")));
            values.put("deduct_money", String.valueOf(money));
            values.put("order_id", order.optString("order_id"));
            values.put("is_charge", money > 0);
            return values;
        });
    }

    /** 按订单发出短信。 */
    private static void sendSmsOrder(String method, String uid, String orderId, WBEventOption option) {
        send("smsOrders.modify." + method, body("myUid", myUid(uid), "_where", body("order_id", orderId),
                "status", "sent", "send_time", System.currentTimeMillis()), option, answer -> orderId);
    }

    /** 给每个 uid 推一条系统通知。 */
    private static void notifyUsers(String method, String uid, List<String> uids, JSONObject fields, WBEventOption option) {
        List<JSONObject> bodies = new ArrayList<>();
        if (uids != null) {
            for (String toUid : uids) {
                JSONObject body = ApiRequest.copy(fields);
                ApiRequest.put(body, "myUid", myUid(uid));
                ApiRequest.put(body, "toUid", toUid);
                ApiRequest.put(body, "_idKey", "msg_id");
                bodies.add(body);
            }
        }
        sendAll("notifies.send." + method, bodies, option, answers -> answers.size());
    }

    /** 发公告的短信扣费信息。 */
    public static void getNoticeSmsDeductInfo(String uid, String orgId, String subIds, String smsContent,
                                              boolean containsMyOrg, int noticeLevel, List<Integer> toUserLevels,
                                              boolean sendToAll) {
        List<Integer> levels = sendToAll ? null : toUserLevels;
        smsOrder("getNoticeSmsDeductInfo", body("org_id", orgId, "subordinate_immediate_org_ids", subIds,
                "is_contain_this_org", flag(containsMyOrg), "org_notice_create_type", noticeLevel,
                "to_org_user_levels", levels == null ? null : new JSONArray(levels), "send_sms_all", flag(sendToAll)),
                countReceivers(orgId, splitIds(subIds), containsMyOrg, levels), smsContent,
                WBEventOption.WB_GET_NOTICE_SMS_DEDUCT_INFO_API);
    }

    /** 组织短信的署名：单位全称，没有时用组织名。 */
    public static String getOrgSmsInfo(String uid, String orgId) {
        OrgListDef def = OrgListDef.getDbOrgListDef(orgId);
        return !TextUtils.isEmpty(def.getFullName()) ? def.getFullName() : def.getOrgName();
    }

    /** 给公告阅读统计里的成员发短信：先生成订单（WB_GET_SMS_DEDUCT_INFO_API），确认后 sendNoticeSmsByOrder。 */
    public static void sendNoticeSmsNotify(String uid, String orgId, String noticeId, int msgType, String content,
                                           String orgName, String orgSmsInfo, boolean hasInput, List<String> uids,
                                           String using) {
        smsOrder("sendNoticeSmsNotify", body("org_id", orgId, "org_notice_board_id", noticeId, "msg_type", msgType,
                "org_name", orgName, "sms_sign", orgSmsInfo, "has_input", flag(hasInput), "uids", toArray(uids),
                "using", using), uids == null ? 0 : uids.size(), content, WBEventOption.WB_GET_SMS_DEDUCT_INFO_API);
    }

    public static void sendNoticeSmsByOrder(String uid, String orgId, String orderId) {
        sendSmsOrder("sendNoticeSmsByOrder", uid, orderId, WBEventOption.WB_SEND_NOTICE_READ_STATISTICS_SMS_NOTIFY_API);
    }

    /** 给公告阅读统计里的成员发系统通知。 */
    public static void sendNoticeSystemNotify(String uid, String orgId, List<String> uids, String content) {
        notifyUsers("sendNoticeSystemNotify", uid, uids, body("org_id", orgId, "title", getOrgName(orgId),
                "text_content", content, "modify_time", System.currentTimeMillis()),
                WBEventOption.WB_SEND_NOTICE_READ_STATISTICS_SYSTEM_NOTIFY_API);
    }

    /** 报名用户：data 为报名条目数组的文本。 */
    public static void getNoticeSignupUsers(String uid, String signupId) {
        send("signupUsers.list.getNoticeSignupUsers", body("signup_id", signupId), WBEventOption.WB_GET_NOTICE_SIGNUP_USERS_API,
                answer -> array(answer).toString());
    }

    /** 报名和签到的用户：data 为 {signup_users, signin_users}。 */
    public static void getSignupAndInUsers(String uid, String signupId) {
        final WBEventOption option = WBEventOption.WB_GET_SIGNUP_AND_IN_USERS_API;
        step("signupUsers.list.getSignupAndInUsers", body("signup_id", signupId), option, signups ->
                send("signinUsers.list.getSignupAndInUsers", body("signup_id", signupId), option,
                        signins -> body("signup_users", array(signups), "signin_users", array(signins))));
    }

    /** 管理员替用户签到（未报名的先作为临时用户签到）。 */
    public static void managerSignAgentUser(String uid, String orgId, String noticeId, String optUid) {
        UserInfoDef user = UserInfoDef.getDbUserDef(optUid);
        send("signinUsers.add.managerSignAgentUser", body("myUid", myUid(uid), "signup_id", noticeId,
                "org_notice_board_id", noticeId, "org_id", orgId, "my_uid", optUid, "uid", optUid,
                "org_remark", getUserNameInOrg(optUid, orgId), "nickname", user.getNickname(),
                "signin_time", System.currentTimeMillis(), "agent_uid", myUid(uid)),
                WBEventOption.WB_MANAGER_SIGN_AGENT_USER_API, answer -> optUid);
    }

    /** 报名回执消息。 */
    public static void sendSignupReceiptMsg(String uid, String signupId, String orgId, String title, List<String> uids,
                                            String orgName, String orgLogo, String content) {
        notifyUsers("sendSignupReceiptMsg", uid, uids, body("signup_id", signupId, "org_id", orgId, "title", title,
                "org_name", orgName, "avatar_url", orgLogo, "text_content", content,
                "modify_time", System.currentTimeMillis()), WBEventOption.WB_SEND_SIGNUP_RECEIPT_MSG_API);
    }

    /** 请报名的人再确认一次。 */
    public static void sendSignupReconfirmMsg(String uid, String signupId, String title, List<String> uids, String orgId,
                                              String orgName, String orgLogo, String content) {
        notifyUsers("sendSignupReconfirmMsg", uid, uids, body("signup_id", signupId, "org_id", orgId, "title", title,
                "org_name", orgName, "avatar_url", orgLogo, "text_content", content, "reconfirm", 1,
                "modify_time", System.currentTimeMillis()), WBEventOption.WB_SEND_SIGNUP_RECONFIRM_MSG_API);
    }

    /** 再确认短信的扣费信息。 */
    public static void getSignupReconfirmSmsDeductInfo(String uid, String orgId, String signupId, List<String> uids,
                                                       String orgName, String orgLogo, String content, boolean sendToAll) {
        smsOrder("getSignupReconfirmSmsDeductInfo", body("org_id", orgId, "signup_id", signupId, "uids", toArray(uids),
                "org_name", orgName, "avatar_url", orgLogo, "send_sms_all", flag(sendToAll)),
                uids == null ? 0 : uids.size(), content, WBEventOption.WB_SEND_SIGNUP_RECONFIRM_SMS_DEDUCT_INFO_API);
    }

    public static void sendSignupReconfirmSms(String uid, String orgId, String orderId) {
        sendSmsOrder("sendSignupReconfirmSms", uid, orderId, WBEventOption.WB_SEND_SIGNUP_RECONFIRM_SMS_API);
    }

    /** 标记这些报名用户的再确认状态。 */
    public static void modifySignupReconfirmStatusMany(String uid, String orgId, String signupId, List<String> uids, int status) {
        List<JSONObject> bodies = new ArrayList<>();
        if (uids != null) {
            for (String optUid : uids) {
                bodies.add(body("myUid", myUid(uid), "_where", body("signup_id", signupId, "my_uid", optUid),
                        "reconfirm_status", status));
            }
        }
        sendAll("signupUsers.modify.modifySignupReconfirmStatusMany", bodies,
                WBEventOption.WB_MODIFY_SIGNUP_RECONFIRM_STATUS_MANY_API, answers -> status);
    }

    /** 回应再确认通知：同意为 1，不再参加为 3。报名 id 是通知的 notifyId。 */
    public static void signupReconfirm(String uid, String msgId, boolean agree) {
        NotificationMsgListDef notify = NotificationMsgListDef.getNotifyDef(msgId);
        String signupId = notify != null ? notify.getNotifyId() : "";
        send("signupUsers.modify.signupReconfirm", body("myUid", myUid(uid), "_where", body("signup_id", signupId,
                "my_uid", myUid(uid)), "reconfirm_status", agree ? 1 : 3), WBEventOption.WB_SIGNUP_RECONFIRM_API,
                answer -> msgId);
    }

    /** 评分项的打分用户：每人一条 "分组;名字;分数"。 */
    public static void getOrgNoticeScoreUsers(String uid, String scoreId, String scoreItemId) {
        send("scoreUsers.list.getOrgNoticeScoreUsers", body("score_id", scoreId, "score_item_id", scoreItemId),
                WBEventOption.WB_GET_ORG_NOTICE_SCORE_USERS_API, answer -> {
                    List<String> list = new ArrayList<>();
                    JSONArray items = array(answer);
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = items.optJSONObject(i);
                        String name = item.optString("org_remark", item.optString("nickname"));
                        list.add(item.optString("org_name") + ";" + name + ";" + item.optString("score"));
                    }
                    return list;
                });
    }

    /** Lists the items and writes them as a tab separated table: data {file_name, buffer (Base64)}. */
    private static void export(String collection, String method, JSONObject filter, String title, WBEventOption option,
                               ResponseListener listener) {
        send(collection + ".list." + method, filter, option, answer -> {
            if (listener != null) {
                listener.responseData(answer);
            }
            JSONArray items = array(answer);
            List<String> keys = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                JSONArray names = items.optJSONObject(i).names();
                for (int j = 0; names != null && j < names.length(); j++) {
                    if (!keys.contains(names.optString(j))) {
                        keys.add(names.optString(j));
                    }
                }
            }
            StringBuilder sb = new StringBuilder(TextUtils.join("\t", keys)).append('\n');
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                List<String> row = new ArrayList<>();
                for (String key : keys) {
                    row.add(item.optString(key).replace('\t', ' ').replace('\n', ' '));
                }
                sb.append(TextUtils.join("\t", row)).append('\n');
            }
            ContentValues values = new ContentValues();
            values.put("file_name", (TextUtils.isEmpty(title) ? method : title) + ".xls");
            values.put("buffer", android.util.Base64.encodeToString(sb.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8),
                    android.util.Base64.NO_WRAP));
            return values;
        });
    }

    public static void exportNoticeSignupUsers(String uid, String signupId, String title, ResponseListener listener) {
        export("signupUsers", "exportNoticeSignupUsers", body("signup_id", signupId), title,
                WBEventOption.WB_EXPORT_NOTICE_SIGNUP_USERS_TO_EXCEL_API, listener);
    }

    public static void exportNoticeScoreUsers(String uid, String scoreId, String title, ResponseListener listener) {
        export("scoreUsers", "exportNoticeScoreUsers", body("score_id", scoreId), title,
                WBEventOption.WB_EXPORT_NOTICE_SCORE_USERS_TO_EXCEL_API, listener);
    }

    public static void exportVotedUsers(String uid, String voteId, String title, ResponseListener listener) {
        export("voteUsers", "exportVotedUsers", body("vote_id", voteId), title, WBEventOption.WB_EXPORT_VOTED_USERS_TO_EXCEL, listener);
    }

    public static void exportNoticeComments(String uid, String noticeId, boolean isVideo, ResponseListener listener) {
        export("noticeComments", "exportNoticeComments", body("org_notice_board_id", noticeId),
                getNoticeTitle(noticeId), WBEventOption.WB_EXPORT_NOTICE_COMMENTS_TO_EXCEL, listener);
    }

    private static String getNoticeTitle(String noticeId) {
        OrgNoticeBoardListDef1 notice = findNotice(noticeId);
        return notice != null ? notice.getNoticeBoardTitle() : "";
    }

    // ================================================================== 公告评论、点赞、送花、禁言

    /**
     * The comments as the players read them (VideoLiveCommentDef): id, name and text beside the
     * stored _id, display_name and text_content; an anonymous comment's name is 匿名.
     */
    private static JSONArray videoComments(JSONArray items) {
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            ApiRequest.put(item, "id", item.optString("id", item.optString("_id")));
            ApiRequest.put(item, "name", item.optString("name", item.optInt("is_anonymous") != 0 ? "匿名" : item.optString("display_name")));
            ApiRequest.put(item, "text", item.optString("text", item.optString("text_content")));
        }
        return items;
    }

    /** Reports a comment of a notice (kept on the server). */
    public static void reportNoticeComment(String uid, String noticeId, String commentId) {
        fire("noticeCommentReports.add.reportNoticeComment", body("myUid", myUid(uid), "uid", myUid(uid),
                "org_notice_board_id", noticeId, "comment_id", commentId));
    }

    /** The items after (newer) or before (older) the item with id cursor; pageSize at most. */
    private static JSONArray page(JSONArray items, String cursor, boolean newer, int pageSize) {
        int at = -1;
        for (int i = 0; !TextUtils.isEmpty(cursor) && i < items.length(); i++) {
            if (TextUtils.equals(cursor, items.optJSONObject(i).optString("id"))) {
                at = i;
                break;
            }
        }
        int from;
        int to;
        if (at < 0) {
            to = items.length();
            from = Math.max(0, to - pageSize);
        } else if (newer) {
            from = at + 1;
            to = Math.min(items.length(), from + pageSize);
        } else {
            to = at;
            from = Math.max(0, to - pageSize);
        }
        JSONArray page = new JSONArray();
        for (int i = from; i < to; i++) {
            page.put(items.optJSONObject(i));
        }
        return page;
    }

    /**
     * 评论分页：type 1 取游标之后（更新）的，2 取游标之前（更早）的；没有游标时取最新一页。
     * data 为应答文本（data 数组，新的在前，client_cmd_id 为 type）。
     */
    public static void getNoticeCommentsByReflush(String uid, String noticeId, String commentId, int type, boolean fromPlayer) {
        send("noticeComments.list.getNoticeCommentsByReflush", body("org_notice_board_id", noticeId),
                WBEventOption.WB_GET_NOTICE_COMMENTS_BY_REFLUSH_API, answer -> {
                    JSONArray page = page(videoComments(array(answer)), commentId, type == 1, 20);
                    JSONArray newestFirst = new JSONArray();
                    for (int i = page.length() - 1; i >= 0; i--) {
                        newestFirst.put(page.optJSONObject(i));
                    }
                    ApiRequest.put(answer, "data", newestFirst);
                    return answerText(answer, type);
                });
    }

    /** 点赞最多的评论（前 10 条）。 */
    public static void getNoticeHotComments(String uid, String noticeId, boolean fromPlayer) {
        send("noticeComments.list.getNoticeHotComments", body("org_notice_board_id", noticeId),
                WBEventOption.WB_GET_NOTICE_HOT_COMMENTS_BY_REFLUSH_API, answer -> {
                    JSONArray items = videoComments(array(answer));
                    List<JSONObject> list = new ArrayList<>();
                    for (int i = 0; i < items.length(); i++) {
                        if (items.optJSONObject(i).optInt("eu_count") > 0) {
                            list.add(items.optJSONObject(i));
                        }
                    }
                    Collections.sort(list, (a, b) -> b.optInt("eu_count") - a.optInt("eu_count"));
                    ApiRequest.put(answer, "data", new JSONArray(list.subList(0, Math.min(10, list.size()))));
                    return answerText(answer, 2);
                });
    }

    /** 我的评论：lastCommentId 为空时全部，否则取它之后的。data 为应答文本（带 last_comment_id）。 */
    public static void getMyNoticeComments(String uid, String noticeId, String lastCommentId, boolean fromPlayer) {
        send("noticeComments.list.getMyNoticeComments", body("org_notice_board_id", noticeId, "uid", myUid(uid)),
                WBEventOption.WB_GET_MY_NOTICE_COMMENTS_API, answer -> {
                    JSONArray items = videoComments(array(answer));
                    ApiRequest.put(answer, "data", TextUtils.isEmpty(lastCommentId) ? items
                            : page(items, lastCommentId, true, items.length()));
                    ApiRequest.put(answer, "last_comment_id", lastCommentId);
                    return answer.toString();
                });
    }

    /** Counts the notice's comments, flowers, praises, collects and visits. */
    private static void noticeCounts(String method, String noticeId, WBEventOption option, OnAll onCounts) {
        JSONObject filter = body("org_notice_board_id", noticeId);
        List<Object[]> requests = new ArrayList<>();
        requests.add(new Object[]{"noticeComments.list." + method, filter});
        requests.add(new Object[]{"noticeFlowers.list." + method, filter});
        requests.add(new Object[]{"noticeEulogies.count." + method, filter});
        requests.add(new Object[]{"videoCollects.count." + method, filter});
        requests.add(new Object[]{"noticeVisits.list." + method, filter});
        sendEach(requests, option, onCounts);
    }

    private static JSONObject countsOf(List<JSONObject> answers) {
        JSONArray comments = array(answers.get(0));
        JSONArray flowers = array(answers.get(1));
        JSONArray visits = array(answers.get(4));
        java.util.Set<String> repliers = new java.util.HashSet<>();
        int sms = 0;
        for (int i = 0; i < comments.length(); i++) {
            repliers.add(comments.optJSONObject(i).optString("uid"));
            sms += comments.optJSONObject(i).optInt("is_sms", 0) != 0 ? 1 : 0;
        }
        int flowerNumber = 0;
        for (int i = 0; i < flowers.length(); i++) {
            flowerNumber += flowers.optJSONObject(i).optInt("n", 1);
        }
        java.util.Set<String> watchers = new java.util.HashSet<>();
        for (int i = 0; i < visits.length(); i++) {
            watchers.add(visits.optJSONObject(i).optString("uid"));
        }
        return body("reply_user_count", repliers.size(), "total_comment_number", comments.length(),
                "sms_comment_number", sms, "flower_number", flowerNumber,
                "eulogize_count", data(answers.get(2)).optInt("count"), "collect_count", data(answers.get(3)).optInt("count"),
                "total_read_count", visits.length(), "watch_user_count", watchers.size());
    }

    /** 公告的计数（评论数、评论人数、短信评论数）：ContentValues。 */
    public static void getNoticeFrequentRefreshData(String uid, String noticeId) {
        noticeCounts("getNoticeFrequentRefreshData", noticeId, WBEventOption.WB_GET_NOTICE_FREQUENT_REFRESH,
                answers -> toContentValues(countsOf(answers)));
    }

    /** 视频公告的计数（观看、评论、点赞、送花、收藏）：data 为 JSON 文本；非视频公告同 getNoticeFrequentRefreshData。 */
    public static void getNoticeCommentsData(boolean isVideo, String uid, String noticeId) {
        if (!isVideo) {
            getNoticeFrequentRefreshData(uid, noticeId);
            return;
        }
        noticeCounts("getNoticeCommentsData", noticeId, WBEventOption.WB_GET_NOTICE_COMMENTS_DATA_BY_REFLUSH_API,
                answers -> countsOf(answers).toString());
    }

    /**
     * 我在公告里的状态：my_flower_number、is_my_eulogized、is_my_collect，以及公告允许的操作
     * （allow_comment、allow_flower 来自服务端公告的 is_comment_close、flower_status，allow_delete_comment 看组织权限）。
     */
    public static void getMyNoticeData(String uid, String noticeId, boolean fromPlayer) {
        final String myUid = myUid(uid);
        JSONObject mine = body("org_notice_board_id", noticeId, "uid", myUid);
        List<Object[]> requests = new ArrayList<>();
        requests.add(new Object[]{"noticeFlowers.list.getMyNoticeData", mine});
        requests.add(new Object[]{"noticeEulogies.count.getMyNoticeData", mine});
        requests.add(new Object[]{"videoCollects.count.getMyNoticeData", mine});
        requests.add(new Object[]{"notices.list.getMyNoticeData", body("org_notice_board_id", noticeId)});
        sendEach(requests, WBEventOption.WB_GET_MY_NOTICE_DATA_API, answers -> {
            int flowers = 0;
            JSONArray items = array(answers.get(0));
            for (int i = 0; i < items.length(); i++) {
                flowers += items.optJSONObject(i).optInt("n", 1);
            }
            OrgNoticeBoardListDef1 notice = findNotice(noticeId);
            String orgId = notice != null ? notice.getOrgId() : "";
            return body("my_flower_number", flowers,
                    "is_my_eulogized", flag(data(answers.get(1)).optInt("count") > 0),
                    "is_my_collect", flag(data(answers.get(2)).optInt("count") > 0),
                    "allow_comment", flag(last(answers.get(3)).optInt("is_comment_close") == 0),
                    "allow_flower", flag(last(answers.get(3)).optInt("flower_status") != 1
                            || OrgUserListDefRelational.isExistInMyOrg(myUid, orgId)),
                    "allow_delete_comment", flag(hasOrgAuthority(myUid, orgId,
                            OrgRelationDef.OrgUserAuthorityType.DELETE_OR_REVOKE_ORG_NOTICE_COMMENT)),
                    "whether_download_comments_file", flag(OrgUserListDefRelational.isExistInMyOrg(myUid, orgId)));
        });
    }

    /** 删除评论；data 为第一条被删评论的 id。 */
    public static void deleteNoticeComments(String uid, String orgId, String noticeId, List<String> commentIds,
                                            boolean notify, String operatorName, boolean fromPlayer) {
        List<JSONObject> bodies = new ArrayList<>();
        for (String id : commentIds) {
            bodies.add(body("org_notice_board_id", noticeId, "id", id));
        }
        sendAll("noticeComments.delete.deleteNoticeComments", bodies, WBEventOption.WB_DELETE_NOTICE_COMMENTS_API,
                answers -> commentIds.isEmpty() ? "" : commentIds.get(0));
    }

    /** 删除某人给公告送的花；data 为该用户 uid。 */
    public static void deleteNoticeFlower(String uid, String optUid, String orgId, String noticeId, String operatorName,
                                          boolean notify, boolean fromPlayer) {
        send("noticeFlowers.delete.deleteNoticeFlower", body("org_notice_board_id", noticeId, "uid", optUid),
                WBEventOption.WB_DELETE_NOTICE_FLOWER_API, answer -> optUid);
    }

    /** 送花排行：每人送花总数从多到少，取前 count 人。data 为应答文本（data.comments，client_cmd_id 为 count）。 */
    public static void getFlowerRankingList(String uid, String noticeId, int count) {
        flowerRanking("getFlowerRankingList", noticeId, count, WBEventOption.WB_GET_FLOWER_RANKING_LIST_API);
    }

    /** 播放页的送花排行（RankPanel）：应答同 getFlowerRankingList。 */
    public static void getFlowerRankingListSample(String uid, String noticeId, int count) {
        flowerRanking("getFlowerRankingListSample", noticeId, count, WBEventOption.WB_GET_FLOWER_RANKING_LIST_SAMPLE_API);
    }

    private static void flowerRanking(String method, String noticeId, int count, WBEventOption option) {
        send("noticeFlowers.list." + method, body("org_notice_board_id", noticeId),
                option, answer -> {
                    Map<String, JSONObject> byUser = new java.util.LinkedHashMap<>();
                    JSONArray items = array(answer);
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = items.optJSONObject(i);
                        JSONObject sum = byUser.get(item.optString("uid"));
                        if (sum == null) {
                            byUser.put(item.optString("uid"), ApiRequest.copy(item));
                        } else {
                            ApiRequest.put(sum, "n", sum.optInt("n", 1) + item.optInt("n", 1));
                            ApiRequest.put(sum, "ct", item.optLong("ct", item.optLong("createTime")));
                        }
                    }
                    List<JSONObject> list = new ArrayList<>(byUser.values());
                    Collections.sort(list, (a, b) -> b.optInt("n", 1) - a.optInt("n", 1));
                    JSONArray top = new JSONArray(list.subList(0, Math.min(Math.max(count, 0), list.size())));
                    ApiRequest.put(answer, "data", body("comments", top));
                    return answerText(answer, count);
                });
    }

    /** 我给公告送的花的总数：Integer。 */
    public static void getMyGiveFlowerNumber(String uid, String noticeId, boolean fromPlayer) {
        send("noticeFlowers.list.getMyGiveFlowerNumber", body("org_notice_board_id", noticeId, "uid", myUid(uid)),
                WBEventOption.WB_GET_MY_GIVE_FLOWER_NUMBER_API, answer -> {
                    int n = 0;
                    JSONArray items = array(answer);
                    for (int i = 0; i < items.length(); i++) {
                        n += items.optJSONObject(i).optInt("n", 1);
                    }
                    return n;
                });
    }

    /**
     * 送花前的订单：deduct_info_id、display_text、flower_free_password（我的免密设置）。
     * data 为应答文本（信息在 data 里）。
     */
    public static void getGiveFlowerDeductInfo(String uid, String orgId, String noticeId, String orgName, String displayName,
                                               String userOrgName, int userLevel, boolean broadcast, int count,
                                               String noticeTitle, String note, boolean fromPlayer) {
        final String myUid = myUid(uid);
        final WBEventOption option = WBEventOption.WB_GET_GIVE_GLOWER_BY_VIDEO_LIVE_DEDUCT_INFO_API;
        step("flowerSettings.list.getGiveFlowerDeductInfo", body("uid", myUid), option, settings -> {
            int freePassword = last(settings).optInt("flower_free_password", 0);
            send("flowerOrders.create.getGiveFlowerDeductInfo", body("myUid", myUid, "_idKey", "deduct_info_id",
                    "uid", myUid, "org_id", orgId, "org_notice_board_id", noticeId, "org_name", orgName, "dn", displayName,
                    "user_org_name", userOrgName, "org_user_level", userLevel, "broadcast", flag(broadcast), "n", count,
                    "title", noticeTitle, "txt", note, "flower_free_password", freePassword,
                    "display_text", "向《" + noticeTitle + "》送出 " + count + " 朵鲜花", "not_enough_balance", 0,
                    "status", "created"), option, answer -> answer.toString());
        });
    }

    /** 送花前验证登录密码；data 为订单 id。 */
    public static void validateGiveFlowerPassword(String uid, String deductId, String password, boolean fromPlayer) {
        send("users.get.validateGiveFlowerPassword", body("uid", myUid(uid), "pwd", password),
                WBEventOption.WB_GIVE_FLOWER_BY_VIDEO_LIVE_VALIDTE_PASSWORD_API, answer -> deductId);
    }

    /** 按订单送花：订单付款，花记到公告上。data 为应答文本。 */
    public static void giveFlowerByVideoLive(String uid, String deductId, boolean fromPlayer) {
        final String myUid = myUid(uid);
        final WBEventOption option = WBEventOption.WB_GIVE_FLOWER_BY_VIDEO_LIVE_API;
        step("flowerOrders.modify.giveFlowerByVideoLive", body("myUid", myUid, "_where", body("deduct_info_id", deductId),
                "status", "paid", "pay_time", System.currentTimeMillis()), option, paid -> {
            JSONObject order = data(paid);
            send("noticeFlowers.add.giveFlowerByVideoLive", body("myUid", myUid, "uid", myUid,
                    "org_notice_board_id", order.optString("org_notice_board_id"), "org_id", order.optString("org_id"),
                    "deduct_info_id", deductId, "n", order.optInt("n", 1), "dn", order.optString("dn"),
                    "txt", order.optString("txt"), "ab_url", UserInfoDef.getDbUserDef(myUid).getAvatarThumbnailUrl(),
                    "ct", System.currentTimeMillis()), option, answer -> answer.toString());
        });
    }

    /** 送花免输密码开关。 */
    public static void setGiveFlowerFreePassword(String uid, boolean free, boolean fromPlayer) {
        upsert("flowerSettings", "setGiveFlowerFreePassword", body("uid", myUid(uid)), body("flower_free_password", flag(free)),
                WBEventOption.WB_SET_GIVE_FLOWER_BY_VIDEO_LIVE_FREE_PSD_API, answer -> free);
    }

    /** 速记（直播图文）：文字。 */
    public static void sendTextShorthand(String uid, String orgId, String noticeId, String text, String textColor,
                                         String orgDisplayName, String avatarUrl, String displayName, int userLevel) {
        send("noticeShorthands.add.sendTextShorthand", body("myUid", myUid(uid), "uid", myUid(uid), "org_id", orgId,
                "org_notice_board_id", noticeId, "type", "text", "text", text, "text_color", textColor,
                "org_name", orgDisplayName, "avatar_url", avatarUrl, "dn", displayName, "org_user_level", userLevel),
                WBEventOption.WB_SEND_NOTICE_TEXT_SHORTHAND_API, ApiRequest::object);
    }

    /** 速记（直播图文）：图片（Base64）加说明。 */
    public static void sendPicShorthand(String uid, String orgId, String noticeId, String data64, String fileName,
                                        String desc, String descColor, String orgDisplayName, String avatarUrl,
                                        String displayName, int userLevel) {
        send("noticeShorthands.add.sendPicShorthand", body("myUid", myUid(uid), "uid", myUid(uid), "org_id", orgId,
                "org_notice_board_id", noticeId, "type", "pic", "file_name", fileName, "data64", data64,
                "dc", desc, "text_color", descColor, "org_name", orgDisplayName, "avatar_url", avatarUrl,
                "dn", displayName, "org_user_level", userLevel), WBEventOption.WB_SEND_NOTICE_PIC_SHORTHAND_API,
                ApiRequest::object);
    }

    /**
     * 公告的速记，从早到晚：JSONArray，每条按 GraphicLiveDef 的键（msg_id、msg_type、text、text_color、o_url、ct）。
     */
    public static void getNoticeShorthands(String uid, String orgId, String noticeId) {
        send("noticeShorthands.list.getNoticeShorthands", body("org_notice_board_id", noticeId),
                WBEventOption.WB_GET_NOTICE_SHORTHANDS_API, answer -> {
                    JSONArray items = array(answer);
                    JSONArray shorthands = new JSONArray();
                    for (int i = 0; i < items.length(); i++) {
                        shorthands.put(shorthandOf(items.optJSONObject(i)));
                    }
                    return shorthands;
                });
    }

    /** 删除一条速记；data 为 msgId。 */
    public static void removeNoticeShorthands(String uid, String orgId, String noticeId, String msgId) {
        send("noticeShorthands.delete.removeNoticeShorthands", body("org_notice_board_id", noticeId, "id", msgId),
                WBEventOption.WB_REMOVE_NOTICE_SHORTHANDS_API, answer -> msgId);
    }

    /** 清空公告的全部速记；data 为 noticeId。 */
    public static void removeAllNoticeShorthands(String uid, String orgId, String noticeId) {
        send("noticeShorthands.delete.removeAllNoticeShorthands", body("org_notice_board_id", noticeId),
                WBEventOption.WB_REMOVE_ALL_NOTICE_SHORTHANDS_API, answer -> noticeId);
    }

    /**
     * 修改一条速记（内容见 GraphicLiveDef.getModifyObject）：改文字和颜色；modify_image 还换图片（msg_content 为 Base64）。
     * data 为改后的速记（键同 getNoticeShorthands）。
     */
    public static void modifyNoticeShorthand(String uid, String modifyType, JSONObject modifyObj) {
        JSONObject fields = body("myUid", myUid(uid), "text", modifyObj.optString("text"),
                "text_color", modifyObj.optString("text_color"), "modify_type", modifyType,
                "_where", body("id", modifyObj.optString("msg_id"), "org_notice_board_id", modifyObj.optString("org_notice_id")));
        if ("modify_image".equals(modifyType)) {
            ApiRequest.put(fields, "data64", modifyObj.optString("msg_content"));
            ApiRequest.put(fields, "file_name", modifyObj.optString("file_name"));
        }
        send("noticeShorthands.modify.modifyNoticeShorthand", fields, WBEventOption.WB_CHANGE_NOTICE_SHORTHANDS_API,
                answer -> shorthandOf(data(answer)));
    }

    /**
     * 服务器上的速记条目按 GraphicLiveDef 的键：msg_id 为条目 id，msg_type 看 type（pic 为图片速记，否则文字），
     * 图片速记的 text 是说明 dc（改过后为 text），ct 为创建时间，o_url 为图片数据写成的缓存文件。
     */
    private static JSONObject shorthandOf(JSONObject item) {
        JSONObject shorthand = ApiRequest.copy(item);
        shorthand.remove("data64");
        boolean pic = "pic".equals(item.optString("type"));
        int type = (pic ? ListenerServerNotify.MessageType.MSG_NOTICE_PIC_SHORTHAND
                : ListenerServerNotify.MessageType.MSG_NOTICE_TEXT_SHORTHAND).getValue();
        String msgId = item.optString("msg_id", item.optString("id"));
        ApiRequest.put(shorthand, "msg_id", msgId);
        ApiRequest.put(shorthand, "msg_type", item.optInt("msg_type", type));
        ApiRequest.put(shorthand, "text", item.optString("text", item.optString("dc")));
        ApiRequest.put(shorthand, "ct", item.optLong("ct", item.optLong("createTime")));
        String data64 = item.optString("data64");
        if (!TextUtils.isEmpty(data64)) {
            ApiRequest.put(shorthand, "o_url", shorthandImage(msgId, item.optString("file_name"), data64));
        }
        return shorthand;
    }

    /** 图片速记的 Base64 写成缓存文件（文件名带内容的散列，同一张图只写一次），返回 file:// 地址；写不成为 ""。 */
    private static String shorthandImage(String msgId, String fileName, String data64) {
        File dir = new File(AppContext.getContext().getCacheDir(), "shorthand");
        if (!dir.exists() && !dir.mkdirs()) {
            Timber.w("shorthandImage >>> cannot make %s", dir);
            return "";
        }
        File file = new File(dir, msgId + "_" + Integer.toHexString(data64.hashCode()) + "_"
                + (TextUtils.isEmpty(fileName) ? "image" : new File(fileName).getName()));
        if (!file.exists() && !com.youth.weibang.utils.FileUtils2.writeBase64ToFile(data64, file)) {
            Timber.w("shorthandImage >>> cannot write %s", file);
            return "";
        }
        return Uri.fromFile(file).toString();
    }

    // ---------------------------------------------------------------- 禁言

    private static JSONObject btpBody(String uid, BtpUserDef def) {
        JSONObject body = body("myUid", myUid(uid), "org_id", def.getOrgId(), "btp_uid", def.getBtpUid(), "btp_status", 1,
                "btp_time", System.currentTimeMillis(), "enter_type", def.getEnterType(), "enter_title", def.getEnterTitle(),
                "btp_user_name", def.getBtpUserName(), "btp_user_avatar", def.getBtpUserAvatar(),
                "dispose_uid", myUid(uid), "dispose_user_name", def.getDisposeUserName(),
                "dispose_user_avatar", def.getDisposeUserAvatar(), "btp_org_id", def.getBtpOrgId(),
                "btp_org_name", def.getBtpOrgName(), "ct", System.currentTimeMillis());
        if (def.getBtpMsgDef() != null) {
            ApiRequest.put(body, "btp_content", body("msg_id", def.getBtpMsgDef().getMsgId(),
                    "msg_type", def.getBtpMsgDef().getMsgType(), "text", def.getBtpMsgDef().getTextContent(),
                    "o_url", def.getBtpMsgDef().getOurl(), "file_name", def.getBtpMsgDef().getFileName(),
                    "audio_length", def.getBtpMsgDef().getVoiceSize(), "send_time", def.getBtpMsgDef().getSendTime(),
                    "is_anonymous", flag(def.getBtpMsgDef().isAnonymous())));
        }
        return body;
    }

    /** 禁言一个用户（带引起禁言的那条消息/评论）。 */
    public static void saveBtpUser(String uid, BtpUserDef def, boolean fromPlayer) {
        send("btpUsers.add.saveBtpUser", btpBody(uid, def), WBEventOption.WB_SET_BANNED_TO_POST_BY_NOTICE_COMMENT_API,
                answer -> BtpUserDef.parseObject(data(answer)));
    }

    /** 在组织里禁言一个评论者。 */
    public static void bannedToPostByNoticeComment(String uid, String orgId, String optUid, boolean fromPlayer) {
        saveBtpUser(uid, BtpUserDef.newInsDef(orgId, orgId, optUid, myUid(uid), 2, "", null), fromPlayer);
    }

    /** 取消禁言；data 为提示文字。 */
    public static void cancelBannedToPost(String uid, String orgId, String btpUid) {
        send("btpUsers.delete.cancelBannedToPost", body("org_id", orgId, "btp_uid", btpUid),
                WBEventOption.WB_CANCEL_BANNED_TO_POST_BY_NOTICE_COMMENT_API,
                answer -> getUserNameInOrg(btpUid, orgId) + " 已取消禁言");
    }

    /** 组织里被禁言的用户：List<BtpUserDef>。 */
    public static void requestBannedToPostUsers(String uid, String orgId) {
        send("btpUsers.list.requestBannedToPostUsers", body("org_id", orgId), WBEventOption.WB_GET_ORG_BANNED_TO_POST_USERS_API,
                answer -> {
                    List<BtpUserDef> list = BtpUserDef.parseArray(array(answer));
                    return list != null ? list : new ArrayList<BtpUserDef>();
                });
    }

    // ================================================================== 地图服务与服务点

    private static OrgServiceDef keepService(JSONObject item) {
        OrgServiceDef def = OrgServiceDef.parseObject(item);
        if (def != null && !TextUtils.isEmpty(def.getServiceId())) {
            OrgServiceDef.saveSafelyByWhere(def);
        }
        return def;
    }

    private static OrgServicePointDef keepPoint(JSONObject item) {
        OrgServicePointDef def = OrgServicePointDef.parseObject(item);
        if (def != null && !TextUtils.isEmpty(def.getPointId())) {
            OrgServicePointDef.saveSafelyByWhere(def);
        }
        return def;
    }

    private static DataRequest.OnSuccess keepServices(String orgId) {
        return answer -> {
            List<OrgServiceDef> list = new ArrayList<>();
            JSONArray items = array(answer);
            OrgServiceDef.deleteByWhereByOrgId(orgId);
            for (int i = 0; i < items.length(); i++) {
                OrgServiceDef def = keepService(items.optJSONObject(i));
                if (def != null) {
                    list.add(def);
                }
            }
            return list;
        };
    }

    private static DataRequest.OnSuccess keepPoints(String serviceId) {
        return answer -> {
            List<OrgServicePointDef> list = new ArrayList<>();
            JSONArray items = array(answer);
            if (!TextUtils.isEmpty(serviceId)) {
                OrgServicePointDef.deleteByWhereByServiceId(serviceId);
            }
            for (int i = 0; i < items.length(); i++) {
                OrgServicePointDef def = keepPoint(items.optJSONObject(i));
                if (def != null) {
                    list.add(def);
                }
            }
            return list;
        };
    }

    private static JSONObject pos(String cityId, String cityName, String address, String addressTitle, double lat, double lng) {
        return body("city_id", cityId, "city_name", cityName, "address", address, "address_title", addressTitle,
                "gps", new JSONArray().put(String.valueOf(lat)).put(String.valueOf(lng)));
    }

    /**
     * 创建服务：服务放在组织的位置上；有头像时头像（Base64）随请求一起保存。data 为服务 id。
     */
    public static void createService(String uid, String orgId, List<String> labels, String name, String desc,
                                     String phones, byte[] avatar, String avatarName, int visibleType) {
        OrgListDef org = OrgListDef.getDbOrgListDef(orgId);
        String avatarData = avatar == null ? "" : android.util.Base64.encodeToString(avatar, android.util.Base64.NO_WRAP);
        send("services.create.createService", body("myUid", myUid(uid), "my_uid", myUid(uid), "_idKey", "sid",
                "org_id", orgId, "create_org_id", orgId, "create_org_name", org.getOrgName(), "s_name", name,
                "s_introduction", desc, "s_phones", phones, "c_name", TextUtils.join("，", labels == null
                        ? new ArrayList<String>() : labels), "dtp", visibleType, "is_open", 1, "avatar_name", avatarName,
                "avatar_data", avatarData, "s_pos", pos(org.getCityId(), org.getCityName(), org.getAddress(),
                        org.getAddressTitle(), org.getLatitude(), org.getLongitude()),
                "ct", System.currentTimeMillis()), WBEventOption.WB_CREATE_ORG_SERVICE_API, answer -> {
            OrgServiceDef def = keepService(data(answer));
            return def != null ? def.getServiceId() : "";
        });
    }

    /** 修改服务的名称、简介、可见范围和标签。 */
    public static void editService(String uid, OrgServiceDef def, List<String> labels) {
        send("services.modify.editService", body("myUid", myUid(uid), "_where", body("sid", def.getServiceId()),
                "s_name", def.getServiceName(), "s_introduction", def.getServiceIntroduction(), "s_phones", def.getServicePhones(),
                "dtp", def.getDtp(), "c_name", TextUtils.join("，", labels == null ? new ArrayList<String>() : labels),
                "mt", System.currentTimeMillis()), WBEventOption.WB_EDIT_SERVICE_API,
                answer -> keepService(data(answer)).getServiceId());
    }

    /** 服务头像：原图和缩略图都用上传的图片。 */
    public static void uploadServiceAvatar(String uid, String serviceId, byte[] avatar, String fileName) {
        upload("uploadServiceAvatar", uid, serviceId, 1, "serviceAvatar", fileName,
                android.util.Base64.encodeToString(avatar, android.util.Base64.NO_WRAP), "", "", null,
                WBEventOption.WB_UPLOAD_SERVICE_AVATAR_API, item -> {
                    send("services.modify.uploadServiceAvatar", body("myUid", myUid(uid), "_where", body("sid", serviceId),
                            "s_o_a_url", item.optString("o_url"), "s_b_a_url", item.optString("b_url")),
                            WBEventOption.WB_UPLOAD_SERVICE_AVATAR_API, answer -> keepService(data(answer)).getServiceId());
                });
    }

    /** 服务是否对本组织开放。 */
    public static void setServiceSwitchToSelf(String uid, String orgId, String serviceId, boolean open) {
        send("services.modify.setServiceSwitchToSelf", body("myUid", myUid(uid), "_where", body("sid", serviceId),
                "is_open", flag(open)), WBEventOption.WB_SET_SERVICE_SWITCH_TO_SELF_API,
                answer -> keepService(data(answer)).getServiceId());
    }

    /** 服务是否对全部下级组织开放。 */
    public static void setServiceSwitchToLowerAll(String uid, String orgId, String serviceId, boolean open) {
        send("services.modify.setServiceSwitchToLowerAll", body("myUid", myUid(uid), "_where", body("sid", serviceId),
                "is_la_open", flag(open)), WBEventOption.WB_SET_SERVICE_SWITCH_TO_LOWER_ALL_API,
                answer -> keepService(data(answer)).getServiceId());
    }

    /** 重新取服务（保存后 WB_GET_ORG_SERVICE_DETAIL_API 让页面从库里读）。 */
    public static void fetchServiceDetail(String uid, String serviceId) {
        send("services.get.fetchServiceDetail", body("sid", serviceId), WBEventOption.WB_GET_ORG_SERVICE_DETAIL_API,
                answer -> keepService(data(answer)).getServiceId());
    }

    /** 服务的全部服务点（保存后 WB_GET_ORG_SERVICE_POINTS_API_ALL）。 */
    public static void fetchService(String uid, String orgId, String serviceId) {
        send("servicePoints.list.fetchService", body("sid", serviceId), WBEventOption.WB_GET_ORG_SERVICE_POINTS_API_ALL,
                keepPoints(serviceId));
    }

    /** 服务和它的服务点都重新取一遍。 */
    public static void refreshService(String uid, String orgId, String serviceId) {
        fetchServiceDetail(uid, serviceId);
        fetchService(uid, orgId, serviceId);
    }

    /** 组织的服务列表（保存后 WB_GET_ORG_SERVICE_LIST_API 让页面从库里读）。 */
    public static void requestOrgServiceList(String uid, String orgId) {
        send("services.list.requestOrgServiceList", body("org_id", orgId), WBEventOption.WB_GET_ORG_SERVICE_LIST_API,
                keepServices(orgId));
    }

    /** 管理者的组织服务列表，含全部服务点数（保存后 WB_GET_ORG_SERVICE_LIST_API）。 */
    public static void requestOrgServiceListManage(String uid, String orgId) {
        send("services.list.requestOrgServiceListManage", body("org_id", orgId), WBEventOption.WB_GET_ORG_SERVICE_LIST_API,
                keepServices(orgId));
    }

    /** 组织的服务列表：List<OrgServiceDef>。 */
    public static void getOrgServiceList(String uid, String orgId) {
        send("services.list.getOrgServiceList", body("org_id", orgId), WBEventOption.WB_GET_ORG_SERVICE_LIST_DEF_API,
                keepServices(orgId));
    }

    /** 服务的服务点：List<OrgServicePointDef>。 */
    public static void getOrgServicePoints(String uid, String orgId, String serviceId) {
        send("servicePoints.list.getOrgServicePoints", body("sid", serviceId), WBEventOption.WB_GET_ORG_SERVICE_POINTS_API_ALL_DEF,
                keepPoints(serviceId));
    }

    /** 服务的服务点（保存后 WB_GET_ORG_SERVICE_POINTS_API）。 */
    public static void requestOrgServicePoints(String uid, String orgId, String serviceId) {
        send("servicePoints.list.requestOrgServicePoints", body("sid", serviceId), WBEventOption.WB_GET_ORG_SERVICE_POINTS_API,
                keepPoints(serviceId));
    }

    /** 新建服务点；data 为第一个新服务点的 id。 */
    public static void addServicePoints(String uid, String orgId, String serviceId, List<OrgServicePointDef> points) {
        OrgServiceDef service = OrgServiceDef.getDbOrgServiceDef(serviceId);
        OrgListDef org = OrgListDef.getDbOrgListDef(orgId);
        List<JSONObject> bodies = new ArrayList<>();
        for (OrgServicePointDef point : points) {
            JSONObject body = pointBody(point);
            ApiRequest.merge(body, body("myUid", myUid(uid), "my_uid", myUid(uid), "_idKey", "spid", "sid", serviceId,
                    "s_name", service != null ? service.getServiceName() : "", "org_id", orgId, "org_name", org.getOrgName(),
                    "industry_id", org.getIndustryId(), "ct", System.currentTimeMillis(),
                    "sp_pos", pos(point.getCityId(), point.getCityName(), point.getAddress(), point.getAddressTitle(),
                            point.getLatitude(), point.getLongitude())));
            bodies.add(body);
        }
        sendAll("servicePoints.create.addServicePoints", bodies, WBEventOption.WB_ADD_SERVICE_POINTS_API, answers -> {
            String first = "";
            for (JSONObject answer : answers) {
                OrgServicePointDef def = keepPoint(data(answer));
                if (def != null && TextUtils.isEmpty(first)) {
                    first = def.getPointId();
                }
            }
            return first;
        });
    }

    private static JSONObject pointBody(OrgServicePointDef point) {
        JSONArray pics = new JSONArray();
        JSONArray links = new JSONArray();
        if (point.getLinkDefs() != null) {
            for (com.youth.weibang.def.NoticeExternalLinkDef link : point.getLinkDefs()) {
                pics.put(link.getPicUrl());
                links.put(link.getTargetUrl());
            }
        }
        return body("sp_name", point.getPointName(), "sp_introduction", point.getPointIntroduction(),
                "sp_phones", point.getPointPhones(), "share_introduction", point.getShareIntro(),
                "expiredTime", point.getExpiredTime(), "curSelectLivecycle", point.getCurSelectLivecycle(),
                "is_end", flag(point.isEnd()), "whether_can_share", flag(point.isShareOnOff()),
                "whether_show_visit_count", flag(point.isShowVisitCount()), "open_fast_reg", flag(point.isOpenFastReg()),
                "sp_top_pic_url", pics, "sp_top_pic_link", links, "avatar_name", point.getAvatarName(),
                "avatar_data", point.getAvatarBase64(), "mt", System.currentTimeMillis());
    }

    /** 修改服务点（phones 为拆开的电话）。 */
    public static void modifyServicePoint(String uid, OrgServicePointDef point, List<String> phones) {
        JSONObject body = pointBody(point);
        ApiRequest.put(body, "myUid", myUid(uid));
        ApiRequest.put(body, "sp_phones", toArray(phones).toString());
        ApiRequest.put(body, "_where", body("spid", point.getPointId()));
        send("servicePoints.modify.modifyServicePoint", body, WBEventOption.WB_EDIT_SERVICE_POINT_API,
                answer -> keepPoint(data(answer)).getPointId());
    }

    /** 服务点详情：保存后 data 为服务点 id。 */
    public static void getServicePointDetail(String uid, String pointId) {
        send("servicePoints.get.getServicePointDetail", body("spid", pointId), WBEventOption.WB_GET_ORG_SERVICE_POINT_DETAIL_API,
                answer -> keepPoint(data(answer)).getPointId());
    }

    /** 服务点头像（Base64）。 */
    public static void uploadPointAvatar(String uid, String pointId, String data64, String fileName) {
        upload("uploadPointAvatar", uid, pointId, 1, "servicePointAvatar", fileName, data64, "", "", null,
                WBEventOption.WB_UPLOAD_SERVICE_PPOINT_AVATAR_API, item ->
                        send("servicePoints.modify.uploadPointAvatar", body("myUid", myUid(uid), "_where", body("spid", pointId),
                                "sp_o_a_url", item.optString("o_url"), "sp_b_a_url", item.optString("b_url")),
                                WBEventOption.WB_UPLOAD_SERVICE_PPOINT_AVATAR_API, answer -> keepPoint(data(answer)).getPointId()));
    }

    /** 服务点申请显示到地图服务的状态：data 为 {applyStatus, applyId}，没有申请时 applyStatus 为空。 */
    public static void queryPointStatus(String uid, String orgId, String pointId) {
        send("pointMapApplies.list.queryPointStatus", body("spid", pointId),
                WBEventOption.GET_SERVICE_POINT_APPLY_TO_MAP_SERVICE_STATUS, answer -> {
                    JSONObject item = last(answer);
                    return body("applyStatus", item.optString("applyStatus"), "applyId", item.optString("id"));
                });
    }

    /** 服务点客服：JSONArray（uid、cs_name、status）。 */
    public static void getServicePointCsList(String uid, String orgId, String pointId) {
        send("pointUsers.list.getServicePointCsList", body("spid", pointId), WBEventOption.WB_GET_ORG_SERVICE_POINT_CS_LIST_API,
                answer -> {
                    JSONArray items = array(answer);
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = items.optJSONObject(i);
                        String csUid = item.optString("uid");
                        ApiRequest.put(item, "status", UserInfoDef.getDbUserDef(csUid).getStatus());
                    }
                    return items;
                });
    }

    /** 给服务点添加客服。 */
    public static void addPointUsers(String uid, String pointId, String orgId, List<String> uids) {
        List<JSONObject> bodies = new ArrayList<>();
        for (String csUid : uids) {
            bodies.add(body("myUid", myUid(uid), "spid", pointId, "org_id", orgId, "uid", csUid,
                    "cs_name", getUserNameInOrg(csUid, orgId)));
        }
        sendAll("pointUsers.add.addPointUsers", bodies, WBEventOption.WB_ADD_ORG_SERVICE_POINT_CS_API, answers -> pointId);
    }

    public static void removePointUsers(String uid, String pointId, String orgId, List<String> uids) {
        List<JSONObject> bodies = new ArrayList<>();
        for (String csUid : uids) {
            bodies.add(body("spid", pointId, "uid", csUid));
        }
        sendAll("pointUsers.delete.removePointUsers", bodies, WBEventOption.WB_REMOVE_ORG_SERVICE_POINT_CS_API, answers -> pointId);
    }

    /** 记一次服务点的电话、聊天、访问（服务点的计数随之加一）。 */
    private static void reportPoint(String method, String uid, String pointId, String countKey, String csUid) {
        fire("pointVisits.add." + method, body("myUid", myUid(uid), "uid", myUid(uid), "spid", pointId, "type", countKey,
                "cs_uid", csUid));
        OrgServicePointDef point = OrgServicePointDef.getDbOrgServicePointDef(pointId);
        if (point != null && "chat_count".equals(countKey)) {
            PomeloClient.getInstance().request("pointVisits.count." + method, body("spid", pointId, "type", countKey), counted -> {
                if (counted.optInt("code") == 200) {
                    fire("servicePoints.modify." + method, body("myUid", myUid(uid), "_where", body("spid", pointId), countKey,
                            data(counted).optInt("count")));
                }
            });
        } else if (point != null) {
            int count = "call_count".equals(countKey) ? point.getCallCount() + 1 : point.getVisitCount() + 1;
            fire("servicePoints.modify." + method, body("myUid", myUid(uid), "_where", body("spid", pointId), countKey, count));
        }
    }

    public static void reportServicePointCall(String uid, String pointId) {
        reportPoint("reportServicePointCall", uid, pointId, "call_count", "");
    }

    public static void reportServicePointChat(String uid, String pointId, String csUid) {
        reportPoint("reportServicePointChat", uid, pointId, "chat_count", csUid);
    }

    public static void reportServicePointVisit(String uid, String pointId) {
        reportPoint("reportServicePointVisit", uid, pointId, "v_count", "");
    }

    // ---------------------------------------------------------------- 服务点活动

    private static String keepAct(OrgServicePointActDef def) {
        DbHelper.deleteByArgs(OrgServicePointActDef.class, "actId = ?", def.getActId());
        DbHelper.save(def);
        return def.getActId();
    }

    /** 新建服务点活动；data 为活动 id。 */
    public static void addServicePointAct(String uid, OrgServicePointActDef def) {
        JSONObject body = ApiRequest.toJson(def);
        ApiRequest.put(body, "myUid", myUid(uid));
        ApiRequest.put(body, "_idKey", "actId");
        body.remove("actId");
        body.remove("id");
        send("pointActs.create.addServicePointAct", body, WBEventOption.WB_ADD_SERVICE_POINT_ACTION_API, answer -> {
            def.setActId(data(answer).optString("actId"));
            return keepAct(def);
        });
    }

    public static void modifyServicePointAct(String uid, OrgServicePointActDef def) {
        JSONObject body = ApiRequest.toJson(def);
        ApiRequest.put(body, "myUid", myUid(uid));
        ApiRequest.put(body, "_where", body("actId", def.getActId()));
        body.remove("id");
        send("pointActs.modify.modifyServicePointAct", body, WBEventOption.WB_MODIFY_SERVICE_POINT_ACTIVITY_API,
                answer -> keepAct(def));
    }

    /** 活动报名时要填写的默认项：List<VideoTagDef>。 */
    public static void getActTags(String uid, String version) {
        send("actTags.list.getActTags", body(), WBEventOption.WB_GET_ACT_TAGS_API, answer -> tags(array(answer)));
    }

    private static List<VideoTagDef> tags(JSONArray items) {
        List<VideoTagDef> list = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            VideoTagDef def = new VideoTagDef();
            def.setTag(item.optString("tag"));
            def.setRequired(isOn(item, "required"));
            def.setSelected(isOn(item, "selected"));
            list.add(def);
        }
        return list;
    }

    /** 管理端可选的视频标签：List<VideoTagDef>。 */
    public static void getManageVideoTags(String uid, int type) {
        send("videoTags.list.getManageVideoTags", body("type", type), WBEventOption.WB_GET_MANAGE_VIDEO_TAGS_API,
                answer -> tags(array(answer)));
    }

    /** 组织可管理的分享活动：List<MapServiceDef>。 */
    public static void fetchShareActions(String uid, String orgId) {
        send("shareActions.list.fetchShareActions", body("orgId", orgId), WBEventOption.WB_GET_CAN_MANGEAGE_ORG_POINTS,
                answer -> {
                    ArrayList<com.youth.weibang.swagger.model.MapServiceDef> list = new ArrayList<>();
                    JSONArray items = array(answer);
                    for (int i = 0; i < items.length(); i++) {
                        list.add(ApiRequest.parse(items.optJSONObject(i), com.youth.weibang.swagger.model.MapServiceDef.class));
                    }
                    return list;
                });
    }

    // ---------------------------------------------------------------- 标签与统计

    /** 地图服务的标签树：{"data": {"result": {"nodes": [...]}}}。 */
    public static void requestTags(String uid, String logTag) {
        send("mapTags.list.requestTags", body(), WBEventOption.WB_GET_TAGS_API,
                answer -> body("data", body("result", body("nodes", array(answer)))));
    }

    /** 服务用过的标签（key 为组织 id 时只看该组织的服务）：{"tags": [{tag, count}]}，用得多的在前。 */
    public static void getOrgServiceTags(String uid, String key) {
        send("services.list.getOrgServiceTags", body(), WBEventOption.WB_GET_ORG_SERVICE_TAGS_API, answer -> {
            JSONArray items = array(answer);
            boolean byOrg = false;
            for (int i = 0; i < items.length() && !byOrg; i++) {
                byOrg = TextUtils.equals(key, items.optJSONObject(i).optString("org_id"));
            }
            Map<String, Integer> counts = new java.util.LinkedHashMap<>();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                if (byOrg && !TextUtils.equals(key, item.optString("org_id"))) {
                    continue;
                }
                for (String tag : item.optString("c_name").split("[，,]")) {
                    if (!TextUtils.isEmpty(tag.trim())) {
                        counts.put(tag.trim(), counts.containsKey(tag.trim()) ? counts.get(tag.trim()) + 1 : 1);
                    }
                }
            }
            return body("tags", tagCounts(counts));
        });
    }

    private static JSONArray tagCounts(Map<String, Integer> counts) {
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(counts.entrySet());
        Collections.sort(entries, (a, b) -> b.getValue() - a.getValue());
        JSONArray tags = new JSONArray();
        for (Map.Entry<String, Integer> e : entries) {
            tags.put(body("tag", e.getKey(), "count", e.getValue()));
        }
        return tags;
    }

    /** 附近服务点用的标签：{"tags": [{tag, count}]}。 */
    public static void getNearHotTags(String uid, String keyword, String type, float zoomLevel, int page,
                                      com.baidu.mapapi.model.LatLng myPos, com.baidu.mapapi.model.LatLng center,
                                      List<com.youth.weibang.def.PosDef> rect) {
        send("servicePoints.list.getNearHotTags", body(), WBEventOption.WB_GET_NEAR_HOT_TAGS_API, answer -> {
            JSONArray items = array(answer);
            Map<String, Integer> counts = new java.util.LinkedHashMap<>();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                if (center != null && com.baidu.mapapi.utils.DistanceUtil.getDistance(center,
                        new com.baidu.mapapi.model.LatLng(gps(item, 0), gps(item, 1))) > 50000) {
                    continue;
                }
                for (String tag : item.optString("c_name").split("[，,]")) {
                    if (!TextUtils.isEmpty(tag.trim())) {
                        counts.put(tag.trim(), counts.containsKey(tag.trim()) ? counts.get(tag.trim()) + 1 : 1);
                    }
                }
            }
            return body("tags", tagCounts(counts));
        });
    }

    /**
     * 服务统计：areaName 一级的服务数、服务点数、客服数、活动数和中心位置，child_statistics 为下一级
     * （全国按省，省按市）。tag 不为空时只算带这个标签的服务点。
     */
    private static void serviceStatistics(String method, String tag, String province, String city, WBEventOption option) {
        send("servicePoints.list." + method, body(), option, answer -> {
            JSONArray items = array(answer);
            List<JSONObject> inArea = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                JSONObject pos = item.optJSONObject("sp_pos");
                String cityName = pos != null ? pos.optString("city_name") : "";
                String provinceName = pos != null ? pos.optString("province_name", cityName) : "";
                if (!TextUtils.isEmpty(tag) && !item.optString("c_name").contains(tag)) {
                    continue;
                }
                if (!TextUtils.isEmpty(province) && !provinceName.startsWith(province) && !cityName.startsWith(province)) {
                    continue;
                }
                if (!TextUtils.isEmpty(city) && !cityName.startsWith(city)) {
                    continue;
                }
                inArea.add(item);
            }
            String areaName = !TextUtils.isEmpty(city) ? city : (!TextUtils.isEmpty(province) ? province : "全国");
            JSONObject total = statistics(areaName, province, inArea);
            if (TextUtils.isEmpty(city)) {
                Map<String, List<JSONObject>> groups = new java.util.LinkedHashMap<>();
                for (JSONObject item : inArea) {
                    JSONObject pos = item.optJSONObject("sp_pos");
                    String cityName = pos != null ? pos.optString("city_name") : "";
                    String key = TextUtils.isEmpty(province) && pos != null ? pos.optString("province_name", cityName) : cityName;
                    if (!groups.containsKey(key)) {
                        groups.put(key, new ArrayList<>());
                    }
                    groups.get(key).add(item);
                }
                JSONArray children = new JSONArray();
                for (Map.Entry<String, List<JSONObject>> e : groups.entrySet()) {
                    children.put(statistics(e.getKey(), TextUtils.isEmpty(province) ? e.getKey() : province, e.getValue()));
                }
                ApiRequest.put(total, "child_statistics", children);
            }
            return total;
        });
    }

    private static JSONObject statistics(String areaName, String province, List<JSONObject> points) {
        java.util.Set<String> services = new java.util.HashSet<>();
        int customers = 0;
        int activities = 0;
        double lat = 0;
        double lng = 0;
        for (JSONObject item : points) {
            services.add(item.optString("sid"));
            customers += item.optInt("cs_count");
            activities += item.optInt("sa_count");
            lat += gps(item, 0);
            lng += gps(item, 1);
        }
        int n = Math.max(1, points.size());
        return body("area_name", areaName, "province_name", province, "service_count", services.size(),
                "service_point_count", points.size(), "customer_count", customers, "activity_count", activities,
                "center_pos", body("lat", lat / n, "lng", lng / n));
    }

    /** sp_pos.gps[index] of a point item: 0 latitude, 1 longitude. */
    private static double gps(JSONObject item, int index) {
        JSONObject pos = item.optJSONObject("sp_pos");
        JSONArray gps = pos != null ? pos.optJSONArray("gps") : null;
        if (gps == null || gps.length() <= index) {
            return 0;
        }
        try {
            return Double.parseDouble(gps.optString(index));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void getNationServiceStatistics(String uid, String tag) {
        serviceStatistics("getNationServiceStatistics", tag, "", "", WBEventOption.WB_GET_SERVICE_STATISTICS_NATION_API);
    }

    public static void getProvinceServiceStatistics(String uid, String tag, String province) {
        serviceStatistics("getProvinceServiceStatistics", tag, province, "", WBEventOption.WB_GET_SERVICE_STATISTICS_PROVINCE_API);
    }

    public static void getCityServiceStatistics(String uid, String tag, String province, String city) {
        serviceStatistics("getCityServiceStatistics", tag, province, city, WBEventOption.WB_GET_SERVICE_STATISTICS_CITY_API);
    }

    // ================================================================== 视频推荐频道

    private static DataRequest.OnSuccess columns() {
        return answer -> {
            List<VideoColumnsDef> list = VideoColumnsDef.parseArray(array(answer));
            return list != null ? list : new ArrayList<VideoColumnsDef>();
        };
    }

    /** 可以推送视频的频道：List<VideoColumnsDef>。 */
    public static void getVideoChannels(String uid) {
        send("videoChannels.list.getVideoChannels", body(), WBEventOption.WB_GET_VIDEO_CHANNELS_API, columns());
    }

    /** 这个视频公告的推送申请（各频道的审核状态）：List<VideoColumnsDef>。 */
    public static void getVideoVerifyInfos(String uid, String noticeId) {
        send("videoPushApplies.list.getVideoVerifyInfos", body("notice_id", noticeId), WBEventOption.WB_GET_VIDEO_VERIFY_INFOS_API,
                columns());
    }

    /** 申请把视频推送到频道（待审核）。 */
    public static void applyPushVideoToChannel(String uid, String noticeId, String channelId, String text, String tags) {
        send("videoPushApplies.add.applyPushVideoToChannel", body("myUid", myUid(uid), "my_uid", myUid(uid), "_idKey", "apply_id",
                "notice_id", noticeId, "channel_id", channelId, "type", 1, "verify_status", 0, "text", text, "tags", tags,
                "ct", System.currentTimeMillis()), WBEventOption.WB_APPLY_PUSH_VIDEO_TO_CHANNEL_API, answer -> channelId);
    }

    /** 申请把视频推上热门（待审核）。 */
    public static void applyPushHotVideoToGlobal(String uid, String orgId, String noticeId, String text, String tags) {
        send("videoPushApplies.add.applyPushHotVideoToGlobal", body("myUid", myUid(uid), "my_uid", myUid(uid),
                "_idKey", "apply_id", "notice_id", noticeId, "org_id", orgId, "type", 2, "verify_status", 0, "text", text,
                "tags", tags, "ct", System.currentTimeMillis()), WBEventOption.WB_APPLY_PUSH_HOT_VIDEO_TO_GLOBAL_API,
                answer -> noticeId);
    }

    public static void cancelVerify(String uid, String noticeId, String channelId) {
        send("videoPushApplies.delete.cancelVerify", body("notice_id", noticeId, "channel_id", channelId, "type", 1),
                WBEventOption.WB_CANCEL_VERIFY_API, answer -> channelId);
    }

    public static void cancelHotVideoVerify(String uid, String noticeId, String orgId) {
        send("videoPushApplies.delete.cancelHotVideoVerify", body("notice_id", noticeId, "type", 2),
                WBEventOption.WB_CANCEL_HOT_VIDEO_VERIFY_API, answer -> noticeId);
    }

    // ================================================================== 钱包、交易、发票、账号

    /** 交易记录 [start, end)，orderType 为记录的种类：List<TradeListDef>。 */
    private static void tradeList(String method, String uid, String relationId, int accountType, int start, int end,
                                  String orderType, WBEventOption option) {
        JSONObject filter = body("relation_id", relationId, "account_type", accountType, "list_type", orderType,
                "_offset", start, "_limit", Math.max(0, end - start));
        if ("ApplyInvoiceNever".equals(orderType)) {
            // the paid trades no invoice has been applied for: applyInvoice marks its trades is_apply_invoice
            ApiRequest.put(filter, "is_apply_invoice", false);
            ApiRequest.put(filter, "order_status", TradeListDef.OrderStatus.PAYMENT_SUCCEED.ordinal());
        } else if ("InvoiceOrder".equals(orderType)) {
            // the invoice orders: every other trade has its order_type (the server lets a trade lacking list_type through)
            ApiRequest.put(filter, "order_type", TradeListDef.OrderType.NONE.ordinal());
        }
        send("trades.list." + method, filter, option, answer -> {
            List<TradeListDef> list = TradeListDef.parseArray(array(answer));
            if (list == null) {
                return new ArrayList<TradeListDef>();
            }
            for (TradeListDef def : list) {
                TradeListDef.saveSafelyByWhere(def);
            }
            // an invoice order's invoice, where the history and the detail read it
            for (int i = 0; i < array(answer).length(); i++) {
                JSONObject item = array(answer).optJSONObject(i);
                if (item != null && item.has("invoice")) {
                    WalletInvoiceDef.saveSafelyByWhere(WalletInvoiceDef.parseObject(item, item.optString("_id")));
                }
            }
            return list;
        });
    }

    public static void getUserTradeList(String uid, String targetId, int start, int end, String orderType) {
        tradeList("getUserTradeList", uid, targetId, AccountInfoDef.AccountType.USER.ordinal(), start, end, orderType,
                WBEventOption.WB_USER_TRADE_LIST);
    }

    public static void getOrgTradeList(String uid, String orgId, int start, int end, String orderType) {
        tradeList("getOrgTradeList", uid, orgId, AccountInfoDef.AccountType.ORG.ordinal(), start, end, orderType,
                WBEventOption.WB_ORG_TRADE_LIST);
    }

    public static void getGroupTradeList(String uid, String groupId, int start, int end, String orderType) {
        tradeList("getGroupTradeList", uid, groupId, AccountInfoDef.AccountType.GROUP.ordinal(), start, end, orderType,
                WBEventOption.WB_GROUP_TRADE_LIST);
    }

    /** 开发票用的邮费、优惠说明（服务器的发票设置）加上开票金额。 */
    public static void getInvoiceData(String uid, double amount) {
        send("invoiceSettings.list.getInvoiceData", body(), WBEventOption.WB_GET_INVOICE_DATA_API, answer -> {
            JSONObject settings = ApiRequest.copy(last(answer));
            ApiRequest.put(settings, "invoice_amount", amount);
            return settings;
        });
    }

    /** 开发票：一张发票单，data 为它的交易记录（TradeListDef）。 */
    private static void applyInvoice(String method, String uid, String relationId, int accountType, String title,
                                     String address, String phone, String email, String password, String receiver,
                                     String content, String postageDesc, List<String> invoiceIds, WBEventOption option) {
        // the invoice's amount: the sum of its trades, as the request screen totals them
        double money = 0;
        for (String id : invoiceIds) {
            for (TradeListDef trade : DbHelper.findAllByArgs(TradeListDef.class, "orderId = ?", id)) {
                money += trade.getMoney();
            }
        }
        JSONObject order = body("myUid", myUid(uid), "my_uid", myUid(uid), "_idKey", "_id",
                "relation_id", relationId, "account_type", accountType, "list_type", "InvoiceOrder",
                "order_type", TradeListDef.OrderType.NONE.ordinal(),
                "order_name", title, "order_description", content, "remarks", postageDesc, "address", address,
                "mobile", phone, "email", email, "receiver", receiver, "invoice_ids", new JSONArray(invoiceIds),
                "invoice", body("invoice_title", title, "invoice_content", content, "addressee", receiver, "phone", phone,
                        "address", address, "postage_desc", postageDesc, "apply_name", myUid(uid), "apply_user_name",
                        ChatStore.myNickname(), "money", money, "create_time", System.currentTimeMillis()),
                "create_time", System.currentTimeMillis(), "modify_time", System.currentTimeMillis());
        // the postage of the invoice settings (as the edit screen shows it) is paid from the wallet as a transfer is
        step("invoiceSettings.list.getInvoiceData", body(), option, settings -> {
            String postage = last(settings).optString("postage", "0");
            AccountDataLoader.checkPay(password, relationId, AccountInfoDef.AccountType.getType(accountType), postage, option,
                    account -> AccountDataLoader.setBalance(account, new java.math.BigDecimal(postage).negate(), option,
                            () -> step("trades.create." + method, order, option, created -> {
                                // the invoice's id is its order's id
                                String orderId = data(created).optString("_id");
                                JSONObject invoice = ApiRequest.put(ApiRequest.copy(data(created).optJSONObject("invoice")),
                                        "invoice_id", orderId);
                                send("trades.modify." + method, body("_where", body("_id", orderId), "invoice", invoice), option,
                                        answer -> keepInvoice(answer, invoiceIds));
                            })));
        });
    }

    /** Keeps the invoice order and its invoice, and marks its trades with the invoice's id: the order. */
    private static TradeListDef keepInvoice(JSONObject answer, List<String> invoiceIds) {
        TradeListDef def = TradeListDef.parseObject(data(answer));
        TradeListDef.saveSafelyByWhere(def);
        if (def != null) {
            WalletInvoiceDef.saveSafelyByWhere(WalletInvoiceDef.parseObject(data(answer), def.getOrderId()));
            for (String id : invoiceIds) {
                fire("trades.modify.applyInvoice", body("_where", body("_id", id), "is_apply_invoice", true, "invoice_id", def.getOrderId()));
                for (TradeListDef trade : DbHelper.findAllByArgs(TradeListDef.class, "orderId = ?", id)) {
                    trade.setInvoiceId(def.getOrderId());
                    TradeListDef.saveSafelyByWhere(trade);
                }
            }
        }
        return def;
    }

    public static void applyInvoiceByUserWallet(String uid, String title, String address, String phone, String email,
                                                String password, String receiver, String content, String postageDesc,
                                                List<String> invoiceIds) {
        applyInvoice("applyInvoiceByUserWallet", uid, myUid(uid), AccountInfoDef.AccountType.USER.ordinal(), title, address,
                phone, email, password, receiver, content, postageDesc, invoiceIds, WBEventOption.WB_APPLY_INVOICE_BY_USER_WALLET_API);
    }

    public static void applyInvoiceByOrgWallet(String uid, String orgId, String title, String address, String phone,
                                               String email, String password, String receiver, String content,
                                               String postageDesc, List<String> invoiceIds) {
        applyInvoice("applyInvoiceByOrgWallet", uid, orgId, AccountInfoDef.AccountType.ORG.ordinal(), title, address,
                phone, email, password, receiver, content, postageDesc, invoiceIds, WBEventOption.WB_APPLY_INVOICE_BY_ORG_WALLET_API);
    }

    public static void applyInvoiceByQunWallet(String uid, String groupId, String title, String address, String phone,
                                               String email, String password, String receiver, String content,
                                               String postageDesc, List<String> invoiceIds) {
        applyInvoice("applyInvoiceByQunWallet", uid, groupId, AccountInfoDef.AccountType.GROUP.ordinal(), title, address,
                phone, email, password, receiver, content, postageDesc, invoiceIds, WBEventOption.WB_APPLY_INVOICE_BY_QUN_WALLET_API);
    }

    /** 验证登录密码（password 已编码）。 */
    public static void validatePassword(String uid, String password) {
        send("users.get.validatePassword", body("uid", myUid(uid), "pwd", password), WBEventOption.WB_VALIDATE_PASSWORD_API,
                answer -> myUid(uid));
    }

    /** 换手机号的验证码：验证密码后由服务器生成验证码记录，并以短信发到新号码。data 为提示。 */
    public static void getModifyMobileCode(String uid, String phone, String password) {
        final WBEventOption option = WBEventOption.WB_GET_MODIFY_USER_MOBILE_CODE_API;
        step("users.get.getModifyMobileCode", body("uid", myUid(uid), "pwd", password), option, user ->
                send("mobileCodes.create.getModifyMobileCode", body("myUid", myUid(uid), "uid", myUid(uid), "phone", phone),
                        option, answer -> "验证码已发送"));
    }

    /** 凭验证码换手机号（phone 为协议的 Base64 形式，账号记下读回的号码）。data 为提示（验证码错误时也是）。 */
    public static void modifyMobile(String uid, String phone, String code) {
        final WBEventOption option = WBEventOption.WB_MODIFY_USER_MOBILE_API;
        final String number = com.youth.weibang.utils.UIHelper.decodePhoneNumber(phone);
        PomeloClient.getInstance().request("mobileCodes.get.modifyMobile", body("uid", myUid(uid), "phone", phone, "code", code), valid -> {
            if (valid.optInt("code") != 200) {
                // the screen shows the data: no such code is a wrong one
                WBEventBus.postWithText(option, valid.optInt("code"), valid.optString("ds"),
                        valid.optInt("code") == 404 ? "验证码错误" : valid.optString("ds"));
                return;
            }
            send("users.modify.modifyMobile", body("myUid", myUid(uid), "_where", body("uid", myUid(uid)), "phone", number),
                    option, answer -> {
                        UserInfoDef.updatePhone(myUid(uid), number);
                        return "手机号已修改";
                    });
        });
    }

    /** 二维码动作的下一步（jumpKey），data 为下一步的 QRActionDef。 */
    public static void requestJump(String uid, String jumpKey, String action, String text, boolean fromScan) {
        send("qrJumps.list.requestJump", body("jump_key", jumpKey, "action", action), WBEventOption.WB_SCAN_JUMP_API,
                answer -> {
                    JSONObject next = ApiRequest.copy(last(answer));
                    ApiRequest.put(next, "input_text", text);
                    return QRActionDef.parseBaseObject(next);
                });
    }

    // ================================================================== 组织聊天记录

    /**
     * 在组织聊天记录里搜索：fromUid 不为空时只看此人的消息，keyword 不为空时只看含它的消息；
     * 从 syncTag（上一页最后一条的 id）往前每页 20 条。data 为 {"data": {msg_list, sync_tag}}。
     */
    public static void searchOrgMessages(String uid, String orgId, String fromUid, String keyword, String syncTag) {
        send("orgMessages.list.searchOrgMessages", body("org_id", orgId, "uid", TextUtils.isEmpty(fromUid) ? null : fromUid),
                WBEventOption.WB_SEARCH_ORG_MSG_API, answer -> {
                    JSONArray items = array(answer);
                    JSONArray matched = new JSONArray();
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = items.optJSONObject(i);
                        if (TextUtils.isEmpty(keyword) || item.optString("content").contains(keyword)) {
                            ApiRequest.put(item, "msg_id", item.optString("msg_id", item.optString("id")));
                            matched.put(item);
                        }
                    }
                    JSONArray page = page(matched, syncTag, false, 20);
                    JSONArray newestFirst = new JSONArray();
                    for (int i = page.length() - 1; i >= 0; i--) {
                        newestFirst.put(page.optJSONObject(i));
                    }
                    String next = page.length() > 0 ? page.optJSONObject(0).optString("id") : "";
                    return body("data", body("msg_list", newestFirst, "sync_tag", next));
                });
    }

    /** 从组织聊天记录里清除几条消息（所有人不可见）。 */
    public static void deleteOrgMessages(String uid, String orgId, JSONArray msgIds) {
        List<JSONObject> bodies = new ArrayList<>();
        for (int i = 0; msgIds != null && i < msgIds.length(); i++) {
            bodies.add(body("org_id", orgId, "msg_id", msgIds.optString(i)));
        }
        sendAll("orgMessages.delete.deleteOrgMessages", bodies, WBEventOption.WB_CLEAR_ORG_MANY_MSG_API, answers -> msgIds);
    }

    public static void clearOrgMessage(String uid, String orgId, String msgId) {
        send("orgMessages.delete.clearOrgMessage", body("org_id", orgId, "msg_id", msgId),
                WBEventOption.WB_CLEAR_ORG_ONE_MSG_API, answer -> msgId);
    }

    /** 发一条组织消息：推给组织成员。 */
    private static void sendOrgMessage(String method, String uid, String orgId, JSONObject fields, WBEventOption option,
                                       Object result) {
        JSONObject body = ApiRequest.copy(fields);
        UserInfoDef me = UserInfoDef.getDbUserDef(myUid(uid));
        ApiRequest.merge(body, body("myUid", myUid(uid), "uid", myUid(uid), "_idKey", "msg_id", "toOrgId", orgId,
                "_memberKey", "orgId", "org_id", orgId, "name", getUserNameInOrg(myUid(uid), orgId),
                "thumbnail_avatar_url", me.getAvatarThumbnailUrl(), "time", System.currentTimeMillis()));
        send("orgMessages.send." + method, body, option, answer -> result);
    }

    /** 向组织发文件（Base64）。 */
    public static void sendFile(String uid, String orgId, String filePath, String data64, int fileSize, String desc,
                                String descColor, ResponseListener listener) {
        String fileName = new File(filePath == null ? "" : filePath).getName();
        sendOrgMessage("sendFile", uid, orgId, body("type", "file", "file_name", fileName, "file_size", fileSize,
                "data64", data64, "content", fileName, "desc", desc, "desc_color", descColor),
                WBEventOption.WB_SEND_FILE_ORGID, null);
    }

    /** 向组织发名片；data 为发送对象。 */
    public static void sendCard(String uid, String orgId, String cardId, String cardType, com.youth.weibang.def.SimpleUserInfoDef target) {
        sendOrgMessage("sendCard", uid, orgId, body("type", "card", "card_id", cardId, "card_type", cardType),
                WBEventOption.WB_SEND_ORG_CARD_API, target);
    }

    /** 向组织转发分享媒体；data 为发送对象。 */
    public static void sendShareMedia(String uid, String orgId, String shareMediaId, com.youth.weibang.def.SimpleUserInfoDef target) {
        sendOrgMessage("sendShareMedia", uid, orgId, body("type", "share_media", "share_media_id", shareMediaId),
                WBEventOption.WB_SEND_ORG_SHARE_MEDIA_API, target);
    }

    /**
     * 发一条组织聊天消息（type 为消息类型的数值，推送经 UserSession.handleServerMessage 存进成员的组织聊天记录）：
     * 应答中的消息存为自己的那条记录，并更新会话列表；事件 data 为这条记录。
     */
    private static void sendOrgChatMsg(String method, String orgId, ListenerServerNotify.MessageType type,
                                       WBEventOption option, JSONObject fields) {
        String msgGuid = ChatStore.newGuid();
        JSONObject body = ChatStore.msgBody(type.getValue(), msgGuid, "org_id", orgId, "toOrgId", orgId,
                "_memberKey", "orgId");
        ApiRequest.merge(body, fields);
        send("orgMessages.send." + method, body, option, answer -> {
            OrgChatHistoryListDef def = OrgChatHistoryListDef.parseObject(answer.optJSONObject("data"));
            OrgChatHistoryListDef.saveByGuid(def, orgId, msgGuid);
            ChatStore.keepSession(orgId, SessionListDef1.SessionType.SESSION_ORG, OrgListDef.getOrgDisplayName(orgId),
                    def.getSessionDesc(), def.getMsgTime(), def.getMsgId(), 0);
            return def;
        });
    }

    /** 向组织发文字消息 */
    public static void sendText(String uid, String orgId, String content) {
        sendOrgChatMsg("sendText", orgId, ListenerServerNotify.MessageType.MSG_ORG_TEXT,
                WBEventOption.WB_SEND_TEXT_BY_ORGID, body("content", content));
    }

    /** 向组织转发标准分享卡片 */
    public static void sendStandardCard(String uid, String orgId, com.youth.weibang.def.SchemeCardDef card) {
        sendOrgChatMsg("sendStandardCard", orgId, ListenerServerNotify.MessageType.MSG_ORG_STANDARD_SHARE,
                WBEventOption.WB_SEND_ORG_SHARE_CARD_API,
                body("standard_share_msg", com.youth.weibang.def.SchemeCardDef.convertToJSONObject(card)));
    }

    /**
     * 服务端保存的组织聊天消息（含离线期间别人发的），逐条存进本地聊天记录；事件 WB_GET_ORG_HISTORY_MSG 的 data 为 orgId。
     */
    public static void requestOrgHistory(String uid, String orgId) {
        send("orgMessages.list.getOrgHistory", body("org_id", orgId), WBEventOption.WB_GET_ORG_HISTORY_MSG, answer -> {
            JSONArray array = answer.optJSONArray("data");
            for (int i = 0; array != null && i < array.length(); i++) {
                OrgChatHistoryListDef def = OrgChatHistoryListDef.parseObject(array.optJSONObject(i));
                if (def != null && !TextUtils.isEmpty(def.getMsgId())) {
                    OrgChatHistoryListDef.saveByMsgId(def, orgId, def.getMsgId());
                }
            }
            return orgId;
        });
    }

    // ================================================================== 资源上传

    interface OnUploaded {
        void onItem(JSONObject item) throws Exception;
    }

    /**
     * 上传一个资源：资源条目带文件内容（data，Base64 或摘要）和访问地址（b_url、m_url、o_url），
     * 地址是本机文件 path 的 file:// 地址（服务器没有文件服务）。失败时 data 为 reqId。
     */
    private static void upload(String method, String uid, String reqId, int count, String usage, String fileName,
                               Object fileData, String path, String type, ResponseListener listener, WBEventOption option,
                               OnUploaded then) {
        String url = TextUtils.isEmpty(path) ? "" : Uri.fromFile(new File(path)).toString();
        JSONObject body = body("myUid", myUid(uid), "uid", myUid(uid), "res_id", reqId, "count", count, "usage", usage,
                "name", fileName,
                "data", fileData == null ? "" : String.valueOf(fileData), "path", path, "type", type,
                "b_url", url, "m_url", url, "o_url", url);
        PomeloClient.getInstance().request("resources.add." + method, body, answer -> {
            if (listener != null) {
                listener.responseData(answer);
            }
            int code = answer.optInt("code", 0);
            if (code != 200) {
                WBEventBus.postWithText(option, code, answer.optString("ds"), reqId);
                return;
            }
            JSONObject item = data(answer);
            item.remove("data");
            try {
                if (then != null) {
                    then.onItem(item);
                } else {
                    WBEventBus.post(option, 200, item);
                }
            } catch (Exception e) {
                Timber.e(e, "upload %s", method);
                WBEventBus.postWithText(option, 1, e.getMessage(), reqId);
            }
        });
    }

    /** 上传资源（头像、图片、文件），结果为 WB_UPLOAD_RES_API：data 为资源条目（b_url、o_url、path、type...）。 */
    public static void uploadRes(String uid, String reqId, int count, String usage, String fileName, Object fileData,
                                 String path, String type, ResponseListener listener) {
        upload("uploadRes", uid, reqId, count, usage, fileName, fileData, path, type, listener, WBEventOption.WB_UPLOAD_RES_API, null);
    }

    /** 服务点的顶部图片，结果为 WB_UPLOAD_RES_API_POINT。 */
    public static void uploadPointImage(String uid, String reqId, int count, String usage, String fileName, Object fileData,
                                        String path, String type, ResponseListener listener) {
        upload("uploadPointImage", uid, reqId, count, usage, fileName, fileData, path, type, listener,
                WBEventOption.WB_UPLOAD_RES_API_POINT, null);
    }

    /** 服务点活动的图片，结果为 WB_UPLOAD_RES_API_ACT。 */
    public static void uploadActImage(String uid, String reqId, int count, String usage, String fileName, Object fileData,
                                      String path, String type, ResponseListener listener) {
        upload("uploadActImage", uid, reqId, count, usage, fileName, fileData, path, type, listener,
                WBEventOption.WB_UPLOAD_RES_API_ACT, null);
    }
}
