/*
 * Stores one JSON string of user details per uid in the my_user_detail_list table through
 * DbHelper. Static helpers build a row, save it under a uid condition, look up the JSON for a uid,
 * query and delete by raw where clauses, and clear the table. Each DbHelper call catches
 * exceptions and only prints the stack trace, so callers never see a failure.
 */
package com.youth.weibang.swagger.db;

import com.youth.weibang.common.DbHelper;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

@Table(name = "my_user_detail_list")
public class MyUserDetailDef {

    /**
     * Marked transient so the table mapping does not treat it as a column.
     */
    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * 本地ID
     */
    private int id = 0;

    /**
     * 用户ID
     */
    private String uid = "";

    /**
     * 用户详情的 JSON串
     */
    private String myUserDetailJson = "";


    public static MyUserDetailDef newDef(String uid, String json) {
        MyUserDetailDef def = new MyUserDetailDef();
        def.setUid(uid);
        def.setMyUserDetailJson(json);
        return def;
    }

    public static void save(MyUserDetailDef def) {
        if (def != null) {
            // Single quotes are doubled to stay inside the SQL literal: uid O'Neil becomes
            // 'O''Neil'. String.valueOf turns a null uid into the text "null".
            saveSafelyByWhere(def, "uid = '" + String.valueOf(def.getUid()).replace("'", "''") + "'");
        }
    }

    /**
     * 根据where子句删除数据
     */
    public static void deleteByWhere(String where) {
        try {
            DbHelper.delete(MyUserDetailDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据where子句安全保存数据
     */
    public static void saveSafelyByWhere(MyUserDetailDef def, String where) {
        try {
            DbHelper.save(def, where, MyUserDetailDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除全部数据
     *
     */
    public static void clear() {
        deleteByWhere("");
    }

    /**
     * 根据where子句查询数据
     */
    public static List<MyUserDetailDef> findAllByWhere(String where) {
        // Never returns null: a null result or an exception both produce an empty list.
        List<MyUserDetailDef> list = null;
        List<MyUserDetailDef> destList = new ArrayList<>();
        try {
            list = DbHelper.findAll(MyUserDetailDef.class , where);
            if (list == null) {
                list = new ArrayList<>();
            }

            destList = list;
        } catch (Exception e) {
            e.printStackTrace();
            destList  = new ArrayList<>();
        }

        return destList;
    }

    public static String getJsonString(String uid) {
        // LIMIT 1 is appended to the where text, so at most one row is read even if several share
        // the uid.
        String where = "uid = '" + String.valueOf(uid).replace("'", "''") + "' LIMIT 1";
        List<MyUserDetailDef> myUserDetailDefs = findAllByWhere(where);

        // Returns an empty string when no row matches or the query failed.
        if (myUserDetailDefs != null && myUserDetailDefs.size() > 0) {
            return myUserDetailDefs.get(0).getMyUserDetailJson();
        } else {
            return "";
        }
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

    public String getMyUserDetailJson() {
        return myUserDetailJson;
    }

    public void setMyUserDetailJson(String myUserDetailJson) {
        this.myUserDetailJson = myUserDetailJson;
    }

    /**
     * Returns the same constant as the serialVersionUID field.
     */
    public static long getSerialVersionUID() {
        return 1L;
    }
}
