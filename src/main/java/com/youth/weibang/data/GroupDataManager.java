/*
 * Wraps the server's group collections and mirrors their answers into the local group_list and
 * membership tables, then reports each result on the event bus under an option specific to the
 * operation. The read helpers answer from those local rows only, so they reflect the last info
 * request, member sync, quit, kick or disband. Several operations chain two requests and send the
 * second only from the first's answer: info then members, member creation then the reply message,
 * a settings modify then a create on 404, and a QR lookup or delete then a create. All message
 * sends share one builder that stamps a fresh guid and stores the server's copy under it.
 */
package com.youth.weibang.data;

import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.data.ListenerServerNotify.MessageType;
import com.youth.weibang.def.GroupChatHistoryListDef;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.GroupUserListDefRelational;
import com.youth.weibang.def.NotificationMsgListDef;
import com.youth.weibang.def.QRCodeDef;
import com.youth.weibang.def.SchemeCardDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.SimpleUserInfoDef;
import com.youth.weibang.pomelo.PomeloClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

import timber.log.Timber;

/**
 * Groups (qun): their info (collection groups, id "qid"), members (collection members, items
 * {uid, groupId}), QR codes and settings, join requests, and the group chat messages (collection
 * qunmsgs, pushed to the members through "toGroupId").
 */
public class GroupDataManager {

    // ------------------------------------------------------------------ what is kept

    public static String getGroupName(String groupId) {
        // Reads the locally stored group row; the name is also used as reply content in
        // answerApply and as the session title for sent messages.
        return GroupListDef.getDbGroupDef(groupId).getGroupName();
    }

    /** The sender's remark in the group, else its display name. */
    public static String getSenderName(String uid, String groupId) {
        String remark = getGroupRemark(uid, groupId);
        // An empty remark falls back to the user's display name; this includes the empty string
        // that getGroupRemark returns when no membership row is kept.
        return TextUtils.isEmpty(remark) ? ChatMessageSender.getDisplayName(uid) : remark;
    }

    /** uid's remark (name) in the group. */
    public static String getGroupRemark(String uid, String groupId) {
        GroupUserListDefRelational def = relation(uid, groupId);
        // A missing membership row yields an empty remark rather than null.
        return def == null ? "" : def.getGroupRemark();
    }

    /**
     * Returns the first locally kept membership row for the pair. A failed query is logged and
     * treated as no row, so callers never see the exception.
     */
    private static GroupUserListDefRelational relation(String uid, String groupId) {
        try {
            List<GroupUserListDefRelational> rows = DbHelper.findAllByArgs(GroupUserListDefRelational.class,
                    "uid = ? AND groupId = ?", uid, groupId);
            return rows == null || rows.isEmpty() ? null : rows.get(0);
        } catch (Exception e) {
            Timber.e(e);
            return null;
        }
    }

    public static int getGroupMemberCount(String groupId) {
        try {
            // Counts kept membership rows, so the result reflects the last member sync. Any
            // exception gives 0, including a NullPointerException from a null result.
            return DbHelper.findAllByArgs(GroupUserListDefRelational.class, "groupId = ?", groupId).size();
        } catch (Exception e) {
            Timber.e(e);
            return 0;
        }
    }

    public static boolean isGroupOwner(String uid, String groupId) {
        // Only the stored creator uid counts here; the admin flag is not consulted.
        return TextUtils.equals(GroupListDef.getDbGroupDef(groupId).getCreateuid(), uid);
    }

    public static boolean isGroupManager(String uid, String groupId) {
        GroupListDef def = GroupListDef.getDbGroupDef(groupId);
        // The creator always qualifies. The stored isAdmin flag counts only when uid is the
        // current user, so it is ignored for every other member.
        return TextUtils.equals(def.getCreateuid(), uid)
                || (TextUtils.equals(uid, UserSession.getMyUid()) && def.getIsAdmin() == 1);
    }

    // ------------------------------------------------------------------ group info and members

    /** The group's info and its members, kept in group_list and group_user_list_def_relational. */
    public static void requestGroupInfo(String myUid, String groupId) {
        PomeloClient.getInstance().request("groups.get.getGroupInfo", DataRequest.body("qid", groupId), info -> {
            // Step one is the raw group lookup. If it fails, its code and ds text are posted
            // directly and the member request is never sent.
            if (info.optInt("code") != 200) {
                WBEventBus.postWithText(WBEventOption.WB_GET_QUN_INFO_API, info.optInt("code"), info.optString("ds"), null);
                return;
            }
            // The member list is fetched only after the group lookup succeeds, because the stored
            // group row needs the member count.
            DataRequest.send("members.list.getGroupInfo", DataRequest.body("groupId", groupId),
                    WBEventOption.WB_GET_QUN_INFO_API, answer -> {
                        JSONArray members = answer.optJSONArray("data");
                        JSONObject item = info.optJSONObject("data");
                        // count comes from the member list rather than from the group record, and
                        // a missing list stores 0. is_create is 1 only when the group's uid field
                        // equals myUid; for example, group uid "a" with myUid "a" gives 1.
                        item.put("count", members == null ? 0 : members.length());
                        item.put("is_create", TextUtils.equals(item.optString("uid"), myUid) ? 1 : 0);
                        GroupListDef def = GroupListDef.parseObject(item);
                        GroupListDef.saveSafely(def);
                        // Members are replaced after the group row is saved. Both steps happen
                        // inside the answer handler, and the parsed GroupListDef is the event
                        // data.
                        keepMembers(groupId, members);
                        return def;
                    });
        });
    }

    /** The members of the group (members collection), kept in group_user_list_def_relational. */
    public static void syncGroupUsers(String myUid, String groupId) {
        // Uses the same WB_GET_QUN_INFO_API option as requestGroupInfo but reports the groupId
        // string. Listeners of that option therefore receive either a GroupListDef or a String.
        DataRequest.send("members.list.syncGroupUsers", DataRequest.body("groupId", groupId),
                WBEventOption.WB_GET_QUN_INFO_API, answer -> {
                    keepMembers(groupId, answer.optJSONArray("data"));
                    return groupId;
                });
    }

    private static void keepMembers(String groupId, JSONArray members) {
        // Deleting every row of the group first makes this a full replace. Members the server no
        // longer lists disappear, and a null array leaves the group with no kept members.
        DbHelper.deleteByArgs(GroupUserListDefRelational.class, "groupId = ?", groupId);
        for (int i = 0; members != null && i < members.length(); i++) {
            JSONObject member = members.optJSONObject(i);
            GroupUserListDefRelational def = new GroupUserListDefRelational();
            def.setUid(member.optString("uid"));
            def.setGroupId(groupId);
            // The server's remark field becomes the group remark that getGroupRemark and
            // getSenderName read.
            def.setGroupRemark(member.optString("remark"));
            DbHelper.save(def);
        }
    }

    public static void renameGroup(String myUid, String groupId, String groupName) {
        // _where selects the group by qid; the remaining keys carry the new values.
        DataRequest.send("groups.modify.renameGroup", DataRequest.body("_where", DataRequest.body("qid", groupId),
                "qun_name", groupName), WBEventOption.WB_RENAME_GROUP, answer -> {
            // The local row is updated from inside the answer handler, after the server has
            // replied, and the new name is the event data.
            GroupListDef.updateGroupName(groupId, groupName);
            return groupName;
        });
    }

    public static void updateGroupAvatar(String myUid, String groupId, String bUrl, String mUrl, String oUrl) {
        DataRequest.send("groups.modify.updateGroupAvatar", DataRequest.body("_where", DataRequest.body("qid", groupId),
                "b_url", bUrl, "m_url", mUrl, "o_url", oUrl), WBEventOption.WB_UPLOAD_QUN_AVATAR_API, answer -> {
            // All three avatar sizes are written to the local row, and the b url is the event
            // data.
            GroupListDef.update(groupId, bUrl, mUrl, oUrl);
            return bUrl;
        });
    }

    /** A picture for a new group's avatar: data = {"data": the picked avatar's fields}. */
    public static void getRandomAvatar(String myUid) {
        DataRequest.send("avatars.list.getQunRandomAvatar", DataRequest.body("kind", "qun"),
                WBEventOption.WB_GET_QUN_RANDOM_AVATAR_API, answer -> {
                    JSONArray avatars = answer.optJSONArray("data");
                    if (avatars == null || avatars.length() == 0) {
                        return null;
                    }
                    // Picks one entry at random; with 5 avatars, nextInt(5) yields an index from 0
                    // to 4. The chosen object is wrapped under "data", and an empty or missing
                    // list returns null instead.
                    return DataRequest.body("data", avatars.optJSONObject(new java.util.Random().nextInt(avatars.length())));
                });
    }

    public static void getQunDefaultAvatars(String myUid) {
        DataRequest.send("avatars.list.getQunDefaultAvatars", DataRequest.body("kind", "qun"),
                WBEventOption.WB_GET_QUN_DEFAULT_AVATARS_API, answer -> ChatStore.valuesList(answer.optJSONArray("data")));
    }

    /** Drops the user's membership. */
    public static void quitGroup(String myUid, String groupId) {
        DataRequest.send("members.delete.quitGroup", DataRequest.body("uid", myUid, "groupId", groupId),
                WBEventOption.WB_QUIT_GROUP, answer -> {
                    // Only the user's own membership row and the group row are dropped locally;
                    // other members' rows for that group stay in the table.
                    DbHelper.deleteByArgs(GroupUserListDefRelational.class, "uid = ? AND groupId = ?", myUid, groupId);
                    GroupListDef.deleteById(groupId);
                    return groupId;
                });
    }

    public static void kickGroupUser(String myUid, String uid, String groupId) {
        DataRequest.send("members.delete.kickGroupUser", DataRequest.body("uid", uid, "groupId", groupId),
                WBEventOption.WB_KICK_GROUP_USER, answer -> {
                    // Only the kicked user's membership row is removed. The group row, including
                    // the count stored in it, stays as it was.
                    DbHelper.deleteByArgs(GroupUserListDefRelational.class, "uid = ? AND groupId = ?", uid, groupId);
                    return uid;
                });
    }

    /** Disbands the group: its info and members are removed. */
    public static void disbandGroup(String myUid, String groupId) {
        // Members are deleted on the server first. The group delete is sent from that answer
        // whatever its code, and only the group delete's answer clears both local tables.
        PomeloClient.getInstance().request("members.delete.disbandGroup", DataRequest.body("groupId", groupId),
                members -> DataRequest.send("groups.delete.disbandGroup", DataRequest.body("qid", groupId),
                        WBEventOption.WB_DELETE_GROUP, answer -> {
                            DbHelper.deleteByArgs(GroupUserListDefRelational.class, "groupId = ?", groupId);
                            GroupListDef.deleteById(groupId);
                            return groupId;
                        }));
    }

    /** Clears the user's chat history of the group (the screen drops its rows on success). */
    public static void clearGroupMessages(String myUid, String groupId) {
        // Records a clear mark stamped with the current time instead of deleting messages. No
        // local rows are touched here, and the event data is groupId.
        DataRequest.send("qunmsgclears.create.clearGroupAllMsg", DataRequest.body("uid", myUid, "groupId", groupId,
                "clearTime", System.currentTimeMillis()), WBEventOption.WB_CLEAR_GROUP_ALL_MSG_API, answer -> groupId);
    }

    // ------------------------------------------------------------------ joining

    /** Asks to join the group: the members get the request (MSG_APPLY_JOIN_QUN_MSG). */
    public static void applyJoinGroup(String myUid, String groupId, String reason) {
        // qid and toGroupId both carry the group, and the reason travels as content; a fresh guid
        // identifies the request message.
        DataRequest.send("qunapplys.send.applyJoinGroup", ChatStore.msgBody(MessageType.MSG_APPLY_JOIN_QUN_MSG.getValue(),
                ChatStore.newGuid(), "qid", groupId, "toGroupId", groupId, "_memberKey", "groupId", "content", reason),
                WBEventOption.WB_APPLY_JOIN_QUN_API, answer -> groupId);
    }

    /** Accepts the join request of notification msgId: the applicant becomes a member and is told. */
    public static void agreeApplyJoinGroup(String myUid, String msgId) {
        NotificationMsgListDef notify = NotificationMsgListDef.getNotifyDef(msgId);
        // A notification that is not stored locally ends here with a locally posted 404 and no
        // request.
        if (notify == null) {
            WBEventBus.post(WBEventOption.WB_AGREE_APPLY_JOIN_QUN_API, 404);
            return;
        }
        // The notification's calling id is the applicant and its notify id is the group, which is
        // how the member creation below uses them.
        String uid = notify.getCallingId();
        String groupId = notify.getNotifyId();
        PomeloClient.getInstance().request("members.create.agreeApplyJoinGroup", DataRequest.body("uid", uid,
                "groupId", groupId), member -> {
            // If adding the member fails, the applicant is never told and the notification is not
            // marked verified.
            if (member.optInt("code") != 200) {
                WBEventBus.postWithText(WBEventOption.WB_AGREE_APPLY_JOIN_QUN_API, member.optInt("code"),
                        member.optString("ds"), null);
                return;
            }
            answerApply(uid, groupId, MessageType.MSG_AGREE_USER_ADD_TO_QUN,
                    WBEventOption.WB_AGREE_APPLY_JOIN_QUN_API, msgId);
        });
    }

    public static void refuseApplyJoinGroup(String myUid, String msgId) {
        NotificationMsgListDef notify = NotificationMsgListDef.getNotifyDef(msgId);
        if (notify == null) {
            WBEventBus.post(WBEventOption.WB_REFUSE_APPLY_JOIN_QUN_API, 404);
            return;
        }
        // Refusing adds no member; it only sends the refusal message and marks the notification.
        answerApply(notify.getCallingId(), notify.getNotifyId(), MessageType.MSG_REFUSE_USER_ADD_TO_QUN,
                WBEventOption.WB_REFUSE_APPLY_JOIN_QUN_API, msgId);
    }

    /** Declines the invitation of notification msgId to groupId: the inviter is told. */
    public static void refuseInviteJoinGroup(String myUid, String groupId, String msgId, String reason) {
        NotificationMsgListDef notify = NotificationMsgListDef.getNotifyDef(msgId);
        // A missing notification still sends the refusal, addressed to an empty toUid.
        String inviter = notify == null ? "" : notify.getCallingId();
        DataRequest.send("qunapplys.send.refuseInviteJoinGroup", ChatStore.msgBody(
                MessageType.MSG_REFUSE_ADD_TO_QUN.getValue(), ChatStore.newGuid(), "qid", groupId, "toUid", inviter,
                "content", reason), WBEventOption.WB_REFUSE_INVITE_BY_GROUP, answer -> {
            // The notification is marked verified once the refusal is answered, and the event data
            // is the reason text.
            NotificationMsgListDef.updateVerify(msgId);
            return reason;
        });
    }

    /**
     * Shared by agree and refuse. Sends a reply of the given type to the applicant, with the
     * group's locally kept name as content, then marks notification msgId verified; the event data
     * is groupId.
     */
    private static void answerApply(String uid, String groupId, MessageType type, WBEventOption option, String msgId) {
        DataRequest.send("qunapplys.send.answerApplyJoinGroup", ChatStore.msgBody(type.getValue(), ChatStore.newGuid(),
                "qid", groupId, "toUid", uid, "content", getGroupName(groupId)), option, answer -> {
            NotificationMsgListDef.updateVerify(msgId);
            return groupId;
        });
    }

    // ------------------------------------------------------------------ QR code and its settings

    /** The group's QR code (made when the group has none yet). */
    public static void requestQrCode(String myUid, String groupId) {
        PomeloClient.getInstance().request("qrcodes.get.requestQrCode", DataRequest.body("qid", groupId, "kind", "qun"),
                answer -> {
                    // Any code other than 200, not only 404, leads to creating a new code with
                    // is_expired 0. The lookup's own failure is never posted.
                    if (answer.optInt("code") == 200) {
                        WBEventBus.post(WBEventOption.WB_GET_QUN_QR_CODE_API, 200, QRCodeDef.parse(answer.optJSONObject("data")));
                        return;
                    }
                    DataRequest.send("qrcodes.create.requestQrCode", DataRequest.body("qid", groupId, "kind", "qun",
                            "uid", myUid, "is_expired", 0, "_idKey", "qr_code"), WBEventOption.WB_GET_QUN_QR_CODE_API,
                            created -> QRCodeDef.parse(created.optJSONObject("data")));
                });
    }

    /** A new QR code of the group that expires at expiredTime (the old one is dropped). */
    public static void requestQunQRCode(String myUid, String groupId, long expiredTime) {
        // The old code is deleted first, and the new one is created from that answer whatever its
        // code; only the create is reported, under WB_SET_QUN_QR_CODE_API.
        PomeloClient.getInstance().request("qrcodes.delete.requestQunQRCode", DataRequest.body("qid", groupId, "kind", "qun"),
                deleted -> DataRequest.send("qrcodes.create.requestQunQRCode", DataRequest.body("qid", groupId,
                        "kind", "qun", "uid", myUid, "expired_time", expiredTime, "is_expired", 0, "_idKey", "qr_code"),
                        WBEventOption.WB_SET_QUN_QR_CODE_API, answer -> QRCodeDef.parse(answer.optJSONObject("data"))));
    }

    /**
     * Tries to modify the existing qunsetting row first. A 200 and every error except 404 are
     * posted as they are, with the requested value as data.
     */
    private static void setSetting(String groupId, String key, Object value, WBEventOption option) {
        JSONObject where = DataRequest.body("qid", groupId, "kind", "qunsetting");
        PomeloClient.getInstance().request("settings.modify.setQunSetting", DataRequest.body("_where", where, key, value),
                answer -> {
                    if (answer.optInt("code") != 404) {
                        WBEventBus.postWithText(option, answer.optInt("code"), answer.optString("ds"), value);
                        return;
                    }
                    // A 404 means the group has no settings row yet, so one is created holding
                    // just this key. For example, first enabling the QR code stores qid, kind and
                    // qrcode_open 1.
                    DataRequest.send("settings.create.setQunSetting", DataRequest.body("qid", groupId, "kind", "qunsetting",
                            key, value), option, created -> value);
                });
    }

    private interface SettingValue {
        /**
         * Maps the settings object to the event data. It receives an empty object when the server
         * returned none.
         */
        Object of(JSONObject setting);
    }

    private static void getSetting(String groupId, WBEventOption option, SettingValue value) {
        PomeloClient.getInstance().request("settings.get.getQunSetting", DataRequest.body("qid", groupId,
                "kind", "qunsetting"), answer -> {
            // Errors other than 404 are posted with their own code but still carry the value
            // mapped from an empty object.
            int code = answer.optInt("code");
            // Any non-200 answer becomes an empty object, so mappers read their defaults, for
            // example 0 from optInt.
            JSONObject setting = code == 200 ? answer.optJSONObject("data") : new JSONObject();
            // A group without settings yet has them off.
            WBEventBus.post(option, code == 404 ? 200 : code, value.of(setting));
        });
    }

    /** Whether the group's QR code lets users join: data = 1 open, 0 closed. */
    public static void getQunQRCodeOpen(String myUid, String groupId) {
        getSetting(groupId, WBEventOption.WB_GET_QUN_QRCODE_OPEN, setting -> setting.optInt("qrcode_open"));
    }

    public static void setQunQRCodeOpen(String myUid, String groupId, boolean open) {
        // The boolean is stored as 1 or 0, which is the form getQunQRCodeOpen reads back.
        setSetting(groupId, "qrcode_open", open ? 1 : 0, WBEventOption.WB_SET_QUN_QRCODE_OPEN);
    }

    /** Whether joining by the QR code needs a manager's confirmation: data = boolean. */
    public static void getScanQRCodeJoinValidate(String myUid, String groupId) {
        getSetting(groupId, WBEventOption.WB_GET_SCAN_QUN_QR_CODE_JOIN_QUN_VALIDATE_OPEN_CLOSE_API,
                setting -> setting.optInt("join_validate") != 0);
    }

    public static void setScanQRCodeJoinValidate(String myUid, String groupId, boolean validate) {
        setSetting(groupId, "join_validate", validate ? 1 : 0,
                WBEventOption.WB_SET_SCAN_QUN_QR_CODE_JOIN_QUN_VALIDATE_OPEN_CLOSE_API);
    }

    // ------------------------------------------------------------------ messages

    private interface Fields {
        /**
         * Adds the fields specific to a message type onto the common body; it may throw because
         * JSONObject.put declares JSONException.
         */
        JSONObject build(JSONObject body) throws Exception;
    }

    private static void send(String method, WBEventOption option, String groupId, MessageType type, Object echo,
                             Fields fields) {
        // The guid is made before sending so that the server's copy can be stored under it once
        // the answer arrives.
        String msgGuid = ChatStore.newGuid();
        JSONObject body = ChatStore.msgBody(type.getValue(), msgGuid, "qid", groupId, "toGroupId", groupId,
                "_memberKey", "groupId");
        try {
            // A failure while adding fields is only logged; the message is still sent with
            // whatever fields were added before the failure.
            fields.build(body);
        } catch (Exception e) {
            Timber.e(e, "send %s", method);
        }
        DataRequest.send("qunmsgs.send." + method, body, option, answer -> {
            GroupChatHistoryListDef def = GroupChatHistoryListDef.parseObject(answer.optJSONObject("data"));
            GroupChatHistoryListDef.saveByGuid(def, groupId, msgGuid);
            // Every sent message also updates the group's session with the message's description,
            // time and id, titled with the locally kept group name.
            ChatStore.keepSession(groupId, SessionListDef1.SessionType.SESSION_GROUP, getGroupName(groupId),
                    def.getSessionDesc(), def.getMsgTime(), def.getMsgId(), 0);
            // When the caller passes an echo object, it becomes the event data; otherwise the
            // stored message def does.
            return echo != null ? echo : def;
        });
    }

    public static void sendFile(String myUid, String groupId, String path, String data64, long size, String desc,
                                String descColor, SimpleUserInfoDef echo) {
        // Only the last path segment is sent as the name, and a null path gives an empty name.
        String name = path == null ? "" : new java.io.File(path).getName();
        send("sendFile", WBEventOption.WB_SEND_FILE_BY_GROUPID, groupId, MessageType.MSG_QUN_FILE, echo,
                body -> body.put("name", name).put("file_url", ChatStore.fileUrl(path)).put("file_data", data64)
                        .put("size", size).put("text", desc).put("color", descColor));
    }

    public static void sendCard(String myUid, String groupId, String cardId, String cardType, SimpleUserInfoDef echo) {
        send("sendCard", WBEventOption.WB_SEND_QUN_CARD_API, groupId, MessageType.MSG_SEND_QUN_CARD, echo,
                body -> body.put("card_msg", DataRequest.body("id", cardId, "type", cardType, "type_desc", cardType)));
    }

    public static void sendShareMedia(String myUid, String groupId, String shareMediaId, SimpleUserInfoDef echo) {
        send("sendShareMedia", WBEventOption.WB_SEND_QUN_SHARE_MEDIA_API, groupId, MessageType.MSG_QUN_SHARE_MEDIA, echo,
                body -> body.put("share_media_msg", DataRequest.body("id", shareMediaId)));
    }

    public static void sendText(String myUid, String groupId, String content) {
        // No echo is passed, so listeners receive the stored GroupChatHistoryListDef.
        send("sendText", WBEventOption.WB_SEND_TEXT_BY_GROUPID, groupId, MessageType.MSG_QUN_TEXT, null,
                body -> body.put("content", content));
    }

    /** 转发到群的标准分享卡片 */
    public static void sendStandardCard(String myUid, String groupId, SchemeCardDef card) {
        // No echo is passed, so listeners receive the stored message def.
        send("sendStandardCard", WBEventOption.WB_SEND_QUN_SHARE_CARD_API, groupId, MessageType.MSG_QUN_STANDARD_SHARE,
                null, body -> body.put("standard_share_msg", SchemeCardDef.convertToJSONObject(card)));
    }

    /**
     * The group's messages kept by the server (those sent while this client was away too): each is
     * kept in the local history; WB_GET_GROUP_HISTORY_MSG data = groupId.
     */
    public static void requestGroupHistory(String myUid, String groupId) {
        DataRequest.send("qunmsgs.list.getGroupHistory", DataRequest.body("qid", groupId),
                WBEventOption.WB_GET_GROUP_HISTORY_MSG, answer -> {
                    JSONArray array = answer.optJSONArray("data");
                    for (int i = 0; array != null && i < array.length(); i++) {
                        GroupChatHistoryListDef def = GroupChatHistoryListDef.parseObject(array.optJSONObject(i));
                        // Rows that the parser returns as null, or that lack a msgId, are skipped,
                        // since msgId is the key each row is saved under.
                        if (def != null && !TextUtils.isEmpty(def.getMsgId())) {
                            GroupChatHistoryListDef.saveByMsgId(def, groupId, def.getMsgId());
                        }
                    }
                    return groupId;
                });
    }
}
