package com.youth.weibang.data;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.data.ListenerServerNotify.MessageType;
import com.youth.weibang.def.ActionChatHistoryListDef;
import com.youth.weibang.def.ChatDraftDef;
import com.youth.weibang.def.CollectMsgDef;
import com.youth.weibang.def.GroupChatHistoryListDef;
import com.youth.weibang.def.MsgManageDef;
import com.youth.weibang.def.OrgChatHistoryListDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.QRActionDef;
import com.youth.weibang.def.ReportDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.SimpleUserInfoDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.pomelo.PomeloClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

/**
 * What the screens ask about the user and the messages: online states, the user's rights and
 * list settings, drafts, collected messages, deleting and forwarding messages, QR codes, reports,
 * the blacklist and the password check.
 */
public class UserStatusHelper {

    private static final String KEY_ONLINE_STYLE = "org_user_online_style";

    // ------------------------------------------------------------------ states and settings

    /** 1 when a user's status is online, else 0. */
    public static int getOnlineStatus(Context context, int status) {
        return status > 0 ? 1 : 0;
    }

    /** The user may manage organizations (create them or authorize managers). */
    public static boolean isOrgManager(Context context) {
        UserInfoDef me = UserInfoDef.getDbUserDef(UserSession.getMyUid());
        return me.getOrgCreateAuthority() != 0 || me.getAuthorizationOrgCreate() != 0 || me.getUseOrg() != 0;
    }

    /** The user's setting to list members with their online state first (on unless turned off). */
    public static boolean isOnlineStyle(Context context) {
        return PrefsHelper.getBoolean(context, PrefsHelper.PREFS_NAME, KEY_ONLINE_STYLE + UserSession.getMyUid(), true);
    }

    // ------------------------------------------------------------------ drafts

    public static String getDraft(String relationId) {
        ChatDraftDef def = ChatDraftDef.getChatDraftDef(relationId);
        return def == null ? "" : def.getDrafText();
    }

    /** Keeps the unsent text of a chat ("" drops it); true when it changed. */
    public static boolean saveDraft(String relationId, String text) {
        String old = getDraft(relationId);
        if (TextUtils.equals(old == null ? "" : old, text == null ? "" : text)) {
            return false;
        }
        if (TextUtils.isEmpty(text)) {
            ChatDraftDef.deleteDef(relationId);
        } else {
            ChatDraftDef.saveDef(ChatDraftDef.newInsDef(relationId, 0, text));
        }
        return true;
    }

    // ------------------------------------------------------------------ collected messages

    /** Collects a message (collection collects); data = the text shown. */
    public static void collectMessage(String myUid, CollectMsgDef def) {
        if (def == null) {
            WBEventBus.post(WBEventOption.WB_COLLECT_MSG_API, 1, (Object) "收藏失败");
            return;
        }
        String collectId = ChatStore.newGuid();
        long now = System.currentTimeMillis();
        JSONObject msg = DataRequest.body("collect_id", collectId, "collect_uid", myUid, "msg_id", def.getMsgId(),
                "sender_uid", def.getSenderUid(), "recipient_id", def.getRecipientId(), "recipient_name",
                def.getRecipientName(), "msg_type", def.getMsgType(), "send_time", def.getSendTime(), "text_content",
                def.getTextContent(), "text_color", def.getTextColor(), "o_url", def.getOurl(), "b_url", def.getBurl(),
                "file_name", def.getFileName(), "audio_length", def.getVoiceSize(), "ds_name", def.getDsName(),
                "ds_avatar_url", def.getDsAvatarUrl(), "collect_time", now, "channel_name", def.getChannelName(),
                "org_id", def.getOrgId(), "org_name", def.getOrgName(), "org_avatar_url", def.getOrgAvatarUrl(),
                "card_msg", def.getCardMsgJson());
        DataRequest.send("collects.create.collectMessage", DataRequest.body("uid", myUid, "collect_id", collectId,
                "type", "CollectMsg", "collect_time", now, "collect_msg", msg), WBEventOption.WB_COLLECT_MSG_API,
                answer -> "收藏成功");
    }

    /** The user's collects before syncTime (0 = the newest), 20 at a time; data = their JSON array text. */
    public static void getCollectMsgs(String myUid, long syncTime) {
        DataRequest.send("collects.list.getCollectMsgs", DataRequest.body("uid", myUid), WBEventOption.WB_GET_COLLECT_MSGS_API,
                answer -> {
                    JSONArray all = answer.optJSONArray("data");
                    List<JSONObject> items = new ArrayList<>();
                    for (int i = 0; all != null && i < all.length(); i++) {
                        JSONObject item = all.optJSONObject(i);
                        if (syncTime <= 0 || item.optLong("collect_time") < syncTime) {
                            item.put("id", item.optString("collect_id"));
                            items.add(item);
                        }
                    }
                    Collections.sort(items, (a, b) -> Long.compare(b.optLong("collect_time"), a.optLong("collect_time")));
                    if (items.isEmpty()) {
                        return "";
                    }
                    JSONArray page = new JSONArray();
                    for (int i = 0; i < items.size() && i < 20; i++) {
                        page.put(items.get(i));
                    }
                    return page.toString();
                });
    }

    private static void removeCollects(String myUid, List<String> collectIds, WBEventOption option, Object removed) {
        int[] left = {collectIds.size()};
        int[] failed = {0};
        if (collectIds.isEmpty()) {
            WBEventBus.post(option, 200, removed);
            return;
        }
        for (String collectId : collectIds) {
            PomeloClient.getInstance().request("collects.delete.removeCollects", DataRequest.body("uid", myUid,
                    "collect_id", collectId), answer -> {
                if (answer.optInt("code") != 200) {
                    failed[0] = answer.optInt("code");
                }
                if (--left[0] == 0) {
                    WBEventBus.post(option, failed[0] == 0 ? 200 : failed[0], removed);
                }
            });
        }
    }

    /** Removes the collects whose ids are the keys of values. */
    public static void removeCollectMsgs(String myUid, ContentValues values) {
        removeCollects(myUid, new ArrayList<>(values.keySet()), WBEventOption.WB_REMOVE_COLLECT_MSG_MANY_API, values);
    }

    public static void removeServicePoints(String myUid, List<String> collectIds, List<String> pointIds, String token) {
        removeCollects(myUid, collectIds, WBEventOption.WB_REMOVE_SERVICE_POINT_API, new ArrayList<>(collectIds));
    }

    // ------------------------------------------------------------------ deleting and forwarding messages

    /**
     * Drops the kept messages of a chat (type "" or "o2o", "qun", "org", "activity"): one (of any
     * chat when sessionId is null), or all with msgId null.
     */
    private static void deleteKept(String type, String sessionId, String msgId) {
        Class<?> table;
        String column;
        if ("qun".equals(type)) {
            table = GroupChatHistoryListDef.class;
            column = "groupId";
        } else if ("org".equals(type)) {
            table = OrgChatHistoryListDef.class;
            column = "orgId";
        } else if ("activity".equals(type)) {
            table = ActionChatHistoryListDef.class;
            column = "actionId";
        } else {
            if (msgId != null) {
                DbHelper.deleteByArgs(PersonChatHistoryListDef.class, "msgId = ?", msgId);
            } else {
                DbHelper.deleteByArgs(PersonChatHistoryListDef.class, "fromUId = ? OR toUId = ?", sessionId, sessionId);
            }
            return;
        }
        if (msgId != null && sessionId == null) {
            DbHelper.deleteByArgs(table, "msgId = ?", msgId);
        } else if (msgId != null) {
            DbHelper.deleteByArgs(table, column + " = ? AND msgId = ?", sessionId, msgId);
        } else {
            DbHelper.deleteByArgs(table, column + " = ?", sessionId);
        }
    }

    /** Deletes one message of the user's chat history; data = the chat's type. */
    public static void deleteMsg(String myUid, String type, String sessionId, String msgId, int msgType) {
        DataRequest.send("msgdeletes.create.deleteMsg", DataRequest.body("uid", myUid, "type", type, "sessionId",
                sessionId, "msg_id", msgId, "msg_type", msgType), WBEventOption.WB_DELETE_NORMAL_MSG_ONE, answer -> {
            deleteKept(type, sessionId, msgId);
            return type;
        });
    }

    /** Deletes the whole chat history of the session (up to lastMsgId); data = the chat's type. */
    public static void deleteAllMsg(String myUid, String sessionId, String type, String lastMsgId) {
        DataRequest.send("msgdeletes.create.deleteAllMsg", DataRequest.body("uid", myUid, "type", type, "sessionId",
                sessionId, "last_msg_id", lastMsgId), WBEventOption.WB_DELETE_NORMAL_MSG_ALL, answer -> {
            deleteKept(type, sessionId, null);
            return type;
        });
    }

    public static void deleteBatchByType(String myUid, String type, List<MsgManageDef> messages) {
        JSONArray ids = new JSONArray();
        for (MsgManageDef def : messages) {
            ids.put(def.getMsgId());
        }
        DataRequest.send("msgdeletes.create.deleteBatchByType", DataRequest.body("uid", myUid, "type", type, "msg_ids", ids),
                WBEventOption.WB_DELETE_NORMAL_MSG_MANY, answer -> {
                    for (MsgManageDef def : messages) {
                        deleteKept(type, null, def.getMsgId());
                    }
                    return type;
                });
    }

    /**
     * Forwards a message to a person, group, organization or action: the stored message of msgId
     * is sent again to targetId as realMsgType, marked as forwarded from sourceText. data = target.
     */
    public static void forwardMessage(String myUid, String msgId, int msgType, String sourceText, MessageType realMsgType,
                                      String targetId, SimpleUserInfoDef target, PersonChatHistoryListDef.EnterType enterType,
                                      String enterId, String enterName) {
        SessionListDef1.SessionType sessionType = SessionListDef1.SessionType.getType(target.getSessionType());
        String from;
        switch (MessageType.getType(msgType).name().contains("QUN") ? 2 : MessageType.getType(msgType).name().contains("ORG") ? 3
                : MessageType.getType(msgType).name().contains("ACTI") ? 4 : 1) {
            case 2:
                from = "qunmsgs";
                break;
            case 3:
                from = "orgMessages";
                break;
            case 4:
                from = "actionmsgs";
                break;
            default:
                from = "o2omsgs";
                break;
        }
        PomeloClient.getInstance().request(from + ".get.forwardMessage", DataRequest.body("msg_id", msgId), source -> {
            JSONObject item = source.optJSONObject("data");
            if (source.optInt("code") != 200 || item == null) {
                WBEventBus.postWithText(WBEventOption.WB_SHARE_MSG_API, source.optInt("code"), source.optString("ds"), target);
                return;
            }
            for (String key : new String[]{"id", "msg_id", "createTime", "toUid", "toGroupId", "toOrgId", "toId",
                    "_memberKey", "opt_uid", "qid", "org_id", "activity_id"}) {
                item.remove(key);
            }
            String guid = ChatStore.newGuid();
            String collection;
            try {
                item.put("my_uid", myUid).put("myUid", myUid).put("nickname", ChatStore.myNickname())
                        .put("type", realMsgType.getValue()).put("msg_type", realMsgType.getValue())
                        .put("msg_client_tag", guid).put("time", System.currentTimeMillis()).put("_idKey", "msg_id")
                        .put("is_share_msg", 1).put("from_msg_description", sourceText)
                        .put("enter_id", enterId).put("enter_name", enterName).put("enter_type", enterType.ordinal());
                if (sessionType == SessionListDef1.SessionType.SESSION_GROUP) {
                    item.put("qid", targetId).put("toGroupId", targetId).put("_memberKey", "groupId");
                    collection = "qunmsgs";
                } else if (sessionType == SessionListDef1.SessionType.SESSION_ORG) {
                    item.put("org_id", targetId).put("toOrgId", targetId).put("_memberKey", "orgId");
                    collection = "orgMessages";
                } else if (sessionType == SessionListDef1.SessionType.SESSION_ACTION) {
                    item.put("activity_id", targetId).put("toId", targetId).put("_memberKey", "actionId");
                    collection = "actionmsgs";
                } else {
                    item.put("opt_uid", targetId).put("toUid", targetId);
                    collection = "o2omsgs";
                }
            } catch (Exception e) {
                Timber.e(e);
                return;
            }
            DataRequest.send(collection + ".send.forwardMessage", item, WBEventOption.WB_SHARE_MSG_API, answer -> {
                JSONObject sent = answer.optJSONObject("data");
                if ("qunmsgs".equals(collection)) {
                    GroupChatHistoryListDef def = GroupChatHistoryListDef.parseObject(sent);
                    GroupChatHistoryListDef.saveByGuid(def, targetId, guid);
                    ChatStore.keepSession(targetId, sessionType, target.getGroupName(), def.getSessionDesc(), def.getMsgTime(), def.getMsgId(), 0);
                } else if ("orgMessages".equals(collection)) {
                    OrgChatHistoryListDef def = OrgChatHistoryListDef.parseObject(sent);
                    OrgChatHistoryListDef.saveByGuid(def, targetId, guid);
                    ChatStore.keepSession(targetId, sessionType, target.getGroupName(), def.getSessionDesc(), def.getMsgTime(), def.getMsgId(), 0);
                } else if ("actionmsgs".equals(collection)) {
                    ActionChatHistoryListDef def = ActionChatHistoryListDef.parseObject(sent);
                    ActionChatHistoryListDef.saveByGuid(def, guid);
                    ChatStore.keepSession(targetId, sessionType, target.getGroupName(), def.getSessionDesc(), def.getMsgTime(), def.getMsgId(), 0);
                } else {
                    PersonChatHistoryListDef def = PersonChatHistoryListDef.parseObject(sent);
                    PersonChatHistoryListDef.saveByGuid(def, guid);
                    ChatStore.keepSession(targetId, sessionType, target.getDisplayUserName(), def.getSessionDesc(), def.getMsgTime(), def.getMsgId(), 0);
                }
                return target;
            });
        });
    }

    // ------------------------------------------------------------------ QR codes

    /** What a scanned text asks for: a code of the server (user, group, org, ...) or a web address. */
    private static void scan(String text, WBEventOption option, String extraKey, String extraValue) {
        PomeloClient.getInstance().request("qrcodes.get.scanQrCode", DataRequest.body("qr_code", text), answer -> {
            JSONObject item = answer.optJSONObject("data");
            JSONObject action;
            if (answer.optInt("code") == 200 && item != null) {
                String kind = item.optString("kind");
                String actionType = "qun".equals(kind) ? QRActionDef.APPLY_JOIN_QUN : "org".equals(kind)
                        ? QRActionDef.APPLY_JOIN_ORG : "login".equals(kind) ? QRActionDef.CONFIRM_AND_JUMP
                        : "signup".equals(kind) ? QRActionDef.SIGNUP_MANAGER_REPLACE_USER_SIGNIN_SUCCESS
                        : QRActionDef.ENTER_USER_DETAIL;
                action = DataRequest.body("action_type", actionType, "uid", item.optString("uid"), "qid",
                        item.optString("qid"), "org_id", item.optString("org_id"), "qr_code", text, extraKey, extraValue);
            } else if (text.startsWith("http://") || text.startsWith("https://")) {
                action = DataRequest.body("action_type", QRActionDef.OPEN_URL, "url", text, "url_title", text);
            } else {
                WBEventBus.post(option, answer.optInt("code") == 200 ? 404 : answer.optInt("code"), (Object) null);
                return;
            }
            WBEventBus.post(option, 200, QRActionDef.parseBaseObject(action));
        });
    }

    public static void handleQRCodeText(String myUid, String text) {
        scan(text, WBEventOption.WB_QR_SCAN_API, "uid_scanner", myUid);
    }

    public static void scanLoginQr(String text) {
        scan(text, WBEventOption.WB_LOGIN_QR_SCAN_API, "uid_scanner", UserSession.getMyUid());
    }

    public static void signupManagerScan(String myUid, String signupId, String text) {
        scan(text, WBEventOption.WB_SIGNUP_MANAGER_SCAN_API, "sid", signupId);
    }

    // ------------------------------------------------------------------ reports, ids, resources

    /** A picture code for the report form, made and drawn by the server: data = {svg, validate_id}. */
    public static void getValidateCodePic(String myUid, int width, int height, int textSize) {
        DataRequest.send("validatecodes.create.getValidateCodePic", DataRequest.body("uid", myUid, "width", width,
                "height", height, "text_size", textSize), WBEventOption.WB_GET_VALIDATE_CODE_PIC, answer -> {
            ContentValues values = new ContentValues();
            values.put("validate_id", answer.optJSONObject("data").optString("validate_id"));
            values.put("svg", answer.optJSONObject("data").optString("svg"));
            return values;
        });
    }

    private static void report(String method, ReportDef def, WBEventOption option) {
        DataRequest.send("reports.create." + method, ReportDef.getJSONObject(def), option, answer -> def);
    }

    public static void submitPicReport(ReportDef def) {
        report("submitPicReport", def, WBEventOption.WB_SUBMIT_PIC_REPORT);
    }

    public static void submitMarriageReport(ReportDef def) {
        report("submitMarriageReport", def, WBEventOption.MARRAGE_REPORT);
    }

    public static void submitSuggestion(ReportDef def) {
        report("submitSuggestion", def, WBEventOption.MARRAGE_SUGGESTION);
    }

    /** The server's id of a thing (kind 1 notice, 3 page, ...) shown to the user; data = the id. */
    public static void requestHandlerId(String myUid, int kind, String targetId) {
        DataRequest.send("handlerids.create.requestHandlerId", DataRequest.body("uid", myUid, "kind", kind,
                "target_id", targetId, "_idKey", "handler_id"), WBEventOption.WB_SYSTEM_HANDLER_GET_ID_API,
                answer -> answer.optJSONObject("data").optString("handler_id"));
    }

    /** Records a click on something of a third party (statistics). */
    public static void recordThirdClick(String title, int kind, String eventName) {
        PomeloClient.getInstance().request("thirdclicks.create.recordThirdClick", DataRequest.body("uid",
                UserSession.getMyUid(), "title", title, "kind", kind, "event_name", eventName),
                answer -> Timber.i("recordThirdClick >>> code = %s", answer.optInt("code")));
    }

    /** The push settings of a live channel; text = logTag, data = the channel's object. */
    public static void requestPushStreamInfo(String myUid, String channelId, String netType, String logTag) {
        PomeloClient.getInstance().request("livechannels.get.requestPushStreamInfo", DataRequest.body("channel_id",
                channelId), answer -> WBEventBus.postWithText(WBEventOption.LIVE_VIDEO_PUSH_STREAM_INFO,
                answer.optInt("code"), logTag, answer.optJSONObject("data")));
    }

    /** Registers a picked file for a notice; data = {uuid, sid, type, name} (also on an error, to keep it locally). */
    public static void uploadTmpResource(String myUid, String unique, String type, String name, String md5, String token,
                                         Object unused) {
        PomeloClient.getInstance().request("resources.create.uploadTmpResource", DataRequest.body("uid", myUid, "uuid",
                unique, "type", type, "name", name, "md5", md5, "_idKey", "sid"), answer -> {
            ContentValues values = new ContentValues();
            values.put("uuid", unique);
            values.put("type", type);
            values.put("name", name);
            JSONObject item = answer.optJSONObject("data");
            values.put("sid", item == null ? "" : item.optString("sid"));
            WBEventBus.post(WBEventOption.WB_UPLOAD_RESOURCE, answer.optInt("code"), answer.optString("ds"), values);
        });
    }

    // ------------------------------------------------------------------ blacklist and password

    /** Puts uid on the system blacklist (a global auditor's action); kickOut also ends its sessions. */
    public static void addToBlacklist(String myUid, String uid, boolean kickOut) {
        DataRequest.send("blacklists.create.addToBlacklist", DataRequest.body("uid", uid, "by_uid", myUid,
                "kick_out", kickOut ? 1 : 0), WBEventOption.WB_ADD_SYS_BLACK_USERS_BY_UIDS_API, answer -> uid);
    }

    /** Checks the user's password (the server's users item of the user with that pwd). */
    public static void validatePassword(String myUid, String password) {
        DataRequest.send("users.get.validatePassword", DataRequest.body("uid", myUid, "phone",
                UserInfoDef.getDbUserDef(myUid).getPhone(), "pwd", password),
                WBEventOption.WB_VALIDATE_PASSWORD_API, answer -> myUid);
    }
}
