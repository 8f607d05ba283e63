/*
 * Maps one organization chat message to the org_chat_history_list table, and holds the static data
 * access for that table alongside the message fields. Messages come in two ways. parseObject and
 * parseArray turn server JSON into instances and pick a short preview text by message type. The
 * new*Def factories build outgoing local messages that carry a msgGuid but leave msgId empty. The
 * save, update and delete helpers build SQL where clauses from orgId, msgId or msgGuid, mostly
 * together with msgType, and quote text values with escapeSql; the find and history helpers read
 * rows back newest first. Wrapped DbHelper calls print and swallow their exceptions, so those
 * failures surface as empty results or skipped writes rather than thrown errors.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.youth.weibang.chat.history.ChatHistoryItem;
import com.youth.weibang.chat.model.ChatMessage;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.data.ListenerServerNotify;
import com.youth.weibang.swagger.model.ShareMediaMsgDef;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.utils.UIHelper;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;
import net.tsz.afinal.db.sqlite.DbModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 圈子的单条聊天记录
 */
@Table(name = "org_chat_history_list")
public class OrgChatHistoryListDef implements ChatHistoryItem, ChatMessage {

    /**
     * Marked transient so the annotation-driven table mapping leaves this constant out of the
     * columns of org_chat_history_list.
     */
    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * Zero until set; none of the lookups in this class match rows by this field, only by orgId,
     * msgId, msgGuid and msgType.
     */
    private int id = 0;
    private String uid = "";
    private String orgId = "";
    /**
     * Held as a double although parseObject fills it from the long msg_seq value, which the setter
     * widens.
     */
    private double sequency = 0;
    private String msgGuid = "";
    private String msgId = "";
    /**
     * Starts at MSG_NONE; parseObject and each factory overwrite it, and it is part of the where
     * clauses of the update, save and single-message lookup helpers, so a row saved under one type
     * is not found or replaced under another.
     */
    private int msgType = ListenerServerNotify.MessageType.MSG_NONE.getValue();
    private long msgTime = 0;
    /**
     * Defaults to true; resetMsgSendSucceed and update(msgGuid, msgType, sendSucceed) rewrite it
     * in the table directly, leaving instances already in memory unchanged.
     */
    private boolean msgSendSucceed = true;//消息发送成功
    /**
     * The factories other than newParoleDef set this to true, and resetMsgSendSucceed forces it to
     * 1 for a whole organization.
     */
    private boolean msgReaded = false;

    // 文字消息
    private String iMContent = "";

    // 图片消息
    private String pMLocalPath = ""; // 本地图片路径
    private String pMLocalUrl = ""; // 本地图片URL
    private String pMOriginalUrl = ""; // 原图URL
    /**
     * parseObject fills this from thumbnail_image_url; newImgDef stores the same URL here and in
     * pMOriginalUrl.
     */
    private String pMThumbnailUrl = ""; // 缩略图URL

    // 语音消息
    private String vMLocalPath = ""; // 语音本地路径
    /**
     * Read through getVMLocalUrl, which hides the value when the file it points to is gone.
     */
    private String vMLocalUrl = ""; // 语音本地URL
    private String vMUrl = ""; // 语音文件URL
    /**
     * parseObject fills this from audio_length, and newVoiceDef fills it from its vmDuration
     * argument.
     */
    private int vMLength = 0; // 语音文件长度
    /**
     * Separate from msgReaded and never set by the parsers or factories here, so it stays false
     * until a caller sets it.
     */
    private boolean vmReaded = false;

    // 附加描述及其颜色
    private String extraTextDesc = "";
    private String extraDescColor = "";
    /**
     * Preview text chosen per message type in parseObject and the factories, such as a bracketed
     * tag for media or the text itself for plain messages.
     */
    private String sessionDesc = ""; // 会话中的简单描述

    //视频消息
    private String videoUrl = "";

    // 转发消息
    private int shareMsg = 0; // 是否为转发消息（1 是）
    private String fromMsgDesc = ""; // 来源消息描述

    // 文件消息
    private String fileName = "";
    private String httpFileUrl = "";
    /**
     * Read through getLocalFileUrl, which returns an empty string when the file behind the URI
     * does not exist.
     */
    private String localFileUrl = "";
    /**
     * Set by newFileDef for outgoing files and returned by its getter without any existence check.
     */
    private String localFilePath = "";
    private long fileSize = 0;
    /**
     * parseObject copies create_time and modify_time into these two fields as the server sends
     * them.
     */
    private long fileCreateTime = 0;
    private long fileModifyTime = 0;

    // b_image_size, 取其 width 和 height 字段
    private int thumWidth = 0;
    /**
     * Both dimensions come from the nested b_image_size object in parseObject and stay 0 for
     * locally built messages.
     */
    private int thumHeight = 0;

    // 是否已被撤回
    private boolean isRevoke = false;
    // 撤回文字
    private String revokeText = "";

    // 分享媒体资料的结构体，以Json数据保存
    private String shareMediaMsgJson = "";
    // 卡片信息结构体，以Json数据保存
    private String cardMsgJson = "";

    /**
     * Cleared only in the default branch of parseObject, when the server type is not one this
     * class handles and the row is rewritten as an upgrade-hint text message.
     */
    private boolean isCorrectMsg = true;


    // 重置消息标志
    public static void resetMsgSendSucceed(String orgId) {
        // Without an org id the statement has no target, so nothing is run.
        if (TextUtils.isEmpty(orgId)) {
            return;
        }

        // One statement marks every stored message of the organization as not sent and as read;
        // instances already loaded keep their old flags.
        update("UPDATE org_chat_history_list SET msgSendSucceed = 0, msgReaded = 1 WHERE orgId = '" + escapeSql(orgId) + "'");
    }

    // 更新消息发送状态
    public static void update(String msgGuid, int msgType, int sendSucceed) {
        // Send results are matched on the client tag, which the factories below set while leaving
        // msgId empty.
        if (msgGuid == null || TextUtils.isEmpty(msgGuid)) {
            return;
        }

        // sendSucceed goes into the statement unquoted as a number; resetMsgSendSucceed writes the
        // failed state as 0, so 0 and 1 are the values that match the flag as stored there.
        update("UPDATE org_chat_history_list SET msgSendSucceed = " + sendSucceed + " WHERE msgGuid = '" + escapeSql(msgGuid) + "' AND msgType = " + msgType);
    }

    // 更新撤回状态
    public static void update(String msgId, int msgType, boolean revoked, String revokeText) {
        // Revocations are matched by the server msgId plus type, unlike send-state updates, which
        // use msgGuid.
        if (msgId == null || TextUtils.isEmpty(msgId)) {
            return;
        }

        // Single quotes are doubled here by the same rule escapeSql applies, so it's becomes it''s
        // inside the quoted literal.
        String escapedRevokeText = revokeText == null ? null : revokeText.replace("'", "''");
        // The boolean is written as 1 or 0. The in-memory instance is not touched, so a caller
        // holding one must also call setRevoke and setRevokeText to keep it in step.
        update("UPDATE org_chat_history_list SET isRevoke = " + (revoked ? 1 : 0) + ", revokeText = '" + escapedRevokeText + "' WHERE msgId = '" + escapeSql(msgId) + "' AND msgType = " + msgType);
    }

    /**
     * Runs a statement built by the helpers above through DbHelper; errors are printed and
     * swallowed, so callers cannot tell whether any row changed.
     */
    public static void update(String sql) {
        try {
            DbHelper.execSql(sql, OrgChatHistoryListDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Doubles each single quote so a value stays inside the quotes of a where clause, e.g. a'b
     * becomes a''b. A null value is returned as null, which string concatenation writes as the
     * text null.
     */
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Delegates to DbHelper.saveOrUpdateByWhere with the given clause as the match condition; a
     * null def is ignored and database errors are only printed.
     */
    public static void saveSafelyByWhere(OrgChatHistoryListDef def, String where) {
        if (def == null) {
            return;
        }

        try {
            DbHelper.saveOrUpdateByWhere(def, where, OrgChatHistoryListDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes def straight to DbHelper.save, without building a where clause from msgId or msgGuid
     * as the other save helpers do.
     */
    public static void save(OrgChatHistoryListDef def) {
        if (def == null) {
            return;
        }

        try {
            DbHelper.save(def);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveDef(OrgChatHistoryListDef def) {
        if (def == null) {
            return;
        }

        // Only rows with a server msgId are saved here; defs without one, such as those from the
        // new*Def factories, are skipped and need saveByGuid instead.
        if (TextUtils.isEmpty(def.getMsgId())) {
            return;
        }

        // The match key is orgId plus msgId plus msgType, so the same msgId under another type is
        // kept as a separate row.
        saveSafelyByWhere(def, "orgId = '" + escapeSql(def.getOrgId()) + "' AND msgId = '" + escapeSql(def.getMsgId()) + "' AND msgType = " + def.getMsgType());
    }

    public static void saveDefs(List<OrgChatHistoryListDef> defList) {
        if (defList == null || defList.size() <= 0) {
            return;
        }

        // All rows are written inside one transaction; null entries and entries with an empty
        // msgId are skipped by saveDef without ending the batch.
        DbHelper.beginTransaction();
        for (OrgChatHistoryListDef def : defList) {
            saveDef(def);
        }
        DbHelper.setTransactionSuccessful();
        DbHelper.endTransaction();
    }

    public static void saveByGuid(OrgChatHistoryListDef def, String orgId, String msgGuid) {
        // Both the org and the client tag must be present; because msgType is part of the key, one
        // client tag can hold one row per type.
        if (TextUtils.isEmpty(msgGuid) || TextUtils.isEmpty(orgId)) {
            return;
        }

        saveSafelyByWhere(def, "msgGuid = '" + escapeSql(msgGuid) + "' AND msgType = " + def.getMsgType() + " AND orgId = '" + escapeSql(orgId) + "'");
    }

    public static void saveByMsgId(OrgChatHistoryListDef def, String orgId, String msgId) {
        if (TextUtils.isEmpty(orgId) || TextUtils.isEmpty(msgId)) {
            return;
        }

        // orgId and msgId come from the arguments, not from def, while the type still comes from
        // def, so the row matched can differ from def's own ids.
        saveSafelyByWhere(def, "orgId = '" + escapeSql(orgId) + "' AND msgId = '" + escapeSql(msgId) + "' AND msgType = " + def.getMsgType());
    }

    public static void deleteByWhere(String where) {
        try {
            // An empty clause is rejected here, before it reaches DbHelper.
            if (TextUtils.isEmpty(where)) {
                return;
            }

            DbHelper.deleteByWhere(OrgChatHistoryListDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteByGuid(String orgId, String msgGuid) {
        if (TextUtils.isEmpty(orgId) || TextUtils.isEmpty(msgGuid)) {
            return;
        }

        // Removes every row of the org with this client tag, whatever its type; the three-argument
        // overload narrows the delete to one type.
        deleteByWhere("orgId = '" + escapeSql(orgId) + "' AND msgGuid = '" + escapeSql(msgGuid) + "'");
    }

    public static void deleteByGuid(String orgId, String msgGuid, int msgType) {
        if (TextUtils.isEmpty(orgId) || TextUtils.isEmpty(msgGuid)) {
            return;
        }

        deleteByWhere("orgId = '" + escapeSql(orgId) + "' AND msgGuid = '" + escapeSql(msgGuid) +  "' AND msgType = " + msgType);
    }

    public static void deleteByMsgId(String orgId, String msgId) {
        if (TextUtils.isEmpty(orgId) || TextUtils.isEmpty(msgId)) {
            return;
        }

        deleteByWhere("orgId = '" + escapeSql(orgId) + "' AND msgId = '" + escapeSql(msgId) + "'");
    }

    public static void deleteByMsgId(String orgId, String msgId, int msgType) {
        // The msgId is logged before validation, so empty ids are logged too.
        Timber.i("deleteByMsgId >>> msgId = %s", msgId);

        if (TextUtils.isEmpty(orgId) || TextUtils.isEmpty(msgId)) {
            return;
        }

        deleteByWhere("orgId = '" + escapeSql(orgId) + "' AND msgId = '" + escapeSql(msgId) + "' AND msgType = " + msgType);
    }


    /**
     * Clears the whole stored history of one organization.
     */
    public static void deleteByOrgId(String orgId) {
        if (TextUtils.isEmpty(orgId)) {
            return;
        }

        deleteByWhere("orgId = '" + escapeSql(orgId) + "'");
    }

    public static void deleteDefs(List<OrgChatHistoryListDef> defList) {
        if (defList == null || defList.size() <= 0) {
            return;
        }

        // Each def is deleted by its own orgId, msgId and type in a separate statement, outside
        // any transaction; deleteByMsgId skips defs with an empty orgId or msgId.
        for (OrgChatHistoryListDef def : defList) {
            deleteByMsgId(def.getOrgId(), def.getMsgId(), def.getMsgType());
        }
    }

    public static List<OrgChatHistoryListDef> findAllBySql(String sql) {
        List<OrgChatHistoryListDef> resultList = null;

        if (TextUtils.isEmpty(sql)) {
            new ArrayList<OrgChatHistoryListDef>();
        }

        try {
            resultList = DbHelper.findAllBySql(OrgChatHistoryListDef.class, sql);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The result is never null; a failed query, or one that DbHelper answers with null, yields
        // a new empty list.
        return resultList == null ? new ArrayList<OrgChatHistoryListDef>() : resultList;
    }

    public static List<OrgChatHistoryListDef> findAllByWhere(String orgId, long msgTime) {
        // Returns at most the 500 newest rows of the org, ordered by msgTime descending.
        return findAllByWhere("orgId = '" + escapeSql(orgId) + "' ORDER BY msgTime DESC LIMIT 500");
    }

    public static List<OrgChatHistoryListDef> findAllByWhere(String where) {
        List<OrgChatHistoryListDef> resultList = null;

        if (TextUtils.isEmpty(where)) {
            new ArrayList<OrgChatHistoryListDef>();
        }

        try {
            // The clause may carry ORDER BY and LIMIT, which the callers in this class append
            // after their conditions.
            resultList = DbHelper.findAllByWhere(OrgChatHistoryListDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultList == null ? new ArrayList<OrgChatHistoryListDef>() : resultList;
    }


    /**
     * Returns an empty DbModel instead of null, both for an empty statement and when DbHelper
     * yields null, so callers can read from it without a null check.
     */
    public static DbModel findDbModelBySQL(String sql) {
        DbModel resultModel = null;

        if (TextUtils.isEmpty(sql)) {
            return new DbModel();
        }

        try {
            resultModel = DbHelper.findDbModelBySql(sql, OrgChatHistoryListDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultModel == null ? new DbModel() : resultModel;
    }

    public static boolean isExistInOrgChatList(String sql) {

        if (TextUtils.isEmpty(sql)) {
            return false;
        }

        // The SELECT 1 queries built below are run through the entity mapper; only whether the
        // list is non-empty matters, not what the mapped rows contain.
        List<OrgChatHistoryListDef> defList = findAllBySql(sql);

        if (defList == null || defList.size() <= 0) {
            return false;
        }

        return true;
    }

    /**
     * Matches by org and client tag across all message types.
     */
    public static boolean isExistInOrgChatListByMsgGuid(String orgId, String msgGuid) {
        return isExistInOrgChatList("SELECT 1 FROM org_chat_history_list WHERE orgId = '"+ escapeSql(orgId) +"' AND msgGuid = '"
                + escapeSql(msgGuid) + "' LIMIT 1");
    }

    /**
     * Matches by org and server msgId across all message types.
     */
    public static boolean isExistInOrgChatListByMsgId(String orgId, String msgId) {
        return isExistInOrgChatList("SELECT 1 FROM org_chat_history_list WHERE orgId = '"+ escapeSql(orgId) +"' AND msgId = '"
                + escapeSql(msgId) + "' LIMIT 1");
    }

    public static OrgChatHistoryListDef getDbOrgChatHistoryListDef(String orgId, String msgId, int msgType) {
        // A miss returns this blank instance rather than null, so callers detect absence by its
        // empty msgId.
        OrgChatHistoryListDef resultDef = new OrgChatHistoryListDef();

        if (TextUtils.isEmpty(msgId)) {
            return resultDef;
        }

        // LIMIT 1 keeps only the first match if the key occurs more than once.
        List<OrgChatHistoryListDef> defList =
                findAllByWhere("orgId = '" + escapeSql(orgId) + "' AND msgId = '" + escapeSql(msgId) + "' AND msgType = " + msgType + " LIMIT 1");

        if (defList == null || defList.size() <= 0) {
            return resultDef;
        }

        return defList.get(0);
    }

    /**
     * Searches all organizations, keyed only by msgId and type.
     */
    public static OrgChatHistoryListDef getDbOrgChatHistoryListDef(String msgId, int msgType) {
        if (TextUtils.isEmpty(msgId)) {
            return new OrgChatHistoryListDef();
        }

        List<OrgChatHistoryListDef> defList = findAllByWhere("msgId = '" + escapeSql(msgId) + "' AND msgType = " + msgType + " LIMIT 1");

        if (defList == null || defList.size() <= 0) {
            return new OrgChatHistoryListDef();
        }

        return defList.get(0);
    }

    /**
     * 获取最新的一条记录
     */
    public static OrgChatHistoryListDef getDbLastOrgChatHistoryListDef(String orgId) {
        OrgChatHistoryListDef resultDef = new OrgChatHistoryListDef();

        if (TextUtils.isEmpty(orgId)) {
            return resultDef;
        }

        // Newest by msgTime; an empty org id or no matching rows give a blank instance rather than
        // null.
        List<OrgChatHistoryListDef> defList = findAllByWhere("orgId = '" + escapeSql(orgId) + "' ORDER BY msgTime DESC LIMIT 1");

        if (defList == null || defList.size() <= 0) {
            return resultDef;
        }

        return defList.get(0);
    }


    // 按时间逆序, 获取第一批次的历史消息记录
    public static List<OrgChatHistoryListDef> getFirstHistoryDefs(String orgId, int defSize) {
        // defSize is appended to the query as given, so 20 returns the 20 newest rows.
        List<OrgChatHistoryListDef> defList = findAllByWhere("orgId = '"+ escapeSql(orgId) +"' ORDER BY msgTime DESC LIMIT " + defSize);

        if (defList != null && defList.size() > 0) {
            return defList;
        }

        // Unlike findAllByWhere, an empty result comes back as null.
        return null;
    }

    // 按时间逆序, 获取分批次的历史消息记录
    public static List<OrgChatHistoryListDef> getHistoryDefsByPage(String orgId, int page, int rows) {

        Timber.i("getHistoryDefsByPage >>> start = %s, count= %s", page, rows);

        // In SQLite the first number of LIMIT a, b is the row offset, so page acts as a start row:
        // page 40 with rows 20 returns the 41st to 60th newest messages.
        List<OrgChatHistoryListDef> defList = findAllByWhere("orgId = '"+ escapeSql(orgId) +"' ORDER BY msgTime DESC LIMIT " + page + ", " + rows);

        if (defList != null && defList.size() > 0) {
            return defList;
        }

        // Returns null, not an empty list, once the offset is past the last row.
        return null;
    }


    public static OrgChatHistoryListDef parseObject(JSONObject jsonObject) {

        if (jsonObject == null) {
            return null;
        }

        OrgChatHistoryListDef def = new OrgChatHistoryListDef();

        // The client tag is read with optString, so a missing msg_client_tag yields an empty
        // string instead of an error.
        def.setMsgGuid(jsonObject.optString("msg_client_tag"));
        def.setUid(JsonUtils.getString(jsonObject, "my_uid"));
        def.setOrgId(JsonUtils.getString(jsonObject, "org_id"));
        def.setMsgId(JsonUtils.getString(jsonObject, "msg_id"));
        // msg_seq is read as a long and widened into the double field.
        def.setSequency(JsonUtils.getLong(jsonObject, "msg_seq"));
        def.setMsgTime(JsonUtils.getLong(jsonObject, "time"));
        def.setVMLength(JsonUtils.getInt(jsonObject, "audio_length"));
        def.setPMOriginalUrl(JsonUtils.getString(jsonObject, "image_url"));
        def.setPMThumbnailUrl(JsonUtils.getString(jsonObject, "thumbnail_image_url")); // 缩略图
        def.setVMUrl(JsonUtils.getString(jsonObject, "sound_url")); // 语音消息的URL
        def.setIMContent(JsonUtils.getString(jsonObject, "content")); // 消息内容
        def.setExtraTextDesc(JsonUtils.getString(jsonObject, "text")); // 附加描述
        def.setExtraDescColor(JsonUtils.getString(jsonObject, "color")); // 附加描述色值
        def.setVideoUrl(JsonUtils.getString(jsonObject, "video_url")); // 视频路径
        def.setShareMsg(JsonUtils.getInt(jsonObject, "is_share_msg")); // 是否为转发消息
        def.setFromMsgDesc(JsonUtils.getString(jsonObject, "from_msg_description")); // 转发消息的来源
        def.setFileName(JsonUtils.getString(jsonObject, "name"));
        def.setHttpFileUrl(JsonUtils.getString(jsonObject, "file_url"));
        def.setFileSize(JsonUtils.getLong(jsonObject, "size"));
        def.setFileCreateTime(JsonUtils.getLong(jsonObject, "create_time"));
        def.setFileModifyTime(JsonUtils.getLong(jsonObject, "modify_time"));

        // Any non-zero is_revoke counts as revoked, e.g. 2 as well as 1.
        def.setRevoke(JsonUtils.getInt(jsonObject, "is_revoke") == 0 ? false : true); // 是否已被撤回, 非0为已撤回
        def.setRevokeText(JsonUtils.getString(jsonObject, "revoke_text")); // 撤回文字

        // 缩略图尺寸
        JSONObject buffJson = JsonUtils.getJsonObject(jsonObject, "b_image_size");
        def.setThumWidth(JsonUtils.getInt(buffJson, "width"));
        def.setThumHeight(JsonUtils.getInt(buffJson, "height"));

        int type = JsonUtils.getInt(jsonObject, "type");
        // The raw server type is stored first; the default branch below may replace it.
        def.setMsgType(type);

        // Each supported type picks the preview text kept in sessionDesc; the position, share
        // media, card and standard share types also keep or save their nested JSON.
        switch (ListenerServerNotify.MessageType.getType(type)) {
            case MSG_ORG_TEXT:
                def.setSessionDesc(UIHelper.stripLeadingHeader(def.getIMContent()));
                break;

            case MSG_ORG_AUDIO:
                def.setSessionDesc("[语音]");
                break;

            case MSG_ORG_PICTURE:
            case MSG_SEND_ORG_IMG:
                def.setSessionDesc("[图片]");
                break;

            case MSG_ORG_VIDEO:
                def.setSessionDesc("[视频]");
                break;

            case MSG_ORG_FILE:
                def.setSessionDesc("[文件]");
                break;

            case MSG_RECEIVE_ORG_FILE:
                // Received-file messages preview their content field as it is, unlike
                // MSG_ORG_FILE, which shows a fixed tag.
                def.setSessionDesc(def.getIMContent());
                break;

            case MSG_SEND_ORG_POS:
                def.setSessionDesc("[位置]");

                JSONObject posObject = JsonUtils.getJsonObject(jsonObject, "pos");
                // The nested pos object is saved separately by PosMsgDef.save, keyed by this
                // message's msgId, type and msgGuid, so parsing writes to the database for this
                // type.
                PosMsgDef.save(posObject, def.getMsgId(), type, def.getMsgGuid());
                break;

            case MSG_ORG_SHARE_MEDIA:
                JSONObject shareMediaObject = JsonUtils.getJsonObject(jsonObject, "share_media_msg");

                String typeDesc = JsonUtils.getString(shareMediaObject, "type_desc");
                String shareTitle = JsonUtils.getString(shareMediaObject, "title");

                // The nested object is kept verbatim as JSON, so the whole share payload lives in
                // one column.
                if (shareMediaObject != null) {
                    def.setShareMediaMsgJson(shareMediaObject.toString());
                }

                // The preview is the bracketed type description followed by the title, e.g.
                // type_desc article and title Hi give [article]Hi.
                def.setSessionDesc("[" + typeDesc + "]" + shareTitle);
                break;

            case MSG_SEND_ORG_CARD:
                JSONObject cardObject = JsonUtils.getJsonObject(jsonObject, "card_msg");

                String cardTypeDesc = JsonUtils.getString(cardObject, "type_desc");
                String cardTitle = JsonUtils.getString(cardObject, "title");

                // The card payload is kept verbatim as JSON in cardMsgJson.
                if (cardObject != null) {
                    def.setCardMsgJson(cardObject.toString());
                }

                def.setSessionDesc("[" + cardTypeDesc + "]" + cardTitle);
                break;

            case MSG_ORG_STANDARD_SHARE:
                JSONObject standardShareMsgObj = JsonUtils.getJsonObject(jsonObject, "standard_share_msg");
                if (standardShareMsgObj != null) {
                    // 标准分享json存入卡片字段
                    def.setCardMsgJson(standardShareMsgObj.toString());
                }

                SchemeCardDef schemeCard = SchemeCardDef.parseChatObject(standardShareMsgObj);
                // When no card can be parsed, sessionDesc stays empty while cardMsgJson may still
                // hold the raw JSON.
                if (schemeCard == null) {
                    break;
                }
                String schemeCardTitle = schemeCard.getTitle();
                // The title is preferred, falling back to the simple content when the title is
                // empty.
                String simpleContent = TextUtils.isEmpty(schemeCardTitle) ? schemeCard.getSimpleContent() : schemeCardTitle;
                String schemeCardTypeDesc = schemeCard.getTypeDesc();
                // Unlike the share and card previews, no brackets are added, so a type description
                // Link and title Hi give LinkHi.
                def.setSessionDesc(schemeCardTypeDesc + simpleContent);
                break;

            default:
                // 不支持的消息类型, 显示为提示升级的文本消息
                def.setCorrectMsg(false);
                // Unknown types are rewritten into a text message carrying an upgrade hint and
                // flagged with isCorrectMsg false, so they are stored and previewed as plain text.
                def.setMsgType(ListenerServerNotify.MessageType.MSG_ORG_TEXT.getValue());
                def.setIMContent("当前版本不支持该类型消息，请升级到最新版本");
                def.setSessionDesc(def.getIMContent());
                break;
        }

        return def;
    }


    public static List<OrgChatHistoryListDef> parseArray(JSONArray jsonArray) {

        // Null or empty input gives null, not an empty list.
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }

        List<OrgChatHistoryListDef> defList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // Each item goes through parseObject, including its per-type side effects such as
            // saving positions; items that parse to null are skipped, so the result may be shorter
            // than the array.
            OrgChatHistoryListDef def = parseObject(JsonUtils.getArrayItem(jsonArray, i));
            if (def == null) {
                continue;
            }

            defList.add(def);
        }

        return defList;
    }

    public static OrgChatHistoryListDef newParoleDef() {
        OrgChatHistoryListDef def = new OrgChatHistoryListDef();

        // Only the type is set; every other field keeps its default, including an empty msgId and
        // msgGuid.
        def.setMsgType(ListenerServerNotify.MessageType.MSG_PAROLE_NEW_MSGS_TIP.getValue());

        return def;
    }

    // 位置消息
    public static OrgChatHistoryListDef newPosInstance(
            String orgId,
            String uid,
            String msgGuid,
            long msgTime
    ) {
        // Like the other factories, this one identifies the message only by msgGuid; msgId stays
        // empty, so saveDef skips the result and saveByGuid has to store it.
        OrgChatHistoryListDef def = new OrgChatHistoryListDef();

        def.setOrgId(orgId);
        def.setUid(uid);
        def.setMsgType(ListenerServerNotify.MessageType.MSG_SEND_ORG_POS.getValue());
        def.setMsgReaded(true);
        def.setMsgGuid(msgGuid);
        def.setSessionDesc("[位置]");

        def.setMsgTime(msgTime);

        return def;
    }

    // 文本消息
    public static OrgChatHistoryListDef newTextDef(
            String uId,
            String orgId,
            String msgGuid,
            String content,
            long msgTime
    ) {
        OrgChatHistoryListDef def = new OrgChatHistoryListDef();

        def.setOrgId(orgId);
        def.setUid(uId);
        def.setMsgType(ListenerServerNotify.MessageType.MSG_ORG_TEXT.getValue());
        def.setIMContent(content);
        def.setMsgReaded(true);
        def.setMsgGuid(msgGuid);
        // The raw content becomes the preview here, while parseObject first strips a leading
        // header from server text.
        def.setSessionDesc(content);
        def.setMsgTime(msgTime);
        def.setMsgSendSucceed(true);

        return def;
    }

    // 语音消息
    public static OrgChatHistoryListDef newVoiceDef(
            String uid,
            String orgId,
            String msgGuid,
            String vmLocalPath,
            String vmLocalUrl,
            String desc,
            String color,
            int  vmDuration,
            long msgTime
    ) {
        OrgChatHistoryListDef def = new OrgChatHistoryListDef();

        def.setUid(uid);
        def.setOrgId(orgId);
        def.setMsgType(ListenerServerNotify.MessageType.MSG_ORG_AUDIO.getValue());
        def.setExtraTextDesc(desc);
        def.setExtraDescColor(color);
        def.setMsgReaded(true);
        def.setVMLocalPath(vmLocalPath);
        // vmDuration goes into vMLength, the same field that parseObject fills from audio_length.
        def.setVMLength(vmDuration);
        def.setVMLocalUrl(vmLocalUrl);
        def.setMsgGuid(msgGuid);
        def.setSessionDesc("[语音]");
        def.setMsgTime(msgTime);

        return def;
    }

    // 图片消息
    public static OrgChatHistoryListDef newPicDef(
            String uid,
            String orgId,
            String msgGuid,
            String localFileName,
            String desc,
            String color,
            long msgTime
    ) {
        OrgChatHistoryListDef def = new OrgChatHistoryListDef();

        def.setOrgId(orgId);
        def.setUid(uid);
        def.setMsgType(ListenerServerNotify.MessageType.MSG_ORG_PICTURE.getValue());
        // The local file name argument is stored as pMLocalPath; no URL field is set yet.
        def.setPMLocalPath(localFileName);
        def.setExtraTextDesc(desc);
        def.setExtraDescColor(color);
        def.setMsgReaded(true);
        def.setMsgGuid(msgGuid);
        def.setSessionDesc("[图片]");

        def.setMsgTime(msgTime);

        return def;
    }

    // 视频消息
    public static OrgChatHistoryListDef newVideoDef(
            String uid,
            String orgId,
            String msgGuid,
            String videoFileName,
            String desc,
            String color,
            long msgTime
    ) {
        OrgChatHistoryListDef def = new OrgChatHistoryListDef();

        def.setOrgId(orgId);
        def.setUid(uid);
        def.setMsgType(ListenerServerNotify.MessageType.MSG_ORG_VIDEO.getValue());
        def.setExtraTextDesc(desc);
        def.setExtraDescColor(color);
        def.setMsgReaded(true);
        def.setMsgGuid(msgGuid);
        def.setSessionDesc("[视频]");
        // The video file name argument is stored in videoUrl, the field that holds the server
        // video_url for parsed messages.
        def.setVideoUrl(videoFileName);

        def.setMsgTime(msgTime);

        return def;
    }

    // 自定义图片消息
    public static OrgChatHistoryListDef newImgDef(
            String uid,
            String orgId,
            String msgGuid,
            String imgUrl,
            long msgTime
    ) {
        OrgChatHistoryListDef def = new OrgChatHistoryListDef();

        def.setOrgId(orgId);
        def.setUid(uid);
        def.setMsgType(ListenerServerNotify.MessageType.MSG_SEND_ORG_IMG.getValue());
        def.setMsgReaded(true);
        def.setMsgGuid(msgGuid);
        def.setSessionDesc("[图片]");
        def.setMsgTime(msgTime);

        // One URL serves as both the thumbnail and the original.
        def.setPMThumbnailUrl(imgUrl);
        def.setPMOriginalUrl(imgUrl);

        return def;
    }

    // 文件消息
    public static OrgChatHistoryListDef newFileDef(
            String uid,
            String orgId,
            String msgGuid,
            String localFilePath,
            String fileName,
            long fileSize,
            String desc,
            String color,
            long msgTime
    ) {
        OrgChatHistoryListDef def = new OrgChatHistoryListDef();

        def.setUid(uid);
        def.setOrgId(orgId);
        def.setMsgType(ListenerServerNotify.MessageType.MSG_ORG_FILE.getValue());
        def.setExtraTextDesc(desc);
        def.setExtraDescColor(color);
        def.setMsgReaded(true);
        def.setMsgGuid(msgGuid);
        def.setSessionDesc("[文件]");
        def.setFileName(fileName);
        def.setFileSize(fileSize);
        // Only the local path is set; localFileUrl and httpFileUrl stay empty for a newly built
        // file message.
        def.setLocalFilePath(localFilePath);
        def.setMsgTime(msgTime);

        return def;
    }

    // 分享媒体资料的消息
    public static OrgChatHistoryListDef newShareMediaDef(
            String orgId,
            String uid,
            String msgGuid,
            long msgTime,
            ShareMediaMsgDef shareMediaMsg
    ) {
        OrgChatHistoryListDef def = new OrgChatHistoryListDef();

        def.setOrgId(orgId);
        def.setUid(uid);
        def.setMsgReaded(true);
        def.setMsgGuid(msgGuid);
        String typeDesc = shareMediaMsg.getTypeDesc();
        // The preview holds only the bracketed type, without the title that parseObject appends
        // for received shares.
        def.setSessionDesc("[" + typeDesc + "]");
        def.setMsgTime(msgTime);

        def.setMsgType(ListenerServerNotify.MessageType.MSG_ORG_SHARE_MEDIA.getValue());

        JSONObject shareMediaObject = new JSONObject();

        try {
            // Only id, title and top_pic_url go into the stored JSON.
            shareMediaObject.put("id", shareMediaMsg.getId());
            shareMediaObject.put("title", shareMediaMsg.getTitle());
            shareMediaObject.put("top_pic_url", shareMediaMsg.getTopPicUrl());
            def.setShareMediaMsgJson(shareMediaObject.toString());

        } catch (JSONException e) {
            // If a put fails, shareMediaMsgJson keeps its empty default.
            e.printStackTrace();
        }

        return def;

    }

    /**
     * Returns the transient constant, which plays no part in the table mapping.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((msgId == null) ? 0 : msgId.hashCode());
        // equals and hashCode both use msgId, msgTime, orgId and uid, while msgType and msgGuid
        // play no part. msgTime is folded to 32 bits by XOR of its halves, e.g. 2^32 + 5 gives 1
        // xor 5 = 4.
        result = prime * result + (int)(msgTime ^ ( msgTime >>> 32));
        result = prime * result + ((orgId == null) ? 0 : orgId.hashCode());
        result = prime * result + ((uid == null) ? 0 : uid.hashCode());

        return result;	}

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // An exact class check, so an instance of a subclass never equals an instance of this
        // class.
        if (OrgChatHistoryListDef.class != obj.getClass()) {
            return false;
        }
        OrgChatHistoryListDef other = (OrgChatHistoryListDef) obj;
        if (msgId == null) {
            if (other.msgId != null) {
                return false;
            }
        } else if (!msgId.equals(other.msgId)) {
            return false;
        }
        if (msgTime != other.msgTime) {
            return false;
        }
        if (orgId == null) {
            if (other.orgId != null) {
                return false;
            }
        } else if (!orgId.equals(other.orgId)) {
            return false;
        }
        if (uid == null) {
            if (other.uid != null) {
                return false;
            }
        } else if (!uid.equals(other.uid)) {
            return false;
        }

        return true;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public double getSequency() {
        return sequency;
    }

    public void setSequency(double squence) {
        this.sequency = squence;
    }

    public String getMsgGuid() {
        return msgGuid;
    }

    public void setMsgGuid(String msgGuid) {
        this.msgGuid = msgGuid;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public boolean isMsgSendSucceed() {
        return msgSendSucceed;
    }

    public void setMsgSendSucceed(boolean msgSendSucceed) {
        this.msgSendSucceed = msgSendSucceed;
    }

    public boolean isMsgReaded() {
        return msgReaded;
    }

    public void setMsgReaded(boolean msgReaded) {
        this.msgReaded = msgReaded;
    }

    public String getIMContent() {
        return iMContent;
    }

    public void setIMContent(String content) {
        this.iMContent = content;
    }

    public String getPMLocalPath() {
        return pMLocalPath;
    }

    public void setPMLocalPath(String pMLocalPath) {
        this.pMLocalPath = pMLocalPath;
    }

    public String getPMLocalUrl() {
        return pMLocalUrl;
    }

    public void setPMLocalUrl(String pMLocalUrl) {
        this.pMLocalUrl = pMLocalUrl;
    }

    public String getPMOriginalUrl() {
        return pMOriginalUrl;
    }

    public void setPMOriginalUrl(String pOriginalUrl) {
        this.pMOriginalUrl = pOriginalUrl;
    }

    public String getPMThumbnailUrl() {
        return pMThumbnailUrl;
    }

    public void setPMThumbnailUrl(String pThumbnailUrl) {
        this.pMThumbnailUrl = pThumbnailUrl;
    }

    public String getVMLocalPath() {
        return vMLocalPath;
    }

    public void setVMLocalPath(String vMLocalPath) {
        this.vMLocalPath = vMLocalPath;
    }

    // 本地文件不存在时返回空串
    public String getVMLocalUrl() {
        String result = "";
        // A null or empty value is returned unchanged, without a file check.
        if (TextUtils.isEmpty(vMLocalUrl)) {
            return vMLocalUrl;
        }

        try {
            // The value must be an absolute file URI; a malformed URI or a non-file scheme throws
            // into the empty catch, so the method returns an empty string just as it does for a
            // missing file.
            if (new File(new URI(vMLocalUrl)).exists()) {
                result = vMLocalUrl;
            }
        } catch (Exception e) {
        }

        return result;
    }

    public void setVMLocalUrl(String vMLocalUrl) {
        this.vMLocalUrl = vMLocalUrl;
    }

    public String getVMUrl() {
        return vMUrl;
    }

    public void setVMUrl(String vMUrl) {
        this.vMUrl = vMUrl;
    }

    public int getVMLength() {
        return vMLength;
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
        return extraTextDesc;
    }

    public void setExtraTextDesc(String extraTextDesc) {
        this.extraTextDesc = extraTextDesc;
    }

    public String getExtraDescColor() {
        return extraDescColor;
    }

    public void setExtraDescColor(String extraDescColor) {
        this.extraDescColor = extraDescColor;
    }

    public String getSessionDesc() {
        return sessionDesc;
    }

    public void setSessionDesc(String sessionDesc) {
        this.sessionDesc = sessionDesc;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getShareMsg() {
        return shareMsg;
    }

    public void setShareMsg(int shareMsg) {
        this.shareMsg = shareMsg;
    }

    public boolean isShareMsg() {
        // Only exactly 1 counts as forwarded; any other stored value reads as false.
        return shareMsg == 1;
    }

    public String getFromMsgDesc() {
        return fromMsgDesc;
    }

    public void setFromMsgDesc(String fromMsgDesc) {
        this.fromMsgDesc = fromMsgDesc;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getHttpFileUrl() {
        return httpFileUrl;
    }

    public void setHttpFileUrl(String httpFileUrl) {
        this.httpFileUrl = httpFileUrl;
    }

    public String getLocalFileUrl() {
        if (TextUtils.isEmpty(localFileUrl)) {
            return localFileUrl;
        }

        try {
            Timber.i("getLocalFileUrl localFileUrl1 = %s", localFileUrl);

            // URI.create throws on malformed syntax, and new File rejects URIs that are not
            // absolute file URIs; both land in the catch.
            File file = new File(URI.create(localFileUrl));

            return file.exists() ? localFileUrl : "";

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only after an exception, so a malformed value reads as having no local file.
        return "";

    }

    public void setLocalFileUrl(String localFileUrl) {
        this.localFileUrl = localFileUrl;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getFileCreateTime() {
        return fileCreateTime;
    }

    public void setFileCreateTime(long fileCreateTime) {
        this.fileCreateTime = fileCreateTime;
    }

    public long getFileModifyTime() {
        return fileModifyTime;
    }

    public void setFileModifyTime(long fileModifyTime) {
        this.fileModifyTime = fileModifyTime;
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

    public boolean isCorrectMsg() {
        return isCorrectMsg;
    }

    public void setCorrectMsg(boolean correctMsg) {
        isCorrectMsg = correctMsg;
    }
}
