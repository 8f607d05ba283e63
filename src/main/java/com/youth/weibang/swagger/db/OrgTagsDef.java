/*
 * Stores one JSON string of tags per organization in the org_tag_list table through DbHelper.
 * saveDef writes a row under an orgId condition and getJsonString reads the JSON back with a
 * one-row limit. The remaining helpers take raw where clauses; every DbHelper call swallows
 * exceptions, printing the stack trace, so reads return empty results instead of failing.
 */
package com.youth.weibang.swagger.db;

import com.youth.weibang.common.DbHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

@Table(name = "org_tag_list")
public class OrgTagsDef implements Serializable {

    /**
     * Transient keeps this Serializable constant out of the table columns.
     */
    @Transient
    private static final long serialVersionUID = 905938874102714250L;

    //本地ID
    private int id = 0;

    //机构ID
    private String orgId = "";

    //标签的json串
    private String tagsJson = "";

    /**
     * The labels argument is stored as the tags JSON.
     */
    public static OrgTagsDef newDef(String orgId, String labels) {
        OrgTagsDef def = new OrgTagsDef();
        def.setOrgId(orgId);
        def.setTagsJson(labels);
        return def;
    }

    public static void saveDef(OrgTagsDef def) {
        // A null def is ignored instead of being saved.
        if (def == null) {
            return;
        }

        // Quotes are doubled for the SQL literal, and a null orgId becomes the text "null".
        String where = "orgId = '" + String.valueOf(def.getOrgId()).replace("'", "''") + "'";

        saveSafelyByWhere(def, where);
    }

    public static String getJsonString(String orgId) {
        // LIMIT 1 rides inside the where text, so only the first matching row is read.
        String where = "orgId = '" + String.valueOf(orgId).replace("'", "''") + "' LIMIT 1";

        List<OrgTagsDef> defs = findAllByWhere(where);
        // An empty string stands for "no tags stored" as well as for a failed query.
        if (defs == null || defs.size() <= 0) {
            return "";
        }

        return defs.get(0).getTagsJson();
    }

    /**
     * 根据where子句删除数据
     */
    public static void deleteByWhere(String where) {
        try {
            DbHelper.delete(OrgTagsDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据where子句安全保存数据
     */
    public static void saveSafelyByWhere(OrgTagsDef def, String where) {
        try {
            DbHelper.save(def, where, OrgTagsDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除全部数据
     */
    public static void clear() {
        deleteByWhere("");
    }

    /**
     * 根据where子句查询数据
     */
    public static List<OrgTagsDef> findAllByWhere(String where) {
        List<OrgTagsDef> list = null;
        // Starts empty and is replaced by the query result, so the method never returns null.
        List<OrgTagsDef> destList = new ArrayList<>(0);
        try {
            list = DbHelper.findAll(OrgTagsDef.class, where);
            if (list == null) {
                list = new ArrayList<>(0);
            }

            destList = list;
        } catch (Exception e) {
            e.printStackTrace();
            destList = new ArrayList<>(0);
        }

        return destList;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getTagsJson() {
        return tagsJson;
    }

    public void setTagsJson(String tagsJson) {
        this.tagsJson = tagsJson;
    }
}
