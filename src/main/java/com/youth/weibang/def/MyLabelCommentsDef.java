/*
 * Stores comments left on profile labels as rows of the my_label_comment_list table, using afinal
 * table annotations and DbHelper for all database access. The static helpers save one row, delete
 * rows by a where clause, and load rows with raw SQL. Each helper catches and prints any
 * exception, so callers never see a database failure: saves and deletes then do nothing, and
 * queries return an empty list. Every field starts non-null, so a new row has the hobby label type
 * and the no-message comment type until a setter changes them.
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
 * 个人页面评论标签列表定义
 */
@Table(name = "my_label_comment_list")
public class MyLabelCommentsDef {

    /**
     * Primary key for the afinal table mapping; it stays 0 until the database layer assigns or
     * loads a real key.
     */
    @Id
    private int id = 0;

    /**
     * Stored as the ordinal of a LabelsDef.LabelType constant, so reordering that enum would
     * change how rows already saved are read back.
     */
    private int labelType = LabelsDef.LabelType.HOBBY.ordinal();
    private String labelId = "";
    private String userLabelId = "";
    private String labelName = "";
    private String labelselfAssessment = "";
    private String commentId = "";
    private boolean isAnonymous = false;
    /**
     * Holds a MessageType value as an int, taken from getValue() rather than the ordinal, so it
     * matches the comment type codes used elsewhere in the message code.
     */
    private int commentType = ListenerServerNotify.MessageType.MSG_NONE.getValue();
    private String videoUrl = "";
    private String originalImgUrl = "";
    private String breviaryImgUrl = "";
    private String audioUrl = "";
    private String localAudioUrl = "";
    private String textContent = "";
    private long commentTime = 0;
    private int audioLength = 0;
    private String fileName = "";
    private int fileSize = 0;
    private String descText = "";
    private String descColor = ""; // 描述文字颜色

    /**
     * 评论人
     */
    private String uid = "";
    private String nickname = ""; // 显示用户姓名
    private String avatarThumbnailUrl = ""; // 显示用户头像

    /**
     * Deletes every row of this table that matches the given where clause; the clause is passed to
     * DbHelper unchanged, and any exception is only printed, so a failed delete leaves rows in
     * place without telling the caller.
     */
    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(MyLabelCommentsDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs a raw SQL query and maps the rows to this class; the result is never null, so callers
     * can loop over it without a null check.
     */
    public static List<MyLabelCommentsDef> findAllBySql(String sql) {
        // Returns early for a null or empty query so no database call is made; for example
        // findAllBySql("") gives an empty list.
        if (TextUtils.isEmpty(sql)) return new ArrayList<MyLabelCommentsDef>();
        List<MyLabelCommentsDef> list = null;
        try {
            list = DbHelper.findAllBySql(MyLabelCommentsDef.class, sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Covers both a query that threw (list is still null) and a DbHelper call that returned
        // null, so both failures end as an empty list.
        if (list == null) return new ArrayList<MyLabelCommentsDef>();
        return list;
    }

    /**
     * Inserts the given row through DbHelper; any exception is printed and dropped, so the caller
     * cannot tell whether the row was written.
     */
    public static void save(MyLabelCommentsDef def) {
        try {
            DbHelper.save(def);
        } catch (Exception e) {
            e.printStackTrace();
        }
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

    public String getLabelId() {
        return labelId;
    }

    public String getLabelName() {
        return labelName;
    }

    public int getLabelType() {
        return labelType;
    }

    public String getLabelselfAssessment() {
        return labelselfAssessment;
    }

    public String getLocalAudioUrl() {
        return localAudioUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOriginalImgUrl() {
        return originalImgUrl;
    }

    public String getTextContent() {
        return textContent;
    }

    public String getUid() {
        return uid;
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

    public void setBreviaryImgUrl(String breviaryImgUrl) {
        this.breviaryImgUrl = breviaryImgUrl;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setCommentTime(long commentTime) {
        this.commentTime = commentTime;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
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

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public void setLabelType(int labelType) {
        this.labelType = labelType;
    }

    public void setLabelselfAssessment(String labelselfAssessment) {
        this.labelselfAssessment = labelselfAssessment;
    }

    public void setLocalAudioUrl(String localAudioUrl) {
        this.localAudioUrl = localAudioUrl;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOriginalImgUrl(String originalImgUrl) {
        this.originalImgUrl = originalImgUrl;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserLabelId(String userLabelId) {
        this.userLabelId = userLabelId;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
