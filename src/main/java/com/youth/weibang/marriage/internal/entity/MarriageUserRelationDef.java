/*
 * Keeps a local table that holds a marriage status description for each uid and reads it back by
 * uid. Rows come from JSON through parseObject or from MarriageUserInfoDef.saveBaseDefs. Writes
 * are keyed on uid with single quotes doubled. Lookup failures are printed and read as no row.
 */
package com.youth.weibang.marriage.internal.entity;

import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;
import com.youth.weibang.utils.JsonUtils;

import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;

import org.json.JSONObject;

@Table(name = "marriage_user_relation_list")
public class MarriageUserRelationDef {
    private int id = 0;

    private String uid = "";

    private String marriageStatusDesc = "";

    public static MarriageUserRelationDef newDef(String uid, String marriageStatusDesc) {
        MarriageUserRelationDef def = new MarriageUserRelationDef();
        def.setUid(uid);
        def.setMarriageStatusDesc(marriageStatusDesc);
        return def;
    }

    private static void saveSafelyByWhere(MarriageUserRelationDef def, String whereCause) {
        // Has no try/catch, so an exception from DbHelper.saveByWhere reaches the caller of
        // saveDef.
        DbHelper.saveByWhere(def, whereCause, MarriageUserRelationDef.class);
    }

    private static List<MarriageUserRelationDef> findAllByWhere(String whereCause) {
        List<MarriageUserRelationDef> matchDefList = null;
        try {
            matchDefList = DbHelper.findByWhere(MarriageUserRelationDef.class, whereCause);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return matchDefList;
    }

    public static MarriageUserRelationDef parseObject(JSONObject jsonObject) {
        // Reads the uid and marriageStatusDesc keys with no uid check, so a def with an empty uid
        // can be returned; saveDef then drops it.
        MarriageUserRelationDef def = new MarriageUserRelationDef();
        def.setUid(JsonUtils.getString(jsonObject, "uid"));
        def.setMarriageStatusDesc(JsonUtils.getString(jsonObject, "marriageStatusDesc"));

        return def;
    }

    public static void saveDef(MarriageUserRelationDef def) {
        // Skips null defs and empty uids, so a parsed object that lacks a uid is never written.
        if (def == null || TextUtils.isEmpty(def.getUid())) {
            return;
        }

        String whereCause = "uid = '" + def.getUid().replace("'", "''") + "'";

        saveSafelyByWhere(def, whereCause);
    }

    public static MarriageUserRelationDef getUserRelationDef(String uid) {
        if (!TextUtils.isEmpty(uid)) {
            // Single quotes are doubled inside the literal, so a uid of o'k becomes 'o''k'.
            String whereCause = "uid = '" + uid.replace("'", "''") + "'";
            List<MarriageUserRelationDef> matchDefList = findAllByWhere(whereCause);
            if (matchDefList != null && matchDefList.size() > 0) {
                // The first matching row is returned; null means an empty uid, no row or a failed
                // query.
                return matchDefList.get(0);
            }
        }
        return null;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getMarriageStatusDesc() {
        return marriageStatusDesc;
    }

    public void setMarriageStatusDesc(String marriageStatusDesc) {
        this.marriageStatusDesc = marriageStatusDesc;
    }
}
