/*
 * Builds pushed feed entries from server JSON and carries them as serializable value objects.
 * parseArray walks a JSON array, hands each element to parseObject, and keeps only entries that
 * have a push id and a push type that PushType.getType maps to something other than NONE.
 * parseObject reads the push header (id, time, type, entry text) from the top level of each
 * element. It then reads the nested content object either as a whole share-media record or as many
 * flat notice, video and link fields. Equality and hashing use only pushId, so two entries with
 * the same push id count as one in sets, maps and contains checks.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.youth.weibang.parser.CollectMsgParser;
import com.youth.weibang.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SVideoListDef implements java.io.Serializable {

    /**
     * Maps the integer push type from the server onto a constant by ordinal position, so the
     * declaration order here is the wire encoding; inserting or reordering constants changes how
     * every received or stored p_type value is read.
     */
    public enum PushType {

        NONE,            // 无,测试用
        VIDEO,          // 视频类型
        WEB_NORMAL_URL, // 普通URL
        WEB_JS_URL,     // 带参数的Js类型 URL
        NOTICE_SHARE,   // 分享消息类型 chat share
        SHARE_MEDIA;    // 分享视频类型

        public static PushType getType(int type) {

            // Out-of-range values fall back to NONE instead of throwing: with six constants,
            // getType(6) and getType(-1) both return NONE, while getType(1) returns VIDEO.
            if (type < 0 || type >= PushType.values().length) return NONE;

            return PushType.values()[type];
        }
    }

    /**
     * Every String field starts as an empty string and every number or flag at zero or false, so a
     * field that parseObject does not touch keeps a non-null default; shareMediaInfo alone starts
     * as null.
     */
    private String videoId = "";            // 视频ID
    private String title = "";
    private String titleColor = "";
    private String content = "";
    private String contentColor = "";
    private String desc = "";               // 描述
    private String descColor = "";          // 描述颜色
    private String topImgUrl = "";          // 头图Url
    private String orgName = "";            // 机构名称
    private int watchUserCount = 0;         // 观看数量
    private int eulogizeCount = 0;
    private boolean isVideoReplay = false;  // 是否是视频回放
    private String videoReplayUrl = "";     // 视频回放地址
    private String videoUrl = "";
    private boolean isCmcc = false;         // 是否是中国移动视频
    private String cmccUrl = "";
    private boolean isVideoClose = false;   // 视频是否关闭
    private boolean isCommentClose = false;
    private boolean isCommentNotDisplay = false;
    private String shorthandId = "";        // 速记ID
    private String orgId = "";              // 机构ID
    private String channelId = "";
    private String channelName = "";
    private boolean isDelete = false;
    private int lifecycle = 0;
    private long overdueTime = 0;
    private boolean isOverdue = false;
    private long createTime = 0;
    private long modifyTime = 0;
    private boolean newMsgMark = false;
    private String simpleContent = "";
    private int contentType = 0;
    private String pushId = "";             // 推荐ID
    /**
     * Held as the raw int rather than the enum so any server value can be stored; callers convert
     * it with PushType.getType, which is how parseArray filters out NONE and unknown values.
     */
    private int pushType = PushType.NONE.ordinal();          // 推荐类型
    private long pushTime = 0;              // 推荐时间戳
    private String categoryId = "";         // 文字消息ID categoryId
    private String categoryName = "";
    private String myUid = "";
    private String targetUrl = "";
    private String jsArgs = "";
    private String enterDes = "";
    private String shareId = "";
    private String shareUrl = "";
    private String typeDesc = "";           // 文档类型描述
    private String urlType = "";            // URL类型
    private String urlTitle = "";           // URL标题
    private String outUrl = "";             // URL地址
    /**
     * Filled only when pushType equals the SHARE_MEDIA ordinal; for every other type parseObject
     * leaves it null and fills the flat fields instead.
     */
    private ShareMediaInfo shareMediaInfo = null;

    /**
     * Returns null for a null or empty array, but an empty list when elements exist and none pass
     * the filter, so callers must handle both results.
     */
    public static List<SVideoListDef> parseArray(JSONArray array) {

        if (array != null && array.length() > 0) {

            List<SVideoListDef> defList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                SVideoListDef def = parseObject(JsonUtils.getJSONObjectInArray(array, i));

                // An element is dropped when it parses to null, has an empty p_id, or has a p_type
                // outside 1 to 5: for example p_type 0 (NONE) or 9 (out of range, mapped to NONE)
                // is skipped, while p_type 5 with a p_id is kept as SHARE_MEDIA.
                if (def != null && !TextUtils.isEmpty(def.getPushId()) && PushType.getType(def.getPushType()) != PushType.NONE) {
                    defList.add(def);
                }
            }
            return defList;
        }
        return null;
    }

    /**
     * Null input gives null; otherwise it returns a new def without checking that any key is
     * present, leaving validity checks such as the pushId test to parseArray or the caller.
     */
    public static SVideoListDef parseObject(JSONObject obj) {

        if (obj == null) return null;

        SVideoListDef def = new SVideoListDef();

        // These header keys sit at the top level of the element, beside the nested content object
        // that holds everything else.
        long pushTime = JsonUtils.getLong(obj, "pt");
        int pushType = JsonUtils.getInt(obj, "p_type");
        String pushId = JsonUtils.getString(obj, "p_id");
        String enterDes = JsonUtils.getString(obj, "enter_des");

        def.setPushId(pushId);
        def.setPushTime(pushTime);
        def.setPushType(pushType);
        def.setEnterDes(enterDes);

        JSONObject contentObj = JsonUtils.getJSONObject(obj, "content");

        // The branch is chosen by comparing the raw int with the SHARE_MEDIA ordinal; for that
        // type the content object is handed to CollectMsgParser as JSON text and none of the flat
        // fields below are filled.
        if (PushType.SHARE_MEDIA.ordinal() == pushType) {
            ShareMediaInfo shareMediaInfo = CollectMsgParser.parseShareMediaInfo(contentObj.toString());
            def.setShareMediaInfo(shareMediaInfo);
        } else {

            // categoryId is first taken from notice_id and is replaced further down only when
            // category_id is non-empty.
            def.setCategoryId(JsonUtils.getString(contentObj, "notice_id"));

            def.setTitle(JsonUtils.getString(contentObj, "notice_title"));
            def.setContent(JsonUtils.getString(contentObj, "noitce_content"));
            def.setTitleColor(JsonUtils.getString(contentObj, "title_color"));

            def.setTopImgUrl(JsonUtils.getString(contentObj, "top_pic_url"));
            def.setCreateTime(JsonUtils.getLong(contentObj, "ct"));
            def.setModifyTime(JsonUtils.getLong(contentObj, "mt"));
            def.setChannelId(JsonUtils.getString(contentObj, "channel_id"));
            def.setChannelName(JsonUtils.getString(contentObj, "channel_name"));
            def.setOrgId(JsonUtils.getString(contentObj, "org_id"));
            def.setOrgName(JsonUtils.getString(contentObj, "org_name"));
            // Integer flags become booleans by comparing with zero, so any non-zero value, not
            // only 1, reads as true.
            def.setIsVideoClose(JsonUtils.getInt(contentObj, "is_video_close") != 0);
            def.setDelete(JsonUtils.getInt(contentObj, "is_delete") != 0);
            def.setLifecycle(JsonUtils.getInt(contentObj, "lifecycle"));
            def.setOverdueTime(JsonUtils.getLong(contentObj, "be_overdue_time"));
            def.setOverdue(JsonUtils.getInt(contentObj, "is_overdue") != 0);
            def.setSimpleContent(JsonUtils.getString(contentObj, "simple_content"));
            def.setContentType(JsonUtils.getInt(contentObj, "type"));

            // Worked case: notice_id "12" with an empty category_id keeps "12"; with category_id
            // "7" the result is "7".
            String categoryId = JsonUtils.getString(contentObj, "category_id");
            if (!TextUtils.isEmpty(categoryId)) {
                def.setCategoryId(categoryId);
            }

            def.setCategoryName(JsonUtils.getString(contentObj, "category_name"));
            def.setMyUid(JsonUtils.getString(contentObj, "my_uid"));

            // Same fallback for the title: notice_title "A" with title "B" gives "B", while an
            // empty title keeps "A".
            String title = JsonUtils.getString(contentObj, "title");
            if (!TextUtils.isEmpty(title)) {
                def.setTitle(title);
            }
            def.setDesc(JsonUtils.getString(contentObj, "des"));
            def.setTargetUrl(JsonUtils.getString(contentObj, "target_url"));
            def.setShareId(JsonUtils.getString(contentObj, "share_id"));
            def.setShareUrl(JsonUtils.getString(contentObj, "share_url"));

            def.setTypeDesc(JsonUtils.getString(contentObj, "type_desc"));
            def.setUrlType(JsonUtils.getString(contentObj, "url_type"));
            def.setUrlTitle(JsonUtils.getString(contentObj, "url_title"));
            def.setOutUrl(JsonUtils.getString(contentObj, "out_url"));
            def.setVideoId(JsonUtils.getString(contentObj, "video_id"));
            def.setVideoUrl(JsonUtils.getString(contentObj, "video_url"));
            def.setIsVideoReplay(JsonUtils.getInt(contentObj, "is_replay") != 0);
            def.setVideoReplayUrl(JsonUtils.getString(contentObj, "replay_url"));
            def.setIsCmcc(JsonUtils.getInt(contentObj, "is_cmcc") != 0);
            def.setCmccUrl(JsonUtils.getString(contentObj, "cmcc_url"));
            def.setEulogizeCount(JsonUtils.getInt(contentObj, "eulogize_count"));
            def.setWatchUserCount(JsonUtils.getInt(contentObj, "watch_user_count"));
            def.setShorthandId(JsonUtils.getString(contentObj, "shorthand_panel_id"));
        }

        return def;
    }


    /**
     * Compares only pushId and ignores every other field, matching how parseArray treats pushId as
     * an entry's identity; it must stay in step with hashCode.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof SVideoListDef)) {
            return false;
        }

        SVideoListDef other = (SVideoListDef) obj;

        // pushId is dereferenced directly, so both sides are expected to hold a non-null id, as
        // the default and any id that passed parseArray's non-empty check do.
        return this.pushId.equals(other.pushId);
    }


    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getCmccUrl() {
        return cmccUrl;
    }

    public String getContent() {
        return content;
    }

    public String getContentColor() {
        return contentColor;
    }

    public int getContentType() {
        return contentType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDesc() {
        return desc;
    }

    public String getDescColor() {
        return descColor;
    }

    public String getEnterDes() {
        return enterDes;
    }

    public int getEulogizeCount() {
        return eulogizeCount;
    }

    public String getJsArgs() {
        return jsArgs;
    }

    public int getLifecycle() {
        return lifecycle;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public String getMyUid() {
        return myUid;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getOutUrl() {
        return outUrl;
    }

    public long getOverdueTime() {
        return overdueTime;
    }

    public String getPushId() {
        return pushId;
    }

    public long getPushTime() {
        return pushTime;
    }

    public int getPushType() {
        return pushType;
    }

    public String getShareId() {
        return shareId;
    }

    public ShareMediaInfo getShareMediaInfo() {
        return shareMediaInfo;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShorthandId() {
        return shorthandId;
    }

    public String getSimpleContent() {
        return simpleContent;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public String getTopImgUrl() {
        return topImgUrl;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public String getUrlTitle() {
        return urlTitle;
    }

    public String getUrlType() {
        return urlType;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoReplayUrl() {
        return videoReplayUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getWatchUserCount() {
        return watchUserCount;
    }

    /**
     * Hashes the same single field that equals compares, so entries that are equal land in the
     * same bucket of a HashSet or HashMap.
     */
    @Override
    public int hashCode() {
        return this.pushId.hashCode();
    }


    public boolean isCmcc() {
        return isCmcc;
    }

    public boolean isCommentClose() {
        return isCommentClose;
    }

    public boolean isCommentNotDisplay() {
        return isCommentNotDisplay;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public boolean isNewMsgMark() {
        return newMsgMark;
    }

    public boolean isOverdue() {
        return isOverdue;
    }

    public boolean isVideoClose() {
        return isVideoClose;
    }

    public boolean isVideoReplay() {
        return isVideoReplay;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    /**
     * setCmcc and setIsCmcc write the same field and can be used interchangeably; parseObject uses
     * setIsCmcc.
     */
    public void setCmcc(boolean cmcc) {
        isCmcc = cmcc;
    }

    public void setCmccUrl(String cmccUrl) {
        this.cmccUrl = cmccUrl;
    }

    /**
     * setCommentClose and setIsCommentClose write the same field; parseObject sets neither, so the
     * flag stays false unless a caller sets it.
     */
    public void setCommentClose(boolean commentClose) {
        isCommentClose = commentClose;
    }

    /**
     * Same field as setIsCommentNotDisplay; parseObject does not fill this flag from JSON.
     */
    public void setCommentNotDisplay(boolean commentNotDisplay) {
        isCommentNotDisplay = commentNotDisplay;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentColor(String contentColor) {
        this.contentColor = contentColor;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDescColor(String descColor) {
        this.descColor = descColor;
    }

    public void setEnterDes(String enterDes) {
        this.enterDes = enterDes;
    }

    public void setEulogizeCount(int eulogizeCount) {
        this.eulogizeCount = eulogizeCount;
    }

    public void setIsCmcc(boolean isCmcc) {
        this.isCmcc = isCmcc;
    }

    public void setIsCommentClose(boolean commentClose) {
        isCommentClose = commentClose;
    }

    public void setIsCommentNotDisplay(boolean commentNotDisplay) {
        isCommentNotDisplay = commentNotDisplay;
    }

    public void setIsVideoClose(boolean videoClose) {
        isVideoClose = videoClose;
    }

    public void setIsVideoReplay(boolean videoReplay) {
        isVideoReplay = videoReplay;
    }

    /**
     * jsArgs, like contentColor and descColor, is not filled by parseObject and changes only
     * through its setter.
     */
    public void setJsArgs(String jsArgs) {
        this.jsArgs = jsArgs;
    }

    public void setLifecycle(int lifecycle) {
        this.lifecycle = lifecycle;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setMyUid(String myUid) {
        this.myUid = myUid;
    }

    /**
     * newMsgMark is not read from JSON by parseObject; it only changes through this setter.
     */
    public void setNewMsgMark(boolean newMsgMark) {
        this.newMsgMark = newMsgMark;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setOutUrl(String outUrl) {
        this.outUrl = outUrl;
    }

    public void setOverdue(boolean overdue) {
        isOverdue = overdue;
    }

    public void setOverdueTime(long overdueTime) {
        this.overdueTime = overdueTime;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public void setPushTime(long pushTime) {
        this.pushTime = pushTime;
    }

    /**
     * Accepts any int without checking it; values outside the PushType range read back as NONE
     * through getType.
     */
    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    /**
     * parseObject calls this only for SHARE_MEDIA entries.
     */
    public void setShareMediaInfo(ShareMediaInfo shareMediaInfo) {
        this.shareMediaInfo = shareMediaInfo;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setShorthandId(String shorthandId) {
        this.shorthandId = shorthandId;
    }

    public void setSimpleContent(String simpleContent) {
        this.simpleContent = simpleContent;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public void setTopImgUrl(String topImgUrl) {
        this.topImgUrl = topImgUrl;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public void setUrlTitle(String urlTitle) {
        this.urlTitle = urlTitle;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }

    /**
     * Writes the same field as setIsVideoClose, which parseObject uses for is_video_close.
     */
    public void setVideoClose(boolean videoClose) {
        isVideoClose = videoClose;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * Writes the same field as setIsVideoReplay, which parseObject uses for is_replay.
     */
    public void setVideoReplay(boolean videoReplay) {
        isVideoReplay = videoReplay;
    }

    public void setVideoReplayUrl(String videoReplayUrl) {
        this.videoReplayUrl = videoReplayUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setWatchUserCount(int watchUserCount) {
        this.watchUserCount = watchUserCount;
    }
}
