/*
 * Holds the settings and content fields of an organisation notice and converts them to and from
 * the org.json objects exchanged with the server. Incoming data enters through parseParamObj,
 * which reads the top-level notice keys and passes the nested "settings" object to
 * parseOnlyParamObj. Outgoing data leaves through four builders: getJSONObject for a full notice,
 * getModifyObject for one edited aspect, getRelayObject for forwarding and getSmsDedudtObject for
 * the SMS variant. getJSONObject and getSmsDedudtObject embed the full block from getSettingObj,
 * while getRelayObject builds a two-key settings block. Boolean flags travel as integers, nested
 * lists go through small static helpers that each build or read one JSON array, and
 * comma-separated id or tag text is split by parseVideoTags.
 */
package com.youth.weibang.def;

import android.content.ContentValues;
import android.text.TextUtils;

import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.youth.weibang.data.ListenerServerNotify;
import com.youth.weibang.parser.CollectMsgParser;
import com.youth.weibang.utils.StringUtils2;
import com.youth.weibang.utils.ContentValuesUtils;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.zqplayer.bean.VideoADDef;
import com.youth.weibang.zqplayer.bean.VideoNodeDef;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Mutable bean whose setters store values without checks. Because it implements Serializable, Java
 * serialization also requires every non-null object held in its fields to be serializable,
 * including the list elements and the nested definition types.
 */
public class NoticeParamDef implements Serializable{

    /**
     * Parsed as true only when is_contain_this_org equals exactly 1, and written as 1 for true and
     * 2 for false. A round trip therefore keeps the value: false is sent as 2, and 2 != 1 reads
     * back as false.
     */
    private boolean isContainThisOrg = false;
    private int createType = 0;
    private long overdueTime = 0L;
    private boolean needVerify = false;
    /**
     * Starts at 3. parseParamObj passes the same 3 as the fallback to JsonUtils.getInt, so a
     * notice without anonymous_status still holds 3 after parsing.
     */
    private int anonymousStatus = 3;
    /**
     * Null until set. parseToOrgUsers always produces a list, ordered 400, 300, 200, 100 whatever
     * the input order. The JSON writers leave out to_org_user_levels when this is null or empty.
     */
    private List<Integer> toOrgUserLevels = null;
    /**
     * Comma-separated ids, as plain text or in bracketed JSON-array text form. The writers split
     * it with parseVideoTags and leave out subordinate_immediate_org_ids when the split yields an
     * empty list.
     */
    private String subids = "";
    private String toSubidsDesc = "";
    /**
     * Read from and written to the org_notice_create_type key.
     */
    private int noticeLevel = 0;
    private boolean isReplay = false;
    private String replayUrl = "";
    private boolean isCmcc = false;
    private String cmccUrl = "";
    private boolean isShowNicknameOfTheOrgRemark = false;
    private boolean isVideoClose = false;
    private boolean isCommentClose = false;
    private boolean isAutoVerify = false;
    private boolean isCommentNotDisplay = false;
    /**
     * These initial values hold only for objects built directly. parseOnlyParamObj sets both
     * fields from comment_status and flower_status unconditionally, so after parsing they hold
     * whatever JsonUtils.getInt returns for those keys.
     */
    private int commentStatus = 4;
    private int flowerStatus = 2;
    private String myUserName = "";
    private boolean notPublishNoticeTemporary = false;
    private boolean applyPublishVideoToChannel = false;
    private boolean applyPublishVideoToHot = false;

    private boolean openSmsPush = false;
    private boolean showDraft = false;
    /**
     * Sent inside settings by getSettingObj, and it is one of only two keys in the reduced
     * settings block of getRelayObject.
     */
    private int whetherTheRing = 0;//是否铃声提示
    /**
     * Read from the top-level type key. When it equals the notice-board video message type,
     * parseParamObj replaces content with video_url. It is written as msg_type by the relay and
     * modify builders.
     */
    private int msgType = 0;
    private String videoUrl = "";
    private boolean isShareOpen = false;
    private int commentCountForSingle = 0;//单人评论数
    private int commentReplySetting = 0;//评论回复设置
    private int whetherOnlyManagerDownloadCommentsFile = 1;//是否仅管理者下载评论人名单
    private String highDefinitionUrl="";//超高清视频URL
    private String onlyVoiceUrl="";//纯音频
    private String replayHighDefinitionUrl="";//回看超高清视频URL
    private String replayOnlyVoiceUrl="";//回看纯音频
    private int curentLegibilityType=1;//当前清晰度类型
    /**
     * Starts true, but parseOnlyParamObj sets it to 0 != open_fast_reg. After parsing it is true
     * only when that key yields a nonzero value.
     */
    private boolean openFastReg=true;//是否开启快速报名

    /**
     * Null until set. The parse helpers below always return lists, possibly empty, and the writers
     * emit an empty array when these are null.
     */
    private List<VideoADDef> videoADDefs=null;
    private List<VideoNodeDef> videoNodes=null;
    private VideoSettingDef videoSettingDef=null;

    private String createUid = "";
    private String orgId = "";
    private String orderId = "";
    private String title = "";
    private String titleColor = "";
    private String desc = "";
    private String descColor = "";
    private String content = "";
    private String topPicUrl = "";
    /**
     * Sent as source_id by getJSONObject. No parser in this class fills it.
     */
    private String topPicId = "";
    private String shareUrl = "";
    private String shareId = "";
    /**
     * A random UUID set by newBaseDef. getJSONObject sends it as msg_client_tag, and no parser in
     * this class reads it back.
     */
    private String guid = "";
    private String explain = "";
    /**
     * The notice id. It is read from org_notice_board_id and sent as new_notice_id,
     * org_notice_board_id or org_notice_id, depending on which builder is used.
     */
    private String newNoticeId = "";
    /**
     * Raw JSON text copied from share_notice_info. getJSONObject parses it back into an object
     * before sending and takes type_desc from its name key.
     */
    private String shareNoticeObj = "";
    private String fileName = "";
    private long fileSize = 0L;
    private long createTime = 0L;
    /**
     * parseParamObj fills this from the same org_notice_board_create_time key as createTime.
     * getJSONObject sends the two values as file_create_time and file_modify_time.
     */
    private long modifyTime = 0L;
    private int voiceLength = 0;
    private String voiceUrl = "";
    private String fileUrl = "";
    private String enterId = "";
    private String enterType = "";

    private List<NoticeExternalLinkDef> relevants = null;
    private List<NoticeMarqueeDef> advertisements = null;
    /**
     * Null unless set. parseParamObj stores whatever the parseObject methods of these types
     * return, and attaches item lists only to vote and score definitions that are non-null.
     */
    private VoteListDef voteDef = null;
    private ScoreListDef scoreDef = null;
    private SignupListDef signupDef = null;
    private VideoPushDef videoHotDef = null;
    private List<VideoPushDef> videoChannelDefs = null;
    private SmsInfoDef smsDef = null;
    private List<String> videoTags = null;
    private NoticeTicketDef noticeTicketDef = null;
    /**
     * parseParamObj always sets a list here, empty when connect_share_media_infos is absent. None
     * of the writers in this class send it.
     */
    private List<ShareMediaInfo> shareMediaInfos = null;
    private List<NoticeFileDef> noticeFiles = null;

    // 开启通知学习模式
    private boolean openLearnMode = false;

    public boolean isContainThisOrg() {
        return isContainThisOrg;
    }

    public void setContainThisOrg(boolean isContainThisOrg) {
        this.isContainThisOrg = isContainThisOrg;
    }

    public int getCreateType() {
        return createType;
    }

    public void setCreateType(int createType) {
        this.createType = createType;
    }

    public long getOverdueTime() {
        return overdueTime;
    }

    public void setOverdueTime(long overdueTime) {
        this.overdueTime = overdueTime;
    }

    public boolean isNeedVerify() {
        return needVerify;
    }

    public void setNeedVerify(boolean needVerify) {
        this.needVerify = needVerify;
    }

    public boolean isOpenLearnMode() {
        return openLearnMode;
    }

    public void setOpenLearnMode(boolean openLearnMode) {
        this.openLearnMode = openLearnMode;
    }

    public int getAnonymousStatus() {
        return anonymousStatus;
    }

    public void setAnonymousStatus(int anonymousStatus) {
        this.anonymousStatus = anonymousStatus;
    }

    public List<Integer> getToOrgUserLevels() {
        return toOrgUserLevels;
    }

    public void setToOrgUserLevels(List<Integer> toOrgUserLevels) {
        this.toOrgUserLevels = toOrgUserLevels;
    }

    public String getSubids() {
        return subids;
    }

    public void setSubids(String subids) {
        this.subids = subids;
    }

    public int getNoticeLevel() {
        return noticeLevel;
    }

    public void setNoticeLevel(int noticeLevel) {
        this.noticeLevel = noticeLevel;
    }

    public boolean isReplay() {
        return isReplay;
    }

    public void setReplay(boolean isReplay) {
        this.isReplay = isReplay;
    }

    public String getReplayUrl() {
        return replayUrl;
    }

    public void setReplayUrl(String replayUrl) {
        this.replayUrl = replayUrl;
    }

    public boolean isCmcc() {
        return isCmcc;
    }

    public void setCmcc(boolean isCmcc) {
        this.isCmcc = isCmcc;
    }

    public String getCmccUrl() {
        return cmccUrl;
    }

    public void setCmccUrl(String cmccUrl) {
        this.cmccUrl = cmccUrl;
    }

    public boolean isShowNicknameOfTheOrgRemark() {
        return isShowNicknameOfTheOrgRemark;
    }

    public void setShowNicknameOfTheOrgRemark(boolean isShowNicknameOfTheOrgRemark) {
        this.isShowNicknameOfTheOrgRemark = isShowNicknameOfTheOrgRemark;
    }

    public boolean isVideoClose() {
        return isVideoClose;
    }

    public void setVideoClose(boolean isVideoClose) {
        this.isVideoClose = isVideoClose;
    }

    public boolean isCommentClose() {
        return isCommentClose;
    }

    public void setCommentClose(boolean isCommentClose) {
        this.isCommentClose = isCommentClose;
    }

    public boolean isAutoVerify() {
        return isAutoVerify;
    }

    public void setAutoVerify(boolean isAutoVerify) {
        this.isAutoVerify = isAutoVerify;
    }

    public boolean isCommentNotDisplay() {
        return isCommentNotDisplay;
    }

    public void setCommentNotDisplay(boolean isCommentNotDisplay) {
        this.isCommentNotDisplay = isCommentNotDisplay;
    }

    public int getCommentStatus() {
        return commentStatus;
    }

    public void setCommentStatus(int commentStatus) {
        this.commentStatus = commentStatus;
    }

    public int getFlowerStatus() {
        return flowerStatus;
    }

    public void setFlowerStatus(int flowerStatus) {
        this.flowerStatus = flowerStatus;
    }

    public String getMyUserName() {
        return myUserName;
    }

    public void setMyUserName(String myUserName) {
        this.myUserName = myUserName;
    }

    public boolean isNotPublishNoticeTemporary() {
        return notPublishNoticeTemporary;
    }

    public void setNotPublishNoticeTemporary(boolean notPublishNoticeTemporary) {
        this.notPublishNoticeTemporary = notPublishNoticeTemporary;
    }

    public boolean isApplyPublishVideoToChannel() {
        return applyPublishVideoToChannel;
    }

    public void setApplyPublishVideoToChannel(boolean applyPublishVideoToChannel) {
        this.applyPublishVideoToChannel = applyPublishVideoToChannel;
    }

    public boolean isApplyPublishVideoToHot() {
        return applyPublishVideoToHot;
    }

    public void setApplyPublishVideoToHot(boolean applyPublishVideoToHot) {
        this.applyPublishVideoToHot = applyPublishVideoToHot;
    }

    public boolean isOpenSmsPush() {
        return openSmsPush;
    }

    public void setOpenSmsPush(boolean openSmsPush) {
        this.openSmsPush = openSmsPush;
    }

    public boolean isShowDraft() {
        return showDraft;
    }

    public void setShowDraft(boolean showDraft) {
        this.showDraft = showDraft;
    }

    public int getWhetherTheRing() {
        return whetherTheRing;
    }

    public void setWhetherTheRing(int whetherTheRing) {
        this.whetherTheRing = whetherTheRing;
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

    public boolean isShareOpen() {
        return isShareOpen;
    }

    public void setShareOpen(boolean shareOpen) {
        isShareOpen = shareOpen;
    }

    public int getCommentCountForSingle() {
        return commentCountForSingle;
    }

    public void setCommentCountForSingle(int commentCountForSingle) {
        this.commentCountForSingle = commentCountForSingle;
    }

    public int getCommentReplySetting() {
        return commentReplySetting;
    }

    public void setCommentReplySetting(int commentReplySetting) {
        this.commentReplySetting = commentReplySetting;
    }

    public int getWhetherOnlyManagerDownloadCommentsFile() {
        return whetherOnlyManagerDownloadCommentsFile;
    }

    public void setWhetherOnlyManagerDownloadCommentsFile(int whetherOnlyManagerDownloadCommentsFile) {
        this.whetherOnlyManagerDownloadCommentsFile = whetherOnlyManagerDownloadCommentsFile;
    }

    public String getHighDefinitionUrl() {
        return highDefinitionUrl;
    }

    public void setHighDefinitionUrl(String highDefinitionUrl) {
        this.highDefinitionUrl = highDefinitionUrl;
    }

    public String getOnlyVoiceUrl() {
        return onlyVoiceUrl;
    }

    public void setOnlyVoiceUrl(String onlyVoiceUrl) {
        this.onlyVoiceUrl = onlyVoiceUrl;
    }

    public String getReplayHighDefinitionUrl() {
        return replayHighDefinitionUrl;
    }

    public void setReplayHighDefinitionUrl(String replayHighDefinitionUrl) {
        this.replayHighDefinitionUrl = replayHighDefinitionUrl;
    }

    public String getReplayOnlyVoiceUrl() {
        return replayOnlyVoiceUrl;
    }

    public void setReplayOnlyVoiceUrl(String replayOnlyVoiceUrl) {
        this.replayOnlyVoiceUrl = replayOnlyVoiceUrl;
    }

    public int getCurentLegibilityType() {
        return curentLegibilityType;
    }

    public void setCurentLegibilityType(int curentLegibilityType) {
        this.curentLegibilityType = curentLegibilityType;
    }

    public boolean isOpenFastReg() {
        return openFastReg;
    }

    public void setOpenFastReg(boolean openFastReg) {
        this.openFastReg = openFastReg;
    }

    public List<VideoADDef> getVideoADDefs() {
        return videoADDefs;
    }

    public void setVideoADDefs(List<VideoADDef> videoADDefs) {
        this.videoADDefs = videoADDefs;
    }

    public List<VideoNodeDef> getVideoNodes() {
        return videoNodes;
    }

    public void setVideoNodes(List<VideoNodeDef> videoNodes) {
        this.videoNodes = videoNodes;
    }

    public VideoSettingDef getVideoSettingDef() {
        return videoSettingDef;
    }

    public void setVideoSettingDef(VideoSettingDef videoSettingDef) {
        this.videoSettingDef = videoSettingDef;
    }

    public String getToSubidsDesc() {
        return toSubidsDesc;
    }

    public void setToSubidsDesc(String toSubidsDesc) {
        this.toSubidsDesc = toSubidsDesc;
    }

    public List<NoticeMarqueeDef> getAdvertisements() {
        return advertisements;
    }

    public void setAdvertisements(List<NoticeMarqueeDef> advertisements) {
        this.advertisements = advertisements;
    }

    public String getShareNoticeObj() {
        return shareNoticeObj;
    }

    public void setShareNoticeObj(String shareNoticeObj) {
        this.shareNoticeObj = shareNoticeObj;
    }

    public List<VideoPushDef> getVideoChannelDefs() {
        return videoChannelDefs;
    }

    public void setVideoChannelDefs(List<VideoPushDef> videoChannelDefs) {
        this.videoChannelDefs = videoChannelDefs;
    }

    public VideoPushDef getVideoHotDef() {
        return videoHotDef;
    }

    public void setVideoHotDef(VideoPushDef videoHotDef) {
        this.videoHotDef = videoHotDef;
    }

    public SmsInfoDef getSmsDef() {
        return smsDef;
    }

    public void setSmsDef(SmsInfoDef smsDef) {
        this.smsDef = smsDef;
    }

    public VoteListDef getVoteDef() {
        return voteDef;
    }

    public void setVoteDef(VoteListDef voteDef) {
        this.voteDef = voteDef;
    }

    public ScoreListDef getScoreDef() {
        return scoreDef;
    }

    public void setScoreDef(ScoreListDef scoreDef) {
        this.scoreDef = scoreDef;
    }

    public SignupListDef getSignupDef() {
        return signupDef;
    }

    public void setSignupDef(SignupListDef signupDef) {
        this.signupDef = signupDef;
    }

    public List<NoticeExternalLinkDef> getRelevants() {
        return relevants;
    }

    public void setRelevants(List<NoticeExternalLinkDef> relevants) {
        this.relevants = relevants;
    }

    public List<String> getVideoTags() {
        return videoTags;
    }

    public void setVideoTags(List<String> videoTags) {
        this.videoTags = videoTags;
    }

    public NoticeTicketDef getNoticeTicketDef() {
        return noticeTicketDef;
    }

    public void setNoticeTicketDef(NoticeTicketDef noticeTicketDef) {
        this.noticeTicketDef = noticeTicketDef;
    }

    public void setNoticeFiles(List<NoticeFileDef> noticeFiles) {
        this.noticeFiles = noticeFiles;
    }

    public List<NoticeFileDef> getNoticeFiles() {
        return noticeFiles;
    }

    public String getCreateUid() {
        return createUid;
    }

    public void setCreateUid(String createUid) {
        this.createUid = createUid;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDescColor() {
        return descColor;
    }

    public void setDescColor(String descColor) {
        this.descColor = descColor;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTopPicUrl() {
        return topPicUrl;
    }

    public void setTopPicUrl(String topPicUrl) {
        this.topPicUrl = topPicUrl;
    }

    public String getTopPicId() {
        return topPicId;
    }

    public void setTopPicId(String topPicId) {
        this.topPicId = topPicId;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getNewNoticeId() {
        return newNoticeId;
    }

    public void setNewNoticeId(String newNoticeId) {
        this.newNoticeId = newNoticeId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public int getVoiceLength() {
        return voiceLength;
    }

    public void setVoiceLength(int voiceLength) {
        this.voiceLength = voiceLength;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public List<ShareMediaInfo> getShareMediaInfos() {
        return shareMediaInfos;
    }

    public void setShareMediaInfos(List<ShareMediaInfo> shareMediaInfos) {
        this.shareMediaInfos = shareMediaInfos;
    }

    public String getEnterId() {
        return enterId;
    }

    public void setEnterId(String enterId) {
        this.enterId = enterId;
    }

    public String getEnterType() {
        return enterType;
    }

    public void setEnterType(String enterType) {
        this.enterType = enterType;
    }



    /**
     * Starting point for a new notice. It sets a fresh random UUID as guid, which getJSONObject
     * later sends as msg_client_tag, plus the creator and the organisation. Every other field
     * keeps its initializer, for example anonymousStatus 3, commentStatus 4 and openFastReg true.
     */
    public static NoticeParamDef newBaseDef(String createUid, String orgId) {
        NoticeParamDef noticeDef = new NoticeParamDef();
        noticeDef.setGuid(UUID.randomUUID().toString());
        noticeDef.setCreateUid(createUid);
        noticeDef.setOrgId(orgId);
        return noticeDef;
    }

    /**
     * Fills exactly the four values getModifyObject always writes: my_uid, org_id, org_notice_id
     * and msg_type. guid stays empty here. The fields for the chosen action must be set on the
     * returned object afterwards, because getModifyObject reads them from it.
     */
    public static NoticeParamDef newModifyDef(String createUid, String orgId, String newNoticeId, int msgType) {
        NoticeParamDef modifyDef = new NoticeParamDef();
        modifyDef.setCreateUid(createUid);
        modifyDef.setOrgId(orgId);
        modifyDef.setNewNoticeId(newNoticeId);
        modifyDef.setMsgType(msgType);
        return modifyDef;
    }

    /**
     * Returns null for null or empty text. Otherwise the text is treated as a settings object
     * rather than a full notice, so the files array must sit at its top level; the list is then
     * built by NoticeFileDef.parseArray.
     */
    public static List<NoticeFileDef> listNoticeFileDef(String jsonStr) {
        if (!TextUtils.isEmpty(jsonStr)) {
            NoticeParamDef noticeDef = parseParamObj(jsonStr);
            if (noticeDef != null) {
                return noticeDef.getNoticeFiles();
            }
        }
        return null;
    }

    // 仅解析配置部分
    public static NoticeParamDef parseParamObj(String jsonStr) {
        // Unlike the JSONObject overload, this takes the whole string as the settings block
        // itself. It looks up no nested settings key and reads none of the top-level notice keys
        // such as the title or content.
        JSONObject jsonObject = JsonUtils.toJSONObject(jsonStr);
        // Passing null makes parseOnlyParamObj allocate a fresh object, which is then returned.
        return parseOnlyParamObj(null, jsonObject);
    }

    /**
     * Fills the settings-level fields into nParam, or into a new object when nParam is null, and
     * returns that same object. Every setter runs unconditionally, so each settings field of an
     * existing object is replaced even when its key is absent, and initial values such as
     * commentStatus 4 do not survive. What a missing key becomes depends on JsonUtils. The keys
     * match those written by getSettingObj, so its output parses back here.
     */
    public static NoticeParamDef parseOnlyParamObj(NoticeParamDef nParam, JSONObject settingsObj) {

        NoticeParamDef noticeDef = nParam;
        if (noticeDef == null) {
            noticeDef = new NoticeParamDef();
        }
        // Flags use 0 != value, so any nonzero integer, such as 2 or -1, reads as true.
        // getSettingObj writes them back as 1 or 0, which normalises such values on the next send.
        noticeDef.setReplay(0 != JsonUtils.getInt(settingsObj, "is_replay"));
        noticeDef.setReplayUrl(JsonUtils.getString(settingsObj, "replay_url"));
        noticeDef.setCmcc(0 != JsonUtils.getInt(settingsObj, "is_cmcc"));
        noticeDef.setCmccUrl(JsonUtils.getString(settingsObj, "cmcc_url"));
        noticeDef.setShowNicknameOfTheOrgRemark(0 != JsonUtils.getInt(settingsObj, "is_show_nickname_of_the_org_remark"));
        noticeDef.setVideoClose(0 != JsonUtils.getInt(settingsObj, "is_video_close"));
        noticeDef.setCommentClose(0 != JsonUtils.getInt(settingsObj, "is_comment_close"));
        noticeDef.setNeedVerify(0 != JsonUtils.getInt(settingsObj, "need_verify"));
        noticeDef.setOpenLearnMode(0 != JsonUtils.getInt(settingsObj, "open_learn_mode"));
        noticeDef.setAutoVerify(0 != JsonUtils.getInt(settingsObj, "is_auto_verify"));
        noticeDef.setCommentNotDisplay(0 != JsonUtils.getInt(settingsObj, "is_comment_not_display"));

        noticeDef.setCommentStatus(JsonUtils.getInt(settingsObj, "comment_status"));
        noticeDef.setFlowerStatus(JsonUtils.getInt(settingsObj, "flower_status"));
        noticeDef.setMyUserName(JsonUtils.getString(settingsObj, "my_user_name"));

        JSONArray relevantArray = JsonUtils.getJSONArray(settingsObj, "relevants");
        noticeDef.setRelevants(NoticeExternalLinkDef.parseArray(relevantArray, ""));

        JSONArray advArray = JsonUtils.getJSONArray(settingsObj, "advertisements");
        noticeDef.setAdvertisements(NoticeMarqueeDef.parseArray(advArray, ""));

        noticeDef.setApplyPublishVideoToChannel(0 != JsonUtils.getInt(settingsObj, "apply_publish_video_to_channel"));

        noticeDef.setApplyPublishVideoToHot(0 != JsonUtils.getInt(settingsObj, "apply_publish_video_to_hot"));

        // Channel pushes are an array of objects, each with channel_id, channel_name, text and
        // tags, while the hot push is a single object. parseVideoPushArray keeps one entry per
        // array element.
        JSONArray videoChannelPushArray = JsonUtils.getJSONArray(settingsObj, "apply_publish_video_to_channel_data");
        List<VideoPushDef> videoChannelDefs = parseVideoPushArray(videoChannelPushArray);
        noticeDef.setVideoChannelDefs(videoChannelDefs);

        JSONObject videoHotObject = JsonUtils.getJSONObject(settingsObj, "apply_publish_video_to_hot_data");
        VideoPushDef videoHotDef = parseVideoPushObject(videoHotObject);
        noticeDef.setVideoHotDef(videoHotDef);

        noticeDef.setOpenSmsPush(0 != JsonUtils.getInt(settingsObj, "open_sms_push"));

        noticeDef.setWhetherTheRing(JsonUtils.getInt(settingsObj, "whetherTheRing"));

        JSONObject smsObject = JsonUtils.getJSONObject(settingsObj, "sms_data");
        noticeDef.setSmsDef(parseSmsObject(smsObject));

        // getSettingObj writes notice_tags as a JSON array, but here it is read through
        // JsonUtils.getString and split by parseVideoTags. That method strips brackets, quotes and
        // spaces, so text such as ["a", "b"] becomes the two tags a and b.
        noticeDef.setVideoTags(parseVideoTags(JsonUtils.getString(settingsObj, "notice_tags")));
        noticeDef.setShowDraft(0 != JsonUtils.getInt(settingsObj, "show_draft"));
        // topPicUrl is set from settings first. parseParamObj falls back to the top-level
        // top_pic_url only when this leaves it empty.
        noticeDef.setTopPicUrl(JsonUtils.getString(settingsObj, "top_pic_url"));
        noticeDef.setCommentCountForSingle(JsonUtils.getInt(settingsObj, "comment_count_for_single"));
        noticeDef.setCommentReplySetting(JsonUtils.getInt(settingsObj, "comment_reply_setting"));
        noticeDef.setWhetherOnlyManagerDownloadCommentsFile(JsonUtils.getInt(settingsObj, "whetherOnlyManagerDownloadCommentsFile"));
        noticeDef.setOpenFastReg(0!=JsonUtils.getInt(settingsObj, "open_fast_reg"));
        noticeDef.setHighDefinitionUrl(JsonUtils.getString(settingsObj, "highDefinitionUrl"));
        noticeDef.setOnlyVoiceUrl(JsonUtils.getString(settingsObj, "onlyVoiceUrl"));
        noticeDef.setReplayHighDefinitionUrl(JsonUtils.getString(settingsObj, "replayHighDefinitionUrl"));
        noticeDef.setReplayOnlyVoiceUrl(JsonUtils.getString(settingsObj, "replayOnlyVoiceUrl"));
        noticeDef.setCurentLegibilityType(JsonUtils.getInt(settingsObj, "curentLegibilityType"));
        // The video advert and video node lists each get one entry per array element, because
        // their object parsers always return a new object.
        noticeDef.setVideoADDefs(parseVideoADArray(JsonUtils.getJSONArray(settingsObj, "videoAdvertisements")));
        noticeDef.setVideoNodes(parseVideoNoteArray(JsonUtils.getJSONArray(settingsObj, "videoNodes")));
        noticeDef.setNoticeFiles(NoticeFileDef.parseArray(JsonUtils.getJSONArray(settingsObj, "files"), ""));
        noticeDef.setVideoSettingDef(VideoSettingDef.parseJsonObject(JsonUtils.getJSONObject(settingsObj, "video_settings")));
        noticeDef.setToSubidsDesc(JsonUtils.getString(settingsObj, "to_org_desc"));
        return noticeDef;

    }

    /**
     * Parses a full notice. A null input returns a default object with all initial values intact.
     * Otherwise the nested settings block is parsed first and the top-level keys are laid over it.
     * The order matters in two places: the top_pic_url fallback tests the value settings left
     * behind, and the video-type check at the end overwrites content that was set earlier.
     */
    public static NoticeParamDef parseParamObj(JSONObject jsonObject) {

        // Logs the complete incoming object, including content and URLs, through Timber at info
        // level.
        Timber.i("parseParamObj >>> object = %s", jsonObject);

        NoticeParamDef noticeDef = new NoticeParamDef();

        if (jsonObject == null) {
            return noticeDef;
        }

        // 配置解析
        JSONObject settingsObj = JsonUtils.getJSONObject(jsonObject, "settings");
        // Runs on this same object, so its return value need not be kept. If settings is absent,
        // settingsObj is whatever JsonUtils returns for a missing object, and every settings field
        // is still assigned.
        parseOnlyParamObj(noticeDef, settingsObj);



        // 通知主要内容解析
        noticeDef.setTitle(JsonUtils.getString(jsonObject, "org_notice_board_title"));
        noticeDef.setExplain(JsonUtils.getString(jsonObject, "org_notice_board_explain"));
        noticeDef.setContent(JsonUtils.getString(jsonObject, "org_notice_board_content"));
        // The target organisation is read from to_org_id and replaces any org value set before.
        // getJSONObject writes it back under org_id.
        noticeDef.setOrgId(JsonUtils.getString(jsonObject, "to_org_id"));
        noticeDef.setNewNoticeId(JsonUtils.getString(jsonObject, "org_notice_board_id"));
        // Kept as raw text. The writers split it with parseVideoTags, so both a,b and ["a","b"]
        // become a list holding a and b.
        noticeDef.setSubids(JsonUtils.getString(jsonObject, "subordinate_immediate_org_ids"));
        // This is strict equality with 1. The value 2 that the writers emit for false, or any
        // other number, gives false.
        noticeDef.setContainThisOrg(1 == JsonUtils.getInt(jsonObject, "is_contain_this_org"));
        // parseToOrgUsers turns the text into a list of the recognised levels; for example,
        // [100,300] gives 300 followed by 100.
        noticeDef.setToOrgUserLevels(parseToOrgUsers(JsonUtils.getString(jsonObject, "to_org_user_levels")));
        noticeDef.setNoticeLevel(JsonUtils.getInt(jsonObject, "org_notice_create_type"));
        noticeDef.setDesc(JsonUtils.getString(jsonObject, "description_content"));
        noticeDef.setOverdueTime(JsonUtils.getLong(jsonObject, "be_overdue_time"));
        noticeDef.setTitleColor(JsonUtils.getString(jsonObject, "title_color"));
        noticeDef.setDescColor(JsonUtils.getString(jsonObject, "description_color"));
        // The explicit fallback of 3 matches the field initializer. A missing key therefore leaves
        // 3 rather than whatever the two-argument getInt yields.
        noticeDef.setAnonymousStatus(JsonUtils.getInt(jsonObject, "anonymous_status", 3));
        noticeDef.setVoiceLength(JsonUtils.getInt(jsonObject, "audio_length"));
        noticeDef.setVoiceUrl(JsonUtils.getString(jsonObject, "voice_url"));
        noticeDef.setFileUrl(JsonUtils.getString(jsonObject, "file_url"));
        noticeDef.setVideoUrl(JsonUtils.getString(jsonObject, "video_url"));

        noticeDef.setCreateTime(JsonUtils.getLong(jsonObject, "org_notice_board_create_time"));
        noticeDef.setModifyTime(JsonUtils.getLong(jsonObject, "org_notice_board_create_time"));
        noticeDef.setFileName(JsonUtils.getString(jsonObject, "file_name"));
        noticeDef.setFileSize(JsonUtils.getLong(jsonObject, "file_size"));

        // The top_pic_url inside settings takes priority. The top-level key is read only when
        // parseOnlyParamObj left topPicUrl null or empty, since TextUtils.isEmpty treats both
        // alike.
        if (TextUtils.isEmpty(noticeDef.getTopPicUrl())) {
            noticeDef.setTopPicUrl(JsonUtils.getString(jsonObject, "top_pic_url"));
        }

        noticeDef.setShareUrl(JsonUtils.getString(jsonObject, "share_url"));
        noticeDef.setShareId(JsonUtils.getString(jsonObject, "share_id"));

        // Stored as text, so getJSONObject must parse it again. An unparsable value makes that
        // builder stop adding keys at that point.
        noticeDef.setShareNoticeObj(JsonUtils.getString(jsonObject, "share_notice_info"));

        // vote_item_list is read from inside vote_settings, and the items are tagged with the vote
        // id. When VoteListDef.parseObject returns null, the items are dropped and voteDef becomes
        // null.
        JSONObject voteSettingsObj = JsonUtils.getJSONObject(jsonObject, "vote_settings");
        VoteListDef voteListDef = VoteListDef.parseObject(voteSettingsObj);
        JSONArray voteItemArray = JsonUtils.getJSONArray(voteSettingsObj, "vote_item_list");
        if (voteListDef != null) {
            voteListDef.voteItemList = VoteItemDef.parseArray(voteItemArray, voteListDef.getVoteId());
        }
        noticeDef.setVoteDef(voteListDef);

        // No item list is attached for signups, unlike votes and scores; the signup definition is
        // whatever SignupListDef.parseObject builds from the whole object.
        JSONObject signupSettingsObj = JsonUtils.getJSONObject(jsonObject, "signup_settings");
        SignupListDef signupListDef = SignupListDef.parseObject(signupSettingsObj);
        noticeDef.setSignupDef(signupListDef);

        // Handled the same way as votes: score_item_list is read from inside score_settings,
        // tagged with the score id, and attached only when the score definition is non-null.
        JSONObject scoreSettingsObj = JsonUtils.getJSONObject(jsonObject, "score_settings");
        ScoreListDef scoreListDef = ScoreListDef.parseObject(scoreSettingsObj);
        JSONArray scoreItemArray = JsonUtils.getJSONArray(scoreSettingsObj, "score_item_list");
        if (scoreListDef != null) {
            scoreListDef.scoreItemList = ScoreItemDef.parseArray(scoreItemArray, scoreListDef.getScoreId());
        }
        noticeDef.setScoreDef(scoreListDef);
        // The ticket definition is read from share_info, a different key from the
        // share_notice_info text stored above.
        JSONObject shareInfo = JsonUtils.getJSONObject(jsonObject, "share_info");
        noticeDef.setNoticeTicketDef(NoticeTicketDef.parseObject(shareInfo));

        // A list is built even when the key is missing, so shareMediaInfos is never null after
        // parsing. Elements for which JsonUtils.getJSONObject returns null are skipped. Each
        // object is turned back into text because CollectMsgParser.parseShareMediaInfo takes a
        // string.
        JSONArray mediaArray = JsonUtils.getJSONArray(jsonObject,"connect_share_media_infos");
        List<ShareMediaInfo> shareMediaInfos = new ArrayList<>();
        if(mediaArray != null && mediaArray.length() > 0){
            for(int i = 0 ; i < mediaArray.length() ; i ++){
                JSONObject mediaObj = JsonUtils.getJSONObject(mediaArray,i);
                if(mediaObj != null){
                    shareMediaInfos.add(CollectMsgParser.parseShareMediaInfo(mediaObj.toString()));
                }
            }
        }
        noticeDef.setShareMediaInfos(shareMediaInfos);
        // msgType is set here, after content, so that the check below can replace content.
        noticeDef.setMsgType(JsonUtils.getInt(jsonObject,"type"));
        // For the video message type, content holds the video URL. It is taken from video_url, the
        // same key already read into videoUrl, so the two fields end up equal.
        if(ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_VIDEO.getValue() == noticeDef.getMsgType()){
            noticeDef.setContent(JsonUtils.getString(jsonObject,"video_url"));
        }
        return noticeDef;
    }

    /**
     * Builds the full publish payload. It contains the identity and content keys at the top level,
     * the vote, score and signup blocks, the targeting keys and the complete settings block from
     * getSettingObj. A JSONException at any put skips the rest of the try block, and the partly
     * filled object is still returned.
     */
    public static JSONObject getJSONObject(NoticeParamDef noticeDef) {

        JSONObject jsonObject = new JSONObject();

        try {

            jsonObject.put("my_uid", noticeDef.getCreateUid());
            jsonObject.put("org_id", noticeDef.getOrgId());
            jsonObject.put("order_id", noticeDef.getOrderId());
            jsonObject.put("new_notice_id", noticeDef.getNewNoticeId());
            // guid is sent as msg_client_tag. It is empty unless the object came from newBaseDef
            // or setGuid was called.
            jsonObject.put("msg_client_tag", noticeDef.getGuid());
            jsonObject.put("org_notice_board_title", noticeDef.getTitle());
            jsonObject.put("title_color", noticeDef.getTitleColor());
            jsonObject.put("org_notice_board_explain", noticeDef.getExplain());
            jsonObject.put("org_notice_board_content", noticeDef.getContent());
            jsonObject.put("description_color", noticeDef.getDescColor());
            jsonObject.put("description_content", noticeDef.getDesc());
            jsonObject.put("file_name", noticeDef.getFileName());
            jsonObject.put("file_size", noticeDef.getFileSize());
            // createTime and modifyTime are sent under file_* names, not under the
            // org_notice_board_create_time key that parseParamObj reads.
            jsonObject.put("file_create_time", noticeDef.getCreateTime());
            jsonObject.put("file_modify_time", noticeDef.getModifyTime());
            jsonObject.put("audio_length", noticeDef.getVoiceLength());
            jsonObject.put("voice_url", noticeDef.getVoiceUrl());
            jsonObject.put("source_id", noticeDef.getTopPicId());
            jsonObject.put("top_pic_url", noticeDef.getTopPicUrl());
            jsonObject.put("file_url", noticeDef.getFileUrl());
            jsonObject.put("video_url", noticeDef.getVideoUrl());
            jsonObject.put("enterId",noticeDef.getEnterId());
            jsonObject.put("enterType",noticeDef.getEnterType());
            jsonObject.put("share_url", noticeDef.getShareUrl());
            jsonObject.put("share_id", noticeDef.getShareId());
            // shareNoticeObj is parsed from text here. An invalid string throws a JSONException,
            // which skips every later key, including settings. type_desc copies the name field of
            // the shared notice.
            if (!TextUtils.isEmpty(noticeDef.getShareNoticeObj())) {
                JSONObject shareNoticeObjJson = new JSONObject(noticeDef.getShareNoticeObj());
                jsonObject.put("type_desc", JsonUtils.getString(shareNoticeObjJson, "name"));
                jsonObject.put("share_notice_info", shareNoticeObjJson);
            }


            // These blocks are sent as vote_list, score_detail and signup_detail. parseParamObj
            // reads vote_settings, score_settings and signup_settings instead, so this payload
            // does not parse back through that method directly.
            jsonObject.put("vote_list", VoteListDef.getJSONArray(noticeDef.getVoteDef()));
            jsonObject.put("score_detail", ScoreListDef.getJSONObject(noticeDef.getScoreDef()));
            jsonObject.put("signup_detail", SignupListDef.getJSONObject(noticeDef.getSignupDef()));

            // not_publish_notice_temporary is only written here; no parser in this class reads it.
            jsonObject.put("not_publish_notice_temporary",  noticeDef.isNotPublishNoticeTemporary() ? 1 : 0);

            // 1 means true and 2 means false, matching the 1 == test in parseParamObj.
            jsonObject.put("is_contain_this_org", noticeDef.isContainThisOrg() ? 1 : 2);
            jsonObject.put("org_notice_create_type", noticeDef.getNoticeLevel());
            jsonObject.put("be_overdue_time", noticeDef.getOverdueTime());
            // need_verify and open_learn_mode are sent both at the top level and again inside
            // settings.
            jsonObject.put("need_verify", noticeDef.isNeedVerify() ? 1 : 0);
            jsonObject.put("open_learn_mode", noticeDef.isOpenLearnMode() ? 1 : 0);
            jsonObject.put("anonymous_status", noticeDef.getAnonymousStatus());

            // parseVideoTags is reused to split the subids text. An empty subids gives an empty
            // list and the key is left out. Text such as [] reduces to one empty id, so the key is
            // sent holding one empty string.
            List<String> subidsList = parseVideoTags(noticeDef.getSubids());
            if (subidsList != null && subidsList.size() > 0) {
                jsonObject.put("subordinate_immediate_org_ids", new JSONArray(subidsList));
            }
            if (noticeDef.getToOrgUserLevels() != null && noticeDef.getToOrgUserLevels().size() > 0) {
                jsonObject.put("to_org_user_levels", new JSONArray(noticeDef.getToOrgUserLevels()));
            }
            jsonObject.put("settings", getSettingObj(noticeDef));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Payload for forwarding an existing notice. It carries identity through org_notice_board_id
     * and msg_type, plus the targeting keys. Its settings object holds only whetherTheRing and
     * to_org_desc, not the full getSettingObj block.
     */
    public static JSONObject getRelayObject(NoticeParamDef relayDef) {

        JSONObject json = new JSONObject();

        try {

            json.put("my_uid", relayDef.getCreateUid());
            json.put("org_id", relayDef.getOrgId());
            json.put("org_notice_board_id", relayDef.getNewNoticeId());
            json.put("msg_type", relayDef.getMsgType());
            json.put("is_contain_this_org", relayDef.isContainThisOrg() ? 1 : 2);
            json.put("org_notice_create_type", relayDef.getNoticeLevel());
            json.put("be_overdue_time", relayDef.getOverdueTime());
            json.put("need_verify", relayDef.isNeedVerify() ? 1 : 0);
            json.put("open_learn_mode", relayDef.isOpenLearnMode() ? 1 : 0);
            json.put("anonymous_status", relayDef.getAnonymousStatus());

            List<String> subidsList = parseVideoTags(relayDef.getSubids());
            if (subidsList != null && subidsList.size() > 0) {
                json.put("subordinate_immediate_org_ids", new JSONArray(subidsList));
            }
            if (relayDef.getToOrgUserLevels() != null && relayDef.getToOrgUserLevels().size() > 0) {
                json.put("to_org_user_levels", new JSONArray(relayDef.getToOrgUserLevels()));
            }
            JSONObject settingsObj = new JSONObject();
            settingsObj.put("whetherTheRing", relayDef.getWhetherTheRing());
            settingsObj.put("to_org_desc", relayDef.getToSubidsDesc());

            json.put("settings", settingsObj);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * Similar to the publish payload, but it sends only title and content as notice text. It also
     * includes the full settings block and adds the SMS fields at the top level.
     */
    public static JSONObject getSmsDedudtObject(NoticeParamDef noticeDef) {

        JSONObject json = new JSONObject();

        try {
            json.put("my_uid", noticeDef.getCreateUid());
            json.put("org_id", noticeDef.getOrgId());
            json.put("org_notice_board_id", noticeDef.getNewNoticeId());
            json.put("org_notice_board_title", noticeDef.getTitle());
            json.put("org_notice_board_content", noticeDef.getContent());
            json.put("org_notice_create_type", noticeDef.getNoticeLevel());
            json.put("is_contain_this_org", noticeDef.isContainThisOrg()? 1 : 2);
            json.put("be_overdue_time", noticeDef.getOverdueTime());
            json.put("need_verify", noticeDef.isNeedVerify()? 1 : 0);
            json.put("open_learn_mode", noticeDef.isOpenLearnMode()? 1 : 0);
            json.put("anonymous_status", noticeDef.getAnonymousStatus());

            json.put("settings", getSettingObj(noticeDef));

            List<String> subidsList = parseVideoTags(noticeDef.getSubids());
            if (subidsList != null && subidsList.size() > 0) {
                json.put("subordinate_immediate_org_ids", new JSONArray(subidsList));
            }
            if (noticeDef.getToOrgUserLevels() != null && noticeDef.getToOrgUserLevels().size() > 0) {
                json.put("to_org_user_levels", new JSONArray(noticeDef.getToOrgUserLevels()));
            }

            // When smsDef is null, the four SMS keys are left out, though the settings block above
            // still holds sms_data as an empty object. inputText carries the same SMS content as
            // sms_content.
            if (noticeDef.getSmsDef() != null) {
                json.put("sms_content", noticeDef.getSmsDef().getSmsContent());
                json.put("modeKey", noticeDef.getSmsDef().getModeKey());
                json.put("inputText", noticeDef.getSmsDef().getSmsContent());
                json.put("is_notify_all_users", noticeDef.getSmsDef().isNotifyAllUsers() ? 1 : 0);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * Writes every settings field under the key parseOnlyParamObj reads, so its output can be
     * parsed back, with booleans written as 1 or 0. The helpers in this class turn null lists or
     * objects into empty arrays or objects. A JSONException stops the remaining puts, but the
     * object built so far is still returned.
     */
    public static JSONObject getSettingObj(NoticeParamDef noticeDef) {
        JSONObject settingsObj = new JSONObject();
        try {
            settingsObj.put("is_replay", noticeDef.isReplay() ? 1 : 0);
            settingsObj.put("replay_url", noticeDef.getReplayUrl());
            settingsObj.put("is_cmcc", noticeDef.isCmcc() ? 1 : 0);
            settingsObj.put("cmcc_url", noticeDef.getCmccUrl());
            settingsObj.put("is_show_nickname_of_the_org_remark", noticeDef.isShowNicknameOfTheOrgRemark() ? 1 : 0);
            settingsObj.put("is_video_close", noticeDef.isVideoClose() ? 1 : 0);
            settingsObj.put("is_comment_close", noticeDef.isCommentClose() ? 1 : 0);
            settingsObj.put("need_verify", noticeDef.isNeedVerify() ? 1 : 0);
            settingsObj.put("open_learn_mode", noticeDef.isOpenLearnMode() ? 1 : 0);
            settingsObj.put("is_auto_verify", noticeDef.isAutoVerify() ? 1 : 0);
            settingsObj.put("is_comment_not_display", noticeDef.isCommentNotDisplay() ? 1 : 0);

            settingsObj.put("comment_status", noticeDef.getCommentStatus());
            settingsObj.put("flower_status", noticeDef.getFlowerStatus());
            settingsObj.put("my_user_name", noticeDef.getMyUserName());

            settingsObj.put("relevants", NoticeExternalLinkDef.getJSONArray(noticeDef.getRelevants()));

            settingsObj.put("advertisements", NoticeMarqueeDef.getJSONArray(noticeDef.getAdvertisements()));

            settingsObj.put("apply_publish_video_to_channel", noticeDef.isApplyPublishVideoToChannel() ? 1 : 0);
            settingsObj.put("apply_publish_video_to_hot", noticeDef.isApplyPublishVideoToHot() ? 1 : 0);

            // Channel entries keep all four fields, while the hot entry is written with only text
            // and tags. When parsed back, the hot entry's channel_id and channel_name are
            // therefore absent.
            settingsObj.put("apply_publish_video_to_channel_data", getVideoPushChannelArray(noticeDef.getVideoChannelDefs()));
            settingsObj.put("apply_publish_video_to_hot_data", getVideoPushHotObject(noticeDef.getVideoHotDef()));

            settingsObj.put("open_sms_push", noticeDef.isOpenSmsPush() ? 1 : 0);
            settingsObj.put("sms_data", getSmsObject(noticeDef.getSmsDef()));

            // Written as a JSON array, but parseOnlyParamObj reads it back as text and splits it
            // with parseVideoTags.
            settingsObj.put("notice_tags", getVideoTagArray(noticeDef.getVideoTags()));

            settingsObj.put("show_draft", noticeDef.isShowDraft() ? 1 : 0);
            settingsObj.put("top_pic_url", noticeDef.getTopPicUrl());
            settingsObj.put("comment_count_for_single", noticeDef.getCommentCountForSingle());//单人评论数
            settingsObj.put("comment_reply_setting", noticeDef.getCommentReplySetting());//评论回复设置
            settingsObj.put("whetherOnlyManagerDownloadCommentsFile", noticeDef.getWhetherOnlyManagerDownloadCommentsFile());//是否仅管理者下载评论人名单
            settingsObj.put("whetherTheRing", noticeDef.getWhetherTheRing());//是否铃声提示

            settingsObj.put("open_fast_reg", noticeDef.isOpenFastReg()?1:0);//是否开启快速报名
            settingsObj.put("highDefinitionUrl", noticeDef.getHighDefinitionUrl());//超高清视频URL
            settingsObj.put("onlyVoiceUrl", noticeDef.getOnlyVoiceUrl());//纯音频
            settingsObj.put("replayHighDefinitionUrl", noticeDef.getReplayHighDefinitionUrl());//回看超高清视频
            settingsObj.put("replayOnlyVoiceUrl", noticeDef.getReplayOnlyVoiceUrl());//回看音频
            settingsObj.put("curentLegibilityType", noticeDef.getCurentLegibilityType());//当前清晰度类型

            settingsObj.put("videoAdvertisements", getVideoADArray(noticeDef.getVideoADDefs()));
            settingsObj.put("videoNodes", getVideoNodeArray(noticeDef.getVideoNodes()));
            settingsObj.put("files", NoticeFileDef.getJSONArray(noticeDef.getNoticeFiles()));
            settingsObj.put("video_settings", VideoSettingDef.getJSONObject(noticeDef.getVideoSettingDef()));

            settingsObj.put("to_org_desc", noticeDef.getToSubidsDesc());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return settingsObj;
    }

    /**
     * Builds a partial update. The four identity keys are always sent, and action picks which
     * group of fields is added. Action strings are compared exactly, so an unknown action sends
     * only the identity keys. Some actions send several fields together; comment_settings adds ten
     * keys, and is_replay adds the three replay URLs.
     */
    public static JSONObject getModifyObject(String action, NoticeParamDef noticeDef) {

        JSONObject jsonObject = new JSONObject();

        try {

            jsonObject.put("my_uid", noticeDef.getCreateUid());
            jsonObject.put("org_id", noticeDef.getOrgId());
            // Here the notice id is sent as org_notice_id, a different key from the one the other
            // builders use.
            jsonObject.put("org_notice_id", noticeDef.getNewNoticeId());
            jsonObject.put("msg_type", noticeDef.getMsgType());

            if (TextUtils.equals("org_notice_board_title", action)) {
                jsonObject.put("org_notice_board_title", noticeDef.getTitle());
                jsonObject.put("title_color", noticeDef.getTitleColor());
            }

            if (TextUtils.equals("org_notice_board_explain", action)) {
                jsonObject.put("org_notice_board_explain", noticeDef.getExplain());
            }

            // A content edit also sends description_color, the same color sent with a
            // description_content edit.
            if (TextUtils.equals("org_notice_board_content", action)) {
                jsonObject.put("org_notice_board_content", noticeDef.getContent());
                jsonObject.put("description_color", noticeDef.getDescColor());
            }

            if (TextUtils.equals("description_content", action)) {
                jsonObject.put("description_content", noticeDef.getDesc());
                jsonObject.put("description_color", noticeDef.getDescColor());
            }

            // The channel and hot flags and their data always go together. A change to either
            // needs both to be current on noticeDef, or the other is overwritten with stale
            // values.
            if (TextUtils.equals("apply_publish_video_to_channel", action)) {
                jsonObject.put("apply_publish_video_to_channel", noticeDef.isApplyPublishVideoToChannel() ? 1 : 0);
                jsonObject.put("apply_publish_video_to_hot", noticeDef.isApplyPublishVideoToHot() ? 1 : 0);

                jsonObject.put("apply_publish_video_to_channel_data", getVideoPushChannelArray(noticeDef.getVideoChannelDefs()));
                jsonObject.put("apply_publish_video_to_hot_data", getVideoPushHotObject(noticeDef.getVideoHotDef()));
            }

            if (TextUtils.equals("notice_tags", action)) {
                jsonObject.put("notice_tags", getVideoTagArray(noticeDef.getVideoTags()));
            }

            if (TextUtils.equals("flower_status", action)) {
                jsonObject.put("flower_status", noticeDef.getFlowerStatus());
            }
            if (TextUtils.equals("top_pic_url", action)) {
                jsonObject.put("top_pic_url", noticeDef.getTopPicUrl());
            }

            if (TextUtils.equals("comment_settings", action)) {
                jsonObject.put("anonymous_status", noticeDef.getAnonymousStatus());
                jsonObject.put("is_show_nickname_of_the_org_remark", noticeDef.isShowNicknameOfTheOrgRemark() ? 1 : 0);
                jsonObject.put("comment_status", noticeDef.getCommentStatus());
                jsonObject.put("need_verify", noticeDef.isNeedVerify() ? 1 : 0);
                jsonObject.put("open_learn_mode", noticeDef.isOpenLearnMode() ? 1 : 0);
                jsonObject.put("is_comment_not_display", noticeDef.isCommentNotDisplay() ? 1 : 0);
                jsonObject.put("is_comment_close", noticeDef.isCommentClose() ? 1 : 0);
                jsonObject.put("comment_reply_setting", noticeDef.getCommentReplySetting());
                jsonObject.put("whetherOnlyManagerDownloadCommentsFile", noticeDef.getWhetherOnlyManagerDownloadCommentsFile());//是否仅管理者下载评论人名单
                jsonObject.put("comment_count_for_single", noticeDef.getCommentCountForSingle());//单人评论数
            }

            if (TextUtils.equals("video_settings", action)) {
                jsonObject.put("video_settings", VideoSettingDef.getJSONObject(noticeDef.getVideoSettingDef()));
            }

            if (TextUtils.equals("relevants", action)) {
                jsonObject.put("relevants", NoticeExternalLinkDef.getJSONArray(noticeDef.getRelevants()));
            }

            if (TextUtils.equals("advertisements", action)) {
                jsonObject.put("advertisements", NoticeMarqueeDef.getJSONArray(noticeDef.getAdvertisements()));
            }

            if (TextUtils.equals("files", action)) {
                jsonObject.put("files", NoticeFileDef.getJSONArray(noticeDef.getNoticeFiles()));
            }

            // A video URL edit sends the high-definition and audio-only URLs along with it. The
            // replay URLs are sent with is_replay instead.
            if (TextUtils.equals("video_url", action)) {
                jsonObject.put("video_url", noticeDef.getVideoUrl());
                jsonObject.put("highDefinitionUrl", noticeDef.getHighDefinitionUrl());//超高清视频URL
                jsonObject.put("onlyVoiceUrl", noticeDef.getOnlyVoiceUrl());//纯音频
            }

            if (TextUtils.equals("is_replay", action)) {
                jsonObject.put("is_replay", noticeDef.isReplay()? 1 : 0);
                jsonObject.put("replay_url", noticeDef.getReplayUrl());
                jsonObject.put("replayHighDefinitionUrl", noticeDef.getReplayHighDefinitionUrl());//回看超高清视频
                jsonObject.put("replayOnlyVoiceUrl", noticeDef.getReplayOnlyVoiceUrl());//回看音频
            }

            if(TextUtils.equals("videoAdvertisements",action)){
                jsonObject.put("videoAdvertisements", getVideoADArray(noticeDef.getVideoADDefs()));
            }

            if(TextUtils.equals("videoNodes",action)){
                jsonObject.put("videoNodes", getVideoNodeArray(noticeDef.getVideoNodes()));
            }
            //快速报名
            if (TextUtils.equals("open_fast_reg", action)) {
                jsonObject.put("open_fast_reg", noticeDef.isOpenFastReg()? 1 : 0);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Returns an empty array for null or empty input. Each advert becomes one object; an entry
     * whose put fails is left out while the rest continue. advType is written as its toString
     * text, the form that VideoADVType.getType receives when parsing.
     */
    public static JSONArray getVideoADArray(List<VideoADDef> videoADDefs){
        JSONArray videoAdArray=new JSONArray();
        if(videoADDefs!=null&&videoADDefs.size()>0){
            for(VideoADDef videoADDef:videoADDefs){
                JSONObject json=new JSONObject();
                try {
                    json.put("url",videoADDef.getUrl());
                    json.put("urlAdv",videoADDef.getUrlAdv());
                    json.put("isMute",videoADDef.isMute());
                    json.put("advType",videoADDef.getAdvType().toString());
                    videoAdArray.put(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return videoAdArray;
    }

    /**
     * Writes one object per node with nodeTime and nodeDesc, the keys parseVideoNoteObject reads.
     * Null or empty input gives an empty array.
     */
    public static JSONArray getVideoNodeArray(List<VideoNodeDef> videoNodeDefs){
        JSONArray videoAdArray=new JSONArray();
        if(videoNodeDefs!=null&&videoNodeDefs.size()>0){
            for(VideoNodeDef videoNodeDef:videoNodeDefs){
                JSONObject json=new JSONObject();
                try {
                    json.put("nodeTime",videoNodeDef.getNodeTime());
                    json.put("nodeDesc",videoNodeDef.getNodeDesc());
                    videoAdArray.put(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return videoAdArray;
    }

    /**
     * Converts ContentValues rows with name, url and size into JSON objects. A single try
     * surrounds the whole loop, so a JSONException drops that row and every later one, unlike the
     * per-entry handling in getVideoADArray.
     */
    public static JSONArray getFileArray(List<ContentValues> list) {
        JSONArray fileArray = new JSONArray();
        if (list != null && list.size() > 0) {
            try {
                for (ContentValues cv : list) {
                    JSONObject json = new JSONObject();
                    json.put("name", ContentValuesUtils.getString(cv, "name"));
                    json.put("url", ContentValuesUtils.getString(cv, "url"));
                    json.put("size", ContentValuesUtils.getInt(cv, "size"));
                    fileArray.put(json);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return fileArray;
    }

    /**
     * Returns an empty object for null, so sms_data is present in every settings block.
     * parseSmsObject reads the same two keys.
     */
    public static JSONObject getSmsObject(SmsInfoDef smsInfoDef) {

        JSONObject json = new JSONObject();

        if (smsInfoDef != null) {

            try {

                json.put("sms_content", smsInfoDef.getSmsContent());
                json.put("is_notify_all_users", smsInfoDef.isNotifyAllUsers() ? 1 : 0);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return json;
    }

    /**
     * Checks the text for the four level numbers as substrings instead of parsing it, so input
     * order and duplicates are lost. For example, [100,400,100] gives 400 followed by 100. Any
     * text containing the digits counts, so 1000 also adds 100. Null or empty text gives an empty
     * list, never null.
     */
    public static List<Integer> parseToOrgUsers(String toLevels) {

        Timber.i("parseToOrgUsers >>> toLevels = %s", toLevels);

        List<Integer> tempList = new ArrayList<>();

        if (TextUtils.isEmpty(toLevels)) {
            return tempList;
        }

        if (toLevels.contains("400")) {
            tempList.add(400);
        }

        if (toLevels.contains("300")) {
            tempList.add(300);
        }

        if (toLevels.contains("200")) {
            tempList.add(200);
        }

        if (toLevels.contains("100")) {
            tempList.add(100);
        }

        return tempList;

    }

    /**
     * Returns a new array of the tags for non-empty input and an empty array otherwise, so the
     * notice_tags key always receives an array.
     */
    public static JSONArray getVideoTagArray(List<String> videoTags) {
        if (videoTags != null && videoTags.size() > 0) {
            return new JSONArray(videoTags);
        }
        return new JSONArray();
    }

    /**
     * Never returns null. A null object gives a default SmsInfoDef, so smsDef is always set after
     * parseOnlyParamObj. is_notify_all_users is true for any nonzero value.
     */
    public static SmsInfoDef parseSmsObject(JSONObject jsonObject) {

        SmsInfoDef def = new SmsInfoDef();

        if (jsonObject != null) {
            def.setSmsContent(JsonUtils.getString(jsonObject, "sms_content"));
            def.setNotifyAllUsers(0 != JsonUtils.getInt(jsonObject, "is_notify_all_users"));
        }

        return def;
    }

    /**
     * Writes one object per push with all four fields, skipping an entry whose put fails. Null or
     * empty input gives an empty array.
     */
    public static JSONArray getVideoPushChannelArray(List<VideoPushDef> videoPushDefs) {

        JSONArray array = new JSONArray();

        if (videoPushDefs != null && videoPushDefs.size() > 0) {

            for (VideoPushDef def : videoPushDefs) {

                JSONObject json = new JSONObject();

                try {

                    json.put("channel_id", def.getChannelId());
                    json.put("channel_name", def.getChannelName());
                    json.put("text", def.getText());
                    json.put("tags", def.getTags());
                    array.put(json);

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

        }

        return array;
    }

    public static JSONObject getVideoPushHotObject(VideoPushDef videoPushDef) {

        JSONObject json = new JSONObject();

        if (videoPushDef != null) {

            try {
                json.put("text", videoPushDef.getText());
                json.put("tags", videoPushDef.getTags());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return json;
    }

    /**
     * parseVideoPushObject returns a new object for every input, so each array element adds
     * exactly one entry. An element that JsonUtils cannot return as an object yields a default
     * VideoPushDef.
     */
    public static List<VideoPushDef> parseVideoPushArray(JSONArray jsonArray) {
        List<VideoPushDef> tempList = new ArrayList<>();

        if (jsonArray != null && jsonArray.length() > 0) {

            int len = jsonArray.length();

            for (int i = 0; i < len; i++) {

                JSONObject jsonObject = JsonUtils.getJSONObject(jsonArray, i);
                VideoPushDef def = parseVideoPushObject(jsonObject);
                if (def != null) {
                    tempList.add(def);
                }
            }
        }

        return tempList;
    }


    /**
     * Always returns a new object. With null input, its fields keep VideoPushDef's own defaults.
     */
    public static VideoPushDef parseVideoPushObject(JSONObject jsonObject) {
        VideoPushDef def = new VideoPushDef();

        if (jsonObject != null) {

            def.setChannelId(JsonUtils.getString(jsonObject, "channel_id"));
            def.setChannelName(JsonUtils.getString(jsonObject, "channel_name"));
            def.setText(JsonUtils.getString(jsonObject, "text"));
            def.setTags(JsonUtils.getString(jsonObject, "tags"));
        }
        return def;
    }

    /**
     * Splits bracketed or plain comma-separated text by deleting every [, ], double quote and
     * space before splitting on commas. For example, ["news", "sport"] reduces to news,sport and
     * then to the two entries news and sport. Spaces inside a tag are removed too, so a b becomes
     * ab. Null or empty text gives an empty list.
     */
    public static List<String> parseVideoTags(String tagStr) {

        Timber.i("parseVideoTags >>> tagStr = %s", tagStr);

        List<String> tempList = new ArrayList<>();

        if (!TextUtils.isEmpty(tagStr)) {

            tagStr = tagStr.replace("[", "");
            tagStr = tagStr.replace("]", "");
            tagStr = tagStr.replace("\"", "");
            tagStr = tagStr.replace(" ", "");

            // String.split drops trailing empty strings, so a,b, gives two entries, while a,,b
            // keeps an empty middle entry. Text that reduces to nothing, such as [], gives one
            // empty string.
            String[] tagArray = tagStr.split(",");

            if (tagArray != null && tagArray.length > 0) {

                for (String str : tagArray) {
                    tempList.add(str);
                }

            }

        }

        return tempList;
    }

    /**
     * Adds one entry per array element, because parseVideoADObject always returns a new object.
     */
    public static List<VideoADDef> parseVideoADArray(JSONArray videoAdArray){
        List<VideoADDef> videoADDefs=new ArrayList<>();
        if(videoAdArray!=null&&videoAdArray.length()>0){
            for(int i=0;i<videoAdArray.length();i++){
                JSONObject videoAdObj= JsonUtils.getJSONObject(videoAdArray,i);
                VideoADDef videoADDef=parseVideoADObject(videoAdObj);
                if(videoADDef!=null){
                    videoADDefs.add(videoADDef);
                }
            }
        }
        return videoADDefs;
    }

    /**
     * Only url passes through StringUtils2.fixUrl; urlAdv is stored exactly as read. isMute is
     * true for any nonzero integer. With a null object, VideoADDef's own defaults remain.
     */
    public static VideoADDef parseVideoADObject(JSONObject videoAdObj){
        VideoADDef videoADDef=new VideoADDef();
        if(videoAdObj!=null){
            videoADDef.setUrl(StringUtils2.fixUrl(JsonUtils.getString(videoAdObj,"url")));
            videoADDef.setUrlAdv(JsonUtils.getString(videoAdObj,"urlAdv"));
            videoADDef.setMute(0!=JsonUtils.getInt(videoAdObj,"isMute"));
            videoADDef.setAdvType(VideoADDef.VideoADVType.getType(JsonUtils.getString(videoAdObj,"advType")));
        }
        return videoADDef;
    }

    /**
     * Adds one entry per array element, because parseVideoNoteObject always returns a new object.
     */
    public static List<VideoNodeDef> parseVideoNoteArray(JSONArray videoNodeArray){
        List<VideoNodeDef> videoNodeDefs=new ArrayList<>();
        if(videoNodeArray!=null&&videoNodeArray.length()>0){
            for(int i=0;i<videoNodeArray.length();i++){
                JSONObject videoNodeObj= JsonUtils.getJSONObject(videoNodeArray,i);
                VideoNodeDef videoNodeDef=parseVideoNoteObject(videoNodeObj);
                if(videoNodeDef!=null){
                    videoNodeDefs.add(videoNodeDef);
                }
            }
        }
        return videoNodeDefs;
    }

    /**
     * nodeTime is read as an int and nodeDesc as a string. A null object leaves VideoNodeDef's own
     * defaults.
     */
    public static VideoNodeDef parseVideoNoteObject(JSONObject videoNodeObj){
        VideoNodeDef videoNodeDef=new VideoNodeDef();
        if(videoNodeObj!=null){
            videoNodeDef.setNodeTime(JsonUtils.getInt(videoNodeObj,"nodeTime"));
            videoNodeDef.setNodeDesc(JsonUtils.getString(videoNodeObj,"nodeDesc"));
        }
        return videoNodeDef;
    }


}
