package com.youth.weibang.data;

import android.content.ContentValues;
import android.text.TextUtils;

import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.def.ActionChatHistoryListDef;
import com.youth.weibang.def.GroupChatHistoryListDef;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.GroupUserListDefRelational;
import com.youth.weibang.def.OrgChatHistoryListDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.def.VoteListDef;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 用户资料、显示名与聊天消息状态：会话界面、资料页与设置页用的那一部分。查询与请求都是 ContactDataHelper 的，
 * 这里只把它们按这些界面的叫法给出，另加消息的已读、语音的本地地址。
 */
public class UserManager {

    private UserManager() {
    }

    // ---------------------------------------------------------------- 用户

    public static UserInfoDef getUserInfo(String uid) {
        return ContactDataHelper.getUserInfo(uid);
    }

    public static UserInfoDef getMyUserInfo() {
        return ContactDataHelper.getMyUserInfo();
    }

    public static String getNickname(String uid) {
        return ContactDataHelper.getUserInfo(uid).getNickname();
    }

    /** 好友备注，没有时为昵称 */
    public static String getDisplayName(String uid) {
        return ContactDataHelper.getDisplayName(uid);
    }

    /** 在组织内的名字，没有时为 getDisplayName(uid) */
    public static String getDisplayName(String uid, String orgId) {
        return ContactDataHelper.getDisplayName(uid, orgId);
    }

    /** 群内备注名，没有时为 getDisplayName(uid) */
    public static String getGroupMemberDisplayName(String uid, String groupId) {
        String remark = ContactDataHelper.getGroupRemark(uid, groupId);
        // An empty or missing group remark falls back to the friend remark or the nickname.
        return TextUtils.isEmpty(remark) ? ContactDataHelper.getDisplayName(uid) : remark;
    }

    /** 好友备注（资料页显示在昵称后） */
    public static String getAlias(String uid) {
        return ContactDataHelper.getPersonRemark(uid);
    }

    public static boolean isFriend(String uid) {
        return ContactDataHelper.isFriend(uid);
    }

    public static void requestUserInfo(String uid) {
        ContactDataHelper.requestUserInfo(uid);
    }

    public static void updateUserInfo(JSONObject fields) {
        ContactDataHelper.updateUserInfo(fields);
    }

    /** 上传我的头像 */
    public static void uploadAvatar(String uid, String path) {
        ContactDataHelper.uploadAvatar(uid, uid, path);
    }

    /** 改备注：orgId 不为空时为组织内备注，groupId 不为空时为群内备注，否则为好友备注 */
    public static void updateRemark(String uid, String orgId, String groupId, String remark) {
        ContactDataHelper.saveRemark(uid, orgId, groupId, remark);
    }

    // ---------------------------------------------------------------- 组织与群

    /** 我所在的组织 */
    public static List<OrgListDef> loadOrgList() {
        // Any exception from the lookup yields an empty list, so callers see no organizations
        // instead of a failure.
        try {
            return OrgListDef.getDbOrgDefsByUid(UserSession.getMyUid());
        } catch (Exception e) {
            return new java.util.ArrayList<>();
        }
    }

    public static OrgListDef getOrgListDef(String orgId) {
        return ContactDataHelper.getOrgListDef(orgId);
    }

    public static String getOrgName(String orgId) {
        return ContactDataHelper.getOrgName(orgId);
    }

    public static OrgUserListDefRelational getOrgUserRelational(String uid, String orgId) {
        return ContactDataHelper.getOrgUserRelational(uid, orgId);
    }

    public static List<OrgUserListDefRelational> getOrgUserRelations(String uid) {
        return ContactDataHelper.getOrgUserRelations(uid);
    }

    public static OrgRelationDef getOrgRelation(String uid, String myOrgId, String optOrgId) {
        return ContactDataHelper.getOrgRelation(uid, myOrgId, optOrgId);
    }

    public static boolean isOrgMember(String uid, String orgId) {
        return ContactDataHelper.isOrgUser(uid, orgId);
    }

    public static GroupListDef getGroupListDef(String groupId) {
        return ContactDataHelper.getGroupListDef(groupId);
    }

    public static List<GroupUserListDefRelational> getGroupUserRelations(String uid) {
        return ContactDataHelper.getGroupUserRelations(uid);
    }

    public static boolean isGroupMember(String uid, String groupId) {
        return ContactDataHelper.isGroupUser(uid, groupId);
    }

    /** 我与 uid 同在的第一个组织（资料页按它显示组织内备注），没有时为空 */
    public static String getUserOrgId(String uid) {
        for (OrgUserListDefRelational mine : getOrgUserRelations(UserSession.getMyUid())) {
            if (isOrgMember(uid, mine.getOrgId())) {
                return mine.getOrgId();
            }
        }
        return "";
    }

    /**
     * uid 在我们同在的各组织内的备注名：组织名 -> 备注名，orgId 的那个在最前；没有备注的组织不列出
     */
    public static HashMap<String, String> getRemarkMap(String uid, String orgId) {
        // A LinkedHashMap keeps insertion order, so the requested orgId's remark comes first and
        // the others follow my memberships' order. It is returned under the HashMap type.
        LinkedHashMap<String, String> remarks = new LinkedHashMap<>();
        List<String> orgIds = new ArrayList<>();
        if (!TextUtils.isEmpty(orgId)) {
            orgIds.add(orgId);
        }
        for (OrgUserListDefRelational mine : getOrgUserRelations(UserSession.getMyUid())) {
            // The contains check skips orgId when it also appears among my memberships, so it is
            // queried once and stays first. The orgId passed in is included even when we are not
            // both members there.
            if (!orgIds.contains(mine.getOrgId()) && isOrgMember(uid, mine.getOrgId())) {
                orgIds.add(mine.getOrgId());
            }
        }
        for (String id : orgIds) {
            // Organizations where uid has no remark are dropped. Keys are organization names, not
            // ids.
            String remark = ContactDataHelper.getOrgRemark(uid, id);
            if (!TextUtils.isEmpty(remark)) {
                remarks.put(getOrgName(id), remark);
            }
        }
        return remarks;
    }

    /** uid 的手机号对我是否可见：好友可见；同在一个组织、他在那里没有隐藏手机号时也可见 */
    public static boolean isPhoneVisible(String uid) {
        // Friendship alone is enough. Otherwise, one shared organization where uid's membership
        // does not hide the phone is enough. With neither, the phone counts as hidden.
        if (isFriend(uid)) {
            return true;
        }
        for (OrgUserListDefRelational mine : getOrgUserRelations(UserSession.getMyUid())) {
            if (isOrgMember(uid, mine.getOrgId()) && !getOrgUserRelational(uid, mine.getOrgId()).isHidePhone()) {
                return true;
            }
        }
        return false;
    }

    /** 能否直接拨打 uid 的手机：不是我自己，有他的手机号，且对我可见 */
    public static boolean canDial(String uid) {
        // Checks run in order: not my own uid, a non-empty phone in the stored profile, then the
        // visibility rules above, so the cheap checks come first.
        return !TextUtils.equals(uid, UserSession.getMyUid()) && !TextUtils.isEmpty(getUserInfo(uid).getPhone())
                && isPhoneVisible(uid);
    }

    public static void getDirectlyLowerOrgList(String orgId, String keyword) {
        ContactDataHelper.loadDirectlyLowerOrgs(orgId, keyword);
    }

    // ---------------------------------------------------------------- 公告

    /** 公告的投票（relationId 为公告 id） */
    public static VoteListDef getVoteListDef(String relationId) {
        try {
            // Any exception yields a fresh empty VoteListDef instead of null.
            return VoteListDef.getDbVoteListDef(relationId);
        } catch (Exception e) {
            return new VoteListDef();
        }
    }

    /** 组织账户（余额），结果为 AccountDataLoader 的账户事件 */
    public static void getOrgAccount(String orgId) {
        AccountDataLoader.getOrgAccountInfo(UserSession.getMyUid(), orgId, "UserManager");
    }

    public static void sendVoiceNotice(String orgId, String subIds, String voicePath, String title, String titleColor,
                                       String content, String contentColor, int duration, boolean containsMyOrg,
                                       OrgNoticeBoardListDef1.NoticeBoardLevel level, long overdueTime,
                                       List<Integer> toUserLevels, String orderId, boolean needVerify, int anonymityState) {
        DataManager.sendVoiceNoticeBoard(orgId, subIds, voicePath, title, titleColor, content, contentColor, duration,
                containsMyOrg, level, overdueTime, toUserLevels, orderId, needVerify, anonymityState);
    }

    public static void sendPicNotice(String orgId, String subIds, String imagePath, String title, String titleColor,
                                     String content, String contentColor, boolean containsMyOrg,
                                     OrgNoticeBoardListDef1.NoticeBoardLevel level, long overdueTime,
                                     List<Integer> toUserLevels, String orderId, boolean needVerify, int anonymityState) {
        DataManager.sendPicNoticeBoard(orgId, subIds, imagePath, title, titleColor, content, contentColor, containsMyOrg,
                level, overdueTime, toUserLevels, orderId, needVerify, anonymityState);
    }

    /** 上传公告的文件（阻塞，勿在主线程调用）；返回文件地址，失败时为空 */
    public static String uploadNoticeFile(String orgId, String filePath) {
        return DataManager.uploadNoticeFile(orgId, filePath);
    }

    public static void sendFileNotice(String orgId, String subIds, String fileUrl, String title, String titleColor,
                                      String content, String contentColor, boolean containsMyOrg,
                                      OrgNoticeBoardListDef1.NoticeBoardLevel level, long overdueTime,
                                      List<Integer> toUserLevels, String orderId, boolean needVerify, int anonymityState) {
        DataManager.sendFileNoticeBoard(orgId, subIds, fileUrl, title, titleColor, content, contentColor, containsMyOrg,
                level, overdueTime, toUserLevels, orderId, needVerify, anonymityState);
    }

    /** 公告短信的扣费信息，结果为 WB_GET_NOTICE_SMS_DEDUCT_INFO_API */
    public static void getNoticeSmsDeductInfo(String orgId, String smsContent, String toUserLevels,
                                              OrgNoticeBoardListDef1.NoticeBoardLevel level, String subIds) {
        DataManager.requestNoticeSmsDeductInfo(orgId, smsContent, toUserLevels, level, subIds);
    }

    public static void enterNoticeInfo(String uid, String orgId, String noticeId) {
        ContactDataHelper.enterOrgNoticeInfo(uid, orgId, noticeId, true);
    }

    /** A text comment on a video notice (VideoLiveActivity's name for it). */
    public static void sendRose(String orgId, OrgUserListDefRelational.OrgUserLevels level, String noticeId, String replyToId,
                                boolean anonymous, String text, String orgName, String userOrgName, String displayName) {
        ContactDataHelper.sendTextComment(true, orgId, level, noticeId, replyToId, anonymous, text, orgName, userOrgName, displayName);
    }

    public static void praiseNoticeComment(String noticeId, String commentId) {
        ContactDataHelper.praiseNoticeComment(true, noticeId, commentId);
    }

    /** 导出投票人员：请求发出时 onProgress(0)，应答回来时 onProgress(100)；文件随 WB_EXPORT_VOTED_USERS_TO_EXCEL 事件给出 */
    public static void exportVotedUsersToExcel(String voteId, String title, com.youth.weibang.pomelo.RequestCallback callback) {
        // Progress 0 is reported before the request goes out and 100 from the reply callback,
        // whatever the reply says. Nothing is reported in between.
        callback.onProgress(0);
        OrgDataManager.exportVotedUsers(UserSession.getMyUid(), voteId, title, answer -> callback.onProgress(100));
    }

    public interface ExportNoticeCommentsCallBack {
        void onSucc();

        void onFailed();
    }

    /** 导出公告评论；文件随 WB_EXPORT_NOTICE_COMMENTS_TO_EXCEL 事件给出 */
    public static void exportNoticeCommentsToExcel(String noticeId, ExportNoticeCommentsCallBack callback) {
        OrgDataManager.exportNoticeComments(UserSession.getMyUid(), noticeId, false, answer -> {
            // Success needs both a reply and code 200. A null reply, or any other code (a missing
            // code reads as 0), goes to onFailed.
            if (answer != null && answer.optInt("code") == 200) {
                callback.onSucc();
            } else {
                callback.onFailed();
            }
        });
    }

    /** 我在这些组织中的消息设置（键为服务器列名，值 1 开 0 关），结果为 WB_SET_ORG_USER_STATUS 事件 */
    public static void updateOrgFlags(List<String> orgIds, java.util.Map<String, Object> flags) {
        // Integer values keep their type in the ContentValues. Any other value, Boolean included,
        // is stored as its String form, so true becomes "true" rather than 1.
        ContentValues values = new ContentValues();
        for (java.util.Map.Entry<String, Object> flag : flags.entrySet()) {
            if (flag.getValue() instanceof Integer) {
                values.put(flag.getKey(), (Integer) flag.getValue());
            } else {
                values.put(flag.getKey(), String.valueOf(flag.getValue()));
            }
        }
        OrgDataManager.setOrgUserStatus(UserSession.getMyUid(), orgIds, values);
    }

    // ---------------------------------------------------------------- 消息状态

    /** 删除会话 sessionId 中的消息 msgId（服务器与本地记录），结果为 WB_DELETE_NORMAL_MSG_ONE 事件 */
    public static void deleteMessage(SessionListDef1.SessionType type, String sessionId, String msgId) {
        // Group, organization and action sessions map to "qun", "org" and "activity". Every other
        // type, person sessions included, sends an empty kind.
        String kind = type == SessionListDef1.SessionType.SESSION_GROUP ? "qun"
                : type == SessionListDef1.SessionType.SESSION_ORG ? "org"
                : type == SessionListDef1.SessionType.SESSION_ACTION ? "activity" : "";
        int msgType = 0;
        // The message type is read from the stored copy in the matching history table. When the
        // message is not stored locally, or the row is not a ChatMessage, 0 is sent.
        List<?> rows = com.youth.weibang.common.DbHelper.findAllByArgs(historyTable(type), "msgId = ?", msgId);
        if (rows != null && !rows.isEmpty() && rows.get(0) instanceof com.youth.weibang.chat.model.ChatMessage) {
            msgType = ((com.youth.weibang.chat.model.ChatMessage) rows.get(0)).getMsgType();
        }
        UserStatusHelper.deleteMsg(UserSession.getMyUid(), kind, sessionId, msgId, msgType);
    }

    /** 会话类型对应的聊天记录表，会话 id 所在的列 */
    private static Class<?> historyTable(SessionListDef1.SessionType type) {
        // Every type not listed here, including the person, notification and call-record types,
        // falls to the person chat table.
        switch (type) {
            case SESSION_GROUP:
                return GroupChatHistoryListDef.class;
            case SESSION_ORG:
                return OrgChatHistoryListDef.class;
            case SESSION_ACTION:
                return ActionChatHistoryListDef.class;
            default:
                return PersonChatHistoryListDef.class;
        }
    }

    private static String sessionColumn(SessionListDef1.SessionType type) {
        switch (type) {
            case SESSION_GROUP:
                return "groupId";
            case SESSION_ORG:
                return "orgId";
            case SESSION_ACTION:
                return "actionId";
            default:
                // A null result tells updateMessage that this is a person chat, which has no
                // single session column.
                return null;
        }
    }

    /** 会话 sessionId 中以 key 列为 value 的消息 */
    private static void updateMessage(SessionListDef1.SessionType type, String sessionId, String key, String value, ContentValues values) {
        String column = sessionColumn(type);
        if (column != null) {
            // key is placed into the where clause as a column name, while sessionId and value are
            // bound as arguments.
            ContactDataHelper.updateRows(historyTable(type), values, column + " = ? AND " + key + " = ?", sessionId, value);
        } else {
            // A person chat message may run in either direction, so sessionId is matched against
            // both sender and receiver and is bound twice.
            ContactDataHelper.updateRows(historyTable(type), values, "(fromUId = ? OR toUId = ?) AND " + key + " = ?",
                    sessionId, sessionId, value);
        }
    }

    private static ContentValues read() {
        ContentValues values = new ContentValues();
        // Marks a message read by setting msgReaded to 1; both mark-read methods share this.
        values.put("msgReaded", 1);
        return values;
    }

    /** 按服务器消息 id 标为已读 */
    public static void markReadByMsgId(SessionListDef1.SessionType type, String sessionId, String msgId) {
        updateMessage(type, sessionId, "msgId", msgId, read());
        // The refresh event is posted with code 200 whether or not any row matched.
        WBEventBus.post(WBEventBus.WBEventOption.WB_REFRESH_SESSION_VIEW, 200);
    }

    /** 按客户端消息标识（guid）标为已读 */
    public static void markReadByGuid(SessionListDef1.SessionType type, String sessionId, String msgGuid) {
        updateMessage(type, sessionId, "msgGuid", msgGuid, read());
        WBEventBus.post(WBEventBus.WBEventOption.WB_REFRESH_SESSION_VIEW, 200);
    }

    /** 语音消息下载到本地后记下它的地址；readState 为 1 时同时标为已播放 */
    public static void updateVoiceStatus(SessionListDef1.SessionType type, String sessionId, String msgId, String localUrl, int readState) {
        ContentValues values = new ContentValues();
        // Both columns are written on every call, so a readState of 0 also resets vmReaded to 0.
        values.put("vMLocalUrl", localUrl);
        values.put("vmReaded", readState);
        updateMessage(type, sessionId, "msgId", msgId, values);
    }

    // ---------------------------------------------------------------- 网络电话与转账

    /**
     * 把通话状态（api_call_invite、sip_call_registered、api_call_end ...）发给对方 toUid。对方收到的推送由
     * onCallStatus 交给 SipCall；请求失败时（1：对方不在线）以其错误码发 WB_UPDATE_CALL_STATUS。
     */
    public static void sendCallStatus(String toUid, String status, String enterId, String enterName,
                                      PersonChatHistoryListDef.EnterType enterType) {
        JSONObject body = DataRequest.body("toUid", toUid, "my_uid", UserSession.getMyUid(), "status", status,
                "enter_id", enterId, "enter_name", enterName,
                "enter_type", (enterType != null ? enterType : PersonChatHistoryListDef.EnterType.NONE).ordinal());
        com.youth.weibang.pomelo.PomeloClient.getInstance().request("callstatus.send.callStatus", body, answer -> {
            // A reply without a code reads as 0 and is reported as an error code. On 200 nothing
            // is posted here.
            int code = answer.optInt("code", 0);
            if (code != 200) {
                WBEventBus.post(WBEventBus.WBEventOption.WB_UPDATE_CALL_STATUS, code, (Object) null);
            }
        });
    }

    /** 对方发来的通话状态推送（sendCallStatus 的 body）：myuid 是对方 */
    public static void onCallStatus(JSONObject body) {
        ContentValues values = new ContentValues();
        // The sender's my_uid is stored under the key myuid. Missing fields become "" or 0 through
        // optString and optInt, and the values are posted with code 200.
        values.put("myuid", body.optString("my_uid"));
        values.put("status", body.optString("status"));
        values.put("enter_id", body.optString("enter_id"));
        values.put("enter_name", body.optString("enter_name"));
        values.put("enter_type", body.optInt("enter_type"));
        WBEventBus.post(WBEventBus.WBEventOption.WB_UPDATE_CALL_STATUS, 200, values);
    }

    /** 记下转账对象（转账历史），转账页从中显示最近的对象 */
    public static void saveTransferTarget(String sourceId, com.youth.weibang.def.AccountInfoDef.AccountType sourceType,
                                          String targetId, com.youth.weibang.def.AccountInfoDef.AccountType targetType,
                                          String avatarUrl, String displayName, String industryId) {
        // Both account types are stored as ordinals, and each entry is stamped with the current
        // time.
        com.youth.weibang.def.WalletTransferHistoryDef.append(sourceId, sourceType.ordinal(), targetId,
                targetType.ordinal(), avatarUrl, displayName, industryId, System.currentTimeMillis());
    }
}
