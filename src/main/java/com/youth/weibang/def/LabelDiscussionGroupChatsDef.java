/*
 * Maps one chat message of a label discussion group to a row of the
 * label_discussion_group_chat_list table and to and from server JSON. Static helpers wrap DbHelper
 * for saving, updating, deleting and querying, and each swallows exceptions after printing them.
 * getUpdateSQL and getWhereSQL turn a ContentValues of changed columns plus w_-prefixed match keys
 * into an UPDATE statement, with every string escaped through sqlString. parseObject fills an
 * instance from a server message and sets its session summary by message type; for position
 * messages it also stores the position payload through PosMsgDef as a side effect.
 */
package com.youth.weibang.def;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.youth.weibang.chat.history.ChatHistoryItem;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.data.ListenerServerNotify;
import com.youth.weibang.media.AudioCacheManager;
import com.youth.weibang.utils.JsonUtils;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

@Table(name = "label_discussion_group_chat_list")
public class LabelDiscussionGroupChatsDef implements ChatHistoryItem {

    /**
     * The Transient annotation keeps this constant out of the table's columns.
     */
    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * Key column of the table; the other non-transient fields are mapped as columns.
     */
    @Id
    private int id = 0;
    private String discussionGroupId = "";
    /**
     * Server-side message id, filled from the JSON "_id" field.
     */
    private String msgId = "";
    /**
     * Filled from "msg_client_tag"; together with msgType it is the match key used by save(def,
     * msgGuid) and update(msgGuid, msgType, int).
     */
    private String msgGuid = "";
    /**
     * Starts as MSG_NONE; parseObject rewrites any type it does not handle to the group text type.
     */
    private int msgType = ListenerServerNotify.MessageType.MSG_NONE.getValue();
    private String videoUrl = "";
    private String originalImgUrl = "";
    private String thumbnailImgUrl = "";
    private String localPicPath = "";
    private String audioUrl = "";
    private String textContent = "";
    /**
     * Taken from the server's modify_time; getDbLastDef sorts on this column to find the newest
     * message.
     */
    private long msgTime = 0L;

    private int audioLength = 0;
    private String fileName = "";
    private int fileSize = 0;
    private boolean isDelete = false;

    /**
     * Defaults to true, so rows built locally count as sent until update(...) writes a different
     * value.
     */
    private boolean msgSendSucceed = true;

    private boolean isAudioReaded = false;
    private boolean msgReaded = false;
    private String descText = "";

    private String descColor = "";

    /**
     * Set by parseObject from the audio cache; the getter only returns it while the file still
     * exists.
     */
    private String localAudioUrl = "";
    private String localAudioPath = "";

    // 会话显示
    private String sessionDesc = "";

    // 用户信息
    private String avatarThumbnailUrl = "";
    private String nickname = "";
    private String uid = "";

    /**
     * Cleared by parseObject when the message type is not one it supports.
     */
    private boolean isCorrectMsg = true;

    /**
     * A null def is ignored, and a failing save is only printed, so callers cannot tell whether
     * the row was written.
     */
    public static void save(LabelDiscussionGroupChatsDef def) {
        if (def == null) {
            return ;
        }
        try {
            DbHelper.save(def);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing is saved when msgGuid is empty; otherwise the where clause pairs the escaped guid
     * with this def's msgType, e.g. msgGuid = 'g1' AND msgType = 5, and is handed to
     * saveSafelyByWhere.
     */
    public static void save(LabelDiscussionGroupChatsDef def, String msgGuid) {
        if (!TextUtils.isEmpty(msgGuid)) {

            StringBuilder where = new StringBuilder();
            where.append("msgGuid = ").append(sqlString(msgGuid)).append(" ")
                    .append("AND ")
                    .append("msgType = ").append(def.getMsgType());

            saveSafelyByWhere(def, where.toString());
        }
    }

    /**
     * Passes the def, the where text and this class to DbHelper.saveSafelyByWhere; a null def is
     * ignored and exceptions are printed and dropped.
     */
    public static void saveSafelyByWhere(LabelDiscussionGroupChatsDef def, String where) {
        if (def == null) {
            return ;
        }
        try {
            DbHelper.saveSafelyByWhere(def, where, LabelDiscussionGroupChatsDef.class);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the given statement as-is against this class's table; an empty string does nothing.
     */
    public static void update(String sql) {
        if (TextUtils.isEmpty(sql)) {
            return ;
        }
        try {
            DbHelper.executeSql(sql, LabelDiscussionGroupChatsDef.class);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the integer msgSendSucceed into every row whose guid and type both match; an empty
     * guid skips the update.
     */
    public static void update(String msgGuid, int msgType, int msgSendSucceed) {

        if (!TextUtils.isEmpty(msgGuid)) {

            String sql = "UPDATE label_discussion_group_chat_list" +
                    " SET " +
                    "msgSendSucceed = " + msgSendSucceed +
                    " WHERE " +
                    "msgGuid = " + sqlString(msgGuid) + " " +
                    "AND " +
                    "msgType = " + msgType;
            LabelDiscussionGroupChatsDef.update(sql);
        }
    }

    /**
     * The where text goes to DbHelper unchecked; failures are printed and dropped.
     */
    public static void deleteByWhere(String w) {

        try {
            DbHelper.deleteByWhere(LabelDiscussionGroupChatsDef.class, w);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs a full SQL query; an exception or a null result from DbHelper yields an empty list, so
     * the return value is never null.
     */
    public static List<LabelDiscussionGroupChatsDef> findAllBySql(String sql) {

        if (TextUtils.isEmpty(sql)) {
            new ArrayList<>();
        }

        List<LabelDiscussionGroupChatsDef> findResult = null;
        try {
            findResult = DbHelper.findAllBySql(LabelDiscussionGroupChatsDef.class, sql);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return findResult == null ? new ArrayList<LabelDiscussionGroupChatsDef>() : findResult;
    }

    /**
     * Same as findAllBySql but with only a where clause; the returned list is never null.
     */
    public static List<LabelDiscussionGroupChatsDef> findAllByWhere(String where) {

        if (TextUtils.isEmpty(where)) {

            new ArrayList<>();
        }

        List<LabelDiscussionGroupChatsDef> findResult = null;
        try {
            findResult = DbHelper.findAllByWhere(LabelDiscussionGroupChatsDef.class, where);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return findResult == null ? new ArrayList<LabelDiscussionGroupChatsDef>() : findResult;
    }

    /**
     * Builds the WHERE body from the optional keys w_msgGuid, w_discussionGroupId and w_msgId, in
     * that fixed order, each followed by " " and the w_keyword joiner. With w_keyword "AND",
     * w_msgGuid "g1" and w_msgId "m1", the chain is " msgGuid = 'g1' AND msgId = 'm1' AND". An
     * empty string is returned when none of the keys is present.
     */
    public static String getWhereSQL(ContentValues cv) {

        String w_keyword = cv.containsKey("w_keyword") ? cv.getAsString("w_keyword") : "";
        String w_msgGuid = cv.containsKey("w_msgGuid") ? " msgGuid = " + sqlString(cv.getAsString("w_msgGuid")) + " " + w_keyword : "";
        String w_discussionGroupId = cv.containsKey("w_discussionGroupId") ? w_msgGuid + " discussionGroupId = " + sqlString(cv.getAsString("w_discussionGroupId")) + " " + w_keyword : w_msgGuid;
        String w_msgId = cv.containsKey("w_msgId") ? w_discussionGroupId + " msgId = " + sqlString(cv.getAsString("w_msgId")) + " " + w_keyword : w_discussionGroupId;

        if (!TextUtils.isEmpty(w_msgId)) {

            // Drops the final " " plus keyword, turning the example into " msgGuid = 'g1' AND
            // msgId = 'm1'"; with no w_keyword only the trailing space goes.
            w_msgId = w_msgId.substring(0, w_msgId.length() - (w_keyword.length() + 1));

            Timber.i("getUpdateWhereSQL >>> whereSQL = %s", w_msgId);

            return w_msgId;
        }

        return "";
    }

    /**
     * 以content调用更新SQL辅助方法
     * @param cv
     * contentvalues中 可以设定 w_discussionGroupId 或 w_msgGuid 或 w_msgId
     * @return 更新SQL
     */
    public static String getUpdateSQL(ContentValues cv) {
        if (cv == null) {
            return "";
        }

        // Each present column key appends " col = value," to the previous string, so the last
        // variable in the chain, c_originalImgUrl, holds every SET item. Boolean columns are read
        // as integers, and strings pass through sqlString.
        String c_msgId = cv.containsKey("msgId") ? " msgId = " + sqlString(cv.getAsString("msgId")) + "," : "";
        String c_msgTime = cv.containsKey("msgTime") ? c_msgId + " msgTime = " + cv.getAsLong("msgTime") + "," : c_msgId;
        String c_msgSendSucceed = cv.containsKey("msgSendSucceed") ? c_msgTime + " msgSendSucceed = " + cv.getAsInteger("msgSendSucceed") + "," : c_msgTime;
        String c_localAudioUrl = cv.containsKey("localAudioUrl") ? c_msgSendSucceed + " localAudioUrl = " + sqlString(cv.getAsString("localAudioUrl")) + "," : c_msgSendSucceed;
        String c_isAudioReaded = cv.containsKey("isAudioReaded") ? c_localAudioUrl + " isAudioReaded = " + cv.getAsInteger("isAudioReaded") + "," : c_localAudioUrl;
        String c_thumbnailImgUrl = cv.containsKey("thumbnailImgUrl") ? c_isAudioReaded + " thumbnailImgUrl = " + sqlString(cv.getAsString("thumbnailImgUrl")) + "," : c_isAudioReaded;
        String c_originalImgUrl = cv.containsKey("originalImgUrl") ? c_thumbnailImgUrl + " originalImgUrl = " + sqlString(cv.getAsString("originalImgUrl")) + "," : c_thumbnailImgUrl;

        String whereSQL = getWhereSQL(cv);

        String strSQl = "";

        // Both a SET list and a WHERE clause are required; otherwise an empty string is returned,
        // so a call never produces an UPDATE that has no condition.
        if (!TextUtils.isEmpty(c_originalImgUrl) && !TextUtils.isEmpty(whereSQL)) {

            // Removes the trailing comma; for msgSendSucceed 1 and w_msgGuid "g1" the result is
            // "UPDATE label_discussion_group_chat_list SET msgSendSucceed = 1 WHERE msgGuid =
            // 'g1'".
            strSQl = "UPDATE label_discussion_group_chat_list SET" + c_originalImgUrl.substring(0, c_originalImgUrl.length() - 1) + " WHERE" + whereSQL;

            Timber.i("updateContentValues >>> strSQl = %s", strSQl);
        }

        return strSQl;
    }

    private static String sqlString(String value) {
        // sqlEscapeString wraps the text in single quotes and doubles any inner quotes;
        // String.valueOf turns a null into the four-letter text null before quoting.
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Builds an unsaved, already-read position message for the given user, group and guid, with
     * the fixed position summary as its session text.
     */
    public static LabelDiscussionGroupChatsDef newPosInstance(String uid, String discussionGroupId, String msgGuid, long msgTime) {
        LabelDiscussionGroupChatsDef def = new LabelDiscussionGroupChatsDef();

        def.setUid(uid);
        def.setDiscussionGroupId(discussionGroupId);
        def.setMsgGuid(msgGuid);
        def.setMsgType(ListenerServerNotify.MessageType.MSG_SEND_TAG_GROUP_POS.getValue());
        def.setSessionDesc("[位置]");
        def.setMsgReaded(true);
        def.setMsgTime(msgTime);

        return def;

    }

    /**
     * The ORDER BY and LIMIT travel inside the where text, so the single result is the group's row
     * with the largest msgTime. An empty id or no rows gives a new default instance rather than
     * null, and its msgTime is 0.
     */
    public static LabelDiscussionGroupChatsDef getDbLastDef(String discussionGroupId) {

        if (TextUtils.isEmpty(discussionGroupId)) {
            return new LabelDiscussionGroupChatsDef();
        }

        StringBuilder where = new StringBuilder();

        where.append("discussionGroupId = ").append(sqlString(discussionGroupId)).append(" ")
                .append("ORDER BY ").append("msgTime").append(" ")
                .append("DESC LIMIT 1");

        List<LabelDiscussionGroupChatsDef> chatDefs = findAllByWhere(where.toString());
        if (chatDefs != null && chatDefs.size() > 0) {
            return chatDefs.get(0);
        }

        return new LabelDiscussionGroupChatsDef();
    }

    /**
     * A null or empty array returns null rather than an empty list; elements that parse to null
     * are skipped.
     */
    public static List<LabelDiscussionGroupChatsDef> parseArray(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }

        List<LabelDiscussionGroupChatsDef> chatsDefs = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {

            LabelDiscussionGroupChatsDef item = parseObject(JsonUtils.getObjectAt(jsonArray, i));
            if (item != null) {
                chatsDefs.add(item);
            }
        }

        return chatsDefs;
    }

    /**
     * Copies server fields into a new instance, reading uid, nickname and avatar from the nested
     * my_user_info object, then sets sessionDesc according to the message type.
     */
    public static LabelDiscussionGroupChatsDef parseObject(JSONObject object) {
        if (object == null) {
            return null;
        }

        LabelDiscussionGroupChatsDef chatDef  = new LabelDiscussionGroupChatsDef();

        String msgTag = JsonUtils.getString(object, "msg_client_tag");
        chatDef.setMsgGuid(msgTag);

        String group_id = JsonUtils.getString(object, "tag_group_id");
        chatDef.setDiscussionGroupId(group_id);

        String messageId = JsonUtils.getString(object, "_id");
        chatDef.setMsgId(messageId);

        // A missing msg_type falls back to MSG_NONE, which the switch below treats as unsupported.
        int msgType = JsonUtils.getIntOrDefault(object, "msg_type", ListenerServerNotify.MessageType.MSG_NONE.getValue());
        chatDef.setMsgType(msgType);

        String videoUrl = JsonUtils.getString(object, "video_url");
        chatDef.setVideoUrl(videoUrl);

        String voiceUrl = JsonUtils.getString(object, "voice_url");
        chatDef.setAudioUrl(voiceUrl);

        long modifyTime = JsonUtils.getLong(object, "modify_time");
        chatDef.setMsgTime(modifyTime);

        String fileName = JsonUtils.getString(object, "file_name");
        chatDef.setFileName(fileName);

        String original_img_url = JsonUtils.getString(object, "original_img_url");
        chatDef.setOriginalImgUrl(original_img_url);

        String breviary_img_url = JsonUtils.getString(object, "breviary_img_url");
        chatDef.setThumbnailImgUrl(breviary_img_url);

        String text_content = JsonUtils.getString(object, "text_content");
        chatDef.setTextContent(text_content);

        int fileSize = JsonUtils.getInt(object, "file_size");
        chatDef.setFileSize(fileSize);

        int audioLength = JsonUtils.getInt(object, "audio_length");
        chatDef.setAudioLength(audioLength);

        int isDelete = JsonUtils.getInt(object, "is_delete");
        // Any non-zero is_delete value marks the message deleted.
        chatDef.setDelete(isDelete == 0 ? false : true);


        String description_content = JsonUtils.getString(object, "description_content");
        chatDef.setDescText(description_content);

        String description_color = JsonUtils.getString(object, "description_color");
        chatDef.setDescColor(description_color);

        JSONObject myUserInfo = JsonUtils.getObject(object, "my_user_info");

        String uid = JsonUtils.getString(myUserInfo, "uid");
        chatDef.setUid(uid);

        String nickname = JsonUtils.getString(myUserInfo, "nickname");
        chatDef.setNickname(nickname);


        String thumbnail_avatar_url = JsonUtils.getString(myUserInfo, "thumbnail_avatar_url");
        chatDef.setAvatarThumbnailUrl(thumbnail_avatar_url);

        ListenerServerNotify.MessageType messageType = ListenerServerNotify.MessageType.getType(chatDef.getMsgType());

        switch (messageType) {

            case MSG_LABEL_DISCUSSION_GROUP_TEXT:
                chatDef.setSessionDesc(chatDef.getTextContent());
                break;

            case MSG_LABEL_DISCUSSION_GROUP_AUDIO:
                chatDef.setSessionDesc("[语音]");
                // The cache is looked up by file name; localAudioUrl is set only when it returns a
                // non-empty path, so it keeps its empty default otherwise.
                String localPath = AudioCacheManager.getInstance().findLocalAudioUrl(chatDef.getFileName());
                if (!TextUtils.isEmpty(localPath)) {
                    chatDef.setLocalAudioUrl(localPath);
                }

                break;

            case MSG_LABEL_DISCUSSION_GROUP_VIDEO:
                chatDef.setSessionDesc("[视频]");
                break;

            case MSG_LABEL_DISCUSSION_GROUP_PIC:
                chatDef.setSessionDesc("[图片]");
                break;

            case MSG_SEND_TAG_GROUP_POS:
                chatDef.setSessionDesc("[位置]");
                JSONObject posObj = JsonUtils.getObject(object, "pos");
                // Stores the nested "pos" object keyed by this message's id, type and guid, so
                // parsing a position message also writes to storage.
                PosMsgDef.save(posObj, chatDef.getMsgId(), chatDef.getMsgType(), chatDef.getMsgGuid());
                break;

            // Unsupported types are shown as a text message carrying a fixed upgrade notice, with
            // isCorrectMsg cleared so callers can tell them apart.
            default:
                chatDef.setCorrectMsg(false);
                chatDef.setMsgType(ListenerServerNotify.MessageType.MSG_LABEL_DISCUSSION_GROUP_TEXT.getValue());
                chatDef.setTextContent("当前版本不支持该类型消息，请升级到最新版本");
                chatDef.setSessionDesc(chatDef.getTextContent());
                break;

        }

        return chatDef;
    }

    public String getDiscussionGroupId() {
        return discussionGroupId;
    }

    public void setDiscussionGroupId(String discussionGroupId) {
        this.discussionGroupId = discussionGroupId;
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

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getOriginalImgUrl() {
        return originalImgUrl;
    }

    public void setOriginalImgUrl(String originalImgUrl) {
        this.originalImgUrl = originalImgUrl;
    }

    public String getThumbnailImgUrl() {
        return thumbnailImgUrl;
    }

    public void setThumbnailImgUrl(String thumbnailImgUrl) {
        this.thumbnailImgUrl = thumbnailImgUrl;
    }

    public String getLocalPicPath() {
        return localPicPath;
    }

    public void setLocalPicPath(String localPicPath) {
        this.localPicPath = localPicPath;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public int getAudioLength() {
        return audioLength;
    }

    public void setAudioLength(int audioLength) {
        this.audioLength = audioLength;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public boolean isMsgSendSucceed() {
        return msgSendSucceed;
    }

    public void setMsgSendSucceed(boolean msgSendSucceed) {
        this.msgSendSucceed = msgSendSucceed;
    }

    public boolean isAudioReaded() {
        return isAudioReaded;
    }

    public void setAudioReaded(boolean audioReaded) {
        isAudioReaded = audioReaded;
    }

    public boolean isMsgReaded() {
        return msgReaded;
    }

    public void setMsgReaded(boolean msgReaded) {
        this.msgReaded = msgReaded;
    }

    @Override
    public String getDescText() {
        return descText;
    }

    public void setDescText(String descText) {
        this.descText = descText;
    }

    @Override
    public String getDescColor() {
        return descColor;
    }

    public void setDescColor(String descColor) {
        this.descColor = descColor;
    }

    /**
     * An empty value is returned unchanged. Otherwise the stored text must be an absolute file:
     * URI of an existing file. A URI that File cannot accept throws inside the try block and gives
     * "", and a missing file also gives "".
     */
    public String getLocalAudioUrl() {

        if (TextUtils.isEmpty(localAudioUrl)) {
            return localAudioUrl;
        }

        try {
            Timber.i("getLocalAudioUrl getLocalAudioUrl = %s", localAudioUrl);

            URI uri = URI.create(localAudioUrl);
            File audioFile = new File(uri);
            if (audioFile.exists()) {
                return localAudioUrl;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        return "";
    }

    public void setLocalAudioUrl(String localAudioUrl) {
        this.localAudioUrl = localAudioUrl;
    }

    public String getLocalAudioPath() {
        return localAudioPath;
    }

    public void setLocalAudioPath(String localAudioPath) {
        this.localAudioPath = localAudioPath;
    }

    @Override
    public String getSessionDesc() {
        return sessionDesc;
    }

    public void setSessionDesc(String sessionDesc) {
        this.sessionDesc = sessionDesc;
    }

    public String getAvatarThumbnailUrl() {
        return avatarThumbnailUrl;
    }

    public void setAvatarThumbnailUrl(String avatarThumbnailUrl) {
        this.avatarThumbnailUrl = avatarThumbnailUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean isCorrectMsg() {
        return isCorrectMsg;
    }

    public void setCorrectMsg(boolean correctMsg) {
        isCorrectMsg = correctMsg;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

}
