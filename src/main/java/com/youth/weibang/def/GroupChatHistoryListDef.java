/*
 * Maps one group chat message to a row of the group_chat_history_list table, and provides static
 * helpers to build, parse, store, query, patch and delete those rows. Server JSON goes through
 * parseArray and parseObject, which fill the fields and derive a summary line for each message
 * type. Outgoing messages come from the newXxxDef factories, which key them by a client guid. Rows
 * are written through saveDef and saveDefs (keyed by group, msgId and type) or through save and
 * saveByGuid (keyed by guid), and are later changed by the update methods or by SQL built in
 * getUpdateValues. Every string placed in SQL passes through sqlLiteral, and exceptions from
 * DbHelper are printed and swallowed, so a failure shows up only as an empty result or a write
 * that did nothing.
 */
package com.youth.weibang.def;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.youth.weibang.chat.history.ChatHistoryItem;
import com.youth.weibang.chat.model.ChatMessage;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.data.ListenerServerNotify;
import com.youth.weibang.swagger.model.ShareMediaMsgDef;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.utils.JsonUtils;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.db.sqlite.DbModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 类描述：群聊天历史记录数据定义, 对应数据库表名"group_chat_history_list"
 */
@Table(name = "group_chat_history_list")
public class GroupChatHistoryListDef implements ChatHistoryItem, ChatMessage {

    private int id;
    private String                                          uid                                     = "";
    private String                                          groupId                                 = "";
    /**
     * Filled from the server's long msg_seq and held as a double; no query in this class orders by
     * it, since paging and latest-message lookups use msgTime.
     */
    private double                                          sequency                                = 0;
    /**
     * Client tag, read from msg_client_tag when parsing; it is the only key the local factories
     * set, because they leave msgId empty.
     */
    private String                                          msgGuid                                 = "";
    /**
     * Server-assigned id; saveDef refuses to write a def whose msgId is empty.
     */
    private String                                          msgId                                   = "";           //消息id, 对应"msg_id"
    private int                                             msgType                                 = ListenerServerNotify.MessageType.MSG_NONE.getValue();
    /**
     * Ordering key for the latest-message and paged queries, and one of the four fields used by
     * equals and hashCode.
     */
    private long                                            msgTime                                 = 0L;
    /**
     * Defaults to true; the SQL update methods and resetMsgSendSucceed write this column as 0 or
     * 1.
     */
    private boolean                                         msgSendSucceed                          = true;
    private boolean                                         msgReaded                               = false;
    private String                                          iMContent                               = "";
    private String                                          pMLocalPath                             = "";           // localPath
    private String                                          pMLocalUrl                              = "";
    private String                                          pMOriginalUrl                           = "";
    private String                                          pMThumbnailUrl                          = "";
    private String                                          vMLocalPath                             = "";           //本地语音文件的路径
    private String                                          vMLocalUrl                              = "";
    private String                                          vMUrl                                   = "";
    private int                                             vMLength                                = 0;
    private boolean                                         vmReaded                                = false;
    private String                                          extraTextDesc                           = "";           //补充文本描述
    private String														extraDescColor									= "";				//补充文本颜色
    private String                                          videoUrl                                = "";
    private int                                             shareMsg                                = 0;            //是否转载消息，0:否，1:是
    private String                                          fromMsgDesc                             = "";           //转载消息的来源描述
    private String                                          fileName                                = "";           //文件名
    private long                                            fileSize                                = 0L;           //文件大小
    private String                                          httpFileUrl                             = "";           //文件下载地址
    /**
     * Read through getLocalFileUrl, which hides the value unless it names a file that exists.
     */
    private String                                          localFileUrl                            = "";           //本地文件下载地址
    private String                                          localFilePath                           = "";           //本地文件保存路径
    private long                                            fileCreateTime                          = 0L;           //文件创建时间
    private long                                            fileModifyTime                          = 0L;
    private int                                             thumWidth                               = 0;
    private int                                             thumHeight                              = 0;
    /**
     * Short summary line, set by each factory and by parseObject according to the message type.
     */
    private String													sessionDesc									= "";			//会话消息描述
    private boolean isRevoke = false; //是否撤销消息
    private String revokeText = ""; //撤销消息文本
    private String shareMediaMsgJson = ""; //共享资源消息JSON
    /**
     * parseObject also stores standard-share JSON here, so only msgType tells which kind of
     * payload the field holds.
     */
    private String cardMsgJson = ""; //名片消息JSON
    /**
     * Set to false only in parseObject's default branch, where the type is also rewritten to text.
     */
    private boolean isCorrectMsg = true; //是否合法消息 - 当前版本支持的消息类型


    /**
     * Removes every row with this msgId in the group, whatever its msgType, unlike deleteByMsgId;
     * does nothing when either id is empty.
     */
    public static void delete(String groupId, String msgId) {
        if (!TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(msgId)) {
            String whereSQL = "groupId = " + sqlLiteral(groupId) + " AND msgId = " + sqlLiteral(msgId);
            deleteByWhere(whereSQL);
        }
    }

    /**
     * An empty groupId is ignored, so this never runs a delete without a group filter.
     */
    public static void deleteAll(String groupId) {
        if (!TextUtils.isEmpty(groupId)) {
            String whereSQL = "groupId = " + sqlLiteral(groupId);
            deleteByWhere(whereSQL);
        }
    }

    /**
     * Matches by client guid for rows that may not have a msgId yet; the msgType condition limits
     * removal to rows of that one type.
     */
    public static void deleteByGuid(String groupId, String msgGuid, int msgType) {
        if (!TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(msgGuid)) {
            String whereSQL = "groupId = " + sqlLiteral(groupId) + " AND msgGuid = " + sqlLiteral(msgGuid) + " AND msgType = " + msgType;
            deleteByWhere(whereSQL);
        }
    }

    public static void deleteByMsgId(String groupId, String msgId, int msgType) {
        if (!TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(msgId)) {
            String whereSQL = "groupId = " + sqlLiteral(groupId) + " AND msgId = " + sqlLiteral(msgId) + " AND msgType = " + msgType;
            deleteByWhere(whereSQL);
        }
    }

    /**
     * The where text is passed through unchanged, so callers must escape values themselves, as the
     * other helpers do with sqlLiteral; any exception is printed and swallowed, which leaves the
     * caller no sign of failure.
     */
    public static void deleteByWhere(String whereSQL) {
        try {
            DbHelper.deleteByWhere(GroupChatHistoryListDef.class, whereSQL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes row by row with no transaction. Entries with an empty groupId or msgId, such as defs
     * built by the factories, are skipped silently by deleteByMsgId.
     */
    public static void deleteDefs(List<GroupChatHistoryListDef> defList) {
        if (defList != null && defList.size() > 0) {
            for (GroupChatHistoryListDef def : defList) {
                deleteByMsgId(def.getGroupId(), def.getMsgId(), def.getMsgType());
            }
        }
    }


    /**
     * Never returns null. An empty sql, an exception or a null result all give an empty list, so
     * callers can't tell a failure from a query with no rows.
     */
    public static List<GroupChatHistoryListDef> findAllBySql(String sql) {
        List<GroupChatHistoryListDef> defList = new ArrayList<>();
        if (TextUtils.isEmpty(sql)) {
            return defList;
        }

        try {
            // On an exception defList keeps the empty list created above.
            defList = DbHelper.findAllBySql(GroupChatHistoryListDef.class, sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (defList == null) {
            defList = new ArrayList<>();
        }
        return defList;
    }

    /**
     * Same contract as findAllBySql. The where text may end with ORDER BY and LIMIT clauses, and
     * the lookups below depend on that.
     */
    public static List<GroupChatHistoryListDef> findAllByWhere(String whereSQL) {
        List<GroupChatHistoryListDef> defList = new ArrayList<>();
        if (TextUtils.isEmpty(whereSQL)) {
            return defList;
        }

        try {
            defList = DbHelper.findAllByWhere(GroupChatHistoryListDef.class, whereSQL);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (defList == null) {
            defList = new ArrayList<>();
        }
        return defList;
    }

    /**
     * Returns an empty DbModel, never null, for empty input or on failure.
     */
    public static DbModel findDbModelBySQL(String strSQl) {
        DbModel dbModel = new DbModel();
        if (TextUtils.isEmpty(strSQl)) {
            return dbModel;
        }

        try {
            dbModel = DbHelper.findDbModelBySql(strSQl, GroupChatHistoryListDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (dbModel == null) {
            dbModel = new DbModel();
        }
        return dbModel;
    }

    /**
     * Searches across all groups and returns the first row with this msgId and type. When nothing
     * matches it returns a blank instance instead of null, so callers test a field such as an
     * empty msgId on the result.
     */
    public static GroupChatHistoryListDef getDbGroupChatHistoryListDef(String msgId, int msgType) {
        if (TextUtils.isEmpty(msgId)) {
            return new GroupChatHistoryListDef();
        }

        List<GroupChatHistoryListDef> resultList = findAllByWhere("msgId = " + sqlLiteral(msgId) + " AND msgType = " + msgType + " LIMIT 1");
        if (resultList != null && resultList.size() > 0) {
            return resultList.get(0);
        }

        return new GroupChatHistoryListDef();
    }

    /**
     * Group-scoped variant. Only msgId is checked for emptiness; a null groupId becomes the text
     * 'null' through sqlLiteral and is compared as that text.
     */
    public static GroupChatHistoryListDef getDbGroupChatHistoryListDef(String groupId, String msgId, int msgType) {
        if (TextUtils.isEmpty(msgId)) {
            return new GroupChatHistoryListDef();
        }

        List<GroupChatHistoryListDef> resultList = findAllByWhere("groupId = " + sqlLiteral(groupId) + " AND msgId = " + sqlLiteral(msgId) + " AND msgType = " + msgType + " LIMIT 1");
        if (resultList != null && resultList.size() > 0) {
            return resultList.get(0);
        }

        return new GroupChatHistoryListDef();
    }

    /**
     * Returns the newest row by msgTime, or a blank instance when groupId is empty or the group
     * has no rows.
     */
    public static GroupChatHistoryListDef getDbLastChatDef(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return new GroupChatHistoryListDef();
        }
        List<GroupChatHistoryListDef> resultList = findAllByWhere("groupId = " + sqlLiteral(groupId) + " ORDER BY msgTime DESC LIMIT 1");
        if (resultList != null && resultList.size() > 0) {
            return resultList.get(0);
        }

        return new GroupChatHistoryListDef();
    }

    /**
     * Returns the newest count rows, newest first. Unlike the finders above, it returns null
     * rather than an empty list when nothing matches, so callers must null-check.
     */
    public static List<GroupChatHistoryListDef> getFirstHistoryDefs(String groupId, int count) {
        List<GroupChatHistoryListDef> resultList = findAllByWhere("groupId = " + sqlLiteral(groupId) + " ORDER BY msgTime DESC LIMIT " + count);
        if (resultList != null && resultList.size() > 0) {
            return resultList;
        }
        return null;
    }

    /**
     * Uses SQLite's "LIMIT offset, count" form: start = 20 and queryCount = 20 give the 21st to
     * 40th newest messages. An empty page returns null.
     */
    public static List<GroupChatHistoryListDef> getHistoryDefsByPage(String groupId, int start, int queryCount) {
        Timber.i("getHistoryDefsByPage >>> start = %s, count= %s", start, queryCount);
        List<GroupChatHistoryListDef> resultList = findAllByWhere("groupId = " + sqlLiteral(groupId) + " ORDER BY msgTime DESC LIMIT " + start + ", " + queryCount);
        if (resultList != null && resultList.size() > 0) {
            return resultList;
        }
        return null;
    }

    /**
     * Uses an empty separator; with a single w_ key this gives one plain condition.
     */
    public static String getUpdateValues(ContentValues values) {
        return getUpdateValues(values, "");
    }

    /**
     * Builds conditions only from keys prefixed with w_, which keeps them apart from the SET keys
     * read by getUpdateValues. Each piece ends with a space and the separator, for example
     * whereSplit "AND" with w_msgGuid = g and w_groupId = q gives " msgGuid = 'g' AND groupId =
     * 'q'". Returns an empty string when no w_ key is present.
     */
    public static String getWhereSQL(ContentValues values, String whereSplit) {
        String whereSQL = "";
        if (values.containsKey("w_msgGuid")) {
            whereSQL += " msgGuid = " + sqlLiteral(values.getAsString("w_msgGuid")) + " " + whereSplit;
        }
        if (values.containsKey("w_groupId")) {
            whereSQL += " groupId = " + sqlLiteral(values.getAsString("w_groupId")) + " " + whereSplit;
        }
        if (values.containsKey("w_msgId")) {
            whereSQL += " msgId = " + sqlLiteral(values.getAsString("w_msgId")) + " " + whereSplit;
        }

        if (!TextUtils.isEmpty(whereSQL)) {
            // Cuts whereSplit.length() + 1 characters, which is the last separator plus the space
            // before it, or only the trailing space when the separator is empty.
            whereSQL = whereSQL.substring(0, whereSQL.length() - (whereSplit.length() + 1));
            Timber.i("getUpdateWhereSQL >>> whereSQL = %s", whereSQL);
            return whereSQL;
        } else {
            return "";
        }
    }

    /**
     * The SELECT 1 rows are mapped into defs only so they can be counted; a non-empty list means a
     * match. Empty ids return false without any query.
     */
    public static boolean isExistInGroupChatListByMsgGuid(String groupId, String msgGuid) {
        if (!TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(msgGuid)) {
            List<GroupChatHistoryListDef> defList = findAllBySql("SELECT 1 FROM group_chat_history_list WHERE groupId = " + sqlLiteral(groupId) + " AND msgGuid = " + sqlLiteral(msgGuid) + " LIMIT 1");
            if (defList != null && defList.size() > 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Same existence check, keyed by the server msgId instead of the client guid.
     */
    public static boolean isExistInGroupChatListByMsgId(String groupId, String msgId) {
        if (!TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(msgId)) {
            List<GroupChatHistoryListDef> defList = findAllBySql("SELECT 1 FROM group_chat_history_list WHERE groupId = " + sqlLiteral(groupId) + " AND msgId = " + sqlLiteral(msgId) + " LIMIT 1");
            if (defList != null && defList.size() > 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * The factories build outgoing messages keyed only by msgGuid and leave msgId empty, so they
     * must be stored with save(def, guid) or saveByGuid, because saveDef skips an empty msgId.
     * Each one marks the message as read and sets a fixed summary.
     */
    public static GroupChatHistoryListDef newFileDef(String uid, String groupId, String msgGuid, String localFilePath
            , String fileName, long fileSize, String extraTextDesc, String extraDescColor, long msgSendTime) {
        GroupChatHistoryListDef def = new GroupChatHistoryListDef();
        def.setUid(uid);
        def.setGroupId(groupId);
        def.setMsgType(ListenerServerNotify.MessageType.MSG_QUN_FILE.getValue());
        def.setExtraTextDesc(extraTextDesc);            //设置补充文本
        def.setExtraDescColor(extraDescColor);			//补充文本颜色
        def.setMsgReaded(true);
        def.setMsgGuid(msgGuid);
        def.setSessionDesc("[文件]");									//设置消息描述
        def.setFileName(fileName);
        def.setFileSize(fileSize);
        def.setLocalFilePath(localFilePath);
        def.setMsgTime(msgSendTime);
        return def;
    }

    /**
     * The same uri fills both the original url and the thumbnail url.
     */
    public static GroupChatHistoryListDef newImgDef(String uid, String groupId, String msgGuid, String bitMapUri, long msgSendTime) {
        GroupChatHistoryListDef def = new GroupChatHistoryListDef();
        def.setGroupId(groupId);
        def.setUid(uid);
        def.setMsgType(ListenerServerNotify.MessageType.MSG_SEND_QUN_IMG.getValue());
        def.setMsgReaded(true);
        def.setMsgGuid(msgGuid);
        def.setSessionDesc("[图片]");									//设置消息描述
        def.setMsgTime(msgSendTime);
        def.setPMOriginalUrl(bitMapUri);
        def.setPMThumbnailUrl(bitMapUri);
        return def;
    }

    /**
     * Sets only the type; group, guid, time and summary keep their defaults.
     */
    public static GroupChatHistoryListDef newParoleDef() {
        GroupChatHistoryListDef def = new GroupChatHistoryListDef();
        def.setMsgType(ListenerServerNotify.MessageType.MSG_PAROLE_NEW_MSGS_TIP.getValue());
        return def;
    }

    /**
     * Keeps the picture as a local path only; its urls stay empty.
     */
    public static GroupChatHistoryListDef newPicDef(String uid, String groupId, String msgGuid
            , String localFilePath, String extraTextDesc, String extraDescColor, long msgSendTime) {
        GroupChatHistoryListDef def = new GroupChatHistoryListDef();
        def.setGroupId(groupId);
        def.setUid(uid);
        def.setMsgType(ListenerServerNotify.MessageType.MSG_QUN_PICTURE.getValue());
        def.setExtraTextDesc(extraTextDesc);            //设置补充文本
        def.setExtraDescColor(extraDescColor);			//补充文本颜色
        def.setMsgReaded(true);
        def.setPMLocalPath(localFilePath);
        def.setMsgGuid(msgGuid);
        def.setSessionDesc("[图片]");									//设置消息描述
        def.setMsgTime(msgSendTime);
        return def;
    }

    /**
     * Sets no position payload; parseObject stores received positions separately through
     * PosMsgDef.
     */
    public static GroupChatHistoryListDef newPosInstance(String uid, String groupId, String msgGuid, long msgSendTime) {
        GroupChatHistoryListDef def = new GroupChatHistoryListDef();
        def.setUid(uid);
        def.setGroupId(groupId);
        def.setMsgType(ListenerServerNotify.MessageType.MSG_SEND_QUN_POS.getValue());
        def.setMsgReaded(true);
        def.setMsgGuid(msgGuid);
        def.setSessionDesc("[位置]");									//设置消息描述
        def.setMsgTime(msgSendTime);
        return def;
    }

    /**
     * shareMediaMsg must be non-null. Only id, title and top_pic_url go into the JSON; if a put
     * fails, shareMediaMsgJson keeps its empty default. The summary is "[typeDesc]" alone, while
     * parseObject also appends the title.
     */
    public static GroupChatHistoryListDef newShareMediaDef(String uid, String groupId, String msgGuid
            , long msgSendTime, ShareMediaMsgDef shareMediaMsg) {
        GroupChatHistoryListDef def = new GroupChatHistoryListDef();
        def.setUid(uid);
        def.setGroupId(groupId);
        def.setMsgReaded(true);
        def.setMsgGuid(msgGuid);
        def.setSessionDesc(String.format("[%s]", shareMediaMsg.getTypeDesc()));	//设置消息描述
        def.setMsgTime(msgSendTime);
        def.setMsgType(ListenerServerNotify.MessageType.MSG_QUN_SHARE_MEDIA.getValue());

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("id", shareMediaMsg.getId());
            jsonObject.put("title", shareMediaMsg.getTitle());
            jsonObject.put("top_pic_url", shareMediaMsg.getTopPicUrl());

            def.setShareMediaMsgJson(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return def;
    }

    /**
     * The raw text is used as its own summary, while parseObject passes received text through
     * UIHelper.getSessionText.
     */
    public static GroupChatHistoryListDef newTextDef(String uid, String groupId, String msgGuid, String content, long msgSendTime) {
        GroupChatHistoryListDef def = new GroupChatHistoryListDef();
        def.setUid(uid);
        def.setGroupId(groupId);
        def.setMsgType(ListenerServerNotify.MessageType.MSG_QUN_TEXT.getValue());
        def.setIMContent(content);
        def.setMsgReaded(true);
        def.setMsgGuid(msgGuid);
        def.setSessionDesc(content);									//设置消息描述
        def.setMsgTime(msgSendTime);
        return def;
    }

    /**
     * Keeps only the given video url; the thumbnail size stays at its defaults.
     */
    public static GroupChatHistoryListDef newVideoDef(String uid, String groupId, String msgGuid, String videoUrl
            , String extraTextDesc, String extraDescColor, long msgSendTime) {
        GroupChatHistoryListDef def = new GroupChatHistoryListDef();
        def.setUid(uid);
        def.setGroupId(groupId);
        def.setMsgType(ListenerServerNotify.MessageType.MSG_QUN_VIDEO.getValue());
        def.setExtraTextDesc(extraTextDesc);            //设置补充文本
        def.setExtraDescColor(extraDescColor);			//补充文本颜色
        def.setMsgReaded(true);
        def.setMsgGuid(msgGuid);
        def.setSessionDesc("[视频]");									//设置消息描述
        def.setVideoUrl(videoUrl);
        def.setMsgTime(msgSendTime);
        return def;
    }

    /**
     * Stores both the local path and the local url; getVMLocalUrl later returns the url only while
     * its file exists.
     */
    public static GroupChatHistoryListDef newVoiceDef(String uid, String groupId, String msgGuid, String vmLocalPath
            , String vmLocalUrl, String extraTextDesc, String extraDescColor, int length, long msgSendTime) {
        GroupChatHistoryListDef chatDef = new GroupChatHistoryListDef();
        chatDef.setUid(uid);
        chatDef.setGroupId(groupId);
        chatDef.setMsgType(ListenerServerNotify.MessageType.MSG_QUN_AUDIO.getValue());
        chatDef.setVMLocalPath(vmLocalPath);
        chatDef.setExtraTextDesc(extraTextDesc);        //设置补充文本
        chatDef.setExtraDescColor(extraDescColor);			//补充文本颜色
        chatDef.setMsgReaded(true);
        chatDef.setVMLength(length);
        chatDef.setVMLocalUrl(vmLocalUrl);
        chatDef.setMsgGuid(msgGuid);
        chatDef.setSessionDesc("[语音]");								//设置消息描述
        chatDef.setMsgTime(msgSendTime);
        return chatDef;
    }

    /**
     * Returns null, not an empty list, for a null or empty array. Null entries are dropped, so the
     * result can be shorter than the input.
     */
    public static List<GroupChatHistoryListDef> parseArray(JSONArray jsonArray) {
        List<GroupChatHistoryListDef> defList = null;
        if (jsonArray != null && jsonArray.length() > 0) {
            defList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = JsonUtils.getJSONObjectAt(jsonArray, i);
                GroupChatHistoryListDef def = parseObject(jsonObject);
                if (def != null) {
                    defList.add(def);
                }
            }
        }
        return defList;
    }

    /**
     * Maps one server message object, then lets its type choose the summary and any nested JSON to
     * keep. Parsing can write to other storage: a position message is saved through PosMsgDef
     * here.
     */
    public static GroupChatHistoryListDef parseObject(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        GroupChatHistoryListDef def = new GroupChatHistoryListDef();
        def.setMsgGuid(jsonObject.optString("msg_client_tag"));
        def.setGroupId(JsonUtils.getString(jsonObject, "qid"));                   //设置群id
        def.setUid(JsonUtils.getString(jsonObject, "my_uid"));                     //设置个人my_uid,自己
        def.setMsgId(JsonUtils.getString(jsonObject, "msg_id"));
        // The long sequence value is widened to the double field.
        def.setSequency(JsonUtils.getLong(jsonObject, "msg_seq"));
        def.setMsgTime(JsonUtils.getLong(jsonObject, "time"));
        def.setVMLength(JsonUtils.getInt(jsonObject, "audio_length"));         //设置语音时长
        def.setPMOriginalUrl(JsonUtils.getString(jsonObject, "image_url"));
        def.setPMThumbnailUrl(JsonUtils.getString(jsonObject, "thumbnail_image_url"));
        def.setVMUrl(JsonUtils.getString(jsonObject, "sound_url"));                //语音文件地址
        def.setIMContent(JsonUtils.getString(jsonObject, "content"));              //聊天内容
        def.setExtraTextDesc(JsonUtils.getString(jsonObject, "text"));             //补充文本
        def.setExtraDescColor(JsonUtils.getString(jsonObject, "color"));					 //补充文本颜色
        def.setVideoUrl(JsonUtils.getString(jsonObject, "video_url"));             //视频地址
        def.setShareMsg(JsonUtils.getInt(jsonObject, "is_share_msg"));          //是否转发消息
        def.setFromMsgDesc(JsonUtils.getString(jsonObject, "from_msg_description"));
        def.setFileName(JsonUtils.getString(jsonObject, "name"));                  //文件名称
        def.setHttpFileUrl(JsonUtils.getString(jsonObject, "file_url"));
        def.setFileSize(JsonUtils.getLong(jsonObject, "size"));
        def.setFileCreateTime(JsonUtils.getLong(jsonObject, "create_time"));
        def.setFileModifyTime(JsonUtils.getLong(jsonObject, "modify_time"));
        def.setRevoke(JsonUtils.getInt(jsonObject, "is_revoke") != 0);
        def.setRevokeText(JsonUtils.getString(jsonObject, "revoke_text"));
        // The thumbnail size is read from the nested b_image_size object.
        JSONObject bImageSizeJson = JsonUtils.getJSONObject(jsonObject, "b_image_size");
        def.setThumWidth(JsonUtils.getInt(bImageSizeJson, "width"));
        def.setThumHeight(JsonUtils.getInt(bImageSizeJson, "height"));

        // The raw type is stored first; the default branch may overwrite it.
        int msgType = JsonUtils.getInt(jsonObject, "type");
        def.setMsgType(msgType);
        ListenerServerNotify.MessageType messageType = ListenerServerNotify.MessageType.getType(msgType);

        switch (messageType) {
            case MSG_QUN_TEXT:
                def.setSessionDesc(UIHelper.getSessionText(def.getIMContent()));
                break;
            case MSG_QUN_AUDIO:
                def.setSessionDesc("[语音]");
                break;
            case MSG_QUN_PICTURE:
            case MSG_SEND_QUN_IMG:
                def.setSessionDesc("[图片]");
                break;
            case MSG_QUN_VIDEO:
                def.setSessionDesc("[视频]");
                break;
            case MSG_QUN_FILE:
                def.setSessionDesc("[文件]");
                break;
            case MSG_RECEIVE_QUN_FILE:
                def.setSessionDesc(def.getIMContent());
                break;
            case MSG_SEND_QUN_POS:
                def.setSessionDesc("[位置]");
                JSONObject posJsonObj = JsonUtils.getJSONObject(jsonObject, "pos");
                // Saves the nested pos object at parse time, keyed by msgId, type and guid.
                PosMsgDef.save(posJsonObj, def.getMsgId(), msgType, def.getMsgGuid());
                break;
            case MSG_QUN_SHARE_MEDIA:
                JSONObject shareMediaJsonObj = JsonUtils.getJSONObject(jsonObject, "share_media_msg");
                String shareTypeDesc = JsonUtils.getString(shareMediaJsonObj, "type_desc");
                String shareMediaTitle = JsonUtils.getString(shareMediaJsonObj, "title");

                // Kept only when the nested object exists; otherwise the field stays empty.
                if (shareMediaJsonObj != null) {
                    def.setShareMediaMsgJson(shareMediaJsonObj.toString()); //设置JSON串
                }

                // For example, type_desc "Article" and title "Hello" give "[Article]Hello".
                def.setSessionDesc(String.format("[%s]%s", shareTypeDesc, shareMediaTitle));	//设置消息描述
                break;
            case MSG_SEND_QUN_CARD: //发送群聊天名片消息
                JSONObject cardJsonObj = JsonUtils.getJSONObject(jsonObject, "card_msg");
                String cardTypeDesc = JsonUtils.getString(cardJsonObj, "type_desc");
                String cardTitle = JsonUtils.getString(cardJsonObj, "title");

                if (cardJsonObj != null) {
                    def.setCardMsgJson(cardJsonObj.toString()); //设置JSON串
                }

                def.setSessionDesc(String.format("[%s]%s", cardTypeDesc, cardTitle));	//会话列表描述
                break;
            case MSG_QUN_STANDARD_SHARE:
                JSONObject standardShareJsonObj = JsonUtils.getJSONObject(jsonObject, "standard_share_msg");
                if (standardShareJsonObj != null) {
                    // Standard shares reuse cardMsgJson, so a reader must check msgType to tell a
                    // card from a standard share.
                    def.setCardMsgJson(standardShareJsonObj.toString()); //设置JSON串
                }

                SchemeCardDef standardShareDef = SchemeCardDef.parseChatObject(standardShareJsonObj);
                if (standardShareDef != null) {
                    String standardShareTitle = standardShareDef.getTitle();
                    // An empty title falls back to the simple content. The type desc is prefixed
                    // without brackets, and if parsing returns null the summary stays empty.
                    standardShareTitle = TextUtils.isEmpty(standardShareTitle) ? standardShareDef.getSimpleContent() : standardShareTitle;
                    def.setSessionDesc(standardShareDef.getTypeDesc() + standardShareTitle);	//会话列表描述
                }
                break;
            // An unknown type is rewritten as text carrying an upgrade prompt and flagged as
            // incorrect, so it shows as ordinary text and the original type is not kept in the
            // def.
            default:
                def.setCorrectMsg(false);
                def.setMsgType(ListenerServerNotify.MessageType.MSG_QUN_TEXT.getValue());
                def.setIMContent("当前版本不支持该类型消息，请升级到最新版本");
                def.setSessionDesc(def.getIMContent());
                break;
        }

        return def;
    }

    /**
     * In one statement, marks every message in the group as not sent and as read; the booleans are
     * written as 0 and 1.
     */
    public static void resetMsgSendSucceed(String groupId) {
        if (!TextUtils.isEmpty(groupId)) {
            String strSQL = "UPDATE group_chat_history_list SET msgSendSucceed = 0, msgReaded = 1 WHERE groupId = " + sqlLiteral(groupId);
            update(strSQL);
        }
    }

    /**
     * chatDef must be non-null. The key is guid plus type across all groups, while saveByGuid also
     * matches the group.
     */
    public static void save(GroupChatHistoryListDef chatDef, String msgGuid) {
        if (!TextUtils.isEmpty(msgGuid)) {
            String whereSql = "msgGuid = " + sqlLiteral(msgGuid) + " AND msgType = " + chatDef.getMsgType();
            saveSafelyByWhere(chatDef, whereSql);
        }
    }

    /**
     * Keyed by group, guid and type; does nothing when either id is empty.
     */
    public static void saveByGuid(GroupChatHistoryListDef chatDef, String groupId, String msgGuid) {
        if (!TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(msgGuid)) {
            String whereSql = "groupId = " + sqlLiteral(groupId) + " AND msgGuid = " + sqlLiteral(msgGuid) + " AND msgType = " + chatDef.getMsgType();
            saveSafelyByWhere(chatDef, whereSql);
        }
    }

    /**
     * Keyed by an explicit group and msgId, which may differ from the ids stored in chatDef.
     */
    public static void saveByMsgId(GroupChatHistoryListDef chatDef, String groupId, String msgId) {
        if (!TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(msgId)) {
            String whereSql = "groupId = " + sqlLiteral(groupId) + " AND msgId = " + sqlLiteral(msgId) + " AND msgType = " + chatDef.getMsgType();
            saveSafelyByWhere(chatDef, whereSql);
        }
    }

    /**
     * Keys the row on the def's own group, msgId and type; returns without writing when msgId is
     * empty, which covers every def built by a factory.
     */
    public static void saveDef(GroupChatHistoryListDef chatDef) {
        if (chatDef == null || TextUtils.isEmpty(chatDef.getMsgId())) {
            return;
        }

        saveSafelyByWhere(chatDef, "groupId = " + sqlLiteral(chatDef.getGroupId()) + " AND msgId = " + sqlLiteral(chatDef.getMsgId()) +
                " AND msgType = " + chatDef.getMsgType());
    }

    /**
     * Runs every saveDef inside one transaction. Row failures are caught in saveSafelyByWhere, so
     * the loop continues and the transaction is still marked successful.
     */
    public static void saveDefs(List<GroupChatHistoryListDef> defList) {
        if (defList != null && defList.size() > 0) {
            DbHelper.beginTransaction();
            for (GroupChatHistoryListDef def : defList) {
                saveDef(def);
            }
            DbHelper.setTransactionSuccessful();
            DbHelper.endTransaction();
        }
    }

    /**
     * Passes the def and the where clause that identifies its row to DbHelper.saveByWhere;
     * exceptions are printed and dropped.
     */
    public static void saveSafelyByWhere(GroupChatHistoryListDef def, String whereSQL) {
        try {
            DbHelper.saveByWhere(def, whereSQL, GroupChatHistoryListDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isSend is written as the raw column value; pass 1 for sent and 0 for failed to match the 0
     * and 1 the other updates write.
     */
    public static void update(String msgGuid, int msgType, int isSend) {
        if (!TextUtils.isEmpty(msgGuid)) {
            String strSQL = "UPDATE group_chat_history_list SET msgSendSucceed = " + isSend + " WHERE msgGuid = " + sqlLiteral(msgGuid) + " AND msgType = " + msgType;
            update(strSQL);
        }
    }

    /**
     * Identity rests on groupId, msgId, msgTime and uid only; content, type and guid are ignored.
     * Two local messages with an empty msgId and the same group, uid and time are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires the exact class, so a subclass instance never equals this type.
        if (GroupChatHistoryListDef.class != obj.getClass()) {
            return false;
        }

        GroupChatHistoryListDef other = (GroupChatHistoryListDef) obj;
        if (groupId == null) {
            if (other.groupId != null) {
                return false;
            }
        } else if (!groupId.equals(other.groupId)) {
            return false;
        }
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
        if (uid == null) {
            if (other.uid != null) {
                return false;
            }
        } else if (!uid.equals(other.uid)) {
            return false;
        }
        return true;
    }

    public String getCardMsgJson() {
        return cardMsgJson;
    }

    public String getExtraDescColor() {
        return extraDescColor;
    }

    public String getExtraTextDesc() {
        return extraTextDesc;
    }

    public long getFileCreateTime() {
        return fileCreateTime;
    }

    public long getFileModifyTime() {
        return fileModifyTime;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFromMsgDesc() {
        return fromMsgDesc;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getHttpFileUrl() {
        return httpFileUrl;
    }

    public String getIMContent() {
        return iMContent;
    }

    public int getId() {
        return id;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    /**
     * Returns the stored url only if it parses as a file URI naming an existing file, otherwise an
     * empty string. A bare path such as /sdcard/a.pdf has no scheme, so new File(uri) throws and
     * the result is empty. An empty or null field is returned unchanged.
     */
    public String getLocalFileUrl() {
        if (TextUtils.isEmpty(localFileUrl)) {
            return localFileUrl;
        }

        try {
            Timber.i("getLocalFileUrl localFileUrl1 = %s", localFileUrl);
            URI uri = URI.create(localFileUrl);
            File file = new File(uri);
            return file.exists() ? localFileUrl : "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getMsgGuid() {
        return msgGuid;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getPMLocalPath() {
        return pMLocalPath;
    }

    public String getPMLocalUrl() {
        return pMLocalUrl;
    }

    public String getPMOriginalUrl() {
        return pMOriginalUrl;
    }

    public String getPMThumbnailUrl() {
        return pMThumbnailUrl;
    }

    public String getRevokeText() {
        return revokeText;
    }

    public double getSequency() {
        return sequency;
    }

    public String getSessionDesc() {
        return sessionDesc;
    }

    public String getShareMediaMsgJson() {
        return shareMediaMsgJson;
    }

    public int getShareMsg() {
        return shareMsg;
    }

    public int getThumHeight() {
        return thumHeight;
    }

    public int getThumWidth() {
        return thumWidth;
    }

    public String getUid() {
        return uid;
    }

    public int getVMLength() {
        return vMLength;
    }

    public String getVMLocalPath() {
        return vMLocalPath;
    }

    /**
     * Same existence check as getLocalFileUrl, but any exception is ignored without a log; a null
     * field is returned as null.
     */
    public String getVMLocalUrl() {
        String vmLocalUrl = "";
        if (TextUtils.isEmpty(this.vMLocalUrl)) {
            return this.vMLocalUrl;
        }

        try {
            URI uri = new URI(this.vMLocalUrl);
            File file = new File(uri);
            boolean isExist = file.exists();
            if (isExist) {
                vmLocalUrl = this.vMLocalUrl;
            }
        } catch (Exception e) {

        }

        return vmLocalUrl;
    }

    public String getVMUrl() {
        return vMUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Uses the same four fields as equals, so equal objects always hash alike.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((groupId == null) ? 0 : groupId.hashCode());
        result = prime * result + ((msgId == null) ? 0 : msgId.hashCode());
        // Folds the 64-bit time into an int by XOR of its high and low halves.
        result = prime * result + (int) (msgTime ^ (msgTime >>> 32));
        result = prime * result + ((uid == null) ? 0 : uid.hashCode());
        return result;
    }

    public boolean isCorrectMsg() {
        return isCorrectMsg;
    }

    public boolean isMsgReaded() {
        return msgReaded;
    }

    public boolean isMsgSendSucceed() {
        return msgSendSucceed;
    }

    public boolean isRevoke() {
        return isRevoke;
    }

    /**
     * Only the value 1 counts as shared; any other number gives false.
     */
    public boolean isShareMsg() {
        return this.shareMsg == 1;
    }

    public boolean isVmReaded() {
        return vmReaded;
    }

    public void setCardMsgJson(String cardMsgJson) {
        this.cardMsgJson = cardMsgJson;
    }

    public void setCorrectMsg(boolean correctMsg) {
        isCorrectMsg = correctMsg;
    }

    public void setExtraDescColor(String extraDescColor) {
        this.extraDescColor = extraDescColor;
    }

    public void setExtraTextDesc(String extraTextDesc) {
        this.extraTextDesc = extraTextDesc;
    }

    public void setFileCreateTime(long fileCreateTime) {
        this.fileCreateTime = fileCreateTime;
    }

    public void setFileModifyTime(long fileModifyTime) {
        this.fileModifyTime = fileModifyTime;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFromMsgDesc(String fromMsgDesc) {
        this.fromMsgDesc = fromMsgDesc;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setHttpFileUrl(String httpFileUrl) {
        this.httpFileUrl = httpFileUrl;
    }

    public void setIMContent(String iMContent) {
        this.iMContent = iMContent;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public void setLocalFileUrl(String localFileUrl) {
        this.localFileUrl = localFileUrl;
    }

    public void setMsgGuid(String msgGuid) {
        this.msgGuid = msgGuid;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMsgReaded(boolean msgReaded) {
        this.msgReaded = msgReaded;
    }

    public void setMsgSendSucceed(boolean msgSucceed) {
        this.msgSendSucceed = msgSucceed;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setPMLocalPath(String pMLocalPath) {
        this.pMLocalPath = pMLocalPath;
    }

    public void setPMLocalUrl(String pMLocalUrl) {
        this.pMLocalUrl = pMLocalUrl;
    }

    public void setPMOriginalUrl(String pMOriginalUrl) {
        this.pMOriginalUrl = pMOriginalUrl;
    }

    public void setPMThumbnailUrl(String pMThumbnailUrl) {
        this.pMThumbnailUrl = pMThumbnailUrl;
    }

    public void setRevoke(boolean revoke) {
        isRevoke = revoke;
    }

    public void setRevokeText(String revokeText) {
        this.revokeText = revokeText;
    }

    public void setSequency(double sequency) {
        this.sequency = sequency;
    }

    public void setSessionDesc(String sessionDesc) {
        this.sessionDesc = sessionDesc;
    }

    public void setShareMediaMsgJson(String shareMediaMsgJson) {
        this.shareMediaMsgJson = shareMediaMsgJson;
    }

    public void setShareMsg(int shareMsg) {
        this.shareMsg = shareMsg;
    }

    public void setThumHeight(int thumHeight) {
        this.thumHeight = thumHeight;
    }

    public void setThumWidth(int thumWidth) {
        this.thumWidth = thumWidth;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVMLength(int vMLength) {
        this.vMLength = vMLength;
    }

    public void setVMLocalPath(String vMLocalPath) {
        this.vMLocalPath = vMLocalPath;
    }

    public void setVMLocalUrl(String vMLocalUrl) {
        this.vMLocalUrl = vMLocalUrl;
    }

    public void setVMUrl(String vMUrl) {
        this.vMUrl = vMUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setVmReaded(boolean vmReaded) {
        this.vmReaded = vmReaded;
    }

    /**
     * Builds a complete UPDATE statement from ContentValues without running it; pass the result to
     * update(String). Only the eleven columns listed below are set, and apart from the w_ keys
     * read by getWhereSQL, all other keys are ignored.
     */
    public static String getUpdateValues(ContentValues values, String whereSplit) {
        if (values == null) {
            return "";
        }
        StringBuilder strValues = new StringBuilder();
        if (values.containsKey("msgId")) {
            strValues.append(" msgId = ").append(sqlLiteral(values.getAsString("msgId"))).append(",");
        }
        if (values.containsKey("httpFileUrl")) {
            strValues.append(" httpFileUrl = ").append(sqlLiteral(values.getAsString("httpFileUrl"))).append(",");
        }
        if (values.containsKey("msgSendSucceed")) {
            // Numeric values are appended unquoted; strings go through sqlLiteral.
            strValues.append(" msgSendSucceed = ").append(values.getAsInteger("msgSendSucceed")).append(",");
        }
        if (values.containsKey("msgTime")) {
            strValues.append(" msgTime = ").append(values.getAsLong("msgTime")).append(",");
        }
        if (values.containsKey("pMOriginalUrl")) {
            strValues.append(" pMOriginalUrl = ").append(sqlLiteral(values.getAsString("pMOriginalUrl"))).append(",");
        }
        if (values.containsKey("pMThumbnailUrl")) {
            strValues.append(" pMThumbnailUrl = ").append(sqlLiteral(values.getAsString("pMThumbnailUrl"))).append(",");
        }
        if (values.containsKey("vMLocalUrl")) {
            strValues.append(" vMLocalUrl = ").append(sqlLiteral(values.getAsString("vMLocalUrl"))).append(",");
        }
        if (values.containsKey("vmReaded")) {
            strValues.append(" vmReaded = ").append(values.getAsInteger("vmReaded")).append(",");
        }
        if (values.containsKey("localFileUrl")) {
            strValues.append(" localFileUrl = ").append(sqlLiteral(values.getAsString("localFileUrl"))).append(",");
        }
        if (values.containsKey("shareMsg")) {
            strValues.append(" shareMsg = ").append(values.getAsInteger("shareMsg")).append(",");
        }
        if (values.containsKey("fromMsgDesc")) {
            strValues.append(" fromMsgDesc = ").append(sqlLiteral(values.getAsString("fromMsgDesc"))).append(",");
        }

        String whereSQL = getWhereSQL(values, whereSplit);

        String strSQl = "";
        // Returns an empty string unless there is both a SET part and a WHERE part, so a missing
        // w_ key never produces an update of every row. For example, msgSendSucceed = 1 and
        // w_msgGuid = g with "AND" give UPDATE group_chat_history_list SET msgSendSucceed = 1
        // WHERE msgGuid = 'g'.
        if (!TextUtils.isEmpty(strValues) && !TextUtils.isEmpty(whereSQL)) {
            // The substring drops the trailing comma left by the last SET piece.
            strSQl = "UPDATE group_chat_history_list SET"+strValues.substring(0, strValues.length() - 1) + " WHERE" + whereSQL;
            Timber.i("updateContentValues >>> strSQl = %s", strSQl);
        }
        return strSQl;
    }

    /**
     * Writes the def through DbHelper.save with no where key, unlike the keyed save helpers;
     * exceptions are printed and dropped.
     */
    public static void save(GroupChatHistoryListDef def) {
        try {
            DbHelper.save(def);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records a revocation by msgId and type across all groups; isRevoke is written as 1 or 0, and
     * revokeText is escaped.
     */
    public static void update(String msgId, int msgType, boolean isRevoke, String revokeText) {
        if (!TextUtils.isEmpty(msgId)) {
            String strSQL = "UPDATE group_chat_history_list SET isRevoke = " + (isRevoke ? 1 : 0) + ", revokeText = " + sqlLiteral(revokeText) + " WHERE msgId = " + sqlLiteral(msgId) + " AND msgType = " + msgType;
            update(strSQL);
        }
    }

    /**
     * Runs any SQL text against this table's database; an empty string is ignored, and exceptions
     * are printed and dropped.
     */
    public static void update(String sql) {
        if (TextUtils.isEmpty(sql)) {
            return;
        }

        try {
            DbHelper.execSql(sql, GroupChatHistoryListDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Quotes and escapes a value, so a'b becomes 'a''b'. String.valueOf turns null into the text
     * null, so a null argument is compared as the string 'null' rather than as SQL NULL.
     */
    private static String sqlLiteral(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }
}
