/*
 * Holds one comment or reply on an organisation notice, built from server JSON and linked to user,
 * organisation and organisation-member records. parseArray calls the JSON parseObject for each
 * element, which copies each field from its JSON key, finds a cached local audio file for voice
 * comments and then hands off to the second parseObject. That overload attaches the matching
 * records from the three caller-supplied maps, but only when the comment has an id. equals and
 * hashCode compare only the ids of the owner, the other party, the notice, the comment and the
 * comment type, so two objects with different text or counts can still be equal.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.youth.weibang.data.ListenerServerNotify;
import com.youth.weibang.media.AudioCacheManager;
import com.youth.weibang.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通知回复定义
 */
public class NoticeCommentsDef implements Serializable {

    /** 消息模块 */
    private String modelName = "";

    /** 我的uid */
    private String myuid = "";

    /** 我的群组id */
    private String myOrgId = "";

    /** 我的群组人id */
    private String myOrgUserId = "";

    /** 我的群组人等级 */
    private int myOrgUserLevel = 0;

    /** 对方群组id */
    private String optOrgId = "";

    /** 对方uid */
    private String optUid = "";

    /** 对方群组人id */
    private String optOrgUserId = "";

    /** 用户通知id */
    private String userOrgNoticeId = "";

    /** 通知评论id */
    private String orgNoticeCommentId = "";

    /** 主评论发起人uid */
    private String subjectPublisherUid = "";

    /** 主评论发起人的回复数量 */
    private String subjectPublisherReplyNumber = "";

    /** 回复的主评论id */
    private String subjectOrgNoticeCommentId = "";

    /** 评论id */
    private String commentId = "";

    /** 评论类型 */
    private int commentType = ListenerServerNotify.MessageType.MSG_NONE.getValue();

    /** 视频url */
    private String videoUrl = "";

    /** 原始图片url */
    private String originalImgUrl = "";

    /** 缩略图片url */
    private String breviaryImgUrl = "";

    /** 语音url */
    private String audioUrl = "";

    /** 本地语音url */
    private String localAudioUrl = "";

    /** 内容 */
    private String textContent = "";

    /** 文件名 */
    private String fileName = "";

    /** 描述文字 */
    private String descText = "";

    /** 描述文字颜色 */
    private String descColor = "";

    /** 评论人头像缩略图 */
    private String avatarThumbnailUrl = "";

    /** 评论人昵称 */
    private String nickname = "";

    /** 来源id */
    private String sourceId = "";

    /** 直接回复数量 */
    private int replyNumber = 0;

    /** 全部回复数量 */
    private int allReplyNumber = 0;

    /** 评论时间 */
    private long commentTime = 0;

    /** 语音长度 */
    private int audioLength = 0;

    /** 文件大小 */
    private int fileSize = 0;

    /** 是否已删除标记 */
    private boolean deleteTag = false;

    /** 是否匿名 */
    private boolean isAnonymous = false;

    /** 重要回复数 */
    private int importantReplyNumber = 0;

    /** 是否短信回复 */
    private boolean isSmsReply = false;

    /** 点赞数 */
    private int praiseCount = 0;

    /** 是否已点赞 */
    private boolean isPraise = false;

    /** 昵称（发布者） */
    private String displayName = "";

    /** 群组昵称（发布者） */
    private String displayOrgName = "";

    /** 是否赠送花朵 */
    private boolean isFlower = false;

    /** 顺序值 */
    private int seq = 0;

    /** 审核状态 0：未审核 1：审核中 2.审核通过 3.拒绝 */
    private int verifyStatus = 0;

    /** 审核状态描述 */
    private String verifyStatusDes = "";

    /** 审核人 */
    private String verifyUid = "";

    /** 是否已屏蔽 */
    private boolean isHide = false;

    /** 是否加精 */
    private boolean isEssence = false;

    /** 是否置顶 */
    private boolean isTop = false;

    /** 资源url */
    private String resourceUrl = "";

    /** 我的用户信息Def */
    public UserInfoDef myUserInfoDef = null;

    /** 我的群组信息Def */
    public OrgListDef myOrgInfoDef = null;

    /** 我的群组人Def */
    public OrgUserListDefRelational myOrgUserRelDef = null;

    /** 对方的用户信息Def */
    public UserInfoDef optUserInfoDef = null;

    /** 对方群组信息Def */
    public OrgListDef optOrgInfoDef = null;

    /** 对方群组人Def */
    public OrgUserListDefRelational optOrgUserRelDef = null;

    /** 回复列表 */
    public List<NoticeCommentsDef> replyCommentDefs = null;


    /**
     * Review states for a comment; the constant order 0 to 3 matches the numbers in the
     * verifyStatus field comment, so getType(verifyStatus) maps a stored status to its constant.
     */
    public enum VerifyType {
        NONE,
        VERIFYING, // 审核中
        VERIFY_PASS, // 审核通过
        VERIFY_REFUSE; // 审核拒绝

        /**
         * Maps a stored number to its constant by ordinal; any number outside the range gives NONE
         * instead of throwing, so getType(2) is VERIFY_PASS while getType(7) and getType(-1) are
         * both NONE.
         */
        public static VerifyType getType(int ordinal) {
            if (ordinal < 0 || ordinal >= values().length) return NONE;
            return values()[ordinal];
        }
    }

    /**
     * Builds one comment per array element and drops any element that parses to null; the three
     * maps are only read, so the same maps can be shared across many calls.
     */
    public static List<NoticeCommentsDef> parseArray(JSONArray data,
                                                         Map<String, UserInfoDef> usersMap,
                                                         Map<String, OrgListDef> orgMap,
                                                         Map<String, OrgUserListDefRelational> orgUserMap) {
        // A null or empty array gives null rather than an empty list, so callers must check for
        // null before looping.
        if (data == null || data.length() <= 0) return null;

        List<NoticeCommentsDef> defs = new ArrayList<NoticeCommentsDef>();

        for (int i = 0; i < data.length(); i++) {
            JSONObject obj = JsonUtils.getJSONObject(data, i);
            NoticeCommentsDef def = NoticeCommentsDef.parseObject(obj, usersMap, orgMap, orgUserMap);

            // Skips elements that JsonUtils could not return as objects, so the list can be
            // shorter than the array: an array of three where one entry is not an object gives two
            // comments.
            if (def != null) {
                defs.add(def);
            }
        }

        return defs;
    }


    /**
     * Copies each server field into a new comment and then links related records through the
     * overload that takes a comment; returns null only for a null object.
     */
    public static NoticeCommentsDef parseObject(JSONObject dataObj,
                                                Map<String, UserInfoDef> usersMap,
                                                Map<String, OrgListDef> orgMap,
                                                Map<String, OrgUserListDefRelational> orgUserMap) {
        if (dataObj == null) return null;


        NoticeCommentsDef def = new NoticeCommentsDef();
        def.setMyuid(JsonUtils.getString(dataObj, "my_uid"));
        def.setMyOrgId(JsonUtils.getString(dataObj, "org_id"));
        def.setMyOrgUserId(JsonUtils.getString(dataObj, "my_org_user_id"));
        def.setOptOrgId(JsonUtils.getString(dataObj, "to_org_id"));
        def.setOptUid(JsonUtils.getString(dataObj, "to_uid"));
        def.setOptOrgUserId(JsonUtils.getString(dataObj, "to_org_user_id"));
        def.setUserOrgNoticeId(JsonUtils.getString(dataObj, "user_org_notice_id"));
        def.setOrgNoticeCommentId(JsonUtils.getString(dataObj, "org_notice_comment_id"));
        def.setSubjectPublisherUid(JsonUtils.getString(dataObj, "subject_publisher_uid"));
        def.setSubjectPublisherReplyNumber(JsonUtils.getString(dataObj, "subject_publisher_reply_number"));
        def.setSubjectOrgNoticeCommentId(JsonUtils.getString(dataObj, "subject_org_notice_comment_id"));
        def.setMyOrgUserLevel(JsonUtils.getInt(dataObj, "my_org_user_level"));
        // The server sends the comment's own id under the key _id; this value decides later
        // whether the linking step runs at all.
        def.setCommentId(JsonUtils.getString(dataObj, "_id"));
        // Uses optInt with MSG_NONE as the fallback so a comment without msg_type keeps the same
        // type as a new, unparsed object.
        def.setCommentType(JsonUtils.optInt(dataObj, "msg_type", ListenerServerNotify.MessageType.MSG_NONE.getValue()));
        def.setVideoUrl(JsonUtils.getString(dataObj, "video_url"));
        def.setAudioUrl(JsonUtils.getString(dataObj, "voice_url"));
        def.setCommentTime(JsonUtils.getLong(dataObj, "create_time"));
        def.setFileName(JsonUtils.getString(dataObj, "file_name"));
        def.setOriginalImgUrl(JsonUtils.getString(dataObj, "original_img_url"));
        def.setBreviaryImgUrl(JsonUtils.getString(dataObj, "breviary_img_url"));
        def.setTextContent(JsonUtils.getString(dataObj, "text_content"));
        def.setFileSize(JsonUtils.getInt(dataObj, "file_size"));
        def.setAudioLength(JsonUtils.getInt(dataObj, "audio_length"));
        // Flags arrive as integers, so any nonzero value counts as true; is_delete of 1 or 2 both
        // mark the comment deleted.
        def.setDeleteTag(JsonUtils.getInt(dataObj, "is_delete") != 0);
        def.setModelName(JsonUtils.getString(dataObj, "modelName"));
        def.setDescText(JsonUtils.getString(dataObj, "description_content"));
        def.setDescColor(JsonUtils.getString(dataObj, "description_color"));
        def.setIsAnonymous(JsonUtils.getInt(dataObj, "is_anonymous") != 0);
        def.setReplyNumber(JsonUtils.getInt(dataObj, "reply_number"));
        def.setAllReplyNumber(JsonUtils.getInt(dataObj, "all_reply_number"));
        def.setImportantReplyNumber(JsonUtils.getInt(dataObj, "important_reply_number"));
        def.setIsSmsReply(JsonUtils.getInt(dataObj, "is_sms_reply") != 0);
        def.setPraiseCount(JsonUtils.getInt(dataObj, "praise_count"));
        def.setIsPraise(JsonUtils.getInt(dataObj, "is_praise") != 0);
        def.setDisplayName(JsonUtils.getString(dataObj, "display_name"));
        // The publisher's organisation display name is read from the my_org_name key, not a key
        // named after the field.
        def.setDisplayOrgName(JsonUtils.getString(dataObj, "my_org_name"));
        def.setFlower(JsonUtils.getInt(dataObj, "is_flower") != 0);
        def.setSeq(JsonUtils.getInt(dataObj, "seq"));
        def.setVerifyStatus(JsonUtils.getInt(dataObj, "verify_status"));
        def.setVerifyUid(JsonUtils.getString(dataObj, "verify_uid"));
        def.setTop(JsonUtils.getInt(dataObj, "is_top") != 0);
        def.setEssence(JsonUtils.getInt(dataObj, "is_essence") != 0);
        def.setHide(JsonUtils.getInt(dataObj, "is_hide") != 0);
        def.setVerifyStatusDes(JsonUtils.getString(dataObj, "verify_status_des"));
        def.setResourceUrl(JsonUtils.getString(dataObj, "resource_url"));

        // 语音评论时查找本地语音文件路径
        ListenerServerNotify.MessageType msgType = ListenerServerNotify.MessageType.getType(def.getCommentType());
        // Only voice comments look for a cached audio file, found by the comment's file name; when
        // no path comes back, localAudioUrl keeps its empty default and only the remote voice_url
        // is set.
        if (ListenerServerNotify.MessageType.MSG_ORG_NOTICE_COMMENT_VOICE == msgType) {
            String path = AudioCacheManager.getInstance().getLocalAudioPath(def.getFileName());
            if (!TextUtils.isEmpty(path)) def.setLocalAudioUrl(path);
        }

        // Linking happens last so that every id field it reads has already been copied from the
        // JSON.
        return parseObject(def, usersMap, orgMap, orgUserMap);
    }

    /**
     * Attaches related records to an already filled comment by looking up its ids in the three
     * maps; the comment passed in is updated in place and also returned, and any map may be null
     * to skip that group.
     */
    public static NoticeCommentsDef parseObject(NoticeCommentsDef def, Map<String, UserInfoDef> usersMap, Map<String, OrgListDef> orgMap, Map<String, OrgUserListDefRelational> orgUserMap) {
        // A comment with no id is returned with all six links left as they were, so callers cannot
        // tell it apart from a comment whose records were not found.
        if (def == null || TextUtils.isEmpty(def.getCommentId())) return def;

        // 关联用户
        if (usersMap != null) {
            // The user is linked only when the map has an entry for myuid and that entry has a
            // non-empty uid; otherwise myUserInfoDef keeps its previous value, null on a new
            // object.
            UserInfoDef myUserInfoDef = usersMap.get(def.getMyuid());
            if (myUserInfoDef != null && !TextUtils.isEmpty(myUserInfoDef.getUid())) {
                def.myUserInfoDef = myUserInfoDef;
                if (myUserInfoDef == null) def.myUserInfoDef = new UserInfoDef();
            }

            // The same rule links the other party, looked up by optUid, so a comment with an empty
            // to_uid is linked only if the map holds a usable record under that empty key.
            UserInfoDef optUserInfoDef = usersMap.get(def.getOptUid());
            if (optUserInfoDef != null && !TextUtils.isEmpty(optUserInfoDef.getUid())) {
                def.optUserInfoDef = optUserInfoDef;
                if (optUserInfoDef == null) def.optUserInfoDef = new UserInfoDef();
            }

        }

        // 关联群组
        if (orgMap != null) {
            // Organisations are looked up by the comment's own and other party's organisation ids
            // and kept only when the record has a non-empty org id.
            OrgListDef myOrgListDef = orgMap.get(def.getMyOrgId());
            if (myOrgListDef != null && !TextUtils.isEmpty(myOrgListDef.getOrgId())) {
                def.myOrgInfoDef = myOrgListDef;
                if (myOrgListDef == null) def.myOrgInfoDef = new OrgListDef();
            }
            OrgListDef optOrgListDef = orgMap.get(def.getOptOrgId());
            if (optOrgListDef != null && !TextUtils.isEmpty(optOrgListDef.getOrgId())) {
                def.optOrgInfoDef = optOrgListDef;
                if (optOrgListDef == null) def.optOrgInfoDef = new OrgListDef();
            }
        }

        // 关联群组人
        if (orgUserMap != null) {
            // Member records are looked up by organisation member id, but the check before linking
            // is on the record's org id, so a member record with an empty org id is never linked
            // even when its key matches.
            OrgUserListDefRelational myOrgUserRelDef = orgUserMap.get(def.getMyOrgUserId());
            if (myOrgUserRelDef != null && !TextUtils.isEmpty(myOrgUserRelDef.getOrgId())) {
                def.myOrgUserRelDef = myOrgUserRelDef;
                if (myOrgUserRelDef == null) def.myOrgUserRelDef = new OrgUserListDefRelational();
            }
            // The other party's member record is found by optOrgUserId under the same org id
            // check.
            OrgUserListDefRelational optOrgUserRelDef = orgUserMap.get(def.getOptOrgUserId());
            if (optOrgUserRelDef != null && !TextUtils.isEmpty(optOrgUserRelDef.getOrgId())) {
                def.optOrgUserRelDef = optOrgUserRelDef;
                if (optOrgUserRelDef == null) def.optOrgUserRelDef = new OrgUserListDefRelational();
            }
        }

        return def;
    }

    /**
     * Equality uses the comment type and the nine id strings only; text, counts, flags and linked
     * records are ignored, so a re-fetched comment with a new praise count still matches the one
     * already held.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NoticeCommentsDef)) return false;

        NoticeCommentsDef that = (NoticeCommentsDef) o;

        // The int type is checked first since it is the cheapest test before the string
        // comparisons.
        if (commentType != that.commentType) return false;
        if (!myuid.equals(that.myuid)) return false;
        if (!myOrgId.equals(that.myOrgId)) return false;
        if (!myOrgUserId.equals(that.myOrgUserId)) return false;
        if (!optOrgId.equals(that.optOrgId)) return false;
        if (!optUid.equals(that.optUid)) return false;
        if (!optOrgUserId.equals(that.optOrgUserId)) return false;
        if (!userOrgNoticeId.equals(that.userOrgNoticeId)) return false;
        if (!orgNoticeCommentId.equals(that.orgNoticeCommentId)) return false;
        return commentId.equals(that.commentId);

    }

    /**
     * Combines the same ten fields that equals compares, so equal comments always share a hash
     * code, which keeps them usable as set members and map keys.
     */
    @Override
    public int hashCode() {
        // Standard 31-times chaining: each step multiplies the running value by 31 and adds the
        // next field's hash, so the result depends on field order; commentType is added as its
        // plain int value at the end.
        int result = myuid.hashCode();
        result = 31 * result + myOrgId.hashCode();
        result = 31 * result + myOrgUserId.hashCode();
        result = 31 * result + optOrgId.hashCode();
        result = 31 * result + optUid.hashCode();
        result = 31 * result + optOrgUserId.hashCode();
        result = 31 * result + userOrgNoticeId.hashCode();
        result = 31 * result + orgNoticeCommentId.hashCode();
        result = 31 * result + commentId.hashCode();
        result = 31 * result + commentType;
        return result;
    }

    public int getAllReplyNumber() {
        return allReplyNumber;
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

    public String getDisplayName() {
        return displayName;
    }

    public String getDisplayOrgName() {
        return displayOrgName;
    }

    public String getFileName() {
        return fileName;
    }

    public int getFileSize() {
        return fileSize;
    }

    public int getImportantReplyNumber() {
        return importantReplyNumber;
    }

    public String getLocalAudioUrl() {
        return localAudioUrl;
    }

    public String getModelName() {
        return modelName;
    }

    public String getMyOrgId() {
        return myOrgId;
    }

    public String getMyOrgUserId() {
        return myOrgUserId;
    }

    public int getMyOrgUserLevel() {
        return myOrgUserLevel;
    }

    public String getMyuid() {
        return myuid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOptOrgId() {
        return optOrgId;
    }

    public String getOptOrgUserId() {
        return optOrgUserId;
    }

    public String getOptUid() {
        return optUid;
    }

    public String getOrgNoticeCommentId() {
        return orgNoticeCommentId;
    }

    public String getOriginalImgUrl() {
        return originalImgUrl;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public int getReplyNumber() {
        return replyNumber;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public int getSeq() {
        return seq;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getSubjectOrgNoticeCommentId() {
        return subjectOrgNoticeCommentId;
    }

    public String getSubjectPublisherReplyNumber() {
        return subjectPublisherReplyNumber;
    }

    public String getSubjectPublisherUid() {
        return subjectPublisherUid;
    }

    public String getTextContent() {
        return textContent;
    }

    public String getUserOrgNoticeId() {
        return userOrgNoticeId;
    }

    public int getVerifyStatus() {
        return verifyStatus;
    }

    public String getVerifyStatusDes() {
        return verifyStatusDes;
    }

    public String getVerifyUid() {
        return verifyUid;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isAnonymous() {
        return isAnonymous;
    }

    public boolean isDeleteTag() {
        return deleteTag;
    }

    public boolean isEssence() {
        return isEssence;
    }

    public boolean isFlower() {
        return isFlower;
    }

    public boolean isHide() {
        return isHide;
    }

    public boolean isPraise() {
        return isPraise;
    }

    public boolean isSmsReply() {
        return isSmsReply;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setAllReplyNumber(int allReplyNumber) {
        this.allReplyNumber = allReplyNumber;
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

    public void setDeleteTag(boolean deleteTag) {
        this.deleteTag = deleteTag;
    }

    public void setDescColor(String descColor) {
        this.descColor = descColor;
    }

    public void setDescText(String descText) {
        this.descText = descText;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDisplayOrgName(String displayOrgName) {
        this.displayOrgName = displayOrgName;
    }

    public void setEssence(boolean essence) {
        isEssence = essence;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setFlower(boolean flower) {
        isFlower = flower;
    }

    public void setHide(boolean hide) {
        isHide = hide;
    }

    public void setImportantReplyNumber(int importantReplyNumber) {
        this.importantReplyNumber = importantReplyNumber;
    }

    /**
     * The setter is named setIsAnonymous while the getter is isAnonymous; the parsing code uses
     * this name, so renaming it means updating parseObject too.
     */
    public void setIsAnonymous(boolean anonymous) {
        isAnonymous = anonymous;
    }

    public void setIsPraise(boolean praise) {
        isPraise = praise;
    }

    public void setIsSmsReply(boolean smsReply) {
        isSmsReply = smsReply;
    }

    public void setLocalAudioUrl(String localAudioUrl) {
        this.localAudioUrl = localAudioUrl;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setMyOrgId(String myOrgId) {
        this.myOrgId = myOrgId;
    }

    public void setMyOrgUserId(String myOrgUserId) {
        this.myOrgUserId = myOrgUserId;
    }

    public void setMyOrgUserLevel(int myOrgUserLevel) {
        this.myOrgUserLevel = myOrgUserLevel;
    }

    public void setMyuid(String myuid) {
        this.myuid = myuid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOptOrgId(String optOrgId) {
        this.optOrgId = optOrgId;
    }

    public void setOptOrgUserId(String optOrgUserId) {
        this.optOrgUserId = optOrgUserId;
    }

    public void setOptUid(String optUid) {
        this.optUid = optUid;
    }

    public void setOrgNoticeCommentId(String orgNoticeCommentId) {
        this.orgNoticeCommentId = orgNoticeCommentId;
    }

    public void setOriginalImgUrl(String originalImgUrl) {
        this.originalImgUrl = originalImgUrl;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public void setReplyNumber(int replyNumber) {
        this.replyNumber = replyNumber;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setSubjectOrgNoticeCommentId(String subjectOrgNoticeCommentId) {
        this.subjectOrgNoticeCommentId = subjectOrgNoticeCommentId;
    }

    public void setSubjectPublisherReplyNumber(String subjectPublisherReplyNumber) {
        this.subjectPublisherReplyNumber = subjectPublisherReplyNumber;
    }

    public void setSubjectPublisherUid(String subjectPublisherUid) {
        this.subjectPublisherUid = subjectPublisherUid;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public void setUserOrgNoticeId(String userOrgNoticeId) {
        this.userOrgNoticeId = userOrgNoticeId;
    }

    public void setVerifyStatus(int verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    public void setVerifyStatusDes(String verifyStatusDes) {
        this.verifyStatusDes = verifyStatusDes;
    }

    public void setVerifyUid(String verifyUid) {
        this.verifyUid = verifyUid;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
