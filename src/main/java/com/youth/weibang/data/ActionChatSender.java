/*
 * Sends messages into an action's group chat and records the sender's own copy locally. Each
 * public sender only chooses the route suffix, the event option, the message type and a lambda
 * that adds its own fields. The private send builds the common body and lets that lambda fill it,
 * then issues the request through DataRequest. On an answer it stores the returned message under
 * the guid, refreshes the action's session row and returns the event data. getActionTitle and
 * getSenderName read cached action and member rows to produce labels.
 */
package com.youth.weibang.data;

import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.data.ListenerServerNotify.MessageType;
import com.youth.weibang.def.ActionChatHistoryListDef;
import com.youth.weibang.def.ActionListDef;
import com.youth.weibang.def.ActionUserRelationalListDef;
import com.youth.weibang.def.PosMsgDef;
import com.youth.weibang.def.SchemeCardDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.SimpleUserInfoDef;

import org.json.JSONObject;

import java.util.List;

import timber.log.Timber;

/**
 * Messages of an action's chat (collection actionmsgs): the server pushes each to the members of
 * the action ("toId" + "_memberKey": "actionId"); the sender keeps its own copy.
 */
public class ActionChatSender {

    /**
     * Gives the empty string when the action has no row in the local database, so callers get a
     * usable title instead of a failure when the action isn't cached.
     */
    public static String getActionTitle(String actionId) {
        ActionListDef def = ActionListDef.getDbActionDef(actionId);
        return def == null ? "" : def.getActionTitle();
    }

    /** The sender's remark in the action, else its display name. */
    public static String getSenderName(String uid, String actionId) {
        // A database failure is logged and treated like a missing remark, falling through to the
        // friend remark or nickname.
        try {
            List<ActionUserRelationalListDef> rows = DbHelper.findAllByArgs(ActionUserRelationalListDef.class,
                    "uid = ? AND actionId = ?", uid, actionId);
            // Only the first matching row is consulted, and an empty remark counts as none.
            if (rows != null && !rows.isEmpty() && !TextUtils.isEmpty(rows.get(0).getActionRemark())) {
                return rows.get(0).getActionRemark();
            }
        } catch (Exception e) {
            Timber.e(e);
        }
        return ChatMessageSender.getDisplayName(uid);
    }

    /**
     * Lets each public sender add its own fields to the shared body; a JSONException thrown while
     * building is caught and logged in send.
     */
    private interface Fields {
        JSONObject build(JSONObject body) throws Exception;
    }

    private static void send(String method, WBEventOption option, String actionId, int type, String guid, Object echo,
                             Fields fields) {
        // A guid passed in by the caller (only sendStandardShareMsg does) is reused, so saveByGuid
        // keys the stored answer on the id the caller already holds; otherwise a new one is made.
        String msgGuid = TextUtils.isEmpty(guid) ? ChatStore.newGuid() : guid;
        // Both activity_id and toId carry the action id.
        JSONObject body = ChatStore.msgBody(type, msgGuid, "activity_id", actionId, "toId", actionId,
                "_memberKey", "actionId");
        try {
            fields.build(body);
        } catch (Exception e) {
            Timber.e(e, "send %s", method);
        }
        // The method name becomes the route suffix, e.g. sendTextMsg gives
        // actionmsgs.send.sendTextMsg. The lambda receives the answer, and its return value is the
        // event data posted under option.
        DataRequest.send("actionmsgs.send." + method, body, option, answer -> {
            ActionChatHistoryListDef def = ActionChatHistoryListDef.parseObject(answer.optJSONObject("data"));
            // saveByGuid ties the stored copy to msgGuid, the same guid that went out in the body.
            ActionChatHistoryListDef.saveByGuid(def, msgGuid);
            // The action's session entry takes this message's description, time and id, so the
            // session list shows it as the latest, titled with the cached action title.
            ChatStore.keepSession(actionId, SessionListDef1.SessionType.SESSION_ACTION, getActionTitle(actionId),
                    def.getSessionDesc(), def.getMsgTime(), def.getMsgId(), 0);
            // Card and share-media senders pass a SimpleUserInfoDef echo that replaces the stored
            // message as event data; every other sender gets the stored message back.
            return echo != null ? echo : def;
        });
    }

    /**
     * Plain text travels in msg_content, unlike the person chat's content field.
     */
    public static void sendTextMsg(String myUid, String actionId, String content) {
        send("sendTextMsg", WBEventOption.WB_SEND_ACTION_MSG, actionId, MessageType.MSG_ACTION_TEXT.getValue(), null, null,
                body -> body.put("msg_content", content));
    }

    /**
     * The local path is turned into a file url by ChatStore.fileUrl, and length goes into
     * audio_length alongside the caption and its colour.
     */
    public static void sendVoiceMsg(String myUid, String actionId, String path, String desc, String descColor, int length) {
        send("sendVoiceMsg", WBEventOption.WB_SEND_ACTION_MSG, actionId, MessageType.MSG_ACTION_VOICE.getValue(), null,
                null, body -> body.put("voice_url", ChatStore.fileUrl(path)).put("audio_length", length)
                        .put("description_content", desc).put("description_color", descColor));
    }

    /**
     * videoUrl is sent exactly as given, not passed through fileUrl like the voice and picture
     * paths.
     */
    public static void sendVideoMsg(String myUid, String actionId, String videoUrl, String desc, String descColor) {
        send("sendVideoMsg", WBEventOption.WB_SEND_ACTION_MSG, actionId, MessageType.MSG_ACTION_VIDEO.getValue(), null,
                null, body -> body.put("video_url", videoUrl).put("description_content", desc)
                        .put("description_color", descColor));
    }

    /**
     * One file url fills both the original and the thumbnail image fields; size, name and hash
     * describe the file.
     */
    public static void sendPicMsg(String myUid, String actionId, String path, String desc, String descColor, long size,
                                  String name, String hash) {
        send("sendPicMsg", WBEventOption.WB_SEND_ACTION_MSG, actionId, MessageType.MSG_ACTION_PIC.getValue(), null, null,
                body -> body.put("original_img_url", ChatStore.fileUrl(path)).put("breviary_img_url", ChatStore.fileUrl(path))
                        .put("description_content", desc).put("description_color", descColor).put("file_size", size)
                        .put("file_name", name).put("file_hash", hash));
    }

    /**
     * Uses MSG_ACTIVITY_IMG rather than MSG_ACTION_PIC, with the given url in both image fields.
     */
    public static void sendGifMsg(String myUid, String actionId, String gifUrl) {
        send("sendGifMsg", WBEventOption.WB_SEND_ACTION_MSG, actionId, MessageType.MSG_ACTIVITY_IMG.getValue(), null, null,
                body -> body.put("original_img_url", gifUrl).put("breviary_img_url", gifUrl));
    }

    /**
     * The caller picks the message type. The position is encoded by ChatMessageSender.posJson,
     * which gives an empty object when pos is null.
     */
    public static void sendPosMsg(String myUid, String actionId, int type, PosMsgDef pos) {
        send("sendPosMsg", WBEventOption.WB_SEND_ACTION_MSG, actionId, type, null, null,
                body -> body.put("pos", ChatMessageSender.posJson(pos)));
    }

    /**
     * type_desc repeats cardType, and echo becomes the event data under
     * WB_SEND_ACTIVITY_CARD_MSG_API.
     */
    public static void sendCard(String myUid, String actionId, String cardId, String cardType, int type,
                                SimpleUserInfoDef echo) {
        send("sendCard", WBEventOption.WB_SEND_ACTIVITY_CARD_MSG_API, actionId, type, null, echo,
                body -> body.put("card_msg", DataRequest.body("id", cardId, "type", cardType, "type_desc", cardType)));
    }

    /**
     * Only the media id is sent; echo becomes the event data.
     */
    public static void sendShareMedia(String myUid, String actionId, int type, String shareMediaId,
                                      SimpleUserInfoDef echo) {
        send("sendShareMedia", WBEventOption.WB_SEND_ACTIVITY_SHARE_MEDIA_MSG_API, actionId, type, null, echo,
                body -> body.put("share_media_msg", DataRequest.body("id", shareMediaId)));
    }

    /**
     * The only action sender that passes msgGuid through, so the stored copy keeps the guid the
     * caller already holds.
     */
    public static void sendStandardShareMsg(String msgGuid, String myUid, String actionId, int type, SchemeCardDef card) {
        send("sendStandardShareMsg", WBEventOption.WB_SEND_ACTION_MSG, actionId, type, msgGuid, null,
                body -> body.put("standard_share_msg", SchemeCardDef.convertToJSONObject(card)));
    }
}
