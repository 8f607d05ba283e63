/*
 * Holds one scoring poll's settings and counters, mapped to the score_list table through the
 * afinal annotations and to and from server JSON. parseObject and parseArray turn a server reply
 * into instances. getJSONObject builds an outgoing body that includes the items held in
 * scoreItemList. Static database helpers look a poll up by scoreId, or by relation id through
 * ScoreRelationDef, and the scoreId lookup attaches the items read through ScoreItemDef. Every
 * query string is built by concatenation, with each quoted value first passed through escapeSql.
 * Enum-typed settings are stored as ints equal to the enum ordinals.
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评分列表
 */

@Table(name = "score_list")
public class ScoreListDef implements Serializable{

    /**
     * Decodes the int scoreType field. The constant order must match the numbering 0 unknown, 1
     * text, 2 pic, 3 voice, 4 video, because values are stored and sent as ordinals.
     */
    public enum ScoreType{
        NONE,
        TEXT,
        PIC,
        VOICE,
        VIDEO;

        /**
         * Picks a constant by ordinal, and anything outside 0..4 falls back to NONE. For example,
         * getType(4) gives VIDEO, while getType(5) or getType(-1) gives NONE.
         */
        public static ScoreType getType(int value){
            if(value >= 0 && value < values().length){
                return values()[value];
            } else {
                return NONE;
            }
        }
    }

    /**
     * 匿名类型
     * NO_ANONYMOUS:不匿名
     * SELECT_ANONYMOUS:可选匿名
     * ALL_ANONYMOUS:匿名
     */
    public enum AnonymousType {
        NO_ANONYMOUS,
        SELECT_ANONYMOUS,
        ALL_ANONYMOUS;

        /**
         * Same ordinal lookup: anything outside 0..2 is treated as NO_ANONYMOUS, which is also the
         * field's default.
         */
        public static AnonymousType getType(int value) {
            if(value >= 0 && value < values().length) {
                return values()[value];
            } else {
                return NO_ANONYMOUS;
            }
        }
    }

    /**
     * 可见类型
     * INVISIBLE:不管投没投票都不可见
     * VOTED_VISIBLE:投票后可见
     * VISIBLE:所有人可见
     */
    public enum ResultVisbType {
        INVISIBLE,
        VOTED_VISIBLE,
        VISIBLE;

        /**
         * Same ordinal lookup: an unknown code falls back to INVISIBLE, so results are hidden
         * rather than shown.
         */
        public static ResultVisbType getType(int value) {
            if(value >= 0 && value < values().length) {
                return values()[value];
            } else {
                return INVISIBLE;
            }
        }
    }

    /**
     * Marked transient so the afinal table mapping does not create a column for it.
     */
    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;                             //ID
    private String scoreId = "";                    //评分ID
    /**
     * Holds a ScoreType ordinal and defaults to TEXT (1), not NONE (0).
     */
    private int scoreType = ScoreType.TEXT.ordinal();   //评分类型(0：未知，1：文字，2：图片，3：语音，4：视频)
    private boolean isMultiSelect = false;          //是否可多选
    private int minMultiSelect = 0;                 //最小可选中数
    private int maxMultiSelect = 0;                 //最大可选中数
    private int maxScoreCount = 0;                     //最大评分次数
    private long oneScoreMinTimespace = 0;          //一次评分间隔
    private long scoreCloseTime = 0;                //评分截至时间
    /**
     * Holds an AnonymousType ordinal; resultVisbType below likewise holds a ResultVisbType
     * ordinal.
     */
    private int anonymousType = AnonymousType.NO_ANONYMOUS.ordinal();   //匿名类型：0：不匿名，1：可选匿名，2：全部匿名
    private int resultVisbType = ResultVisbType.INVISIBLE.ordinal();    //结果可见类型：0：不可见 1：投票后可见 2：所有人可见
    private int nanoUserCount = 0;                         //不匿名评分人数
    private int anoUserCount = 0;                       //匿名评分人数
    private int totalUserCount = 0;                     //评分总人数
    private int totalScoreUserCountNoRepeat = 0;        //评分总人数(去重复)
    private boolean isClose = false;                //是否关闭
    private String title = "";                      //标题
    private String titleColor = "";                 //标题颜色
    private String content = "";                    //内容
    private String contentColor = "";               //内容颜色
    private String topPicFilename = "";             //顶部图片文件名
    /**
     * Set by parseObject or by update(scoreId, scoreType, topPicUrl); getJSONObject does not send
     * it.
     */
    private String topPicUrl = "";                  //顶部图片URL
    /**
     * parseObject never sets this; getJSONObject sends it under the key score_top_pic_sid.
     */
    private String topPicResId = "";                //顶部图片ResId
    private String gradeType = "";                  //评分类型
    private long createTime = 0;                    //创建时间
    private long modifyTime = 0;                    //刷新时间

    /**
     * Not a table column. getDbScoreListDefByScoreId loads it, and getJSONObject writes it out as
     * score_item_list; it stays null on instances built by parseObject.
     */
    @Transient
    public List<ScoreItemDef> scoreItemList = null; //评分项列表

    /**
     * Copies each server key into the matching field, and a null object yields a default instance
     * rather than null. The user counts, close flag and times are read here, but getJSONObject
     * does not send them back.
     */
    public static ScoreListDef parseObject(JSONObject jsonObject){
        if (jsonObject == null) return new ScoreListDef();
        ScoreListDef def = new ScoreListDef();
        def.setScoreId(JsonUtils.getString(jsonObject, "score_id"));
        def.setScoreType(JsonUtils.getInt(jsonObject, "score_type"));
        def.setTitle(JsonUtils.getString(jsonObject, "score_title"));
        def.setTitleColor(JsonUtils.getString(jsonObject, "score_title_color"));
        def.setContent(JsonUtils.getString(jsonObject, "score_content"));
        def.setContentColor(JsonUtils.getString(jsonObject, "score_content_color"));
        def.setIsMultiSelect(JsonUtils.getBoolean(jsonObject, "is_multiselect"));
        def.setMinMultiSelect(JsonUtils.getInt(jsonObject, "min_multiselect"));
        def.setMaxMultiSelect(JsonUtils.getInt(jsonObject, "max_multiselect"));
        def.setMaxScoreCount(JsonUtils.getInt(jsonObject, "max_score_count"));
        def.setOneScoreMinTimespace(JsonUtils.getLong(jsonObject, "one_score_min_timespace"));
        def.setScoreCloseTime(JsonUtils.getLong(jsonObject, "score_close_time"));
        def.setAnonymousType(JsonUtils.getInt(jsonObject, "anonymous_type"));
        def.setResultVisbType(JsonUtils.getInt(jsonObject, "score_result_visible_type"));
        def.setTopPicFilename(JsonUtils.getString(jsonObject, "score_top_pic_filename"));
        def.setTopPicUrl(JsonUtils.getString(jsonObject, "score_top_pic_url"));
        def.setNanoUserCount(JsonUtils.getInt(jsonObject, "nanoscoreusercount"));
        def.setAnoUserCount(JsonUtils.getInt(jsonObject, "anoscoreusercount"));
        def.setTotalUserCount(JsonUtils.getInt(jsonObject, "totalscoreusercount"));
        def.setTotalScoreUserCountNoRepeat(JsonUtils.getInt(jsonObject, "totalscoreusercountnorepeat"));
        def.setGradeType(JsonUtils.getString(jsonObject, "grade_type"));
        // is_close arrives as a number: 0 means open and any other value, such as 2, means closed.
        def.setIsClose(JsonUtils.getInt(jsonObject, "is_close") == 0 ? false : true);
        def.setCreateTime(JsonUtils.getLong(jsonObject, "create_time"));
        def.setModifyTime(JsonUtils.getLong(jsonObject, "modify_time"));
        return def;
    }

    /**
     * Returns a list, never null, and a null or empty array gives an empty list. Each element goes
     * through parseObject, which returns an instance even for a null entry.
     */
    public static List<ScoreListDef> parseArray(JSONArray jsonObjectArray){
        if (jsonObjectArray == null || jsonObjectArray.length() <= 0) return new ArrayList<>();
        List<ScoreListDef> defList = new ArrayList<>();
        for (int x = 0; x < jsonObjectArray.length(); x++) {
            ScoreListDef scoreListDef = ScoreListDef.parseObject(JsonUtils.getJSONObjectAt(jsonObjectArray, x));
            if (scoreListDef != null) defList.add(scoreListDef);
        }
        return defList;
    }

    /**
     * Builds the request body, and a null def gives an empty JSONObject. isMultiSelect is sent as
     * 1 or 0, and score_item_list is always present, empty when there are no items.
     */
    public static JSONObject getJSONObject(ScoreListDef def){
        JSONObject jsonObject = new JSONObject();
        try {
            if (def != null){
                jsonObject.put("score_id", def.getScoreId());
                jsonObject.put("score_type", def.getScoreType());
                jsonObject.put("score_title", def.getTitle());
                jsonObject.put("score_title_color", def.getTitleColor());
                jsonObject.put("score_content", def.getContent());
                jsonObject.put("score_content_color", def.getContentColor());
                jsonObject.put("score_top_pic_sid", def.getTopPicResId());
                jsonObject.put("score_top_pic_filename", def.getTopPicFilename());
                jsonObject.put("min_multiselect", def.getMinMultiSelect());
                jsonObject.put("is_multiselect", def.isMultiSelect() ? 1 : 0);
                jsonObject.put("max_multiselect", def.getMaxMultiSelect());
                jsonObject.put("max_score_count", def.getMaxScoreCount());
                jsonObject.put("one_score_min_timespace", def.getOneScoreMinTimespace());
                jsonObject.put("score_close_time", def.getScoreCloseTime());
                jsonObject.put("anonymous_type", def.getAnonymousType());
                jsonObject.put("score_result_visible_type", def.getResultVisbType());
                jsonObject.put("grade_type", def.getGradeType());

                // Each item becomes an object with short keys. The same getResId value is written
                // under both p_sid and vo_sid.
                JSONArray scoreModelArray = new JSONArray();
                if (def.scoreItemList != null && def.scoreItemList.size() > 0) {
                    for (ScoreItemDef scoreItemDef : def.scoreItemList) {
                        JSONObject scoreItemDefJsonObj = new JSONObject();
                        scoreItemDefJsonObj.put("id", scoreItemDef.getScoreItemId());
                        scoreItemDefJsonObj.put("seq", scoreItemDef.getScoreSeq());
                        scoreItemDefJsonObj.put("t_text", scoreItemDef.getTextContent());
                        scoreItemDefJsonObj.put("p_text", scoreItemDef.getPicDesc());
                        scoreItemDefJsonObj.put("p_sid", scoreItemDef.getResId());
                        scoreItemDefJsonObj.put("vo_text", scoreItemDef.getVoiceDesc());
                        scoreItemDefJsonObj.put("vo_sid", scoreItemDef.getResId());
                        scoreItemDefJsonObj.put("vi_text", scoreItemDef.getVideoDesc());
                        scoreItemDefJsonObj.put("vi_url", scoreItemDef.getVideoUrl());
                        scoreItemDefJsonObj.put("p_filename", scoreItemDef.getPicFileName());
                        scoreItemDefJsonObj.put("vo_filename", scoreItemDef.getVoiceFileName());
                        scoreItemDefJsonObj.put("vo_audio_length", scoreItemDef.getVoiceLength());
                        scoreModelArray.put(scoreItemDefJsonObj);
                    }
                }
                jsonObject.put("score_item_list", scoreModelArray);
            }

        } catch (JSONException e) {
            // A failed put is only logged; the partly filled object is still returned.
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Returns null for an empty id or when no row matches. Otherwise it returns the first row,
     * with scoreItemList loaded from ScoreItemDef for the same id.
     */
    public static ScoreListDef getDbScoreListDefByScoreId(String scoreId){
        if (TextUtils.isEmpty(scoreId)) return null;
        // escapeSql keeps any quote inside scoreId within the SQL literal; LIMIT 1 reads a single
        // row.
        List<ScoreListDef> scoreListDefs = findAllByWhere("scoreId = '" + escapeSql(scoreId) + "' LIMIT 1");
        if (scoreListDefs != null && scoreListDefs.size() > 0){
            scoreListDefs.get(0).scoreItemList = ScoreItemDef.getDbScoreItemDefs(scoreId);
            return scoreListDefs.get(0);
        }
        return null;
    }

    /**
     * A two-step lookup maps the relation id to a scoreId through ScoreRelationDef, then fetches
     * the poll by that scoreId. It returns null if either step finds nothing.
     */
    public static ScoreListDef getDbScoreListDefByRelId(String scoreRelId){
        if(TextUtils.isEmpty(scoreRelId)) return null;
        ScoreRelationDef scoreRelationDef = ScoreRelationDef.getDbScoreRelaDef(scoreRelId);
        if (scoreRelationDef == null || TextUtils.isEmpty(scoreRelationDef.getScoreId())) return null;
        return getDbScoreListDefByScoreId(scoreRelationDef.getScoreId());
    }

    /**
     * Skips defs without a scoreId and hands DbHelper the def with a where clause that matches on
     * scoreId.
     */
    public static void saveSafelyByWhere(ScoreListDef def){
        if (def == null || TextUtils.isEmpty(def.getScoreId())) return;
        saveSafelyByWhere(def, "scoreId = '" + escapeSql(def.getScoreId()) + "'");
    }

    /**
     * Database errors are caught and printed, so a caller cannot tell whether the save happened.
     */
    public static void saveSafelyByWhere(ScoreListDef def, String where){
        if (def == null) return;
        try {
            DbHelper.saveSafelyByWhere(def, where, ScoreListDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns an empty list for an empty clause, on any exception, or when DbHelper returns null,
     * so callers never get null. The clause is used as given, so any quoted values in it must
     * already be escaped.
     */
    public static List<ScoreListDef> findAllByWhere(String where){
        if (TextUtils.isEmpty(where)) return new ArrayList<>();
        List<ScoreListDef> arrays = null;
        try {
            arrays = DbHelper.findAllByWhere(ScoreListDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (arrays == null) return new ArrayList<>();
        return arrays;
    }

    /**
     * Changes only topPicUrl, on rows matching both scoreId and scoreType. An empty scoreId or
     * topPicUrl makes the call do nothing, so this cannot clear the URL. scoreType is inserted as
     * an unquoted number.
     */
    public static void update(String scoreId, int scoreType, String topPicUrl){
        if (TextUtils.isEmpty(scoreId) || TextUtils.isEmpty(topPicUrl)) return;
        update("UPDATE score_list SET topPicUrl = '" + escapeSql(topPicUrl) + "' WHERE scoreId = '" + escapeSql(scoreId) + "' AND scoreType = " + scoreType);
    }

    /**
     * Runs raw SQL through DbHelper: empty strings are ignored, and errors are only printed.
     */
    public static void update(String sql){
        if (TextUtils.isEmpty(sql)) return;
        try {
            DbHelper.update(sql, ScoreListDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 转义SQL字符串字面量中的单引号
    private static String escapeSql(String value) {
        // Doubling each quote keeps it inside the literal, e.g. it's becomes it''s. A null stays
        // null, which string concatenation would then write as the text null.
        return value == null ? null : value.replace("'", "''");
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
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

    public int getScoreType() {
        return scoreType;
    }

    public void setScoreType(int scoreType) {
        this.scoreType = scoreType;
    }

    public boolean isMultiSelect() {
        return isMultiSelect;
    }

    public int getAnoUserCount() {
        return anoUserCount;
    }

    public int getAnonymousType() {
        return anonymousType;
    }

    public String getContent() {
        return content;
    }

    public String getContentColor() {
        return contentColor;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getGradeType() {
        return gradeType;
    }

    public int getMaxMultiSelect() {
        return maxMultiSelect;
    }

    public int getMaxScoreCount() {
        return maxScoreCount;
    }

    public int getMinMultiSelect() {
        return minMultiSelect;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public int getNanoUserCount() {
        return nanoUserCount;
    }

    public long getOneScoreMinTimespace() {
        return oneScoreMinTimespace;
    }

    public int getResultVisbType() {
        return resultVisbType;
    }

    public long getScoreCloseTime() {
        return scoreCloseTime;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public String getTopPicFilename() {
        return topPicFilename;
    }

    public String getTopPicUrl() {
        return topPicUrl;
    }

    public int getTotalScoreUserCountNoRepeat() {
        return totalScoreUserCountNoRepeat;
    }

    public void setAnoUserCount(int anoUserCount) {
        this.anoUserCount = anoUserCount;
    }

    public void setAnonymousType(int anonymousType) {
        this.anonymousType = anonymousType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentColor(String contentColor) {
        this.contentColor = contentColor;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setGradeType(String gradeType) {
        this.gradeType = gradeType;
    }

    public void setIsMultiSelect(boolean isMultiSelect){
        this.isMultiSelect = isMultiSelect;
    }

    public void setMaxMultiSelect(int maxMultiSelect) {
        this.maxMultiSelect = maxMultiSelect;
    }

    public void setMaxScoreCount(int maxScoreCount) {
        this.maxScoreCount = maxScoreCount;
    }

    public void setMinMultiSelect(int minMultiSelect) {
        this.minMultiSelect = minMultiSelect;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setNanoUserCount(int nanoUserCount) {
        this.nanoUserCount = nanoUserCount;
    }

    public void setOneScoreMinTimespace(long oneScoreMinTimespace) {
        this.oneScoreMinTimespace = oneScoreMinTimespace;
    }

    public void setResultVisbType(int resultVisbType) {
        this.resultVisbType = resultVisbType;
    }

    public void setScoreCloseTime(long scoreCloseTime) {
        this.scoreCloseTime = scoreCloseTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public void setTopPicFilename(String topPicFilename) {
        this.topPicFilename = topPicFilename;
    }

    public void setTopPicUrl(String topPicUrl) {
        this.topPicUrl = topPicUrl;
    }

    public void setTotalScoreUserCountNoRepeat(int totalScoreUserCountNoRepeat) {
        this.totalScoreUserCountNoRepeat = totalScoreUserCountNoRepeat;
    }

    public boolean isClose() {
        return isClose;
    }

    public void setIsClose(boolean isClose) {
        this.isClose = isClose;
    }

    public int getTotalUserCount() {
        return totalUserCount;
    }

    public void setTotalUserCount(int totalUserCount) {
        this.totalUserCount = totalUserCount;
    }

    public String getTopPicResId() {
        return topPicResId;
    }

    public void setTopPicResId(String topPicResId) {
        this.topPicResId = topPicResId;
    }
}
