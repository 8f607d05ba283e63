/*
 * Stores one last-visit time per visit id in the discover_visit_list table through DbHelper.
 * getVisitDef runs a single-row query and returns the first match or null. newDef builds a record
 * that is not yet saved, and saveDef writes it with updateByWhere keyed on visitId. Database
 * exceptions are printed and swallowed, so callers see a null result or a skipped write instead of
 * an exception.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;

import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * Desction:发现页面列表的最后访问记录
 */
@Table(name = "discover_visit_list")
public class DiscoverVisitDef {

    //===============DB=====================
    private int id = 0;
    private String visitId = "";
    private Long lastTime = 0L;

    public int getId() {
        return id;
    }

    public String getVisitId() {
        return visitId;
    }

    public Long getLastTime() {
        return lastTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setVisitId(String visitId) {
        this.visitId = visitId;
    }

    public void setLastTime(Long lastTime) {
        this.lastTime = lastTime;
    }

    private static void deleteByWhere(String strWhere) {
        try {
            DbHelper.delete(DiscoverVisitDef.class, strWhere);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<DiscoverVisitDef> findAllBySql(String sql) {
        List<DiscoverVisitDef> findList = null;
        try {
            findList = DbHelper.findAllBySql(DiscoverVisitDef.class, sql);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return findList;
    }


    //获取最后访问记录
    public static DiscoverVisitDef getVisitDef(String visitId) {
        if (TextUtils.isEmpty(visitId)) {
            return null;
        }

        // Single quotes are doubled, so an id such as a'b becomes 'a''b' and stays one SQL
        // literal; LIMIT 1 means that if rows repeat a visitId, only the first is read.
        String sql = "SELECT * FROM discover_visit_list WHERE visitId = '" + visitId.replace("'", "''") + "' LIMIT 1";
        List<DiscoverVisitDef> findList = findAllBySql(sql);

        // findAllBySql returns null when the query throws, so a failed query and an empty result
        // both come back as null.
        if (findList != null && findList.size() > 0) {
            return findList.get(0);
        } else {
            return null;
        }
    }

    //新建
    public static DiscoverVisitDef newDef(String visitId, Long lastTime) {
        // id keeps its default of 0, and nothing reaches the table until saveDef is called.
        DiscoverVisitDef def = new DiscoverVisitDef();
        def.setVisitId(visitId);
        def.setLastTime(lastTime);

        return def;
    }

    public static void saveDef(DiscoverVisitDef def) {
        // A null record or an empty visitId is dropped silently, so no write runs with an empty
        // key in the where clause.
        if (def == null || TextUtils.isEmpty(def.getVisitId())) {
            return ;
        }

        saveSafelyByWhere(def, "visitId = '" + def.getVisitId().replace("'", "''") + "'");
    }

    /**
     * 按条件保存到数据库
     * @param def
     * @param strWhere
     */
    private static void saveSafelyByWhere(DiscoverVisitDef def, String strWhere) {

        if (def == null) {
            return ;
        }

        try {
            // A DbHelper exception is printed and not rethrown, so the caller gets no sign that
            // the save failed.
            DbHelper.updateByWhere(def, strWhere, DiscoverVisitDef.class);
        }catch (Exception e) {
            e.printStackTrace();
        }

    }
}
