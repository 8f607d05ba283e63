/*
 * Models one message in an activity's chat history and stores it in the action_chat_history_list
 * SQLite table. Server JSON enters through parseArray and parseObject, which copy fields and
 * choose a short session description by message type. The newXxx factories build locally composed
 * messages that start out read and have only a client msgGuid. Static query, save, delete and
 * update helpers build WHERE clauses or full SQL strings, pass quoted values through
 * escapeSqlString and hand the text to DbHelper, catching its exceptions so that failures only
 * print a stack trace. getUpdateSQL and getWhereSQL turn ContentValues into SQL text that
 * update(String) can run.
 */
package com.youth.weibang.def;

import android.content.ContentValues;
import android.text.TextUtils;

import com.youth.weibang.chat.history.ChatHistoryItem;
import com.youth.weibang.chat.model.ChatMessage;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.data.ListenerServerNotify;
import com.youth.weibang.swagger.model.ShareMediaMsgDef;
import com.youth.weibang.utils.JsonUtils;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * The hand-written SQL in this class uses the field names as column names (actionId, msgId,
 * msgGuid, msgType, msgTime and others), so renaming a field means changing those strings too.
 */
@Table(name = "action_chat_history_list")
public class ActionChatHistoryListDef implements ChatHistoryItem, ChatMessage {

    /**
     * Marked Transient so the table mapping skips it, while Java serialization still sees it.
     */
    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private String uid = "";
    private String actionId = "";
    /**
     * Client-side tag read from "msg_client_tag". Locally built messages carry only this key, so
     * saveByGuid, deleteByGuid and update(msgGuid, ...) locate rows by it.
     */
    private String msgGuid = "";
    /**
     * Server message id. saveDef skips a def whose msgId is empty, and most lookups use actionId
     * plus msgId.
     */
    private String msgId = "";
    /**
     * Holds the int value of a MessageType. It starts at MSG_NONE, and parseObject rewrites any
     * type it cannot handle to MSG_ACTION_TEXT.
     */
    private int msgType = ListenerServerNotify.MessageType.MSG_NONE.getValue();
    private long msgTime = 0;
    /**
     * Starts true. update(msgGuid, msgType, succeed) and retMsgSendSucceed overwrite the column
     * directly with SQL.
     */
    private boolean msgSendSucceed = true;
    private boolean msgReaded = false;

    /**
     * Text body. For text and SMS messages it is also copied into sessionDesc.
     */
    private String iMContent = "";

    /**
     * Picture fields: newPicDef fills only the local path, the server supplies original and
     * thumbnail URLs, and newImgDef puts one URL into both.
     */
    private String pMLocalPath = "";
    private String pMLocalUrl = "";
    private String pMOriginalUrl = "";
    private String pMThumbnailUrl = "";

    /**
     * Voice fields: vMLocalUrl is returned by getVMLocalUrl only while the file it points to still
     * exists.
     */
    private String vMLocalPath = "";
    private String vMLocalUrl = "";
    private String vMUrl = "";
    private int vMLength = 0;
    private boolean vmReaded = false;

    /**
     * Optional caption text and its colour string, read from description_content and
     * description_color.
     */
    private String extraTextDesc = "";
    private String extraDescColor = "";

    private String videoUrl = "";

    private String fileName = "";
    private long fileSize = 0;
    private long fileCreateTime = 0;
    private long fileModifyTime = 0;

    /**
     * Short summary text for the message. Each parsing branch and each factory sets it per message
     * type.
     */
    private String sessionDesc = "";

    /**
     * Set from a non-zero is_revoke. The update overload that takes isRevoke rewrites this column
     * together with revokeText.
     */
    private boolean isRevoke = false;
    private String revokeText = "";

    /**
     * Kept as the raw int from is_share_msg instead of a boolean. getUpdateSQL can rewrite it.
     */
    private int shareMsg  = 0;
    private String fromMsgDesc = "";

    private int thumWidth = 0;  //缩略图宽度
    private int thumHeight = 0;  //缩略图高度
    /**
     * Raw JSON text of the nested share or card object, kept so it can be parsed again later. The
     * standard-share branch also writes into cardMsgJson.
     */
    private String shareMediaMsgJson = "";
    private String cardMsgJson = "";

    /**
     * Cleared only by parseObject's default branch, which marks a message whose type was not
     * recognised.
     */
    private boolean isCorrectMsg = true;


    /**
     * Builds a def from one server message object, or returns null for a null input. Common fields
     * are copied first; the msg_type switch then fills the type-specific summary and nested JSON.
     * The raw msgType is stored before the switch because the default branch may replace it.
     */
    public static ActionChatHistoryListDef parseObject(JSONObject object) {
        if (object == null) {
            return null;
        }

        ActionChatHistoryListDef def = new ActionChatHistoryListDef();

        // msg_client_tag becomes msgGuid, so a server echo can be matched to a locally created row
        // that has no msgId yet.
        def.setMsgGuid                      (JsonUtils.getString (object, "msg_client_tag"));
        def.setActionId(JsonUtils.getString(object, "activity_id"));
        def.setUid(JsonUtils.getString(object, "my_uid"));
        def.setMsgId                        (JsonUtils.getString (object, "msg_id"));
        def.setMsgTime                      (JsonUtils.getLong (object, "time"));

        def.setFileName                     (JsonUtils.getString(object, "file_name"));

        def.setPMOriginalUrl(JsonUtils.getString(object, "original_img_url"));
        def.setPMThumbnailUrl(JsonUtils.getString(object, "breviary_img_url"));

        def.setVMUrl(JsonUtils.getString(object, "voice_url"));
        //后台没发这个字段的时候需要忽略掉
        if (!TextUtils.isEmpty(JsonUtils.getString(object, "audio_length"))) {
            def.setVMLength                 (JsonUtils.getInt(object, "audio_length"));
        }

        def.setIMContent                    (JsonUtils.getString(object, "msg_content"));

        def.setExtraTextDesc                (JsonUtils.getString(object, "description_content"));
        def.setExtraDescColor               (JsonUtils.getString (object, "description_color"));

        def.setVideoUrl                     (JsonUtils.getString (object, "video_url"));

        def.setShareMsg(JsonUtils.getInt(object, "is_share_msg"));
        def.setFromMsgDesc(JsonUtils.getString(object, "from_msg_description"));
        // Any non-zero is_revoke counts as revoked. For example, 2 is also true.
        def.setRevoke(JsonUtils.getInt(object, "is_revoke") != 0);
        def.setRevokeText(JsonUtils.getString(object, "revoke_text"));

        // Same guard as audio_length: each file time keeps its default 0 unless the key reads back
        // as non-empty text.
        if (!TextUtils.isEmpty(JsonUtils.getString(object, "file_create_time"))) def.setFileCreateTime(JsonUtils.getLong(object, "file_create_time"));
        if (!TextUtils.isEmpty(JsonUtils.getString(object, "file_modify_time"))) def.setFileModifyTime(JsonUtils.getLong(object, "file_modify_time"));

        // Thumbnail width and height come from the nested b_image_size object rather than from the
        // top level.
        JSONObject b_image_size = JsonUtils.getJSONObject(object, "b_image_size");

        def.setThumWidth(JsonUtils.getInt(b_image_size, "width"));
        def.setThumHeight(JsonUtils.getInt(b_image_size, "height"));

        int msgType = JsonUtils.getInt (object, "msg_type");
        def.setMsgType                      (msgType);

        // The type is decided from the enum mapping. Only the values listed below get a real
        // summary; everything else falls into default.
        ListenerServerNotify.MessageType t = ListenerServerNotify.MessageType.getType(msgType);

        switch (t) {
            // SMS and text share a branch: the summary is simply the message content.
            case MSG_ACTION_SMS:
            case MSG_ACTION_TEXT: {
                def.setSessionDesc          (def.getIMContent());
                break;
            }

            case MSG_ACTION_VOICE: {
                def.setSessionDesc          ("[语音]");
                break;
            }

            case MSG_ACTION_PIC:
            case MSG_ACTIVITY_IMG:{
                def.setSessionDesc          ("[图片]");
                break;
            }

            case MSG_ACTION_VIDEO: {
                def.setSessionDesc         ("[视频]");
                break;
            }

            // Position details are passed to PosMsgDef.save, keyed by msgId, type and guid,
            // instead of being kept on this def. Only the bracketed label stays here.
            case MSG_ACTIVITY_POS: {

                def.setSessionDesc          ("[位置]");

                PosMsgDef.save              (JsonUtils.getJSONObject(object, "pos"), def.getMsgId(), msgType, def.getMsgGuid());

                break;
            }
            // Summary is the type description in brackets followed by the title. For example,
            // typeDesc "News" and title "Hi" give "[News]Hi". The JSON is stored only when the
            // nested object exists.
            case MSG_ACTIVITY_SHARE_MEDIA :{
                JSONObject shareMediaMsg = JsonUtils.getJSONObject(object, "share_media_msg");
                String typeDesc = JsonUtils.getString(shareMediaMsg,"type_desc");
                String title = JsonUtils.getString(shareMediaMsg,"title");
                if (shareMediaMsg != null)
                    def.setShareMediaMsgJson(shareMediaMsg.toString());
                def.setSessionDesc ("["+typeDesc+"]"+title);
                break;
            }
            // Same summary format as the share-media branch, but the nested card_msg text goes
            // into cardMsgJson.
            case MSG_ACTIVITY_CARD:{
                JSONObject cardMsg = JsonUtils.getJSONObject(object,"card_msg");
                String typeDesc = JsonUtils.getString(cardMsg,"type_desc");
                String title = JsonUtils.getString(cardMsg,"title");
                if (cardMsg != null)
                    def.setCardMsgJson(cardMsg.toString());
                def.setSessionDesc("["+typeDesc+"]"+title);
                break;
            }
            // The standard share object is stored in cardMsgJson too. The summary is typeDesc
            // followed by the title with no brackets, using the simple content when the title is
            // empty. If SchemeCardDef cannot parse the object, sessionDesc keeps its default empty
            // string.
            case MSG_ACTIVITY_STANDARD_SHARE:{
                JSONObject cardMsg = JsonUtils.getJSONObject(object,"standard_share_msg");
                if (cardMsg != null)
                    def.setCardMsgJson(cardMsg.toString());
                SchemeCardDef schemeCardDef = SchemeCardDef.parseChatObject(cardMsg);
                if (schemeCardDef != null) {
                    String title = schemeCardDef.getTitle();
                    if (TextUtils.isEmpty(title)) title = schemeCardDef.getSimpleContent();
                    def.setSessionDesc(schemeCardDef.getTypeDesc() + title);
                }
                break;
            }

            // Every other type, MSG_NONE included, is shown as a text message carrying an upgrade
            // prompt. isCorrectMsg=false keeps the fact that it was substituted.
            default: {
                def.setCorrectMsg(false);
                def.setMsgType(ListenerServerNotify.MessageType.MSG_ACTION_TEXT.getValue());
                def.setIMContent        ("当前版本不支持该类型消息，请升级到最新版本");
                def.setSessionDesc      (def.getIMContent());
                break;
            }
        }

        return def;
    }

    /**
     * Returns null for a null or empty array, but a non-empty list even when elements are skipped.
     * Elements for which parseObject returns null are dropped, so the output can be shorter than
     * the input.
     */
    public static List<ActionChatHistoryListDef> parseArray (JSONArray array) {

        if (array == null || array.length() <=0) {
            return null;
        }

        List<ActionChatHistoryListDef> defs = new ArrayList<>();

        for (int i=0; i<array.length(); i++) {

            ActionChatHistoryListDef def = parseObject(JsonUtils.getJSONObjectAt(array, i));

            if (def != null) {
                defs.add(def);
            }
        }

        return defs;
    }

    /**
     * Builds an outgoing text message with no msgId, marked read. The content doubles as the
     * summary.
     */
    public static ActionChatHistoryListDef newTextDef(String uid,
                                                  String actionId,
                                                  String msgGuid,
                                                  String imContent,
                                                  long msgTime) {

        ActionChatHistoryListDef def = new ActionChatHistoryListDef();

        def.setUid                      (uid);
        def.setActionId                (actionId);
        def.setMsgReaded                (true);
        def.setMsgGuid                  (msgGuid);
        def.setMsgType                  (ListenerServerNotify.MessageType.MSG_ACTION_TEXT.getValue());
        def.setMsgTime                  (msgTime);
        def.setIMContent                (imContent);
        def.setSessionDesc              (imContent);

        return def;
    }

    /**
     * Outgoing picture known only by its local path. Both picture URLs stay empty on this def.
     */
    public static ActionChatHistoryListDef newPicDef(String uid,
                                                     String actionId,
                                                     String msgGuid,
                                                     String path,
                                                     String extraTextDesc,
                                                     String extraDescColor,
                                                     long msgTime) {

        ActionChatHistoryListDef def = new ActionChatHistoryListDef();

        def.setActionId(actionId);
        def.setUid                      (uid);
        def.setMsgReaded                (true);
        def.setMsgGuid                  (msgGuid);
        def.setMsgType                  (ListenerServerNotify.MessageType.MSG_ACTION_PIC.getValue());
        def.setMsgTime                  (msgTime);
        def.setExtraTextDesc            (extraTextDesc);
        def.setExtraDescColor           (extraDescColor);
        def.setPMLocalPath              (path);

        def.setSessionDesc              ("[图片]");

        return def;
    }

    /**
     * groupId is stored as actionId. The summary is just the bracketed type description without a
     * title. shareMediaMsgDef must be non-null because it is read at once. Only id, title and
     * top_pic_url go into the JSON; if a put throws, shareMediaMsgJson keeps its default empty
     * string.
     */
    public static ActionChatHistoryListDef newShareMedaiDef(String uid, String groupId, String msgGuid, long msgTime, ShareMediaMsgDef shareMediaMsgDef) {
        ActionChatHistoryListDef def = new ActionChatHistoryListDef();
        def.setUid(uid);
        def.setActionId(groupId);
        def.setMsgReaded(true);
        def.setMsgGuid(msgGuid);
        def.setMsgTime(msgTime);
        def.setSessionDesc("["+shareMediaMsgDef.getTypeDesc()+"]");
        def.setMsgType(ListenerServerNotify.MessageType.MSG_ACTIVITY_SHARE_MEDIA.getValue());
        JSONObject object = new JSONObject();
        try {
            object.put("id",shareMediaMsgDef.getId());
            object.put("title",shareMediaMsgDef.getTitle());
            object.put("top_pic_url",shareMediaMsgDef.getTopPicUrl());
            def.setShareMediaMsgJson(object.toString());
        }catch (JSONException e){
            e.printStackTrace();
        }
        return def;
    }

    /**
     * Picture that already has a remote URL. That URL is used as both original and thumbnail,
     * under the MSG_ACTIVITY_IMG type rather than MSG_ACTION_PIC.
     */
    public static ActionChatHistoryListDef newImgDef(String uid,
                                                     String actionId,
                                                     String msgGuid,
                                                     String imgUrl,
                                                     long msgTime) {

        ActionChatHistoryListDef def = new ActionChatHistoryListDef();

        def.setActionId(actionId);
        def.setUid                      (uid);
        def.setMsgReaded                (true);
        def.setMsgGuid                  (msgGuid);
        def.setMsgType                  (ListenerServerNotify.MessageType.MSG_ACTIVITY_IMG.getValue());
        def.setMsgTime                  (msgTime);
        def.setSessionDesc              ("[图片]");
        def.setPMOriginalUrl            (imgUrl);
        def.setPMThumbnailUrl           (imgUrl);

        return def;
    }

    /**
     * Outgoing video known by its URL, with the same optional caption pair as pictures and voice.
     */
    public static ActionChatHistoryListDef newVideoDef(String uid,
                                                       String actionId,
                                                       String msgGuid,
                                                       String videoUrl,
                                                       String extraTextDesc,
                                                       String extraDescColor,
                                                       long msgTime) {

        ActionChatHistoryListDef def = new ActionChatHistoryListDef();

        def.setUid                      (uid);
        def.setActionId                (actionId);
        def.setMsgReaded                (true);
        def.setMsgGuid                  (msgGuid);
        def.setMsgType                  (ListenerServerNotify.MessageType.MSG_ACTION_VIDEO.getValue());
        def.setMsgTime                  (msgTime);
        def.setSessionDesc              ("[视频]");
        def.setVideoUrl                 (videoUrl);
        def.setExtraTextDesc            (extraTextDesc);
        def.setExtraDescColor           (extraDescColor);

        return def;
    }

    /**
     * Outgoing voice message. Both the local path and the local URL are kept; getVMLocalUrl later
     * returns the URL only if its file exists.
     */
    public static ActionChatHistoryListDef newVoiceDef(String uid,
                                                       String actionId,
                                                       String msgGuid,
                                                       String localPath,
                                                       String localUrl,
                                                       String extraTextDesc,
                                                       String extraDescColor,
                                                       int length,
                                                       long msgTime) {

        ActionChatHistoryListDef def = new ActionChatHistoryListDef();

        def.setUid                      (uid);
        def.setActionId                (actionId);
        def.setMsgReaded                (true);
        def.setMsgGuid                  (msgGuid);
        def.setMsgType                  (ListenerServerNotify.MessageType.MSG_ACTION_VOICE.getValue());
        def.setMsgTime                  (msgTime);
        def.setVMLocalPath              (localPath);
        def.setExtraTextDesc            (extraTextDesc);
        def.setExtraDescColor           (extraDescColor);
        def.setVMLength                 (length);
        def.setVMLocalUrl               (localUrl);

        def.setSessionDesc              ("[语音]");

        return def;
    }

    /**
     * Header-only position message. No coordinates are kept on this def.
     */
    public static ActionChatHistoryListDef newPosInstance(String uid,
                                                          String actionId,
                                                          String msgGuid,
                                                          long msgTime) {

        ActionChatHistoryListDef def = new ActionChatHistoryListDef();

        def.setUid                      (uid);
        def.setActionId                (actionId);
        def.setMsgReaded                (true);
        def.setMsgGuid                  (msgGuid);
        def.setMsgType                  (ListenerServerNotify.MessageType.MSG_ACTIVITY_POS.getValue());
        def.setMsgTime                  (msgTime);
        def.setSessionDesc              ("[位置]");

        return def;
    }

    /**
     * 根据条件判断该条活动在数据库里的信息是否存在
     * @param where 所要添加的条件，字段与字段之间用空格隔开
     * @return 存在->true， 不存在-> false
     */
    public static boolean isExistInActionChatHistoryList(String where) {

        // where is appended to the SQL verbatim, so any quoting or escaping is the caller's job.
        // The query selects the constant 1, so only the row count matters, not the mapped fields.
        if (TextUtils.isEmpty(where)) {
            return false;
        }

        List<ActionChatHistoryListDef> defs = findAllBySql("SELECT 1 FROM action_chat_history_list WHERE " + where);

        return defs != null && defs.size() > 0;
    }

    /**
     * Both ids must be non-empty. LIMIT 1 stops at the first match, because only existence is
     * needed.
     */
    public static boolean isExistInActionChatListMsgGuid(String actionId, String msgGuid) {

        if (TextUtils.isEmpty(actionId)
                || TextUtils.isEmpty(msgGuid)) {
            return false;
        }

        List<ActionChatHistoryListDef> defs = findAllBySql("SELECT 1 FROM action_chat_history_list WHERE actionId = '" + escapeSqlString(actionId) +"' AND msgGuid = '" + escapeSqlString(msgGuid) + "' LIMIT 1");

        return defs != null && defs.size() > 0;
    }

    /**
     * Same as the msgGuid check, but keyed on the server msgId.
     */
    public static boolean isExistInActionChatListMsgId(String actionId, String msgId) {

        if (TextUtils.isEmpty(actionId)
                || TextUtils.isEmpty(msgId)) {
            return false;
        }

        List<ActionChatHistoryListDef> defs = findAllBySql("SELECT 1 FROM action_chat_history_list WHERE actionId = '" + escapeSqlString(actionId) +"' AND msgId = '" + escapeSqlString(msgId) + "' LIMIT 1");

        return defs != null && defs.size() > 0;
    }

    /**
     * 可自定义Where 查找列表
     * @param where 所要添加的条件，字段与字段之间用空格隔开
     * @return 存在数据->返回数据列表， 不存在->返回空列表
     */
    public static List<ActionChatHistoryListDef> findAllByWhere(String where) {
        // Any exception from DbHelper is printed and swallowed, and a null result becomes an empty
        // list, so callers never get null.
        List<ActionChatHistoryListDef> defs = null;

        try {
            defs = DbHelper.findAllByWhere(ActionChatHistoryListDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return defs == null ? new ArrayList<ActionChatHistoryListDef>() : defs;
    }

    /**
     * 执行sql语句
     * @param sql 所要添加的sql语句
     * @return 存在数据->返回数据列表， 不存在->返回空列表
     */
    public static List<ActionChatHistoryListDef> findAllBySql(String sql) {

        // An empty sql string short-circuits to an empty list without touching the database.
        // Failures are treated the same way.
        if (TextUtils.isEmpty(sql)) {
            return new ArrayList<>();
        }

        List<ActionChatHistoryListDef> defs = null;

        try {
            defs = DbHelper.findAllBySql(ActionChatHistoryListDef.class, sql);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return defs == null ? new ArrayList<ActionChatHistoryListDef>() : defs;
    }

    /**
     * 获取数据库中该条消息的信息
     * @param actionId 活动id
     * @param msgId 消息id
     * @param msgType 消息类型
     * @return 该条消息信息，无数据时要保证不为null
     */
    public static ActionChatHistoryListDef getDbActionChatHistoryListDef(String actionId, String msgId, int msgType) {

        // On a missing msgId, and when nothing matches, a blank def is returned instead of null.
        // Callers can tell it apart by its empty msgId.
        if (TextUtils.isEmpty(msgId)) {
            return new ActionChatHistoryListDef();
        }

        // The LIMIT clause travels inside the where string given to findAllByWhere.
        List<ActionChatHistoryListDef> defs = findAllByWhere("actionId = '" + escapeSqlString(actionId) + "' AND msgId = '" + escapeSqlString(msgId) +"' AND msgType = " + msgType + " LIMIT 1");

        return defs != null && defs.size() > 0 ? defs.get(0) : new ActionChatHistoryListDef();
    }

    /**
     * 获取数据库中该条消息的信息
     * @param msgId 消息id
     * @param msgType 消息类型
     * @return 该条消息信息，无数据时要保证不为null
     */
    public static ActionChatHistoryListDef getDbActionChatHistoryListDef(String msgId, int msgType) {

        // No actionId filter, so this returns the first row with this msgId and type from any
        // activity.
        if (TextUtils.isEmpty(msgId)) {
            return new ActionChatHistoryListDef();
        }

        List<ActionChatHistoryListDef> defs = findAllByWhere("msgId = '" + escapeSqlString(msgId) + "' AND msgType = " + msgType + " LIMIT 1");

        return defs != null && defs.size() > 0 ? defs.get(0) : new ActionChatHistoryListDef();
    }

    /**
     * 获取该活动最新的一条消息
     * @param actionId 活动id
     * @return ActionChatHistoryListDef 无数据时要保证不为null
     */
    public static ActionChatHistoryListDef getDbLastActionChatDef(String actionId) {

        // Newest message of the activity by msgTime, or a blank def when there is none.
        if (TextUtils.isEmpty(actionId)) {
            return new ActionChatHistoryListDef();
        }

        List<ActionChatHistoryListDef> defs = findAllByWhere("actionId = '" + escapeSqlString(actionId) + "' ORDER BY msgTime DESC LIMIT 1");

        return defs != null && defs.size() > 0 ? defs.get(0) : new ActionChatHistoryListDef();
    }

    /**
     * 根据msgId获取消息
     * @param msgId 消息id
     * @return ActionChatHistoryListDef 无数据时要保证不为null
     */
    public static ActionChatHistoryListDef getDbActionChatHistoryDefByMsgId(String msgId) {

        // Matches on msgId alone, across all activities and all types.
        if (TextUtils.isEmpty(msgId)) {
            return new ActionChatHistoryListDef();
        }

        List<ActionChatHistoryListDef> defs = findAllByWhere("msgId = '" + escapeSqlString(msgId) +"' LIMIT 1");

        return defs != null && defs.size() > 0 ? defs.get(0) : new ActionChatHistoryListDef();
    }

    /**
     * Defs without a msgId are ignored. The where clause is built from the def's own actionId,
     * msgId and msgType and handed to saveSafelyByWhere.
     */
    public static void saveDef(ActionChatHistoryListDef def) {

        if (def == null || TextUtils.isEmpty(def.getMsgId())) {
            return;
        }
        saveSafelyByWhere(def, "actionId = '" + escapeSqlString(def.getActionId()) + "' AND msgId = '" + escapeSqlString(def.getMsgId()) + "' AND msgType = " + def.getMsgType());
    }

    /**
     * The key is taken from the arguments, not from the def's own ids. def must be non-null here,
     * since its msgType is read while building the clause.
     */
    public static void saveByMsgId(ActionChatHistoryListDef def, String actionId, String msgId) {

        if (TextUtils.isEmpty(msgId) || TextUtils.isEmpty(actionId)) {
            return;
        }
        saveSafelyByWhere(def, "actionId = '" + escapeSqlString(actionId) + "' AND msgId = '" + escapeSqlString(msgId) + "' AND msgType = " + def.getMsgType());
    }

    /**
     * Key is msgGuid plus the def's msgType and actionId. This is how locally created messages,
     * which lack a msgId, are written back.
     */
    public static void saveByGuid(ActionChatHistoryListDef def, String guid) {

        if (TextUtils.isEmpty(guid)) {
            return;
        }

        saveSafelyByWhere(def, "msgGuid = '" + escapeSqlString(guid) + "' AND msgType = " + def.getMsgType() + " AND actionId = '" + escapeSqlString(def.getActionId()) + "'");
    }

    /**
     * Plain save with no matching clause. A null def is ignored, and failures are printed.
     */
    public static void save(ActionChatHistoryListDef def) {

        if (null == def) {
            return;
        }

        try {
            DbHelper.save(def);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every keyed save above ends here. The where string is passed on unchanged, and exceptions
     * are only printed.
     */
    public static void saveSafelyByWhere(ActionChatHistoryListDef def, String where) {

        if (null == def) {
            return;
        }

        try {
            DbHelper.saveByWhere(def, where, ActionChatHistoryListDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Removes every stored message of the activity.
     */
    public static void deleteByActionId(String actionId) {
        deleteByWhere("actionId = '" + escapeSqlString(actionId) + "'");
    }

    public static void delete(String actionId, String msgId) {
        if (TextUtils.isEmpty(actionId) || TextUtils.isEmpty(msgId)) {
            return;
        }
        // Matches every type with this msgId in the activity, unlike deleteByMsgId, which also
        // filters on msgType.
        String where = "msgId = '" + escapeSqlString(msgId) + "' AND actionId = '" + escapeSqlString(actionId) + "'";

        deleteByWhere(where);
    }

    public static void deleteByGuid(String actionId, String msgGuid, int msgType) {
        if (TextUtils.isEmpty(actionId) || TextUtils.isEmpty(msgGuid)) {
            return;
        }

        // Same three-part key that saveByGuid uses, so it removes the row written by that method.
        String where = "msgGuid = '" + escapeSqlString(msgGuid) + "' AND msgType = " + msgType + " AND actionId = '" + escapeSqlString(actionId) + "'";

        deleteByWhere(where);
    }

    public static void deleteByMsgId(String actionId, String msgId, int msgType) {

        if (TextUtils.isEmpty(actionId) || TextUtils.isEmpty(msgId)) {
            return;
        }

        // Same key as saveByMsgId: actionId, msgId and msgType.
        String where = "msgId = '" + escapeSqlString(msgId) + "' AND msgType = " + msgType + " AND actionId = '" + escapeSqlString(actionId) + "'";

        deleteByWhere(where);
    }

    /**
     * where goes to DbHelper unchanged. Exceptions are printed and swallowed.
     */
    public static void deleteByWhere(String where) {

        try {
            DbHelper.deleteByWhere(ActionChatHistoryListDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void update(String msgGuid, int msgType, int succeed) {
        if (TextUtils.isEmpty(msgGuid)) {
            return;
        }
        // succeed is written into the SQL verbatim as an int. The row is found by msgGuid and
        // msgType only, not by activity.
        String strSQL = "UPDATE action_chat_history_list SET msgSendSucceed = " + succeed + " WHERE msgGuid = '" + escapeSqlString(msgGuid) + "' AND msgType = " + msgType;
        update(strSQL);
    }

    public static void update(String msgId, int msgType, boolean isRevoke, String revokeText) {
        if (TextUtils.isEmpty(msgId)) {
            return;
        }
        // 单引号需转义，否则撤回提示文字会破坏sql语句
        String safeRevokeText = revokeText == null ? null : revokeText.replace("'", "''");
        // Matches on msgId and msgType only, so a row with that pair in any activity is updated.
        String strSQL = "UPDATE action_chat_history_list SET isRevoke = " + (isRevoke ? 1 : 0) + ", revokeText = '" + safeRevokeText + "' WHERE msgId = '" + escapeSqlString(msgId) + "' AND msgType = " + msgType;
        update(strSQL);
    }


    /**
     * 获取第一次的数据
     * @param actionId 活动id
     * @param number 获取数据的条数
     */
    public static List<ActionChatHistoryListDef> getFirstHistoryDefs(String actionId, int number) {

        // Returns the newest number rows, newest first. Unlike findAllByWhere, this returns null
        // when nothing is found.
        List<ActionChatHistoryListDef> defs = findAllByWhere("actionId = '" + escapeSqlString(actionId) + "' ORDER BY msgTime DESC LIMIT " + number);

        return defs == null || defs.size() <= 0 ? null : defs;
    }

    /**
     * 分页获取数据
     * @param actionId 活动id
     * @param startPositon 获取数据的起始位置
     * @param number 获取数据的条数
     * @return List<ActionChatHistoryListDef> 无数据时返回null
     */
    public static List<ActionChatHistoryListDef> getHistoryDefsByPage(String actionId, int startPositon,
                                                                   int number) {

        Timber.i("getHistoryDefsByPage >>> start = %s, count= %s", startPositon, number);

        // Uses the "LIMIT offset, count" form. For example, startPositon 20 and number 20 return
        // the 21st to 40th newest messages.
        List<ActionChatHistoryListDef> defs = findAllByWhere("actionId = '" + escapeSqlString(actionId) + "' ORDER BY msgTime DESC LIMIT " + startPositon + ", " + number);

        return defs == null || defs.size() <= 0 ? null : defs;

    }

    /**
     * 根据条件填充Update sql语句
     * 注： 若需更新对应字段请在ContentValues中添加key value
     *
     * @param values 更新条件
     * @return update 语句 字段与字段之间用空格隔开
     */
    public static String getUpdateSQL(ContentValues values) {

        // Each recognised key adds " column = value," and the last comma is removed at the end.
        // For example, msgId "m1", msgSendSucceed 1 and w_msgGuid "g1" give "UPDATE
        // action_chat_history_list SET msgId = 'm1', msgSendSucceed = 1 WHERE msgGuid = 'g1'".
        // Only the keys listed here are honoured.
        if (values == null) {
            return "";
        }

        String strSQl = "";

        String strUpdate = "";

        if (values.containsKey("msgId")) {
            strUpdate = strUpdate + " msgId = '" + escapeSqlString(values.getAsString("msgId")) + "',";
        }
        if (values.containsKey("msgTime")) {
            strUpdate = strUpdate + " msgTime = " + values.getAsLong("msgTime") + ",";
        }
        if (values.containsKey("msgSendSucceed")) {
            strUpdate = strUpdate + " msgSendSucceed = " + values.getAsInteger("msgSendSucceed") + ",";
        }
        if (values.containsKey("pMThumbnailUrl")) {
            strUpdate = strUpdate + " pMThumbnailUrl = '" + escapeSqlString(values.getAsString("pMThumbnailUrl")) + "',";
        }
        if (values.containsKey("pMOriginalUrl")) {
            strUpdate = strUpdate + " pMOriginalUrl = '" + escapeSqlString(values.getAsString("pMOriginalUrl")) + "',";
        }
        if (values.containsKey("vMLocalUrl")) {
            strUpdate = strUpdate + " vMLocalUrl = '" + escapeSqlString(values.getAsString("vMLocalUrl")) + "',";
        }

        if (values.containsKey("vmReaded")) {
            strUpdate = strUpdate + " vmReaded = " + values.getAsInteger("vmReaded") + ",";
        }

        if (values.containsKey("shareMsg")) {
            strUpdate = strUpdate + " shareMsg = " + values.getAsInteger("shareMsg") + ",";
        }

        String strWhere = getWhereSQL(values);

        // SQL is produced only when there is at least one SET column and one WHERE condition.
        // Otherwise "" is returned, and update(String) ignores it.
        if (!TextUtils.isEmpty(strUpdate) && !TextUtils.isEmpty(strWhere)) {
            // substring drops the trailing comma of the last SET item. The WHERE text already
            // starts with a space.
            strSQl = "UPDATE action_chat_history_list SET" + strUpdate.substring(0, strUpdate.length() - 1) + " WHERE" + strWhere;

            Timber.i("getUpdateSQL >>> strSQl = %s", strSQl);
        }

        return strSQl;
    }

    /**
     * 根据条件填充where sql语句
     * 注： 若需添加对应字段请在ContentValues中添加key value
     *
     * @param values 添加条件
     * @return where 语句 字段与字段之间用空格隔开
     */
    public static String getWhereSQL(ContentValues values) {

        // Builds the WHERE body, with a leading space, from the w_-prefixed keys. The optional
        // "keyword" value is the connector placed after every condition, such as AND or OR.
        if (values == null) {
            return "";
        }

        String strWhere = "";

        String temp = "";

        String keyWord = "";
        if (values.containsKey("keyword")) {
            // keyword is inserted as is and is not escaped.
            keyWord = values.getAsString("keyword");
        }

        if (values.containsKey("w_actionId")) {
            temp = temp + " actionId = '" + escapeSqlString(values.getAsString("w_actionId")) + "' " + keyWord;
        }

        if (values.containsKey("w_msgId")) {
            temp = temp + " msgId = '" + escapeSqlString(values.getAsString("w_msgId")) + "' " + keyWord;
        }

        if (values.containsKey("w_msgGuid")) {
            temp = temp + " msgGuid = '" + escapeSqlString(values.getAsString("w_msgGuid")) + "' " + keyWord;
        }

        if (!TextUtils.isEmpty(temp)) {
            // Removes the final " " plus keyword. With w_actionId "a1", w_msgId "m1" and keyword
            // "AND", " actionId = 'a1' AND msgId = 'm1' AND" becomes " actionId = 'a1' AND msgId =
            // 'm1'". Without a keyword, only the trailing space is removed.
            strWhere = temp.substring(0, temp.length() - (keyWord.length() + 1));

            if (values.containsKey("LIMIT")) {
                // LIMIT is appended after the conditions, so the returned text is more than a pure
                // condition.
                strWhere = strWhere + " LIMIT " + values.getAsInteger("LIMIT");
            }

            Timber.i("getWhereSQL >>> strWhere = %s", strWhere);
        }

        return strWhere;
    }

    /**
     * 执行sql语句
     * @param sql 所要添加的sql语句
     */
    public static void update(String sql) {

        // Empty SQL is skipped. Everything else is run through DbHelper.execSql, and its
        // exceptions are printed and swallowed.
        if (TextUtils.isEmpty(sql)) {
            return;
        }

        try {
            DbHelper.execSql(sql, ActionChatHistoryListDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将该活动的消息全部标记为发送失败并已读
     * @param groupId 活动id
     */
    public static void retMsgSendSucceed(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return;
        }

        // Touches every row of the activity, whatever its current send or read state.
        String strSQL = "UPDATE action_chat_history_list SET msgSendSucceed = 0, msgReaded = 1 WHERE actionId = '" + escapeSqlString(groupId) + "'";

        update(strSQL);
    }

    private static String escapeSqlString(String value) {
        // Doubles each single quote so the value stays inside a '...' literal. For example, it's
        // becomes it''s. null passes through, and concatenation then writes it as the text null.
        return value == null ? null : value.replace("'", "''");
    }


    /**
     * Static accessor for the serialization constant.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getActionId() {
        return this.actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getMsgGuid() {
        return this.msgGuid;
    }

    public void setMsgGuid(String msgGuid) {
        this.msgGuid = msgGuid;
    }

    public String getMsgId() {
        return this.msgId;
    }

    public int getMsgType() {
        return this.msgType;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public long getMsgTime() {
        return this.msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public boolean isMsgSendSucceed() {
        return this.msgSendSucceed;
    }

    public void setMsgSendSucceed(boolean msgSendSucceed) {
        this.msgSendSucceed = msgSendSucceed;
    }

    public boolean isMsgReaded() {
        return this.msgReaded;
    }

    public void setMsgReaded(boolean msgReaded) {
        this.msgReaded = msgReaded;
    }

    public String getIMContent() {
        return this.iMContent;
    }

    public void setIMContent(String iMContent) {
        this.iMContent = iMContent;
    }

    public String getPMLocalPath() {
        return this.pMLocalPath;
    }

    public void setPMLocalPath(String pMLocalPath) {
        this.pMLocalPath = pMLocalPath;
    }

    public String getPMLocalUrl() {
        return this.pMLocalUrl;
    }

    public void setPMLocalUrl(String pMLocalUrl) {
        this.pMLocalUrl = pMLocalUrl;
    }

    public String getPMOriginalUrl() {
        return this.pMOriginalUrl;
    }

    public void setPMOriginalUrl(String pMOriginalUrl) {
        this.pMOriginalUrl = pMOriginalUrl;
    }

    public String getPMThumbnailUrl() {
        return this.pMThumbnailUrl;
    }

    public void setPMThumbnailUrl(String pMThumbnailUrl) {
        this.pMThumbnailUrl = pMThumbnailUrl;
    }

    public String getVMLocalPath() {
        return vMLocalPath;
    }

    public void setVMLocalPath(String vMLocalPath) {
        this.vMLocalPath = vMLocalPath;
    }

    /**
     * An empty value is returned as is. Otherwise the value is read as a file URI, and it is
     * returned only while that file exists. A malformed or non-file URI makes URI.create or new
     * File throw, and the result is then "".
     */
    public String getVMLocalUrl() {

        if (TextUtils.isEmpty(this.vMLocalUrl)) {
            return this.vMLocalUrl;
        }

        try {
            Timber.i("getVMLocalUrl vMLocalUrl = %s",this.vMLocalUrl);
            File file = new File(URI.create(this.vMLocalUrl));
            return file.exists() ? this.vMLocalUrl : "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public void setVMLocalUrl(String vMLocalUrl) {
        this.vMLocalUrl = vMLocalUrl;
    }

    public String getVMUrl() {
        return this.vMUrl;
    }

    public void setVMUrl(String vMUrl) {
        this.vMUrl = vMUrl;
    }

    public int getVMLength() {
        return this.vMLength;
    }

    public void setVMLength(int vMLength) {
        this.vMLength = vMLength;
    }

    public boolean isVmReaded() {
        return vmReaded;
    }

    public void setVmReaded(boolean vmReaded) {
        this.vmReaded = vmReaded;
    }

    public String getExtraTextDesc() {
        return this.extraTextDesc;
    }

    public void setExtraTextDesc(String extraTextDesc) {
        this.extraTextDesc = extraTextDesc;
    }

    public String getExtraDescColor() {
        return this.extraDescColor;
    }

    public void setExtraDescColor(String extraDescColor) {
        this.extraDescColor = extraDescColor;
    }

    public String getVideoUrl() {
        return this.videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return this.fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getFileCreateTime() {
        return this.fileCreateTime;
    }

    public void setFileCreateTime(long fileCreateTime) {
        this.fileCreateTime = fileCreateTime;
    }

    public long getFileModifyTime() {
        return this.fileModifyTime;
    }

    public void setFileModifyTime(long fileModifyTime) {
        this.fileModifyTime = fileModifyTime;
    }

    public String getSessionDesc() {
        return this.sessionDesc;
    }

    public void setSessionDesc(String sessionDesc) {
        this.sessionDesc = sessionDesc;
    }

    /**
     * false only for messages rewritten by parseObject's default branch.
     */
    public boolean isCorrectMsg() {
        return isCorrectMsg;
    }

    public void setCorrectMsg(boolean correctMsg) {
        isCorrectMsg = correctMsg;
    }

    public boolean isRevoke() {
        return isRevoke;
    }

    public void setRevoke(boolean revoke) {
        isRevoke = revoke;
    }

    public String getRevokeText() {
        return revokeText;
    }

    public void setRevokeText(String revokeText) {
        this.revokeText = revokeText;
    }    public int getShareMsg() {
        return shareMsg;
    }

    public void setShareMsg(int shareMsg) {
        this.shareMsg = shareMsg;
    }

    public String getFromMsgDesc() {
        return fromMsgDesc;
    }

    public void setFromMsgDesc(String fromMsgDesc) {
        this.fromMsgDesc = fromMsgDesc;
    }



    public int getThumWidth() {
        return thumWidth;
    }

    public void setThumWidth(int thumWidth) {
        this.thumWidth = thumWidth;
    }

    public int getThumHeight() {
        return thumHeight;
    }

    public void setThumHeight(int thumHeight) {
        this.thumHeight = thumHeight;
    }
    public String getShareMediaMsgJson() {
        return shareMediaMsgJson;
    }

    public void setShareMediaMsgJson(String shareMediaMsgJson) {
        this.shareMediaMsgJson = shareMediaMsgJson;
    }

    public String getCardMsgJson() {
        return cardMsgJson;
    }

    public void setCardMsgJson(String cardMsgJson) {
        this.cardMsgJson = cardMsgJson;
    }


    /**
     * Hashes the same four fields that equals compares, and nothing else. msgTime's two 32-bit
     * halves are XOR-folded into an int. For example, 1 and 2^32+1 fold to the same value.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((actionId == null) ? 0 : actionId.hashCode());
        result = prime * result + ((msgId == null) ? 0 : msgId.hashCode());
        result = prime * result + (int) (msgTime ^ (msgTime >>> 32));
        result = prime * result + ((uid == null) ? 0 : uid.hashCode());
        return result;
    }

    /**
     * Only an object of exactly this class can be equal. msgGuid and msgType are ignored, so two
     * unsent defs with empty msgId differ only by actionId, uid and msgTime.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (ActionChatHistoryListDef.class != obj.getClass())
            return false;
        ActionChatHistoryListDef other = (ActionChatHistoryListDef) obj;
        if (actionId == null) {
            if (other.actionId != null)
                return false;
        } else if (!actionId.equals(other.actionId))
            return false;
        if (msgId == null) {
            if (other.msgId != null)
                return false;
        } else if (!msgId.equals(other.msgId))
            return false;
        if (msgTime != other.msgTime)
            return false;
        if (uid == null) {
            if (other.uid != null)
                return false;
        } else if (!uid.equals(other.uid))
            return false;
        return true;
    }

}
