/*
 * Holds one item of a score form and the result of scoring it, stored in the score_item_list table
 * under the score it belongs to. The item's content can be text, picture, voice or video.
 * parseArray and parseObject read a score_item_list JSON array, tag every item with the scoreId
 * passed in, and derive the total scorer count and the done flag. getDbScoreItemDefs and
 * getDbScoreItemDef read rows back through a private findAllByWhere that turns a failed query into
 * an empty list. As a result, the readers return an empty list or an empty def rather than null.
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
 * 描述：评分的评分项及其评分结果
 */
@Table(name = "score_item_list")
public class ScoreItemDef implements Serializable {
    private int id = 0;
    private String scoreId = "";    // 所属评分ID
    private String scoreItemId = "";
    private int scoreSeq = 0;    // 评分项序号
    private int scoreType = 0;    // ScoreListDef.ScoreType的ordinal
    private String textContent = "";
    private String picDesc = "";
    private String picThumUrl = "";
    private String picFileName = "";
    private String resId = "";    // 图片或语音的资源ID
    private String voiceDesc = "";
    private String voiceFileName = "";
    private int voiceLength = 0;
    private String videoDesc = "";
    private String videoUrl = "";
    private int anoScoreUserCount = 0;    // 匿名评分人数
    private int nanoScoreUserCount = 0;    // 实名评分人数
    /**
     * Not read from JSON; parseObject sets it to the sum of the anonymous and named counts.
     */
    private int totalScoreUserCount = 0;
    /**
     * Taken as sent in average_score and not recomputed from the counts here.
     */
    private double totalAverageScore = 0.0;    // 平均分
    private boolean doscore = false;    // 我是否已评分

    @Transient
    private static final long serialVersionUID = 1L;
    @Transient
    private String scoreItemBgColor = "";  // 界面上评分项的颜色

    /**
     * 解析评分项数组（score_item_list），每项记下所属评分ID；null数组为空列表
     */
    public static List<ScoreItemDef> parseArray(JSONArray array, String scoreId) {
        List<ScoreItemDef> list = new ArrayList<>();
        if (array == null) return list;
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = JsonUtils.getJSONObjectAt(array, i);
            // Non-object entries are skipped, so the list may be shorter than the array.
            if (object != null) {
                list.add(parseObject(object, scoreId));
            }
        }
        return list;
    }

    public static ScoreItemDef parseObject(JSONObject object, String scoreId) {
        ScoreItemDef def = new ScoreItemDef();
        // Items in the JSON do not name their score, so the caller's scoreId is stamped on each;
        // getDbScoreItemDefs later finds them by it.
        def.setScoreId(scoreId);
        // The JSON key is plain id. It goes into scoreItemId, and the table's own row id is left
        // untouched.
        def.setScoreItemId(JsonUtils.getString(object, "id"));
        def.setScoreSeq(JsonUtils.getInt(object, "seq"));
        def.setScoreType(JsonUtils.getInt(object, "score_type"));
        def.setTextContent(JsonUtils.getString(object, "t_text"));
        def.setPicDesc(JsonUtils.getString(object, "p_text"));
        def.setPicThumUrl(JsonUtils.getString(object, "thumbnail_image_url"));
        def.setPicFileName(JsonUtils.getString(object, "p_filename"));
        // 图片与语音共用一个资源ID，哪个有值用哪个
        String sid = JsonUtils.getString(object, "p_sid");
        // For example, with p_sid "" and vo_sid "v1", resId becomes "v1"; when both are set, the
        // picture's p_sid wins.
        def.setResId(TextUtils.isEmpty(sid) ? JsonUtils.getString(object, "vo_sid") : sid);
        def.setVoiceDesc(JsonUtils.getString(object, "vo_text"));
        def.setVoiceFileName(JsonUtils.getString(object, "vo_filename"));
        def.setVoiceLength(JsonUtils.getInt(object, "vo_audio_length"));
        def.setVideoDesc(JsonUtils.getString(object, "vi_text"));
        def.setVideoUrl(JsonUtils.getString(object, "vi_url"));
        def.setAnoScoreUserCount(JsonUtils.getInt(object, "anoscoreusercount"));
        def.setNanoScoreUserCount(JsonUtils.getInt(object, "nanoscoreusercount"));
        // Computed after both counts are set, so the getters return the values just read. For
        // example, 3 anonymous and 5 named scorers give a total of 8.
        def.setTotalScoreUserCount(def.getAnoScoreUserCount() + def.getNanoScoreUserCount());
        def.setTotalAverageScore(JsonUtils.getDouble(object, "average_score"));
        // is_doscore arrives as an int, and any non-zero value, not only 1, marks the item as
        // already scored by me.
        def.setDoscore(JsonUtils.getInt(object, "is_doscore") != 0);
        return def;
    }

    /**
     * 数据库中某评分的全部评分项，按序号排列；查询失败为空列表
     */
    public static List<ScoreItemDef> getDbScoreItemDefs(String scoreId) {
        // ORDER BY scoreSeq returns the items in sequence order, and the id is quoted with single
        // quotes doubled so it stays one SQL literal.
        return findAllByWhere("scoreId = '" + String.valueOf(scoreId).replace("'", "''") + "' ORDER BY scoreSeq");
    }

    /**
     * 按评分项ID取数据库中的评分项，没有时为空对象
     */
    public static ScoreItemDef getDbScoreItemDef(String scoreItemId) {
        List<ScoreItemDef> list = findAllByWhere("scoreItemId = '" + String.valueOf(scoreItemId).replace("'", "''") + "' LIMIT 1");
        // The empty def lets callers read fields without a null check; its scoreItemId is "",
        // which callers can test to detect a miss.
        return list.size() > 0 ? list.get(0) : new ScoreItemDef();
    }

    private static List<ScoreItemDef> findAllByWhere(String where) {
        List<ScoreItemDef> list = null;
        try {
            // Exceptions are logged and swallowed, leaving list null so the return line replaces
            // it with an empty list.
            list = DbHelper.findAllByWhere(ScoreItemDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list == null ? new ArrayList<ScoreItemDef>() : list;
    }

    public String getScoreItemBgColor() {
        return scoreItemBgColor;
    }

    public void setScoreItemBgColor(String scoreItemBgColor) {
        this.scoreItemBgColor = scoreItemBgColor;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getScoreId() {
        return scoreId;
    }

    public void setScoreId(String scoreId) {
        this.scoreId = scoreId;
    }

    public String getScoreItemId() {
        return scoreItemId;
    }

    public void setScoreItemId(String scoreItemId) {
        this.scoreItemId = scoreItemId;
    }

    public int getScoreSeq() {
        return scoreSeq;
    }

    public void setScoreSeq(int scoreSeq) {
        this.scoreSeq = scoreSeq;
    }

    public int getScoreType() {
        return scoreType;
    }

    public void setScoreType(int scoreType) {
        this.scoreType = scoreType;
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

    public String getPicFileName() {
        return picFileName;
    }

    public void setPicFileName(String picFileName) {
        this.picFileName = picFileName;
    }

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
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

    public int getAnoScoreUserCount() {
        return anoScoreUserCount;
    }

    public void setAnoScoreUserCount(int anoScoreUserCount) {
        this.anoScoreUserCount = anoScoreUserCount;
    }

    public int getNanoScoreUserCount() {
        return nanoScoreUserCount;
    }

    public void setNanoScoreUserCount(int nanoScoreUserCount) {
        this.nanoScoreUserCount = nanoScoreUserCount;
    }

    public int getTotalScoreUserCount() {
        return totalScoreUserCount;
    }

    public void setTotalScoreUserCount(int totalScoreUserCount) {
        this.totalScoreUserCount = totalScoreUserCount;
    }

    public double getTotalAverageScore() {
        return totalAverageScore;
    }

    public void setTotalAverageScore(double totalAverageScore) {
        this.totalAverageScore = totalAverageScore;
    }

    public boolean isDoscore() {
        return doscore;
    }

    public void setDoscore(boolean doscore) {
        this.doscore = doscore;
    }
}
