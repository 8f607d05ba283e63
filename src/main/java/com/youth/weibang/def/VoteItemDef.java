/*
 * Represents one option of a vote: its content as text, picture, voice or video, plus its
 * anonymous and named vote counts. It is kept both as a row of vote_item_list and as an object
 * parsed from the server's JSON. parseArray walks an option array and hands each object to
 * parseObject, which fills one option and stamps it with the given voteId. getDbVoteItemList reads
 * one vote's stored options back in seq order. voteItemBgColor and checked are Transient screen
 * state, so stored rows come back with them at "" and false.
 */
package com.youth.weibang.def;

import android.text.TextUtils;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.utils.JsonUtils;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：投票的选项（文字、图片、语音或视频）及其票数
 */
@Table(name = "vote_item_list")
public class VoteItemDef implements Serializable {
    /**
     * Left at 0 by parseObject; the server's option id goes to voteItemId instead.
     */
    private int id = 0;
    private String voteId = "";    // 所属投票ID
    private String voteItemId = "";
    /**
     * The sort key of getDbVoteItemList, e.g. seqs 3, 1, 2 come back as 1, 2, 3.
     */
    private int voteItemSeq = 0;    // 选项序号
    private int voteType = 0;    // VoteListDef.VoteType的ordinal
    private String textContent = "";
    private String picDesc = "";
    private String picThumUrl = "";
    private String picOrigUrl = "";
    private String picFileName = "";
    private String resourceId = "";    // 图片或语音的资源ID
    private String voiceDesc = "";
    private String voiceFileName = "";
    private int voiceLength = 0;
    private String videoDesc = "";
    private String videoUrl = "";
    private int anoVoteCount = 0;    // 匿名票数
    private int nanoVoteCount = 0;    // 实名票数
    /**
     * Filled from anovotusercount and nanovotusercount, whose spelling differs from the vote-count
     * keys anovotecount and nanovotecount.
     */
    private int anoVoteUserCount = 0;
    private int nanoVoteUserCount = 0;
    private int myAnoVoteCount = 0;    // 我投的匿名票数
    private int myNanoVoteCount = 0;

    @Transient
    private static final long serialVersionUID = 1L;
    /**
     * Transient, so it is never stored; an option read from the database starts with "".
     */
    @Transient
    private String voteItemBgColor = "";   // 界面上选项的颜色
    @Transient
    private boolean checked = false;       // 界面上是否选中

    /**
     * 解析投票的选项数组（vote_item_list），每项记下所属投票ID；null数组为空列表
     */
    public static List<VoteItemDef> parseArray(JSONArray array, String voteId) {
        // Starts empty, so a null array or an array with no objects gives an empty list.
        List<VoteItemDef> list = new ArrayList<>();
        if (array == null) return list;
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = JsonUtils.getJSONObjectAt(array, i);
            // Entries that JsonUtils.getJSONObjectAt returns as null are skipped, so list
            // positions need not match array positions.
            if (object != null) {
                list.add(parseObject(object, voteId));
            }
        }
        return list;
    }

    public static VoteItemDef parseObject(JSONObject object, String voteId) {
        VoteItemDef def = new VoteItemDef();
        // voteId comes from the caller, not from the JSON, and is the column getDbVoteItemList
        // later filters on.
        def.setVoteId(voteId);
        def.setVoteItemId(JsonUtils.getString(object, "id"));
        def.setVoteItemSeq(JsonUtils.getInt(object, "seq"));
        // Raw integer with no range check, taken as the VoteListDef.VoteType ordinal.
        def.setVoteType(JsonUtils.getInt(object, "vote_type"));
        def.setTextContent(JsonUtils.getString(object, "t_text"));
        def.setPicDesc(JsonUtils.getString(object, "p_text"));
        def.setPicThumUrl(JsonUtils.getString(object, "thumbnail_image_url"));
        def.setPicOrigUrl(JsonUtils.getString(object, "original_img_url"));
        def.setPicFileName(JsonUtils.getString(object, "p_filename"));
        // 图片与语音共用一个资源ID，哪个有值用哪个
        String sid = JsonUtils.getString(object, "p_sid");
        // E.g. p_sid "" and vo_sid "v1" give "v1"; when both are set, p_sid wins.
        def.setResourceId(TextUtils.isEmpty(sid) ? JsonUtils.getString(object, "vo_sid") : sid);
        def.setVoiceDesc(JsonUtils.getString(object, "vo_text"));
        def.setVoiceFileName(JsonUtils.getString(object, "vo_filename"));
        def.setVoiceLength(JsonUtils.getInt(object, "vo_audio_length"));
        def.setVideoDesc(JsonUtils.getString(object, "vi_text"));
        def.setVideoUrl(JsonUtils.getString(object, "vi_url"));
        // Anonymous and named counts are kept apart and are not summed here.
        def.setAnoVoteCount(JsonUtils.getInt(object, "anovotecount"));
        def.setNanoVoteCount(JsonUtils.getInt(object, "nanovotecount"));
        def.setAnoVoteUserCount(JsonUtils.getInt(object, "anovotusercount"));
        def.setNanoVoteUserCount(JsonUtils.getInt(object, "nanovotusercount"));
        def.setMyAnoVoteCount(JsonUtils.getInt(object, "my_anovotecount"));
        def.setMyNanoVoteCount(JsonUtils.getInt(object, "my_nanovotecount"));
        return def;
    }

    /**
     * 数据库中某投票的全部选项，按序号排列；查询失败为空列表
     */
    public static List<VoteItemDef> getDbVoteItemList(String voteId) {
        List<VoteItemDef> list = null;
        try {
            // Doubling quotes keeps voteId inside the literal, a null voteId is matched as the
            // text null, and ORDER BY without a direction sorts seq ascending.
            list = DbHelper.findAllByWhere(VoteItemDef.class,
                    "voteId = '" + String.valueOf(voteId).replace("'", "''") + "' ORDER BY voteItemSeq");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null list, including the one left after a printed failure, becomes a fresh empty list.
        return list == null ? new ArrayList<VoteItemDef>() : list;
    }

    public String getVoteItemBgColor() {
        return voteItemBgColor;
    }

    public void setVoteItemBgColor(String voteItemBgColor) {
        this.voteItemBgColor = voteItemBgColor;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Only screen state; nothing here writes it to the table.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVoteId() {
        return voteId;
    }

    public void setVoteId(String voteId) {
        this.voteId = voteId;
    }

    public String getVoteItemId() {
        return voteItemId;
    }

    public void setVoteItemId(String voteItemId) {
        this.voteItemId = voteItemId;
    }

    public int getVoteItemSeq() {
        return voteItemSeq;
    }

    public void setVoteItemSeq(int voteItemSeq) {
        this.voteItemSeq = voteItemSeq;
    }

    public int getVoteType() {
        return voteType;
    }

    public void setVoteType(int voteType) {
        this.voteType = voteType;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public String getPicDesc() {
        return picDesc;
    }

    public void setPicDesc(String picDesc) {
        this.picDesc = picDesc;
    }

    public String getPicThumUrl() {
        return picThumUrl;
    }

    public void setPicThumUrl(String picThumUrl) {
        this.picThumUrl = picThumUrl;
    }

    public String getPicOrigUrl() {
        return picOrigUrl;
    }

    public void setPicOrigUrl(String picOrigUrl) {
        this.picOrigUrl = picOrigUrl;
    }

    public String getPicFileName() {
        return picFileName;
    }

    public void setPicFileName(String picFileName) {
        this.picFileName = picFileName;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getVoiceDesc() {
        return voiceDesc;
    }

    public void setVoiceDesc(String voiceDesc) {
        this.voiceDesc = voiceDesc;
    }

    public String getVoiceFileName() {
        return voiceFileName;
    }

    public void setVoiceFileName(String voiceFileName) {
        this.voiceFileName = voiceFileName;
    }

    public int getVoiceLength() {
        return voiceLength;
    }

    /**
     * Filled from vo_audio_length as a plain int; no unit is converted here.
     */
    public void setVoiceLength(int voiceLength) {
        this.voiceLength = voiceLength;
    }

    public String getVideoDesc() {
        return videoDesc;
    }

    public void setVideoDesc(String videoDesc) {
        this.videoDesc = videoDesc;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getAnoVoteCount() {
        return anoVoteCount;
    }

    public void setAnoVoteCount(int anoVoteCount) {
        this.anoVoteCount = anoVoteCount;
    }

    public int getNanoVoteCount() {
        return nanoVoteCount;
    }

    public void setNanoVoteCount(int nanoVoteCount) {
        this.nanoVoteCount = nanoVoteCount;
    }

    public int getAnoVoteUserCount() {
        return anoVoteUserCount;
    }

    public void setAnoVoteUserCount(int anoVoteUserCount) {
        this.anoVoteUserCount = anoVoteUserCount;
    }

    public int getNanoVoteUserCount() {
        return nanoVoteUserCount;
    }

    public void setNanoVoteUserCount(int nanoVoteUserCount) {
        this.nanoVoteUserCount = nanoVoteUserCount;
    }

    public int getMyAnoVoteCount() {
        return myAnoVoteCount;
    }

    public void setMyAnoVoteCount(int myAnoVoteCount) {
        this.myAnoVoteCount = myAnoVoteCount;
    }

    public int getMyNanoVoteCount() {
        return myNanoVoteCount;
    }

    public void setMyNanoVoteCount(int myNanoVoteCount) {
        this.myNanoVoteCount = myNanoVoteCount;
    }
}
