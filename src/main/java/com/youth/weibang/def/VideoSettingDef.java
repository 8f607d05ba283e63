/*
 * Carries a video notice's comment and review switches between the JSON form of video_settings and
 * a Serializable object. parseJsonObject reads and getJSONObject writes the same seven keys, so a
 * setting survives a round trip, except that any non-zero switch value comes back as 1. Booleans
 * travel as 0/1 integers, while anonymousStatus, commentStatus and commentCountForSingle travel as
 * raw integers.
 */
package com.youth.weibang.def;

import com.youth.weibang.utils.JsonUtils;
import java.io.Serializable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：视频公告的评论与审核设置（video_settings）
 */
public class VideoSettingDef implements Serializable {
    private boolean needVerify = false;    // 评论需审核
    /**
     * Kept when anonymous_status is missing from the JSON and when the object is null.
     */
    private int anonymousStatus = 3;    // 匿名方式
    private boolean commentClose = false;    // 禁止评论
    private boolean commentNotDisplay = false;    // 评论不显示
    private boolean showNicknameOfTheOrgRemark = false;    // 显示组织备注名
    /**
     * Likewise the fallback when comment_status is missing.
     */
    private int commentStatus = 4;    // 评论权限
    private int commentCountForSingle = 0;    // 1：每人只能评论一次

    private static final long serialVersionUID = 1L;

    /**
     * 缺的键取默认值；null对象时为默认设置
     */
    public static VideoSettingDef parseJsonObject(JSONObject object) {
        // Built first so its field defaults can serve as the fallbacks passed to getInt below.
        VideoSettingDef def = new VideoSettingDef();
        if (object == null) return def;
        // Any non-zero value switches it on, e.g. need_verify 2 gives true, which getJSONObject
        // later writes as 1.
        def.setNeedVerify(JsonUtils.getInt(object, "need_verify") != 0);
        def.setAnonymousStatus(JsonUtils.getInt(object, "anonymous_status", def.getAnonymousStatus()));
        def.setCommentClose(JsonUtils.getInt(object, "comment_close") != 0);
        def.setCommentNotDisplay(JsonUtils.getInt(object, "comment_not_display") != 0);
        def.setShowNicknameOfTheOrgRemark(JsonUtils.getInt(object, "show_nickname_of_the_org_remark") != 0);
        def.setCommentStatus(JsonUtils.getInt(object, "comment_status", def.getCommentStatus()));
        // Copied as a plain integer rather than a switch, so values other than 0 and 1 are kept.
        def.setCommentCountForSingle(JsonUtils.getInt(object, "comment_count_for_single"));
        return def;
    }

    /**
     * parseJsonObject的逆过程，开关写成1/0；null设置为空对象
     */
    public static JSONObject getJSONObject(VideoSettingDef def) {
        JSONObject object = new JSONObject();
        // A null setting yields {} rather than the defaults, unlike parseJsonObject(null), which
        // yields the default object.
        if (def == null) return object;
        try {
            object.put("need_verify", def.isNeedVerify() ? 1 : 0);
            object.put("anonymous_status", def.getAnonymousStatus());
            object.put("comment_close", def.isCommentClose() ? 1 : 0);
            object.put("comment_not_display", def.isCommentNotDisplay() ? 1 : 0);
            object.put("show_nickname_of_the_org_remark", def.isShowNicknameOfTheOrgRemark() ? 1 : 0);
            object.put("comment_status", def.getCommentStatus());
            object.put("comment_count_for_single", def.getCommentCountForSingle());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    public boolean isNeedVerify() {
        return needVerify;
    }

    public void setNeedVerify(boolean needVerify) {
        this.needVerify = needVerify;
    }

    public int getAnonymousStatus() {
        return anonymousStatus;
    }

    public void setAnonymousStatus(int anonymousStatus) {
        this.anonymousStatus = anonymousStatus;
    }

    public boolean isCommentClose() {
        return commentClose;
    }

    public void setCommentClose(boolean commentClose) {
        this.commentClose = commentClose;
    }

    public boolean isCommentNotDisplay() {
        return commentNotDisplay;
    }

    public void setCommentNotDisplay(boolean commentNotDisplay) {
        this.commentNotDisplay = commentNotDisplay;
    }

    public boolean isShowNicknameOfTheOrgRemark() {
        return showNicknameOfTheOrgRemark;
    }

    public void setShowNicknameOfTheOrgRemark(boolean showNicknameOfTheOrgRemark) {
        this.showNicknameOfTheOrgRemark = showNicknameOfTheOrgRemark;
    }

    public int getCommentStatus() {
        return commentStatus;
    }

    public void setCommentStatus(int commentStatus) {
        this.commentStatus = commentStatus;
    }

    public int getCommentCountForSingle() {
        return commentCountForSingle;
    }

    public void setCommentCountForSingle(int commentCountForSingle) {
        this.commentCountForSingle = commentCountForSingle;
    }
}
