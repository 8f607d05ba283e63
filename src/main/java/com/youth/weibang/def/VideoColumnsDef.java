/*
 * Holds one video column (channel) parsed from server JSON, plus a helper that builds a fixed
 * hot-list entry locally. parseArray turns each array element into an instance through
 * parseObject. Equality and hashing use only channelId, so lists and sets treat two entries for
 * the same channel as one.
 */
package com.youth.weibang.def;

import com.youth.weibang.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 视频栏目实体类
 */
public class VideoColumnsDef {

    private String myUid = "";

    private String applyId = "";

    private String noticeId = "";

    private String channelId = "";

    private int verifyStatus = 0;

    private String text = "";

    private String tags = "";

    private long createTime = 0;

    private int type = 0;

    private String channelName = "";

    private String topPicUrl = "";

    private int videoCount = 0;


    /**
     * Builds a local entry named 热门 with type 3 and with verifyStatus 1 or 0 taken from the flag;
     * its channelId stays empty, so it equals any other instance whose channelId is also empty.
     */
    public static VideoColumnsDef newHotDef(boolean hotVerified) {
        VideoColumnsDef hotStarDef = new VideoColumnsDef();
        hotStarDef.setChannelName("热门");
        hotStarDef.setType(3);
        hotStarDef.setVerifyStatus(hotVerified ? 1 : 0);
        return hotStarDef;
    }


    /**
     * Always returns a non-null list; a null or empty array gives an empty one.
     */
    public static List<VideoColumnsDef> parseArray(JSONArray array) {

        List<VideoColumnsDef> defList = new ArrayList<>();

        if (array == null || array.length() <= 0) {
            return defList;
        }
        for (int i = 0; i < array.length(); i++) {

            JSONObject jo = JsonUtils.getJSONObject(array, i);

            // parseObject returns a default instance for null JSON, so if JsonUtils.getJSONObject
            // yields null for an element, an all-empty entry is still added.
            VideoColumnsDef def = parseObject(jo);

            if (def != null) {
                defList.add(def);
            }
        }

        return defList;
    }


    /**
     * Maps server keys to fields, for example ct to createTime; a missing key takes whatever
     * default JsonUtils returns.
     */
    public static VideoColumnsDef parseObject(JSONObject jo) {
        if (null == jo) {
            return new VideoColumnsDef();
        }
        VideoColumnsDef def = new VideoColumnsDef();
        def.setMyUid(JsonUtils.getString(jo, "my_uid"));
        def.setApplyId(JsonUtils.getString(jo, "apply_id"));
        def.setNoticeId(JsonUtils.getString(jo, "notice_id"));
        def.setChannelId(JsonUtils.getString(jo, "channel_id"));
        def.setVerifyStatus(JsonUtils.getInt(jo, "verify_status"));
        def.setText(JsonUtils.getString(jo, "text"));
        def.setTags(JsonUtils.getString(jo, "tags"));
        def.setCreateTime(JsonUtils.getLong(jo, "ct"));
        def.setType(JsonUtils.getInt(jo, "type"));
        def.setChannelName(JsonUtils.getString(jo, "channel_name"));
        def.setTopPicUrl(JsonUtils.getString(jo, "top_pic_url"));
        def.setVideoCount(JsonUtils.getInt(jo, "video_count"));

        return def;
    }


    /**
     * Two columns are equal when their channelIds match, whatever their names, counts or types;
     * hashCode uses the same field, so HashSet and HashMap stay consistent with equals.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VideoColumnsDef)) {
            return false;
        }

        VideoColumnsDef def = (VideoColumnsDef) obj;

        return this.getChannelId().equals(def.getChannelId());
    }

    @Override
    public int hashCode() {
        return this.getChannelId().hashCode();
    }

    public String getApplyId() {
        return applyId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getMyUid() {
        return myUid;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public String getTags() {
        return tags;
    }

    public String getText() {
        return text;
    }

    public String getTopPicUrl() {
        return topPicUrl;
    }

    public int getType() {
        return type;
    }

    public int getVerifyStatus() {
        return verifyStatus;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setMyUid(String myUid) {
        this.myUid = myUid;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTopPicUrl(String topPicUrl) {
        this.topPicUrl = topPicUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVerifyStatus(int verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }
}
