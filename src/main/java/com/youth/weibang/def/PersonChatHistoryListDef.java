/*
 * Holds one person-to-person chat message as a row of the person_chat_history_list table, together
 * with static helpers that save, update, delete and query those rows and build them from user
 * actions or server JSON. Outgoing messages come from the new*Def factories and carry only a
 * client-made msgGuid, so they are saved, updated and deleted by msgGuid plus msgType. Server
 * messages come through parseObject, which fills msgId, so they are saved and looked up by msgId
 * plus msgType. Conversation queries match a peer uid on either side with OR, but switch to AND
 * when the peer is the owner, so a self-chat does not pull in everything else. The single-call
 * wrappers around DbHelper print and swallow exceptions, and the list lookups fall back to empty
 * results.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.youth.weibang.chat.history.ChatHistoryItem;
import com.youth.weibang.chat.model.ChatMessage;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.data.ListenerServerNotify;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.utils.JsonUtils;

import java.io.File;
import java.io.Serializable;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;
import net.tsz.afinal.db.sqlite.DbModel;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

@Table(name = "person_chat_history_list")
public class PersonChatHistoryListDef implements Serializable, ChatHistoryItem, ChatMessage {
    @Transient
    private static final long serialVersionUID = -7970119692592600773L;
    /**
     * Left at 0 by every factory and by parseObject; the not-found lookups also hand back an
     * instance with this 0.
     */
    private int id = 0;                           //主键 id
    private String fromUId = "";                  //发送人 uid
    private String toUId = "";                    //接收方 uid
    /**
     * Stored as a double although parseObject fills it from the long msg_seq value.
     */
    private double sequency = 0;                  //消息时序
    /**
     * The only key an unsent outgoing message has, because no factory sets msgId; saveByGuid,
     * updateByGuid and deleteByGuid match on it together with msgType.
     */
    private String msgGuid = "";                  //消息唯一标识（由客户端自己生成）
    /**
     * Filled from msg_id in parseObject; saveDef, deleteByMsgId and the revoke update match it
     * together with msgType, while delete matches it across every type.
     */
    private String msgId = "";                    //消息 id
    /**
     * Holds a ListenerServerNotify.MessageType value; parseObject rewrites types it has no branch
     * for to MSG_USER_TEXT.
     */
    private int msgType = ListenerServerNotify.MessageType.MSG_NONE.getValue();                     //消息类型
    private long msgTime = 0;                     //消息时间
    /**
     * Stored as 0 or 1; updateByGuid writes it as the given int and resetMsgSendSucceed sets it to
     * 0 for a whole conversation.
     */
    private boolean msgSendSucceed = true;        //是否发送成功
    private boolean msgReaded = false;
    private String iMContent = "";                //im消息内容

    private String pMLocalPath = "";              //图片在本地的路径
    private String pMLocalUrl = "";               //图片在本地的 url
    private String pMOriginalUrl = "";             //图片的 url
    private String pMThumbnailUrl = "";             //图片的 url


    private String vMLocalPath = "";              //音频在本地的路径
    private String vMLocalUrl = "";               //音频在本地的 url
    private String vMUrl = "";               //音频的 url
    private int vMLength = 0;              //音频消息长度（秒）
    private boolean vmReaded = false;              //音频是否播放过

    private String extraTextDesc = "";            //额外的消息文本
    private String extraDescColor = "";           //额外消息文本颜色

    private String videoUrl = "";                 //视频的url

    private int shareMsg = 0;                     //是否是转发消息
    private String fromMsgDesc = "";              //转发自的外站、群或用户

    private String fileName = "";               //文件名称
    private String httpFileUrl = "";        //文件下载后对应的 web url
    private String localFileUrl = "";        //文件下载后对应的 file url

    private String localFilePath = "";   //文件本地路径

    private long fileSize = 0;                  //文件尺寸
    private long fileCreateTime = 0;            //文件创建时间
    private long fileModifyTime = 0;            //文件修改时间
    /**
     * Preview text for the conversation list, chosen per message type by the factories and
     * parseObject, for example the bracketed tag [语音] for voice.
     */
    private String sessionDesc = "";            //会话展示文字

    private int thumWidth = 0;                  //缩略图尺寸 W
    private int thumHeight = 0;                 //缩略图尺寸 H
    private String shareMediaMsgJson = "";      //媒体消息JSON
    private String cardMsgJson = "";            //卡片消息JSON

    /**
     * Set true by every sending factory except newParoleDef, and cleared for a whole conversation
     * by updateAnima.
     */
    private boolean startAnima = false;        //是否显示动画

    private boolean isRevoke = false;      //是否撤销
    /**
     * parseObject sets this false only in its default branch, after replacing the content with a
     * placeholder notice.
     */
    private boolean isCorrectMsg = true;      //是否展示正常该消息

    private String revokeText = "";      //撤销消息文字信息

    private String enterId = "";   //入口id
    private String enterName = "";  //入口名字
    /**
     * Kept as an EnterType ordinal, so reordering or inserting enum constants changes how rows
     * already stored decode.
     */
    private int enterType = EnterType.NONE.ordinal();   //入口类型 0：none,1：person,2:group,3:org,4:action

    public enum EnterType {
        NONE,
        ENTER_PERSON,
        ENTER_GROUP,
        ENTER_ORG,
        ENTER_ACTION,
        ENTER_FRIEND_MAP,
        ENTER_HOBBIES_MAP,
        ENTER_TUTOR_MAP,
        ENTER_VOLUNTEER_MAP,
        ENTER_YOUTH_MAP,
        ENTER_INDUSTRY_MAP,
        ENTER_ATTENTION_MAP,
        ENTER_CALL_PHONE,
        ENTER_YOUTH_ORG,
        ENTER_MAP_SERVICE_POINT,
        ENTER_NOTICE_COMMENT,
        ENTER_SIGNUP,
        ENTER_MARRIAGE,
        ENTER_MATCHMAKER;

        /**
         * Out-of-range numbers map to NONE instead of throwing: with 19 constants, getType(18) is
         * ENTER_MATCHMAKER while getType(19) or getType(-1) is NONE.
         */
        public static EnterType getType(int type) {
            if (type < 0 || type >= EnterType.values().length) {
                return NONE;
            }
            return EnterType.values()[type];
        }
    }

    /**
     * Plain insert through DbHelper.save with no key clause; errors are printed and dropped.
     */
    public static void save(PersonChatHistoryListDef def) {
        try {
            DbHelper.save(def);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the where clause and the class to DbHelper.saveSafelyByWhere; callers build the clause
     * with sqlEscape so quotes inside ids stay within the string literal.
     */
    public static void saveSafelyByWhere(PersonChatHistoryListDef def, String whereStr) {
        try {
            DbHelper.saveSafelyByWhere(def, whereStr, PersonChatHistoryListDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Deletes per entry by msgId and msgType, so an entry with an empty msgId is logged but
     * removes nothing; a null or empty list does nothing.
     */
    public static void deleteDefs(List<PersonChatHistoryListDef> defs) {
        if (defs != null && defs.size() > 0) {
            for (PersonChatHistoryListDef def : defs) {
                Timber.i("deleteDefs >>> msgId = %s" , def.getMsgId());
                deleteByMsgId(def.getMsgId(), def.getMsgType());
            }
        }
    }

    /**
     * 保存数据
     */
    public static void saveDefs(List<PersonChatHistoryListDef> defs) {
        // All saves share one transaction, and because each saveDef catches its own exceptions the
        // loop reaches setTransactionSuccessful even when a single row fails to save.
        if (defs != null && defs.size() > 0) {
            DbHelper.beginTransaction();
            for (PersonChatHistoryListDef def : defs) {
                saveDef(def);
            }

            DbHelper.setTransactionSuccessful();
            DbHelper.endTransaction();
        }
    }

    public static void saveDef(PersonChatHistoryListDef def) {
        // Rows without a msgId are skipped, which includes every freshly built outgoing message
        // since the factories only set msgGuid; those rows need saveByGuid.
        if (def != null && !TextUtils.isEmpty(def.getMsgId())) {
            // The key is msgId plus msgType: msgId O'1 with type 5 gives the clause msgId = 'O''1'
            // AND msgType = 5.
            saveSafelyByWhere(def, "msgId = '" + sqlEscape(def.getMsgId()) +"'" + " AND msgType = " + def.getMsgType());
        }
    }

    public static void saveByGuid(PersonChatHistoryListDef def, String msgGuid) {
        // Only msgGuid is checked for emptiness; def must still be non-null because its msgType is
        // read to build the clause.
        if (!TextUtils.isEmpty(msgGuid)) {
            saveSafelyByWhere(def, "msgGuid = '" + sqlEscape(msgGuid) + "'" + " AND msgType = " + def.getMsgType());
        }
    }

    /**
     * Runs a complete SQL statement through DbHelper.execUpdate; every string spliced into it must
     * already be escaped by the caller.
     */
    public static void update(String sql) {
        try {
            DbHelper.execUpdate(sql, PersonChatHistoryListDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Doubles each single quote, which is how SQL embeds a quote inside a string literal: it's
     * becomes it''s, and null stays null.
     */
    private static String sqlEscape(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 根据 msgid 更新表
     */
    public static void update(String msgId, int msgType, boolean isRevoke, String revokeText) {
        // Does nothing for an empty msgId; isRevoke is written as 1 or 0, the same integer form
        // the other updates use for flags.
        if (!TextUtils.isEmpty(msgId)) {
            // 单引号需转义，避免破坏 SQL 语句
            String escapedText = revokeText == null ? null : revokeText.replace("'", "''");
            // Only the row with this msgId and this msgType changes, so the same msgId under
            // another type keeps its revoke state.
            String sql = "UPDATE person_chat_history_list SET isRevoke = " + (isRevoke ? 1 : 0) + ", revokeText ='" + escapedText + "'" + " WHERE msgId = '" + sqlEscape(msgId) + "' AND msgType = " + msgType;
            update(sql);
        }
    }

    public static void updateByGuid(String msgGuid, int msgType, int msgSendSucceed) {
        if (!TextUtils.isEmpty(msgGuid)) {
            // msgSendSucceed is spliced in unquoted exactly as given, so callers pass 1 or 0.
            String sql = "UPDATE person_chat_history_list SET msgSendSucceed = " + msgSendSucceed + " WHERE msgGuid = '" + sqlEscape(msgGuid) + "' AND msgType = " + msgType;
            update(sql);
        }
    }

    public static void resetMsgSendSucceed(String owenUid, String uid) {
        if (!TextUtils.isEmpty(owenUid) && !TextUtils.isEmpty(uid)) {
            String escapedUid = sqlEscape(uid);
            // For a peer uid this matches every row where the peer is sender or receiver, marking
            // the whole conversation as not sent and as read.
            String sql = "UPDATE person_chat_history_list SET msgSendSucceed = 0, msgReaded = 1 WHERE fromUId = '" + escapedUid + "' OR toUId = '" + escapedUid + "'";
            // When the peer is the owner, the OR form would match every message the owner sent or
            // received from anyone, so the self-chat case narrows to rows both from and to that
            // uid.
            if (TextUtils.equals(owenUid, uid)) {
                sql = "UPDATE person_chat_history_list SET msgSendSucceed = 0, msgReaded = 1 WHERE fromUId = '" + escapedUid + "' AND toUId = '" + escapedUid + "'";
            }
            update(sql);
        }
    }

    public static void updateAnima(String uid) {
        Timber.i("updateAnima >>> uid = %s", uid);
        String escapedUid = sqlEscape(uid);
        // Clears the animation flag on every row where uid is either side of the message.
        String sql = "UPDATE person_chat_history_list SET startAnima = 0 WHERE " + "(fromUId = " + "'"+escapedUid+"'" + " OR toUId = " + "'"+escapedUid+"'" +")";
        update(sql);
    }


    /**
     * whereStr goes to DbHelper.delete unchanged; exceptions are printed and dropped.
     */
    public static void deleteByWhere(String whereStr) {
        try {
            DbHelper.delete(PersonChatHistoryListDef.class, whereStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches msgId alone, so rows sharing this msgId under any msgType are all removed;
     * deleteByMsgId narrows by type.
     */
    public static void delete(String msgId) {
        if (!TextUtils.isEmpty(msgId)) {
            String whereStr = "msgId = '" + sqlEscape(msgId) + "'";
            deleteByWhere(whereStr);
        }
    }

    public static void deleteByMsgId(String msgId, int msgType) {
        if (!TextUtils.isEmpty(msgId)) {
            String whereStr = "msgId = '" + sqlEscape(msgId) + "'" + " AND msgType = " +msgType;
            deleteByWhere(whereStr);
        }
    }

    public static void deleteByGuid(String guid, int msgType) {
        Timber.i("deleteByGuid  msgid--->%s", guid);
        if (!TextUtils.isEmpty(guid)) {
            String whereStr = "msgGuid = '" + sqlEscape(guid) + "'" + " AND msgType = " +msgType;
            deleteByWhere(whereStr);
        }
    }

    /**
     * Only toUid appears in the clause; fromUid serves just to detect the self-chat case, which
     * needs AND for the same reason as in resetMsgSendSucceed.
     */
    public static void deleteAll(String fromUid, String toUid) {
        String escapedToUid = sqlEscape(toUid);
        if (TextUtils.equals(fromUid, toUid)) {
            String whereStr = "(fromUId = '"+escapedToUid+"' AND " + "toUId = " + "'" + escapedToUid + "'" + ")";
            deleteByWhere(whereStr);
        } else {
            String sql = "(fromUId = '"+escapedToUid+"' OR " + "toUId = " + "'" + escapedToUid + "'" + ")";
            deleteByWhere(sql);
        }
    }

    /**
     * Never returns null: an empty query, a thrown exception or a null result each give a new
     * empty DbModel.
     */
    public static DbModel findDbModelBySQL(String sql) {
        if (TextUtils.isEmpty(sql)) {
            return new DbModel();
        }
        DbModel model = null;
        try {
            model = DbHelper.findDbModelBySql(sql, PersonChatHistoryListDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (model == null) {
            return new DbModel();
        }
        return model;
    }

    /**
     * 从数据库中读取数据
     */
    public static List<PersonChatHistoryListDef> findAllByWhere(String whereStr) {
        // Returns an empty list, never null, for an empty clause, a failing query or a null
        // result, so callers can iterate straight away.
        List<PersonChatHistoryListDef> list = new ArrayList<>();

        if (TextUtils.isEmpty(whereStr)) {
            return list;
        }

        try {
            list = DbHelper.findAllByWhere(PersonChatHistoryListDef.class, whereStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }

    /**
     * 从数据库中读取数据
     */
    public static List<PersonChatHistoryListDef> findAllBySql(String sql) {
        // Same null-free result as findAllByWhere, but takes a complete SQL statement instead of a
        // where clause.
        List<PersonChatHistoryListDef> list = new ArrayList<>();

        if (TextUtils.isEmpty(sql)) {
            return list;
        }

        try {
            list = DbHelper.findAllBySql(PersonChatHistoryListDef.class, sql);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }

    public static PersonChatHistoryListDef getDbPersonChatHistoryListDef(String msgId, int msgType) {
        // An empty msgId, no match and a failed lookup all return a fresh instance with id 0 and
        // an empty msgId rather than null, so check getMsgId before trusting the result.
        if (TextUtils.isEmpty(msgId)) {
            return new PersonChatHistoryListDef();
        }
        // LIMIT 1 is carried inside the where text, so it takes effect only where that text ends
        // the generated query.
        String sql = "msgId = '" + sqlEscape(msgId) + "' AND msgType = " + msgType + " LIMIT 1";

        List<PersonChatHistoryListDef> defs = PersonChatHistoryListDef.findAllByWhere(sql);

        if (defs != null && defs.size() > 0) {
            return defs.get(0);
        }
        return new PersonChatHistoryListDef();
    }

    public static PersonChatHistoryListDef getDbLastDef(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return new PersonChatHistoryListDef();
        }

        String sql = "";

        String escapedUid = sqlEscape(uid);
        // The self-chat test compares against the session's own uid, not a parameter; either
        // branch sorts by msgTime descending and keeps one row, the newest message.
        if (TextUtils.equals(uid, UserSession.getMyUid())) {
            sql = "(fromUId = '"+escapedUid+"' AND " + "toUId = " + "'"+escapedUid+"'" + ")" + " ORDER BY msgTime" + " DESC" + " LIMIT 1";
        } else {
            sql = "(fromUId = '"+escapedUid+"' OR " + "toUId = " + "'"+escapedUid+"'" + ")" + " ORDER BY msgTime" + " DESC" + " LIMIT 1";
        }

        List<PersonChatHistoryListDef> defs = PersonChatHistoryListDef.findAllByWhere(sql);

        if (defs != null && defs.size() > 0) {
            return defs.get(0);
        }
        return new PersonChatHistoryListDef();
    }


    /**
     * 初始获取uid 最后的几条数据
     */
    public static List<PersonChatHistoryListDef> getFirstPersonHistoryDefs(String owenUid, String uid, int limit) {

        String sql = "";

        String escapedUid = sqlEscape(uid);
        // The self-chat test here uses the owner uid passed in; limit is the row count, so 20
        // returns the 20 newest messages of the conversation.
        if (TextUtils.equals(owenUid, uid)) {
            sql = "(fromUId = '"+escapedUid+"' AND " + "toUId = " + "'"+escapedUid+"'" + ")" + " ORDER BY msgTime" + " DESC" + " LIMIT " + limit;
        } else {
            sql = "(fromUId = '"+escapedUid+"' OR " + "toUId = " + "'"+escapedUid+"'" + ")" + " ORDER BY msgTime" + " DESC" + " LIMIT " + limit;
        }
        // An empty result becomes null, so callers must check for null rather than for an empty
        // list.
        List<PersonChatHistoryListDef> defs = findAllByWhere(sql);
        if (defs != null && defs.size() > 0) {
            return defs;
        }

        return null;
    }

    /**
     * 分页读取数据
     */
    public static List<PersonChatHistoryListDef> getHistoryDefsByPage(String owenUid, String fromUid, int page, int pageSize) {
        Timber.i("getHistoryDefsByPage >>> start = %s, count= %s" , page, pageSize);

        String escapedFromUid = sqlEscape(fromUid);
        // page is used directly as the row offset in LIMIT offset, count: page 40 with pageSize 20
        // returns rows 41 to 60 counted from the newest.
        String sql = "(fromUId = '"+escapedFromUid+"' OR " + "toUId = " + "'"+escapedFromUid+"'" + ")" + " ORDER BY msgTime" + " DESC" + " LIMIT " + page + ", " + pageSize;

        // The self-chat case replaces the OR query already built with the AND form, for the reason
        // given in resetMsgSendSucceed.
        if (TextUtils.equals(fromUid, owenUid)) {
            sql = "(fromUId = '"+escapedFromUid+"' AND " + "toUId = " + "'"+escapedFromUid+"'" + ")" + " ORDER BY msgTime" + " DESC" + " LIMIT " + page + ", " + pageSize;
        }
        List<PersonChatHistoryListDef> defs = findAllByWhere(sql);
        if (defs != null && defs.size() > 0) {
            return defs;
        }

        // As in getFirstPersonHistoryDefs, no rows gives null instead of an empty list.
        return null;
    }

    /**
     * Every field keeps its declared default here: empty strings, zero numbers, MSG_NONE type,
     * msgSendSucceed true and isCorrectMsg true.
     */
    public PersonChatHistoryListDef() {
    }

    /**
     * 发送文字消息
     */
    public static PersonChatHistoryListDef newTextDef(String fromUid, String toUid, String msgGuid, String content, long msgTime, String enterId, String enterName, EnterType enterType) {
        // The content serves as both stored text and preview; msgId stays empty, so saveDef would
        // skip this row, and enterType must be non-null because its ordinal is read.
        PersonChatHistoryListDef def = new PersonChatHistoryListDef();
        def.setFromUId(fromUid);
        def.setToUId(toUid);
        def.setMsgType(ListenerServerNotify.MessageType.MSG_USER_TEXT.getValue());
        def.setIMContent(content);
        def.setSessionDesc(content);
        def.setMsgReaded(true);
        def.setMsgGuid(msgGuid);
        def.setMsgTime(msgTime);
        def.setEnterId(enterId);
        def.setEnterName(enterName);
        def.setEnterType(enterType.ordinal());
        def.setStartAnima(true);
        return def;
    }

    /**
     * 发送音频消息
     */
    public static PersonChatHistoryListDef newVoiceDef(String fromUid, String toUid, String msgGuid, String localPath, String extraTextDesc, String extraDescColor, int length, long msgTime, String localUrl, String enterId, String enterName, EnterType enterType) {
        // length is the clip length in seconds; localUrl is stored as given, but getVMLocalUrl
        // only hands it back while the file it names exists.
        PersonChatHistoryListDef def = new PersonChatHistoryListDef();
        def.setFromUId(fromUid);
        def.setToUId(toUid);
        def.setMsgType(ListenerServerNotify.MessageType.MSG_USER_AUDIO.getValue());
        def.setVMLocalPath(localPath);
        def.setExtraTextDesc(extraTextDesc);
        def.setExtraDescColor(extraDescColor);
        def.setMsgReaded(true);
        def.setVMLength(length);
        def.setVMLocalUrl(localUrl);
        def.setMsgGuid(msgGuid);
        def.setSessionDesc("[语音]");
        def.setMsgTime(msgTime);
        def.setEnterId(enterId);
        def.setEnterName(enterName);
        def.setEnterType(enterType.ordinal());
        def.setStartAnima(true);
        return def;
    }

    /**
     * 发送图片消息
     */
    public static PersonChatHistoryListDef newPicDef(String fromUid, String toUid, String msgGuid, String localPath, String extraTextDesc, String extraDescColor, long msgTime, String enterId, String enterName, EnterType enterType) {
        // Stores only the local file path with type MSG_USER_PICTURE and no URL, whereas newImgDef
        // builds an MSG_SEND_O2O_IMG row from a remote URL.
        PersonChatHistoryListDef def = new PersonChatHistoryListDef();
        def.setFromUId(fromUid);
        def.setToUId(toUid);
        def.setMsgType(ListenerServerNotify.MessageType.MSG_USER_PICTURE.getValue());
        def.setPMLocalPath(localPath);
        def.setExtraTextDesc(extraTextDesc);
        def.setExtraDescColor(extraDescColor);
        def.setMsgReaded(true);
        def.setMsgGuid(msgGuid);
        def.setSessionDesc("[图片]");
        def.setMsgTime(msgTime);
        def.setEnterId(enterId);
        def.setEnterName(enterName);
        def.setStartAnima(true);
        def.setEnterType(enterType.ordinal());

        return def;
    }

    /**
     * 发送视频消息
     */
    public static PersonChatHistoryListDef newVideoDef(String fromUid, String toUid, String msgGuid, String videoUrl, String extraTextDesc, String extraDescColor, long msgTime, String enterId, String enterName, EnterType enterType) {
        // Only the URL is kept for video, in videoUrl; no local path field is set.
        PersonChatHistoryListDef def = new PersonChatHistoryListDef();
        def.setFromUId(fromUid);
        def.setToUId(toUid);
        def.setMsgType(ListenerServerNotify.MessageType.MSG_USER_VIDEO.getValue());
        def.setExtraTextDesc(extraTextDesc);
        def.setExtraDescColor(extraDescColor);
        def.setMsgReaded(true);
        def.setMsgGuid(msgGuid);
        def.setSessionDesc("视频");
        def.setVideoUrl(videoUrl);
        def.setMsgTime(msgTime);
        def.setEnterId(enterId);
        def.setEnterName(enterName);
        def.setEnterType(enterType.ordinal());
        def.setStartAnima(true);

        return def;
    }

    /**
     * 发送位置消息
     */
    public static PersonChatHistoryListDef newPosInstance(String fromUid, String toUid, String msgGuid, long msgTime, String enterId, String enterName, EnterType enterType) {
        // No coordinates are kept on this row; for received position messages parseObject saves
        // them through PosMsgDef keyed by msgId, msgType and msgGuid.
        PersonChatHistoryListDef chatDef = new PersonChatHistoryListDef();
        chatDef.setFromUId(fromUid);
        chatDef.setToUId(toUid);
        chatDef.setMsgType(ListenerServerNotify.MessageType.MSG_SEND_O2O_POS.getValue());
        chatDef.setSessionDesc("[位置]");
        chatDef.setMsgReaded(true);
        chatDef.setMsgGuid(msgGuid);
        chatDef.setEnterId(enterId);
        chatDef.setEnterName(enterName);
        chatDef.setEnterType(enterType.ordinal());
        chatDef.setMsgTime(msgTime);
        chatDef.setStartAnima(true);

        return chatDef;
    }

    /**
     * 发送文件消息
     */
    public static PersonChatHistoryListDef newFileDef(String fromUid, String toUid, String msgGuid, String filePath, String fileName, long fileSize, String extraTextDesc, String extraDescColor, long msgTime, String enterId, String enterName, EnterType enterType) {
        // filePath goes to localFilePath, not localFileUrl, so getLocalFileUrl stays empty for
        // this row until localFileUrl is set separately.
        PersonChatHistoryListDef def = new PersonChatHistoryListDef();
        def.setFromUId(fromUid);
        def.setToUId(toUid);
        def.setMsgType(ListenerServerNotify.MessageType.MSG_USER_FILE.getValue());
        def.setExtraTextDesc(extraTextDesc);
        def.setExtraDescColor(extraDescColor);
        def.setMsgReaded(true);
        def.setMsgGuid(msgGuid);
        def.setSessionDesc("[文件]");
        def.setFileName(fileName);
        def.setFileSize(fileSize);
        def.setLocalFilePath(filePath);
        def.setMsgTime(msgTime);
        def.setEnterId(enterId);
        def.setEnterName(enterName);
        def.setEnterType(enterType.ordinal());
        def.setStartAnima(true);
        return def;
    }

    /**
     * Only the type is set: no uids, guid, time or preview, and msgReaded keeps its default false.
     */
    public static PersonChatHistoryListDef newParoleDef() {
        PersonChatHistoryListDef def = new PersonChatHistoryListDef();
        def.setMsgType(ListenerServerNotify.MessageType.MSG_PAROLE_NEW_MSGS_TIP.getValue());
        return def;
    }

    /**
     * 发送图片消息
     * @param fromUid   发送者id
     * @param toUid     接受者id
     * @param msgGuid   消息唯一标识
     * @param imgUrl    图片url
     * @param msgTime   发送时间
     * @param enterId   入口id
     * @param enterName 入口名
     * @param enterType 入口类类型
     */
    public static PersonChatHistoryListDef newImgDef(
            String fromUid,
            String toUid,
            String msgGuid,
            String imgUrl,
            long msgTime,
            String enterId,
            String enterName,
            EnterType enterType) {

        // The same URL fills both the thumbnail and the original; no local path or extra text is
        // set.
        PersonChatHistoryListDef def = new PersonChatHistoryListDef();
        def.setFromUId(fromUid);
        def.setToUId(toUid);
        def.setMsgType(ListenerServerNotify.MessageType.MSG_SEND_O2O_IMG.getValue());
        def.setMsgReaded(true);
        def.setMsgGuid(msgGuid);
        def.setSessionDesc("[图片]");
        def.setMsgTime(msgTime);
        def.setEnterId(enterId);
        def.setEnterName(enterName);
        def.setEnterType(enterType.ordinal());

        def.setPMThumbnailUrl(imgUrl);
        def.setPMOriginalUrl(imgUrl);

        def.setStartAnima(true);
        return def;
    }

    /**
     * 解析 json 信息，初始化当前类变量
     */
    public static PersonChatHistoryListDef parseObject(JSONObject json) {

        // A null object yields null, which parseArray uses to drop entries it could not read.
        if (json == null) {
            return null;
        }

        PersonChatHistoryListDef def = new PersonChatHistoryListDef();
        // optString returns an empty string when msg_client_tag is absent, so msgGuid stays
        // non-null.
        def.setMsgGuid(json.optString("msg_client_tag"));
        // my_uid becomes the sender and opt_uid the receiver, taken as they appear in the payload.
        def.setFromUId(JsonUtils.getString(json, "my_uid"));
        def.setToUId(JsonUtils.getString(json, "opt_uid"));
        def.setMsgId(JsonUtils.getString(json, "msg_id"));
        // msg_seq is read as a long and widened to the double field.
        def.setSequency(JsonUtils.getLong(json, "msg_seq"));
        def.setMsgTime(JsonUtils.getLong(json, "time"));
        def.setVMLength(JsonUtils.getInt(json, "audio_length"));
        def.setPMOriginalUrl(JsonUtils.getString(json, "image_url"));
        def.setPMThumbnailUrl(JsonUtils.getString(json, "thumbnail_image_url"));
        def.setVMUrl(JsonUtils.getString(json, "sound_url"));
        def.setIMContent(JsonUtils.getString(json, "content"));
        def.setExtraTextDesc(JsonUtils.getString(json, "text"));
        def.setExtraDescColor(JsonUtils.getString(json, "color"));
        def.setVideoUrl(JsonUtils.getString(json, "video_url"));
        // Every parsed message starts unread with its voice unplayed, while the sending factories
        // set msgReaded true.
        def.setMsgReaded(false);
        def.setVmReaded(false);
        def.setFileName(JsonUtils.getString(json, "name"));
        def.setHttpFileUrl(JsonUtils.getString(json, "file_url"));
        def.setFileSize(JsonUtils.getLong(json, "size"));
        def.setFileCreateTime(JsonUtils.getLong(json, "create_time"));
        def.setFileModifyTime(JsonUtils.getLong(json, "modify_time"));

        def.setShareMsg(JsonUtils.getInt(json, "is_share_msg"));
        def.setFromMsgDesc(JsonUtils.getString(json, "from_msg_description"));

        def.setEnterId(JsonUtils.getString(json, "enter_id"));
        def.setEnterName(JsonUtils.getString(json, "enter_name"));
        // Any non-zero is_revoke marks the message revoked.
        def.setRevoke(JsonUtils.getInt(json, "is_revoke") == 0 ? false : true);
        def.setRevokeText(JsonUtils.getString(json, "revoke_text"));

        // Thumbnail width and height come from the nested b_image_size object.
        JSONObject thumJson = JsonUtils.getJsonObject(json, "b_image_size");
        def.setThumWidth(JsonUtils.getInt(thumJson, "width"));
        def.setThumHeight(JsonUtils.getInt(thumJson, "height"));

        int enterType = JsonUtils.getInt(json, "enter_type");
        int enterTypeGte14 = JsonUtils.getInt(json, "enter_type_gte_14");
        // The larger of the two enter type numbers wins: enter_type 4 with enter_type_gte_14 of 16
        // stores 16, while 4 with 0 stores 4.
        def.setEnterType(enterTypeGte14 > enterType ? enterTypeGte14 : enterType);

        // get type and set def data
        int msgType = JsonUtils.getInt(json, "type");
        // The raw type is stored first; only the default branch below overwrites it.
        def.setMsgType(msgType);
        ListenerServerNotify.MessageType type = ListenerServerNotify.MessageType.getType(msgType);
        switch (type) {
            case MSG_USER_TEXT: {
                // The preview is the content after UIHelper.stripLeadingHeader, while iMContent
                // keeps the full text.
                String desc = UIHelper.stripLeadingHeader(def.getIMContent());
                def.setSessionDesc(desc);
            }
            break;
            case MSG_USER_AUDIO:
                def.setSessionDesc("[语音]");
                break;
            case MSG_USER_PICTURE:
            case MSG_SEND_O2O_IMG:
                def.setSessionDesc("[图片]");
                break;
            case MSG_USER_VIDEO:
                def.setSessionDesc("[视频]");
                break;
            case MSG_USER_FILE:
                def.setSessionDesc("[文件]");
                break;
            case MSG_RECEIVE_O2O_FILE:
                // Received files preview their content text itself instead of a fixed tag.
                def.setSessionDesc(def.getIMContent());
                break;
            case MSG_SEND_O2O_POS:
                def.setSessionDesc("[位置]");
                // Parsing has a database side effect here: the nested pos object is saved through
                // PosMsgDef whether or not this message row is saved later.
                PosMsgDef.save(JsonUtils.getJsonObject(json, "pos"), def.getMsgId(), msgType, def.getMsgGuid());
                break;
            case MSG_O2O_SHARE_MEDIA:
                // The preview takes the form [typeDesc]title, so type_desc 文章 with title Hello
                // reads [文章]Hello; shareMediaMsgJson is set only when the nested object exists.
                JSONObject jsonShare = JsonUtils.getJsonObject(json, "share_media_msg");
                String typeDesc = JsonUtils.getString(jsonShare, "type_desc");
                String title = JsonUtils.getString(jsonShare, "title");
                if (jsonShare != null) {
                    def.setShareMediaMsgJson(jsonShare.toString());
                }
                def.setSessionDesc("[" + typeDesc + "]" + title);
                break;
            case MSG_SEND_O2O_CARD:
                // Card messages reuse the same locals and preview form, but the nested JSON goes
                // to cardMsgJson instead.
                jsonShare = JsonUtils.getJsonObject(json, "card_msg");
                typeDesc = JsonUtils.getString(jsonShare, "type_desc");
                title = JsonUtils.getString(jsonShare, "title");
                if (jsonShare != null) {
                    def.setCardMsgJson(jsonShare.toString());
                }
                def.setSessionDesc("[" + typeDesc + "]" + title);
                break;
             case MSG_O2O_STANDARD_SHARE:
                 jsonShare = JsonUtils.getJsonObject(json, "standard_share_msg");
                 if(jsonShare != null){
                     //新的类型json信息
                     def.setCardMsgJson(jsonShare.toString());
                 }
                 // SchemeCardDef parses the card; its typeDesc is joined to the title without
                 // brackets, an empty title falls back to the simple content, and a null parse
                 // leaves the preview at its empty default.
                 SchemeCardDef chatObject = SchemeCardDef.parseChatObject(jsonShare);
                 if (chatObject != null) {
                     String titleStr = chatObject.getTitle();
                     if (TextUtils.isEmpty(titleStr)) {
                         titleStr = chatObject.getSimpleContent();
                     }
                     def.setSessionDesc(chatObject.getTypeDesc()+titleStr);
                 }
                break;
             case MSG_O2O_MARRIAGE_ACTIVITY_UNMEET_MSG:
                jsonShare = JsonUtils.getJsonObject(json, "marriage_activity_unmeet_msg");
                if(jsonShare != null){
                    //新的类型json信息
                    def.setCardMsgJson(jsonShare.toString());
                }
                // The preview is the nested object's text field, and the whole object is kept in
                // cardMsgJson.
                def.setSessionDesc(JsonUtils.getString(jsonShare, "text"));
                break;
            case MSG_O2O_SYSTEM_MSG:
                // System messages read the marriage_activity_scene_msg object, keeping it in
                // cardMsgJson and previewing its title.
                jsonShare = JsonUtils.getJsonObject(json, "marriage_activity_scene_msg");
                if(jsonShare != null){
                    //新的类型json信息
                    def.setCardMsgJson(jsonShare.toString());
                }
                def.setSessionDesc(JsonUtils.getString(jsonShare, "title"));
                break;
            default:
                // A type with no branch above becomes a plain text message carrying an upgrade
                // notice and flagged not correct, so it still shows as text.
                def.setCorrectMsg(false);
                def.setMsgType(ListenerServerNotify.MessageType.MSG_USER_TEXT.getValue());
                String text = "当前版本不支持该类型消息，请升级到最新版本";
                def.setIMContent(text);
                def.setSessionDesc(def.getIMContent());
                break;
        }


        return def;
    }

    /**
     * 解析 json 数组
     */
    public static List<PersonChatHistoryListDef> parseArray(JSONArray array) {
        // Null or empty arrays yield null, not an empty list; otherwise the list holds one entry
        // per element that parsed to a non-null object.
        if (array == null || array.length() <= 0) {
            return null;
        }

        List<PersonChatHistoryListDef> defs = new ArrayList<>();

        for (int i = 0; i < array.length(); i++) {
            PersonChatHistoryListDef def = parseObject(JsonUtils.getJsonObjectAt(array, i));
            if (def != null) {
                defs.add(def);
            }
        }
        return defs;
    }

    public boolean isMsgReaded() {
        return msgReaded;
    }

    public void setMsgReaded(boolean msgReaded) {
        this.msgReaded = msgReaded;
    }

    public int getVMLength() {
        return vMLength;
    }

    public void setVMLength(int vMLength) {
        this.vMLength = vMLength;
    }

    public boolean isMsgSendSucceed() {
        return msgSendSucceed;
    }

    public void setMsgSendSucceed(boolean msgSendSucceed) {
        this.msgSendSucceed = msgSendSucceed;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgGuid() {
        return msgGuid;
    }

    public void setMsgGuid(String msgGuid) {
        this.msgGuid = msgGuid;
    }

    public double getSequency() {
        return sequency;
    }

    public void setSequency(double sequency) {
        this.sequency = sequency;
    }

    public String getIMContent() {
        return iMContent;
    }

    public void setIMContent(String iMContent) {
        this.iMContent = iMContent;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFromUId() {
        return fromUId;
    }

    public void setFromUId(String fromUId) {
        this.fromUId = fromUId;
    }

    public String getToUId() {
        return toUId;
    }

    public void setToUId(String toUId) {
        this.toUId = toUId;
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

    public String getPMThumbnailUrl() {
        return pMThumbnailUrl;
    }

    public void setPMThumbnailUrl(String pMThumbnailUrl) {
        this.pMThumbnailUrl = pMThumbnailUrl;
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

    public void setPMOriginalUrl(String pMOriginalUrl) {
        this.pMOriginalUrl = pMOriginalUrl;
    }

    public String getVMLocalPath() {
        return vMLocalPath;
    }

    public void setVMLocalPath(String vMLocalPath) {
        this.vMLocalPath = vMLocalPath;
    }

    /**
     * 仅在本地文件存在时返回该 url
     */
    public String getVMLocalUrl() {

        // An empty or null stored url comes back as is; otherwise it must be an absolute file URI
        // naming an existing file, and any URI or File error gives an empty string. The check
        // touches the file system on every call.
        String vlUrl = "";
        if (TextUtils.isEmpty(vMLocalUrl)) {
            return vMLocalUrl;
        }
        try {
            File file = new File(new URI(vMLocalUrl));
            if (file.exists()) {
                vlUrl = vMLocalUrl;
            }
        } catch (Exception e) {
            vlUrl = "";
        }
        return vlUrl;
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

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getShareMsg() {
        return shareMsg;
    }

    public void setShareMsg(int shareMsg) {
        this.shareMsg = shareMsg;
    }

    public boolean isShareMsg() {
        // Only the exact value 1 counts as shared; 0 and any other number return false.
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

    public void setHttpFileUrl(String httpFileUrl) {
        this.httpFileUrl = httpFileUrl;
    }

    public String getHttpFileUrl() {
        return httpFileUrl;
    }

    public String getLocalFileUrl() {
        //仅在本地文件存在时返回该 url
        String localFileUrl_ = "";
        // Same existence rule as getVMLocalUrl, but through URI.create, whose syntax error is an
        // IllegalArgumentException caught by the same handler.
        if (TextUtils.isEmpty(localFileUrl)) {
            return localFileUrl;
        }

        try {
            Timber.i("getLocalFileUrl localFileUrl1 = %s",localFileUrl);
            URI uri = URI.create(localFileUrl);
            File file = new File(uri);
            if (file.exists()) {
                localFileUrl_ = localFileUrl;
            }

        } catch (Exception e) {
            e.printStackTrace();
            localFileUrl_ = "";
        }
        return localFileUrl_;
    }

    public void setLocalFileUrl(String localFileUrl) {
        this.localFileUrl = localFileUrl;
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

    public String getSessionDesc() {
        return sessionDesc;
    }

    public void setSessionDesc(String sessionDesc) {
        this.sessionDesc = sessionDesc;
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

    public boolean isVmReaded() {
        return vmReaded;
    }

    public void setVmReaded(boolean vmReaded) {
        this.vmReaded = vmReaded;
    }

    public String getShareMediaMsgJson() {
        return shareMediaMsgJson;
    }

    public void setShareMediaMsgJson(String shareMediaMsgJson) {
        this.shareMediaMsgJson = shareMediaMsgJson;
    }

    public boolean isStartAnima() {
        return startAnima;
    }

    public void setStartAnima(boolean startAnima) {
        this.startAnima = startAnima;
    }

    public String getCardMsgJson() {
        return cardMsgJson;
    }

    public void setCardMsgJson(String cardMsgJson) {
        this.cardMsgJson = cardMsgJson;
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

    public String getEnterId() {
        return enterId;
    }

    public void setEnterId(String enterId) {
        this.enterId = enterId;
    }

    public String getEnterName() {
        return enterName;
    }

    public void setEnterName(String enterName) {
        this.enterName = enterName;
    }

    public int getEnterType() {
        return enterType;
    }

    public void setEnterType(int enterType) {
        this.enterType = enterType;
    }

    public boolean isCorrectMsg() {
        return isCorrectMsg;
    }

    public void setCorrectMsg(boolean correctMsg) {
        isCorrectMsg = correctMsg;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    @Override
    public int hashCode() {
        // Combines only fromUId, msgId, msgTime and toUId with the usual multiplier 31, the same
        // fields equals compares; msgTime is folded from 64 to 32 bits by XOR of its two halves.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((fromUId == null) ? 0 : fromUId.hashCode());
        result = prime * result + ((msgId == null) ? 0 : msgId.hashCode());
        result = prime * result + (int) (msgTime ^ (msgTime >>> 32));
        result = prime * result + ((toUId == null) ? 0 : toUId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // Two rows with an empty msgId, the same users and the same msgTime compare equal even
        // when their msgGuid or msgType differ.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires the exact class, so an instance of any subclass is never equal to one of this
        // type.
        if (PersonChatHistoryListDef.class != obj.getClass())
            return false;
        PersonChatHistoryListDef other = (PersonChatHistoryListDef) obj;
        if (fromUId == null) {
            if (other.fromUId != null)
                return false;
        } else if (!fromUId.equals(other.fromUId))
            return false;
        if (msgId == null) {
            if (other.msgId != null)
                return false;
        } else if (!msgId.equals(other.msgId))
            return false;
        if (msgTime != other.msgTime)
            return false;
        if (toUId == null) {
            if (other.toUId != null)
                return false;
        } else if (!toUId.equals(other.toUId))
            return false;
        return true;
    }
}
