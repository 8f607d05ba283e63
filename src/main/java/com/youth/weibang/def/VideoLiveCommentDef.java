/*
 * Models a comment on a live video and builds lists of comments from server JSON. parseArray maps
 * full comment objects through parseObject, while parseFlowerArray reads a shorter flower record
 * with different keys and marks every entry as a flower. Identity rests on the pair of commentId
 * and uid, which equals and hashCode both use, so the same comment id from two users counts as two
 * entries.
 */
package com.youth.weibang.def;

import com.youth.weibang.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 视频直播评论实体类
 */
public class VideoLiveCommentDef {

    private String commentId = "";

    private String uid = "";

    private String name = "";

    private String text = "";

    private String verifyStatusDes = "";

    private int euCount = 0;

    private int flowerCount = 0;

    private int verifyStatus = 0;

    /**
     * Neither parser reads this; it stays false until setMyPraise is called.
     */
    private boolean myPraise = false;

    private boolean flower = false;

    private boolean essence = false;

    private boolean top = false;

    /**
     * Neither parser reads this; it stays false until setNeedVerify is called.
     */
    private boolean needVerify = false;

    private int type = 0;

    private String originUrl = "";

    private String thumbUrl = "";

    private String desc = "";


    /**
     * Returns an empty list for a null or empty array; otherwise it adds one entry per element,
     * and parseObject gives a default instance for a null element.
     */
    public static List<VideoLiveCommentDef> parseArray(JSONArray array) {

        List<VideoLiveCommentDef> defList = new ArrayList<>();

        if (array == null || array.length() <= 0) {
            return defList;
        }
        for (int i = 0; i < array.length(); i++) {

            JSONObject jo = JsonUtils.getJSONObject(array, i);

            VideoLiveCommentDef def = parseObject(jo);

            if (def != null) {
                defList.add(def);
            }
        }

        return defList;
    }

    /**
     * Flower records use the short keys n, txt, dn and uid; commentId stays empty, so two flower
     * entries from the same uid are equal under equals.
     */
    public static List<VideoLiveCommentDef> parseFlowerArray(JSONArray array) {

        if (array == null) {
            return new ArrayList<>(0);
        }

        List<VideoLiveCommentDef> defList = new ArrayList<>();

        for (int i = 0; i < array.length(); i++) {

            JSONObject jo = JsonUtils.getJSONObject(array, i);

            VideoLiveCommentDef def = new VideoLiveCommentDef();
            // Set without looking at the record's content, since every element of this array is
            // treated as a flower.
            def.setFlower(true);

            def.setFlowerCount(JsonUtils.getInt(jo, "n"));
            def.setText(JsonUtils.getString(jo, "txt"));
            def.setName(JsonUtils.getString(jo, "dn"));
            def.setUid(JsonUtils.getString(jo, "uid"));

            defList.add(def);
        }

        return defList;
    }

    /**
     * The integer flags is_flower, is_essence and is_top become true for any non-zero value (2
     * gives true, 0 gives false); o_url fills originUrl and b_url fills thumbUrl.
     */
    public static VideoLiveCommentDef parseObject(JSONObject jo) {
        if (null == jo) {
            return new VideoLiveCommentDef();
        }
        VideoLiveCommentDef def = new VideoLiveCommentDef();
        def.setCommentId(JsonUtils.getString(jo, "id"));
        def.setUid(JsonUtils.getString(jo, "uid"));
        def.setName(JsonUtils.getString(jo, "name"));
        def.setText(JsonUtils.getString(jo, "text"));
        def.setEuCount(JsonUtils.getInt(jo, "eu_count"));
        def.setFlower(JsonUtils.getInt(jo, "is_flower") != 0);
        def.setVerifyStatusDes(JsonUtils.getString(jo, "verify_status_des"));
        def.setVerifyStatus(JsonUtils.getInt(jo, "verify_status"));
        def.setEssence(JsonUtils.getInt(jo, "is_essence") != 0);
        def.setTop(JsonUtils.getInt(jo, "is_top") != 0);
        def.setType(JsonUtils.getInt(jo, "type"));
        def.setOriginUrl(JsonUtils.getString(jo, "o_url"));
        def.setThumbUrl(JsonUtils.getString(jo, "b_url"));

        def.setDesc(JsonUtils.getString(jo, "dc"));

        return def;
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VideoLiveCommentDef)) {
            return false;
        }

        VideoLiveCommentDef def = (VideoLiveCommentDef) obj;

        // Both commentId and uid must match; text, counts and flags are ignored.
        if (!this.commentId.equals(def.commentId)) return false;
        return this.uid.equals(def.uid);

    }

    @Override
    public int hashCode() {
        // Combines the two fields that equals uses with the usual multiplier of 31, so equal
        // objects always hash alike; for example, field hashes 5 and 7 give 31*5+7 = 162.
        int result = this.commentId.hashCode();
        result = 31 * result + this.uid.hashCode();
        return result;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getDesc() {
        return desc;
    }

    public int getEuCount() {
        return euCount;
    }

    public int getFlowerCount() {
        return flowerCount;
    }

    public String getName() {
        return name;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public String getText() {
        return text;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public int getVerifyStatus() {
        return verifyStatus;
    }

    public String getVerifyStatusDes() {
        return verifyStatusDes;
    }

    public boolean isEssence() {
        return essence;
    }

    public boolean isFlower() {
        return flower;
    }

    public boolean isMyPraise() {
        return myPraise;
    }

    public boolean isNeedVerify() {
        return needVerify;
    }

    public boolean isTop() {
        return top;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEssence(boolean essence) {
        this.essence = essence;
    }

    public void setEuCount(int euCount) {
        this.euCount = euCount;
    }

    public void setFlower(boolean flower) {
        this.flower = flower;
    }

    public void setFlowerCount(int flowerCount) {
        this.flowerCount = flowerCount;
    }

    public void setMyPraise(boolean myPraise) {
        this.myPraise = myPraise;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeedVerify(boolean needVerify) {
        this.needVerify = needVerify;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVerifyStatus(int verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    public void setVerifyStatusDes(String verifyStatusDes) {
        this.verifyStatusDes = verifyStatusDes;
    }
}
