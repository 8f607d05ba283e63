/*
 * Represents one comment on a user's tag industry as a row of the tag_industry_comment_list table,
 * and offers static helpers that save, query and delete such rows through DbHelper. parseObject
 * builds an instance from a server JSON object by mapping each JSON key onto a field. For voice
 * comments it also asks AudioCacheManager for a cached local file, keyed by the file name, and
 * stores that path in localAudioUrl. Every DbHelper call is wrapped so that an exception is
 * printed and swallowed: a failed query yields an empty list, and a failed write returns normally.
 * Fields that no setter touches keep the empty-string, zero or false defaults declared here.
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

import org.json.JSONObject;

/**
 * 标签行业：点评（用户点评）
 */

@Table(name = "tag_industry_comment_list")
public class TagIndustryCommentsDef {

    /**
     * Local row key. parseObject never sets it; the server's own identifier from "_id" goes into
     * commentId instead.
     */
    @Id
    private int id = 0;
    private String userTagIndustryId = ""; // 用户父标签行业ID
    private String commentId = ""; // 点评ID
    private String myuid = ""; // 自己的uid
    private String optuid = ""; // 用户标签行业的用户uid
    private String industryId = ""; // 行业ID
    private String modelName = ""; // 标签行业

    /**
     * Holds the int value of a ListenerServerNotify.MessageType. It starts at MSG_NONE, and
     * parseObject falls back to the same value when "msg_type" is absent, so a comment without a
     * type never reads as a voice comment.
     */
    private int commentType = ListenerServerNotify.MessageType.MSG_NONE.getValue(); // 点评类型
    private String videoUrl = ""; // 视频地址
    private String originalImgUrl = ""; // 截屏图片原始图
    private String breviaryImgUrl = ""; // 截屏图片缩略图

    private String audioUrl = ""; // 音频地址
    /**
     * Only parseObject writes this, and only for voice comments whose cache lookup returns a
     * non-empty path. In every other case it stays "".
     */
    private String localAudioUrl = ""; // 本地音频地址

    private String textContent = ""; // 文本消息
    /**
     * Serves as the lookup key for AudioCacheManager.getLocalPath in parseObject. It must
     * therefore be set before the local path is resolved.
     */
    private String fileName = ""; // 语音文件名
    private String descText = ""; // 描述文本
    private String descColor = ""; // 描述字体颜色
    /**
     * No code in this class fills this field, nor nickname or sourceId; they change only through
     * their setters.
     */
    private String avatarThumbnailUrl = ""; // 自己点评的我的头像
    private String nickname = ""; // 点评者昵称
    private String sourceId = ""; //点评回复源ID

    /**
     * parseObject fills this from the server's "modify_time" key.
     */
    private long commentTime = 0L; // 评论时间
    private int audioLength = 0; // 音频长度
    private int fileSize = 0; // 文件大小
    /**
     * Set from the integer "is_delete", where any non-zero value counts as deleted: 1 gives true
     * and 0 gives false.
     */
    private boolean deleteTag = false; // 删除标记
    private boolean isAnonymous = false; //是否匿名

    /**
     * Runs a raw SQL query through DbHelper.query. If the query throws or returns null, the method
     * returns a fresh empty ArrayList, so callers can iterate the result without a null check.
     */
    public static List<TagIndustryCommentsDef> findAllBySql(String sql) {

        if (TextUtils.isEmpty(sql)) {
            new ArrayList<>();
        }

        // Starting from null lets both the exception path and a null result fall through to the
        // empty-list fallback on the return line.
        List<TagIndustryCommentsDef> l = null;

        try {
            l = DbHelper.query(TagIndustryCommentsDef.class, sql);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return l != null ? l : new ArrayList<TagIndustryCommentsDef>();
    }

    /**
     * A null instance is ignored. A database failure is only printed, so the caller cannot tell
     * whether the row was written.
     */
    public static void save(TagIndustryCommentsDef instance) {

        if (instance == null) {
            return;
        }

        try {
            DbHelper.save(instance);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the where clause to DbHelper.delete unchanged. An exception is printed and swallowed,
     * just as in save.
     */
    public static void deleteByWhere(String where) {

        try {
            DbHelper.delete(TagIndustryCommentsDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns null for a null object; otherwise every instance comes back filled from the JSON.
     * Several keys differ from the field names: "_id" goes to commentId, "voice_url" to audioUrl,
     * "modify_time" to commentTime, "description_content" to descText and "description_color" to
     * descColor.
     */
    public static TagIndustryCommentsDef parseObject(JSONObject object) {
        if (object == null) {
            return null;
        }
        TagIndustryCommentsDef instance = new TagIndustryCommentsDef();
        instance.setIndustryId(JsonUtils.getString(object, "industry_id"));
        instance.setUserTagIndustryId(JsonUtils.getString(object, "user_tag_industry_id"));
        instance.setCommentId(JsonUtils.getString(object, "_id"));
        // If "msg_type" is missing, MSG_NONE is used, which matches the field's declared default.
        instance.setCommentType(JsonUtils.getIntWithDefault(object, "msg_type", ListenerServerNotify.MessageType.MSG_NONE.getValue()));
        instance.setMyuid(JsonUtils.getString(object, "my_uid"));
        instance.setOptuid(JsonUtils.getString(object, "opt_uid"));
        instance.setVideoUrl(JsonUtils.getString(object, "video_url"));
        instance.setAudioUrl(JsonUtils.getString(object, "voice_url"));
        instance.setCommentTime(JsonUtils.getLong(object, "modify_time"));
        instance.setFileName(JsonUtils.getString(object, "file_name"));
        instance.setOriginalImgUrl(JsonUtils.getString(object, "original_img_url"));
        instance.setBreviaryImgUrl(JsonUtils.getString(object, "breviary_img_url"));
        instance.setTextContent(JsonUtils.getString(object, "text_content"));
        instance.setFileSize(JsonUtils.getInt(object, "file_size"));
        instance.setAudioLength(JsonUtils.getInt(object, "audio_length"));
        // Any non-zero "is_delete" becomes true. The same rule turns "is_anonymous" into
        // isAnonymous a few lines below.
        instance.setDeleteTag(JsonUtils.getInt(object, "is_delete") != 0);
        instance.setModelName(JsonUtils.getString(object, "modelName"));
        instance.setDescText(JsonUtils.getString(object, "description_content"));
        instance.setDescColor(JsonUtils.getString(object, "description_color"));
        instance.setIsAnonymous(JsonUtils.getInt(object, "is_anonymous") != 0);
        // This must follow both setCommentType and setFileName: the type chooses whether a lookup
        // happens, and the file name is what gets looked up.
        ListenerServerNotify.MessageType messageType = ListenerServerNotify.MessageType.getType(instance.getCommentType());
        if (ListenerServerNotify.MessageType.MSG_TAG_INDUSTRY_COMMENT_VOICE_MSG == messageType) {
            // The path is resolved from fileName alone. If the cache returns an empty or null
            // path, the check below skips the setter and localAudioUrl keeps its "" default.
            String localUrl = AudioCacheManager.getInstance().getLocalPath(instance.getFileName());
            if (!TextUtils.isEmpty(localUrl)) {
                instance.setLocalAudioUrl(localUrl);
            }
        }
        return instance;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getIndustryId() {
        return industryId;
    }

    public void setIndustryId(String industryId) {
        this.industryId = industryId;
    }

    public int getCommentType() {
        return commentType;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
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

    public String getBreviaryImgUrl() {
        return breviaryImgUrl;
    }

    public void setBreviaryImgUrl(String breviaryImgUrl) {
        this.breviaryImgUrl = breviaryImgUrl;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(long commentTime) {
        this.commentTime = commentTime;
    }

    public String getMyuid() {
        return myuid;
    }

    public void setMyuid(String myuid) {
        this.myuid = myuid;
    }

    public String getOptuid() {
        return optuid;
    }

    public void setOptuid(String optuid) {
        this.optuid = optuid;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public int getAudioLength() {
        return audioLength;
    }

    public void setAudioLength(int audioLength) {
        this.audioLength = audioLength;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public boolean isDeleteTag() {
        return deleteTag;
    }

    public void setDeleteTag(boolean deleteTag) {
        this.deleteTag = deleteTag;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getDescText() {
        return descText;
    }

    public void setDescText(String descText) {
        this.descText = descText;
    }

    public String getDescColor() {
        return descColor;
    }

    public void setDescColor(String descColor) {
        this.descColor = descColor;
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

    public String getUserTagIndustryId() {
        return userTagIndustryId;
    }

    public void setUserTagIndustryId(String userTagIndustryId) {
        this.userTagIndustryId = userTagIndustryId;
    }

    public boolean isAnonymous() {
        return isAnonymous;
    }

    public void setIsAnonymous(boolean isAnonymous) {
        this.isAnonymous = isAnonymous;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getLocalAudioUrl() {
        return localAudioUrl;
    }

    public void setLocalAudioUrl(String localAudioUrl) {
        this.localAudioUrl = localAudioUrl;
    }
}
