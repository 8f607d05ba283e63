/*
 * Records which user of a lower-level organization has been browsed, stored as rows of
 * browse_lower_org_user_list through the afinal Table mapping. Every helper here that builds its
 * own condition keys it on toUid wrapped by escape, then hands the SQL text to DbHelper. Query
 * helpers never return null and print database exceptions instead of throwing them. newDef builds
 * an unsaved instance, and save passes it to DbHelper.save together with a toUid condition.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 浏览下级机构用户定义
 */
@Table(name = "browse_lower_org_user_list")
public class BrowseLowerOrgUserDef {
    private int id          = 0;
    private String fromOrgId      = "";             //从哪个机构过来的
    private String toOrgId        = "";             //目标机构
    private String toUid        = "";            //目标用户


    /**
     * 转义单引号，用于拼装sql字符串常量
     */
    private static String escape(String value) {
        // Doubling each single quote keeps a value such as O'Neil inside its quoted literal as
        // 'O''Neil'. A null value stays null, and string concatenation then puts the text 'null'
        // into the clause.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * An empty toUid, no matching row, or a failed query all give a new default instance, never
     * null; an empty toUid on the result is the only sign that nothing was found. LIMIT 1 is
     * appended to the WHERE text, so only the first matching row is returned.
     */
    public static BrowseLowerOrgUserDef getDbBrowseLowerOrgUserDef(String toUid) {
        if (TextUtils.isEmpty(toUid)) {
            return new BrowseLowerOrgUserDef();
        }

        List<BrowseLowerOrgUserDef> list =  findAllByWhere("toUid = '" + escape(toUid) + "' LIMIT 1");
        if (list != null && list.size() > 0) {
            return list.get(0);
        }

        return new BrowseLowerOrgUserDef();
    }

    public static BrowseLowerOrgUserDef newDef(String fromOrgId, String toOrgId, String toUid) {
        BrowseLowerOrgUserDef def = new BrowseLowerOrgUserDef();
        def.setFromOrgId(fromOrgId);
        def.setToOrgId(toOrgId);
        def.setToUid(toUid);
        return def;
    }

    /**
     * Selects the constant 1 with raw SQL, because only whether the returned list is non-empty
     * matters, not the contents of the mapped objects.
     */
    public static boolean isExist(String toUid) {
        if (TextUtils.isEmpty(toUid)) {
            return false;
        }

        List<BrowseLowerOrgUserDef> list = findAllBySql("SELECT 1 FROM browse_lower_org_user_list WHERE toUid = '" + escape(toUid) + "' LIMIT 1");

        return list != null && list.size() > 0;
    }

    /**
     * The clause is passed through unescaped, so the caller must quote its values. Any exception
     * is printed and becomes an empty list, so a database failure looks the same as having no
     * rows.
     */
    public static List<BrowseLowerOrgUserDef> findAllByWhere(String sql) {
        List<BrowseLowerOrgUserDef> tempList = null;
        try {
            tempList = DbHelper.findByWhere(BrowseLowerOrgUserDef.class, sql);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tempList == null ? new ArrayList<BrowseLowerOrgUserDef>() : tempList;
    }

    public static List<BrowseLowerOrgUserDef> findAllBySql(String sql) {
        List<BrowseLowerOrgUserDef> tempList = null;
        try {
            tempList = DbHelper.findBySql(BrowseLowerOrgUserDef.class, sql);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tempList == null ? new ArrayList<BrowseLowerOrgUserDef>() : tempList;
    }

    /**
     * 删除根据uid
     * @param uid
     */
    public static void delete(String uid) {
        deleteByWhere("toUid = '" + escape(uid) + "'");
    }

    /**
     * 删除根据其他条件，请拼装正确的sql语句
     * @param sql
     */
    public static void deleteByWhere(String sql) {
        try {
            DbHelper.delete(BrowseLowerOrgUserDef.class, sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * def must be non-null here, because getToUid runs before the null check in saveSafelyByWhere.
     */
    public static void save(BrowseLowerOrgUserDef def) {
        saveSafelyByWhere(def, "toUid = '" + escape(def.getToUid()) + "'");
    }

    /**
     * A null def is ignored. The object and its WHERE condition go together to DbHelper.save, and
     * any exception is only printed.
     */
    public static void saveSafelyByWhere(BrowseLowerOrgUserDef def, String sql) {
        if (def == null) {
            return;
        }

        try {
            DbHelper.save(def, sql, BrowseLowerOrgUserDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public String getFromOrgId() {
        return fromOrgId;
    }

    public int getId() {
        return id;
    }

    public String getToOrgId() {
        return toOrgId;
    }

    public String getToUid() {
        return toUid;
    }

    public void setFromOrgId(String orgId) {
        this.fromOrgId = orgId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setToOrgId(String toOrgId) {
        this.toOrgId = toOrgId;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }
}
