/*
 * Links a relation id to a scoring poll's scoreId in the score_relation_list table, which lets
 * ScoreListDef find a poll from a relation id. Rows are matched on relaId, and quoted values are
 * escaped before being concatenated into where clauses.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;

import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 评分关系表格
 */

@Table(name = "score_relation_list")
public class ScoreRelationDef {

    private int id = 0;             //ID
    private String relaId = "";     //关联ID
    private String scoreId = "";    //评分ID

    /**
     * Returns null unless both ids are non-empty, so callers must check the result.
     */
    public static ScoreRelationDef newInstance(String scoreId, String relaId){
        if (TextUtils.isEmpty(scoreId) || TextUtils.isEmpty(relaId)) return null;
        ScoreRelationDef def = new ScoreRelationDef();
        def.setScoreId(scoreId);
        def.setRelaId(relaId);
        return def;
    }

    /**
     * Requires a non-empty scoreId, but builds the save's where clause on relaId.
     */
    public static void saveSafelyByWhere(ScoreRelationDef def){
        if (def == null || TextUtils.isEmpty(def.getScoreId())) return;
        saveSafelyByWhere(def, "relaId = '" + escapeSql(def.getRelaId()) + "'");
    }

    public static void saveSafelyByWhere(ScoreRelationDef def, String where){
        if (def == null) return;
        try {
            DbHelper.saveSafelyByWhere(def, where, ScoreRelationDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first row for relaId, or null. Unlike the ScoreListDef helpers, this does not
     * catch exceptions from DbHelper.
     */
    public static ScoreRelationDef getDbScoreRelaDef(String relaId){
        if (TextUtils.isEmpty(relaId)) return null;
        List<ScoreRelationDef> arrays = DbHelper.findAllByWhere(ScoreRelationDef.class, "relaId = '" + escapeSql(relaId) + "' LIMIT 1");
        if (arrays == null || arrays.size() <= 0) return null;
        return arrays.get(0);
    }

    // 转义SQL字符串字面量中的单引号
    private static String escapeSql(String value) {
        // Doubles single quotes, e.g. a'b becomes a''b; null stays null.
        return value == null ? null : value.replace("'", "''");
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRelaId() {
        return relaId;
    }

    public void setRelaId(String relaId) {
        this.relaId = relaId;
    }

    public String getScoreId() {
        return scoreId;
    }

    public void setScoreId(String scoreId) {
        this.scoreId = scoreId;
    }
}
