/*
 * Holds one comment on a user's label, parsed from server JSON and stored in the afinal table
 * label_comment_list. The caller passes the label type to parseObject. That type picks which JSON
 * key supplies userLabelId and is stored as its ordinal. For seven audio message types, the
 * comment's file name is looked up in AudioCacheManager to fill localAudioUrl. save,
 * saveSafelyByWhere, deleteByWhere and findAllBySql pass instances to DbHelper and print any
 * exception rather than throw it. Fields marked Transient, such as userInfoDef and avatarUrl, live
 * only in memory and are left out of the table.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;
import com.youth.weibang.data.ListenerServerNotify;
import com.youth.weibang.media.AudioCacheManager;
import com.youth.weibang.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import org.json.JSONObject;

/**
 * 标签评论定义信息
 *
 */
@Table(name = "label_comment_list")
public class LabelCommentsDef {

    /**
     * Integer table key; parseObject never sets it, so parsed comments carry 0 until setId is
     * called.
     */
    @Id
    private int id = 0;

    /**
     * Stored as the LabelType ordinal and defaults to HOBBY's. Reordering the LabelType constants
     * would change what existing rows mean.
     */
    private int labelType = LabelsDef.LabelType.HOBBY.ordinal();
    private String userLabelId = "";
    private String labelId = "";
    private String commentId = "";
    private String myuid = "";
    private String optuid = "";
    /**
     * Holds a MessageType int value, not an ordinal. The default is MSG_NONE's value, and
     * parseObject passes that same value as the optInt fallback for msg_type.
     */
    private int commentType = ListenerServerNotify.MessageType.MSG_NONE.getValue();
    private String videoUrl = "";
    private String originalImgUrl = "";
    private String breviaryImgUrl = "";
    private String audioUrl = "";
    private String textContent = "";
    /**
     * Filled from the JSON modify_time key; no separate comment-time key is read.
     */
    private long commentTime = 0;
    private int audioLength = 0;
    private String fileName = "";
    private int fileSize = 0;
    /**
     * Copied as an int from is_delete with no conversion, unlike isAnonymous, which is turned into
     * a boolean.
     */
    private int deleteTag = 0;
    private String modelName = "";
    /**
     * True only when is_anonymous is exactly 1, so 1 gives true while 0 or 2 give false.
     */
    private boolean isAnonymous = false;
    private String descText = "";
    private String descColor = "";

    /**
     * Local path from AudioCacheManager. It stays empty unless the comment type is one of the
     * audio types and the cache returns a non-empty path.
     */
    private String localAudioUrl = "";
    /**
     * A stored column that parseObject does not fill; only setAvatarThumbnailUrl changes it.
     */
    private String avatarThumbnailUrl = "";
    private String nickname = "";


    //暂存的用户信息
    @Transient
    private UserInfoDef userInfoDef = null;
    /**
     * Memory-only, unlike avatarThumbnailUrl, which is a stored column.
     */
    @Transient
    private String avatarUrl = "";
    /**
     * Memory-only flag; parseObject never sets it, and nothing here reads it except its getter.
     */
    @Transient
    private boolean status = false;

    /**
     * Memory-only int marker that is set only through setIsVolunteer.
     */
    @Transient
    private int isVolunteer = 0;



    /**
     * Deletes rows matching the caller's where clause. Any DbHelper exception is printed and
     * swallowed.
     */
    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(LabelCommentsDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Raw SQL query mapped onto this class. A null result or any exception becomes a new empty
     * list, so the return value is never null.
     */
    public static List<LabelCommentsDef> findAllBySql(String sql) {
        if (TextUtils.isEmpty(sql)) {
            new ArrayList<LabelCommentsDef>();
        }

        List<LabelCommentsDef> list = null;
        try {
            list = DbHelper.findAllBySql(LabelCommentsDef.class, sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list == null ? new ArrayList<LabelCommentsDef>() : list;
    }

    /**
     * labelType must be non-null because its ordinal is taken below. A null object returns null
     * before any field is read.
     */
    public static LabelCommentsDef parseObject(JSONObject object, LabelsDef.LabelType labelType) {
        if (null == object) {
            return null;
        }
        LabelCommentsDef labelCommentsDef = new LabelCommentsDef();
        // Each of the seven label types reads its own id key, so GOODAT reads user_interest_id and
        // NEED reads user_need_id. A type outside these seven leaves userLabelId at its
        // empty-string default.
        if (LabelsDef.LabelType.HOBBY == labelType) {
            labelCommentsDef.setUserLabelId(JsonUtils.optString(object, "user_hobby_id", ""));
        } else if (LabelsDef.LabelType.GOODAT == labelType) {
            labelCommentsDef.setUserLabelId(JsonUtils.optString(object, "user_interest_id", ""));
        } else if (LabelsDef.LabelType.NEED == labelType) {
            labelCommentsDef.setUserLabelId(JsonUtils.optString(object, "user_need_id", ""));
        } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
            labelCommentsDef.setUserLabelId(JsonUtils.optString(object, "user_tag_tutor_demand_id", ""));
        } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
            labelCommentsDef.setUserLabelId(JsonUtils.optString(object, "user_tag_tutor_supply_id", ""));
        } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
            labelCommentsDef.setUserLabelId(JsonUtils.getString(object, "user_tag_qnzs_problem_id"));
        }else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
            labelCommentsDef.setUserLabelId(JsonUtils.getString(object, "user_tag_qnzs_answer_id"));
        }

        // Stores the ordinal, which must be read back against the same LabelType ordering.
        labelCommentsDef.setLabelType(labelType.ordinal());
        labelCommentsDef.setCommentId(JsonUtils.optString(object, "_id", ""));
        labelCommentsDef.setCommentType(JsonUtils.optInt(object, "msg_type", ListenerServerNotify.MessageType.MSG_NONE.getValue()));
        labelCommentsDef.setMyuid(JsonUtils.optString(object, "my_uid", ""));
        labelCommentsDef.setOptuid(JsonUtils.optString(object, "opt_uid", ""));
        labelCommentsDef.setNickname(JsonUtils.optString(object, "nickname", ""));
        labelCommentsDef.setVideoUrl(JsonUtils.optString(object, "video_url", ""));
        labelCommentsDef.setAudioUrl(JsonUtils.optString(object, "voice_url", ""));
        // The comment time comes from modify_time; a missing key falls back to 0L.
        labelCommentsDef.setCommentTime(JsonUtils.optLong(object, "modify_time", 0L));
        labelCommentsDef.setFileName(JsonUtils.optString(object, "file_name", ""));
        labelCommentsDef.setOriginalImgUrl(JsonUtils.optString(object, "original_img_url", ""));
        labelCommentsDef.setBreviaryImgUrl(JsonUtils.optString(object, "breviary_img_url", ""));
        labelCommentsDef.setTextContent(JsonUtils.optString(object, "text_content", ""));
        labelCommentsDef.setFileSize(JsonUtils.optInt(object, "file_size", 0));
        labelCommentsDef.setAudioLength(JsonUtils.optInt(object, "audio_length", 0));
        labelCommentsDef.setDeleteTag(JsonUtils.optInt(object, "is_delete", 0));
        labelCommentsDef.setModelName(JsonUtils.optString(object, "modelName", ""));
        labelCommentsDef.setDescText(JsonUtils.optString(object, "description_content", ""));
        labelCommentsDef.setDescColor(JsonUtils.optString(object, "description_color", ""));
        // Only the exact value 1 counts as anonymous.
        labelCommentsDef.setAnonymous(JsonUtils.optInt(object, "is_anonymous", 0) == 1);

        // Turns the stored int back into a MessageType so the audio check below can compare enum
        // constants.
        ListenerServerNotify.MessageType type = ListenerServerNotify.MessageType.getType(labelCommentsDef.getCommentType());
        // Seven voice types qualify: hobby, goodat and need label audio; tutor demand and supply
        // comment audio; and the two qnzs answer and problem voice messages. Any other type,
        // including MSG_NONE, skips the cache lookup.
        if (ListenerServerNotify.MessageType.MSG_LABEL_HOBBY_AUDIO == type
                || ListenerServerNotify.MessageType.MSG_LABEL_GOODAT_AUDIO == type
                || ListenerServerNotify.MessageType.MSG_LABEL_NEED_AUDIO == type
                || ListenerServerNotify.MessageType.MSG_LABEL_TUTOR_DEMAND_COMMENT_AUDIO == type
                || ListenerServerNotify.MessageType.MSG_LABEL_TUTOR_SUPPLY_COMMENT_AUDIO == type
                || ListenerServerNotify.MessageType.MSG_TAG_QNZS_ANSWER_COMMENT_VOICE_MSG == type
                || ListenerServerNotify.MessageType.MSG_TAG_QNZS_PROBLEM_COMMENT_VOICE_MSG == type) {
            // Looks up a cached local copy by file name. fileName was set earlier in this method,
            // so this step must stay after setFileName.
            String path = AudioCacheManager.getInstance().getLocalAudioPath(labelCommentsDef.getFileName());

            // An empty path leaves localAudioUrl at its default instead of overwriting it.
            if (!TextUtils.isEmpty(path)) {
                labelCommentsDef.setLocalAudioUrl(path);
            }

        }


        return labelCommentsDef;
    }

    /**
     * Null is ignored. The whole object goes to DbHelper.save, and errors are printed, not thrown.
     */
    public static void save(LabelCommentsDef labelCommentsDef) {
        if (null == labelCommentsDef) {
            return;
        }

        try {
            DbHelper.save(labelCommentsDef);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the object, the caller's where clause and this class to DbHelper. Null objects are
     * ignored, and exceptions are printed.
     */
    public static void saveSafelyByWhere(LabelCommentsDef labelCommentsDef, String where) {
        if (null == labelCommentsDef) {
            return;
        }

        try {
            DbHelper.saveSafelyByWhere(labelCommentsDef, where, LabelCommentsDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Explicit no-argument constructor; parseObject creates every parsed instance through it.
     */
    public LabelCommentsDef() {
    }

    public int getAudioLength() {
        return audioLength;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getAvatarThumbnailUrl() {
        return avatarThumbnailUrl;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getBreviaryImgUrl() {
        return breviaryImgUrl;
    }

    public String getCommentId() {
        return commentId;
    }

    public long getCommentTime() {
        return commentTime;
    }

    public int getCommentType() {
        return commentType;
    }

    public int getDeleteTag() {
        return deleteTag;
    }

    public String getDescColor() {
        return descColor;
    }

    public String getDescText() {
        return descText;
    }

    public String getFileName() {
        return fileName;
    }

    public int getFileSize() {
        return fileSize;
    }

    public int getId() {
        return id;
    }

    public int getIsVolunteer() {
        return isVolunteer;
    }

    public String getLabelId() {
        return labelId;
    }

    public int getLabelType() {
        return labelType;
    }

    public String getLocalAudioUrl() {
        return localAudioUrl;
    }

    public String getModelName() {
        return modelName;
    }

    public String getMyuid() {
        return myuid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOptuid() {
        return optuid;
    }

    public String getOriginalImgUrl() {
        return originalImgUrl;
    }

    public String getTextContent() {
        return textContent;
    }

    /**
     * Never returns null. The first call on an unset field creates an empty UserInfoDef and keeps
     * it, so later calls return that same object, while setUserInfoDef(null) makes the next call
     * create a fresh one.
     */
    public UserInfoDef getUserInfoDef() {
        if (null == userInfoDef) {
            userInfoDef = new UserInfoDef();
        }
        return userInfoDef;
    }

    public String getUserLabelId() {
        return userLabelId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isAnonymous() {
        return isAnonymous;
    }

    public boolean isStatus() {
        return status;
    }

    /**
     * Writes the isAnonymous field, which parseObject sets from is_anonymous == 1.
     */
    public void setAnonymous(boolean anonymous) {
        isAnonymous = anonymous;
    }

    public void setAudioLength(int audioLength) {
        this.audioLength = audioLength;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setAvatarThumbnailUrl(String avatarThumbnailUrl) {
        this.avatarThumbnailUrl = avatarThumbnailUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setBreviaryImgUrl(String breviaryImgUrl) {
        this.breviaryImgUrl = breviaryImgUrl;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setCommentTime(long commentTime) {
        this.commentTime = commentTime;
    }

    /**
     * Expects a MessageType int value, the same kind of number parseObject reads from msg_type.
     */
    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public void setDeleteTag(int deleteTag) {
        this.deleteTag = deleteTag;
    }

    public void setDescColor(String descColor) {
        this.descColor = descColor;
    }

    public void setDescText(String descText) {
        this.descText = descText;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsVolunteer(int isVolunteer) {
        this.isVolunteer = isVolunteer;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    /**
     * Expects a LabelType ordinal, as parseObject passes; a raw enum constant cannot be passed
     * here.
     */
    public void setLabelType(int labelType) {
        this.labelType = labelType;
    }

    public void setLocalAudioUrl(String localAudioUrl) {
        this.localAudioUrl = localAudioUrl;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setMyuid(String myuid) {
        this.myuid = myuid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOptuid(String optuid) {
        this.optuid = optuid;
    }

    public void setOriginalImgUrl(String originalImgUrl) {
        this.originalImgUrl = originalImgUrl;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public void setUserInfoDef(UserInfoDef userInfoDef) {
        this.userInfoDef = userInfoDef;
    }

    public void setUserLabelId(String userLabelId) {
        this.userLabelId = userLabelId;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
