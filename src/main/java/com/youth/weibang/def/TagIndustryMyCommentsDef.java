/*
 * Holds one entry of the current user's own comment list as a row of tag_industry_my_comment_list,
 * with static helpers that delete rows by a where clause, run raw SQL queries and save an instance
 * through DbHelper. Each entry combines three things: the tag industry the comment belongs to (its
 * ids, name and self-assessment text), the comment itself (type, text, image, video and audio
 * data) and the commenter's uid, nickname and avatar. This class has no JSON parser, so every
 * field is filled only through its setters and otherwise keeps the default declared here.
 * Exceptions from DbHelper are printed and swallowed, so a failed query yields an empty list and a
 * failed write returns normally.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;
import com.youth.weibang.data.ListenerServerNotify;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 我的点评信息实体对象（我的点评）
 */

@Table(name = "tag_industry_my_comment_list")
public class TagIndustryMyCommentsDef {

    /**
     * Local row key. The comment's own identifier is held separately in commentId.
     */
    @Id
    private int id = 0;
    private String industryId = ""; // 行业ID
    private String tagIndustryId = ""; // 行业标签ID
    /**
     * Together with industryId and tagIndustryId, this identifies the context the comment was made
     * in. The same kind of id appears in TagIndustryCommentsDef, so entries of the two tables can
     * be related by it.
     */
    private String userTagIndustryId = ""; // 个人行业标签ID
    private String tagIndustryName = ""; // 行业标签名称
    private String tagIndustryselfAssessment = ""; // 个人行业标签自我评价
    private String commentId = ""; // 点评ID

    private String videoUrl = ""; // 视频地址
    private String originalImgUrl = ""; // 截屏图片原始图
    private String breviaryImgUrl = ""; // 截屏图片缩略图
    private String audioUrl = ""; // 音频地址
    /**
     * Nothing in this class resolves a cached audio file, so this field changes only when
     * setLocalAudioUrl is called.
     */
    private String localAudioUrl = ""; // 本地音频地址

    private String textContent = ""; // 文本消息
    private String fileName = ""; // 语音文件名
    private String descText = ""; // 描述文本
    private String descColor = ""; // 描述字体颜色
    /**
     * Changed through setIsAnonymous; isAnonymous reads it back.
     */
    private boolean isAnonymous = false; //是否匿名

    /**
     * Holds the int value of a ListenerServerNotify.MessageType and starts at MSG_NONE until
     * setCommentType assigns another type.
     */
    private int commentType = ListenerServerNotify.MessageType.MSG_NONE.getValue(); // 点评类型

    private long commentTime = 0L; // 评论时间
    private int audioLength = 0; // 音频长度
    private int fileSize = 0; // 文件大小
    /**
     * Unlike myuid and optuid in TagIndustryCommentsDef, these three fields describe the
     * commenter: uid, nickname and avatar thumbnail.
     */
    private String optUid = ""; // 点评者的uid
    private String optNickname = ""; // 点评者昵称
    private String optAvatarThumbnailUrl = ""; // 我的点评的对方的头像


    /**
     * Passes the where clause to DbHelper.delete unchanged. An exception is printed and swallowed,
     * so a failed delete looks the same as a successful one to the caller.
     */
    public static void deleteByWhere(String where) {

        try {
            DbHelper.delete(TagIndustryMyCommentsDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queries with raw SQL through DbHelper.query. If the query throws or returns null, the method
     * falls back to a new empty list, so callers always receive a non-null list.
     */
    public static List<TagIndustryMyCommentsDef> findAllBySql(String sql) {

        if (TextUtils.isEmpty(sql)) {
            new ArrayList<>();
        }

        // Starting at null lets a thrown exception fall through to the empty-list fallback on the
        // return line.
        List<TagIndustryMyCommentsDef> l = null;

        try {
            l = DbHelper.query(TagIndustryMyCommentsDef.class, sql);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return l != null ? l : new ArrayList<TagIndustryMyCommentsDef>();
    }

    /**
     * Ignores a null instance; otherwise it passes the instance to DbHelper.save, and any
     * exception is only printed.
     */
    public static void save(TagIndustryMyCommentsDef instance) {

        if (instance == null) {
            return;
        }

        try {
            DbHelper.save(instance);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIndustryId() {
        return industryId;
    }

    public void setIndustryId(String industryId) {
        this.industryId = industryId;
    }

    public String getTagIndustryId() {
        return tagIndustryId;
    }

    public void setTagIndustryId(String tagIndustryId) {
        this.tagIndustryId = tagIndustryId;
    }

    public String getTagIndustryName() {
        return tagIndustryName;
    }

    public void setTagIndustryName(String tagIndustryName) {
        this.tagIndustryName = tagIndustryName;
    }

    public String getTagIndustryselfAssessment() {
        return tagIndustryselfAssessment;
    }

    public void setTagIndustryselfAssessment(String tagIndustryselfAssessment) {
        this.tagIndustryselfAssessment = tagIndustryselfAssessment;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getUserTagIndustryId() {
        return userTagIndustryId;
    }

    public void setUserTagIndustryId(String userTagIndustryId) {
        this.userTagIndustryId = userTagIndustryId;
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

    public boolean isAnonymous() {
        return isAnonymous;
    }

    public void setIsAnonymous(boolean anonymous) {
        isAnonymous = anonymous;
    }

    public int getCommentType() {
        return commentType;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public long getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(long commentTime) {
        this.commentTime = commentTime;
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

    public String getOptUid() {
        return optUid;
    }

    public void setOptUid(String optUid) {
        this.optUid = optUid;
    }

    public String getOptNickname() {
        return optNickname;
    }

    public void setOptNickname(String optNickname) {
        this.optNickname = optNickname;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getOptAvatarThumbnailUrl() {
        return optAvatarThumbnailUrl;
    }

    public void setOptAvatarThumbnailUrl(String optAvatarThumbnailUrl) {
        this.optAvatarThumbnailUrl = optAvatarThumbnailUrl;
    }

    public String getLocalAudioUrl() {
        return localAudioUrl;
    }

    public void setLocalAudioUrl(String localAudioUrl) {
        this.localAudioUrl = localAudioUrl;
    }
}
